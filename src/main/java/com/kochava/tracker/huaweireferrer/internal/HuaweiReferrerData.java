package com.kochava.tracker.huaweireferrer.internal;

/**
 * Huawei referrer data kept by the session state.
 */
public interface HuaweiReferrerData
{
}
