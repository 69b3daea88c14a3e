package com.kochava.tracker.profile;

import com.kochava.core.storage.prefs.internal.Storage;

abstract class AbstractStateComponent implements StateComponent
{
	protected final Storage storage;

	AbstractStateComponent(final Storage storageInstance)
	{
		this.storage = storageInstance;
	}

	/**
	 * Final, so every subclass refresh runs through onRefresh(). Subclasses override onRefresh()
	 * instead of this method.
	 */
	@Override
	public final void refresh()
	{
		onRefresh();
	}


	/**
	 * Called to refresh data in this storage container class.
	 */
	protected abstract void onRefresh();
}
