/*
 * Pairs a stored privacy update time with an in-memory PrivacyData reference, with each accessor
 * forwarding to its field.
 */
package com.kochava.tracker.profile;

import com.kochava.core.storage.prefs.internal.Storage;
import com.kochava.tracker.privacy.internal.PrivacyData;

/**
 * Privacy state; the update time is stored and reads the start time while none is stored, the
 * privacy data is kept in memory only.
 */
final class PrivacyStateImpl extends StoredStateComponent implements PrivacyState
{
	private final Stored<Long> privacyUpdateTime;
	/**
	 * Null in each new instance until setPrivacyState runs, so getPrivacyState may return null.
	 */
	private PrivacyData privacyState;

	PrivacyStateImpl(final Storage storage, final long startTime)
	{
		super(storage);
		// Assigned here because the default comes from startTime, which field initializers cannot
		// see.
		privacyUpdateTime = stored("privacy_state.update_time", startTime);
	}

	@Override
	public long getPrivacyUpdateTime()
	{
		return privacyUpdateTime.get();
	}

	@Override
	public void setPrivacyState(final PrivacyData privacyState)
	{
		this.privacyState = privacyState;
	}

	@Override
	public PrivacyData getPrivacyState()
	{
		return privacyState;
	}

	@Override
	public void setPrivacyUpdateTime(final long privacyUpdateTime)
	{
		this.privacyUpdateTime.set(privacyUpdateTime);
	}
}
