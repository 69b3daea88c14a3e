/*
 * Keeps session times, flags and info objects in stored entries under session_state., and holds
 * the install, deeplink, attribution, referrer and payload objects in plain fields. Stored
 * accessors forward to their entries; the plain fields are null in each new instance until their
 * setters run, and they are not written to storage.
 */
package com.kochava.tracker.profile;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.storage.prefs.internal.Storage;
import com.kochava.tracker.attribution.internal.AttributionData;
import com.kochava.tracker.deeplinks.internal.DeeplinkData;
import com.kochava.tracker.huaweireferrer.internal.HuaweiReferrerData;
import com.kochava.tracker.install.internal.InstallData;
import com.kochava.tracker.installreferrer.internal.InstallReferrerData;
import com.kochava.tracker.payload.internal.PayloadQueue;

/**
 * Session state on the profile storage; the data objects and the payload queue are kept in memory
 * only.
 */
final class SessionStateImpl extends StoredStateComponent implements SessionState
{
	/**
	 * Times read 0 until set; ProfileMigration treats a first launch time of 0 as missing.
	 */
	private final Stored<Long> firstLaunchTime = stored("session_state.first_launch_time", 0L);
	private final Stored<Long> lastResumeTime = stored("session_state.last_resume_time", 0L);
	private final Stored<Long> lastUpdateTime = stored("session_state.last_update_time", 0L);
	private final Stored<Boolean> firstLaunch = stored("session_state.first_launch", true);
	/**
	 * Separate from session_settings.first_session, so setting one flag leaves the other
	 * unchanged.
	 */
	private final Stored<Boolean> firstSession = stored("session_state.first_session", true);
	private final Stored<Boolean> installReferrerRetrieved = stored("session_state.install_referrer_retrieved", false);
	/**
	 * initialized, started and enabled are independent entries, each reading false until stored
	 * otherwise.
	 */
	private final Stored<Boolean> initialized = stored("session_state.initialized", false);
	private final Stored<Boolean> started = stored("session_state.started", false);
	private final Stored<Boolean> enabled = stored("session_state.enabled", false);
	/**
	 * The defaults are empty objects from SafeJsonObject.create, built once per field when the
	 * instance is made.
	 */
	private final Stored<JsonObjectAccess> launchInfo = stored("session_state.launch_info", SafeJsonObject.create());
	private final Stored<JsonObjectAccess> sessionInfo = stored("session_state.session_info", SafeJsonObject.create());
	private final Stored<JsonObjectAccess> updateInfo = stored("session_state.update_info", SafeJsonObject.create());
	private InstallData installData;
	/**
	 * Independent of PayloadStateImpl's payloadQueue, even though both hold a PayloadQueue.
	 */
	private PayloadQueue payloadData;
	private DeeplinkData deeplinkData;
	private AttributionData attributionData;
	private InstallReferrerData installReferrerData;
	private HuaweiReferrerData huaweiReferrerData;

	SessionStateImpl(final Storage storage)
	{
		super(storage);
	}

	@Override
	public void setFirstLaunchTime(final long firstLaunchTime)
	{
		// Overwrites any stored time; ProfileMigration calls this only while the value is 0.
		this.firstLaunchTime.set(firstLaunchTime);
	}

	@Override
	public InstallData getInstallData()
	{
		// Null until setInstallData runs in this instance.
		return installData;
	}

	@Override
	public void setPayloadData(final PayloadQueue payloadData)
	{
		// Replaces the reference, in memory only.
		this.payloadData = payloadData;
	}

	@Override
	public long getFirstLaunchTime()
	{
		// Read by ProfileMigration before it decides whether to store the start time.
		return firstLaunchTime.get();
	}

	@Override
	public boolean isFirstLaunch()
	{
		return firstLaunch.get();
	}

	@Override
	public void setInstallData(final InstallData installData)
	{
		this.installData = installData;
	}

	@Override
	public boolean isInstallReferrerRetrieved()
	{
		return installReferrerRetrieved.get();
	}

	@Override
	public long getLastResumeTime()
	{
		return lastResumeTime.get();
	}

	@Override
	public void setDeeplinkData(final DeeplinkData deeplinkData)
	{
		this.deeplinkData = deeplinkData;
	}

	@Override
	public boolean isInitialized()
	{
		return initialized.get();
	}

	@Override
	public void setFirstSession(final boolean firstSession)
	{
		this.firstSession.set(firstSession);
	}

	@Override
	public void setLaunchInfo(final JsonObjectAccess launchInfo)
	{
		this.launchInfo.set(launchInfo);
	}

	@Override
	public PayloadQueue getPayloadData()
	{
		return payloadData;
	}

	@Override
	public JsonObjectAccess getSessionInfo()
	{
		// Returns the stored object, or an empty one when none was set.
		return sessionInfo.get();
	}

	@Override
	public void setSessionInfo(final JsonObjectAccess sessionInfo)
	{
		this.sessionInfo.set(sessionInfo);
	}

	@Override
	public DeeplinkData getDeeplinkData()
	{
		// Null until setDeeplinkData runs in this instance, including after a restart.
		return deeplinkData;
	}

	@Override
	public AttributionData getAttributionData()
	{
		// Null in a new instance until setAttributionData runs; the value is not persisted.
		return attributionData;
	}

	@Override
	public void setStarted(final boolean started)
	{
		this.started.set(started);
	}

	@Override
	public void setUpdateInfo(final JsonObjectAccess updateInfo)
	{
		this.updateInfo.set(updateInfo);
	}

	@Override
	public InstallReferrerData getInstallReferrerData()
	{
		return installReferrerData;
	}

	@Override
	public void setInstallReferrerData(final InstallReferrerData installReferrerData)
	{
		this.installReferrerData = installReferrerData;
	}

	@Override
	public JsonObjectAccess getLaunchInfo()
	{
		return launchInfo.get();
	}

	@Override
	public void setHuaweiReferrerData(final HuaweiReferrerData huaweiReferrerData)
	{
		this.huaweiReferrerData = huaweiReferrerData;
	}

	@Override
	public JsonObjectAccess getUpdateInfo()
	{
		return updateInfo.get();
	}

	@Override
	public void setLastUpdateTime(final long lastUpdateTime)
	{
		// Stores the value unchanged; nothing here compares it with the first launch or resume
		// time.
		this.lastUpdateTime.set(lastUpdateTime);
	}

	@Override
	public boolean isEnabled()
	{
		return enabled.get();
	}

	@Override
	public HuaweiReferrerData getHuaweiReferrerData()
	{
		// Null until setHuaweiReferrerData runs; the reference is kept only in memory.
		return huaweiReferrerData;
	}

	@Override
	public void setAttributionData(final AttributionData attributionData)
	{
		this.attributionData = attributionData;
	}
}
