/*
 * Declares session-level state: launch flags; first-launch, resume and update times; JSON launch,
 * session and update info; and install, referrer, deeplink, attribution and payload data objects,
 * plus refresh() from StateComponent.
 */
package com.kochava.tracker.profile;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.tracker.attribution.internal.AttributionData;
import com.kochava.tracker.deeplinks.internal.DeeplinkData;
import com.kochava.tracker.huaweireferrer.internal.HuaweiReferrerData;
import com.kochava.tracker.install.internal.InstallData;
import com.kochava.tracker.installreferrer.internal.InstallReferrerData;
import com.kochava.tracker.payload.internal.PayloadQueue;

public interface SessionState extends StateComponent
{
	void setFirstLaunchTime(long firstLaunchTime);

	InstallData getInstallData();

	/**
	 * Uses the same PayloadQueue type as PayloadState, but this interface declares its own
	 * accessors for it.
	 */
	void setPayloadData(PayloadQueue payloadData);

	long getFirstLaunchTime();

	/**
	 * No setter is declared for this flag; setFirstLaunchTime takes a time, not a boolean.
	 */
	boolean isFirstLaunch();

	void setInstallData(InstallData installData);

	boolean isInstallReferrerRetrieved();

	/**
	 * Read-only here; no setter for the resume time is declared.
	 */
	long getLastResumeTime();

	void setDeeplinkData(DeeplinkData deeplinkData);

	/**
	 * Like isEnabled, this has no setter in this interface.
	 */
	boolean isInitialized();

	void setFirstSession(boolean firstSession);

	void setLaunchInfo(JsonObjectAccess launchInfo);

	PayloadQueue getPayloadData();

	JsonObjectAccess getSessionInfo();

	void setSessionInfo(JsonObjectAccess sessionInfo);

	DeeplinkData getDeeplinkData();

	AttributionData getAttributionData();

	/**
	 * Write-only here; no getter for the started flag is declared.
	 */
	void setStarted(boolean started);

	void setUpdateInfo(JsonObjectAccess updateInfo);

	InstallReferrerData getInstallReferrerData();

	void setInstallReferrerData(InstallReferrerData installReferrerData);

	JsonObjectAccess getLaunchInfo();

	void setHuaweiReferrerData(HuaweiReferrerData huaweiReferrerData);

	JsonObjectAccess getUpdateInfo();

	/**
	 * No getter for the last update time is declared here.
	 */
	void setLastUpdateTime(long lastUpdateTime);

	boolean isEnabled();

	HuaweiReferrerData getHuaweiReferrerData();

	void setAttributionData(AttributionData attributionData);
}
