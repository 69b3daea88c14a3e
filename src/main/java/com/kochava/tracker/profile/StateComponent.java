package com.kochava.tracker.profile;

/**
 * Represents a component whose state can be refreshed.
 */
public interface StateComponent
{
	/**
	 * Reloads this component's state. AbstractStateComponent makes this final and routes it to
	 * onRefresh().
	 */
	void refresh();
}
