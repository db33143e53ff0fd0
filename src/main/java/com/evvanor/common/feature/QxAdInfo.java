package com.evvanor.common.feature;

/**
 * Ad request info passed to the ad adapters (AdModule passes null).
 */
public class QxAdInfo {
}
