package com.kochava.core.state;

/**
 * Listener that can be added to a StateStore.
 */
public interface StateListener
{

}
