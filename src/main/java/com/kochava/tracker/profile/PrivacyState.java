/*
 * Holds one PrivacyData value and the time it was last updated, with refresh() inherited from
 * StateComponent.
 */
package com.kochava.tracker.profile;

import com.kochava.tracker.privacy.internal.PrivacyData;

public interface PrivacyState extends StateComponent
{
	long getPrivacyUpdateTime();

	void setPrivacyState(PrivacyData privacyState);

	PrivacyData getPrivacyState();

	void setPrivacyUpdateTime(long privacyUpdateTime);
}
