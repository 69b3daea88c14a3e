package com.kochava.tracker.init.internal;

/**
 * Init response kept by the status module.
 */
public interface InitResponseApi
{
}
