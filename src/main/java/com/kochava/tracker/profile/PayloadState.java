/*
 * Declares accessors for a payload queue together with its count, sent flag and start, end and
 * payload times, plus refresh() inherited from StateComponent.
 */
package com.kochava.tracker.profile;

import com.kochava.tracker.payload.internal.PayloadQueue;

public interface PayloadState extends StateComponent
{
	void setPayloadStartTime(long payloadStartTime);

	void setPayloadEndTime(long payloadEndTime);

	long getPayloadStartTime();

	void setPayloadQueue(PayloadQueue payloadQueue);

	void setPayloadCount(int payloadCount);

	int getPayloadCount();

	long getPayloadEndTime();

	void setPayloadTime(long payloadTime);

	boolean isPayloadSent();

	PayloadQueue getPayloadQueue();

	void setPayloadSent(boolean payloadSent);

	long getPayloadTime();
}
