/*
 * Declares getters and setters for device identifiers, install and sync times and ad-tracking
 * flags, and inherits refresh() from StateComponent.
 */
package com.kochava.tracker.profile;

public interface DeviceState extends StateComponent
{
	void setAdvertisingId(String advertisingId);

	boolean isLimitAdTracking();

	long getLastInstallTime();

	void setLastSyncTime(long lastSyncedRemoteTime);

	long getLastSyncTime();

	String getDeviceId();

	/**
	 * Write-only here: no matching getter for the hash is declared.
	 */
	void setAdvertisingIdHash(String advertisingIdHash);

	String getAdvertisingId();

	boolean isOptOut();

	String getDeviceIdSource();

	void setLimitAdTracking(boolean limitAdTracking);

	void setInstallTime(long installTime);

	void setAdvertisingIdSource(String advertisingIdSource);

	void setDeviceId(String deviceId);
}
