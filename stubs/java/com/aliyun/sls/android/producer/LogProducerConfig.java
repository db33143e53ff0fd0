// Stand-in for the Aliyun SLS Android producer's LogProducerConfig: a plain replacement so the project's code runs; not the vendor's code.
package com.aliyun.sls.android.producer;

/** A producer's settings. The project only holds a field of this type. */
public class LogProducerConfig {
}
