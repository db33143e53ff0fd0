// Stand-in for the Aliyun SLS Android producer's LogProducerClient: a plain replacement so the project's code runs; not the vendor's code.
package com.aliyun.sls.android.producer;

/** Sends logs. The project never creates one, so only the call it makes is here. */
public interface LogProducerClient {
    void addLog(Log log);
}
