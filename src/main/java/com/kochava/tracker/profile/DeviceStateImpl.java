/*
 * Keeps device values in stored entries keyed under device_state., with every getter and setter
 * forwarding straight to its entry and adding no checks of its own. The install time is the one
 * entry whose default depends on the constructor argument, and ProfileMigration relies on that to
 * tell a missing time apart.
 */
package com.kochava.tracker.profile;

import com.kochava.core.storage.prefs.internal.Storage;

/**
 * Device state on the profile storage; the install time reads the start time while none is stored.
 */
final class DeviceStateImpl extends StoredStateComponent implements DeviceState
{
	/**
	 * Given a null default, so getAdvertisingId, getDeviceId and getDeviceIdSource can return null
	 * until set.
	 */
	private final Stored<String> advertisingId = stored("device_state.advertising_id", null);
	private final Stored<String> advertisingIdHash = stored("device_state.advertising_id_hash", null);
	private final Stored<String> advertisingIdSource = stored("device_state.advertising_id_source", null);
	private final Stored<String> deviceId = stored("device_state.device_id", null);
	private final Stored<String> deviceIdSource = stored("device_state.device_id_source", null);
	private final Stored<Boolean> limitAdTracking = stored("device_state.limit_ad_tracking", false);
	private final Stored<Boolean> optOut = stored("device_state.opt_out", false);
	private final Stored<Long> lastSyncTime = stored("device_state.last_sync_time", 0L);
	/**
	 * Assigned in the constructor because field initializers cannot see startTime; they run after
	 * super(storage) and before the constructor body.
	 */
	private final Stored<Long> installTime;

	DeviceStateImpl(final Storage storage, final long startTime)
	{
		super(storage);
		installTime = stored("device_state.install_time", startTime);
	}

	@Override
	public void setAdvertisingId(final String advertisingId)
	{
		this.advertisingId.set(advertisingId);
	}

	@Override
	public boolean isLimitAdTracking()
	{
		return limitAdTracking.get();
	}

	@Override
	public long getLastInstallTime()
	{
		// With no stored time, a start of 5000 reads back 5000, which ProfileMigration then
		// stores.
		return installTime.get();
	}

	@Override
	public void setLastSyncTime(final long lastSyncedRemoteTime)
	{
		lastSyncTime.set(lastSyncedRemoteTime);
	}

	@Override
	public long getLastSyncTime()
	{
		return lastSyncTime.get();
	}

	@Override
	public String getDeviceId()
	{
		return deviceId.get();
	}

	@Override
	public void setAdvertisingIdHash(final String advertisingIdHash)
	{
		this.advertisingIdHash.set(advertisingIdHash);
	}

	@Override
	public String getAdvertisingId()
	{
		return advertisingId.get();
	}

	@Override
	public boolean isOptOut()
	{
		return optOut.get();
	}

	@Override
	public String getDeviceIdSource()
	{
		return deviceIdSource.get();
	}

	@Override
	public void setLimitAdTracking(final boolean limitAdTracking)
	{
		this.limitAdTracking.set(limitAdTracking);
	}

	@Override
	public void setInstallTime(final long installTime)
	{
		// Overwrites any stored time; nothing here keeps the earliest value.
		this.installTime.set(installTime);
	}

	@Override
	public void setAdvertisingIdSource(final String advertisingIdSource)
	{
		this.advertisingIdSource.set(advertisingIdSource);
	}

	@Override
	public void setDeviceId(final String deviceId)
	{
		this.deviceId.set(deviceId);
	}
}
