/*
 * Keeps payload times, count and sent flag in stored entries under payload_state., with each
 * accessor forwarding to its entry. The queue is a plain field, so it starts null in every new
 * instance and is not written to storage.
 */
package com.kochava.tracker.profile;

import com.kochava.core.storage.prefs.internal.Storage;
import com.kochava.tracker.payload.internal.PayloadQueue;

/**
 * Payload bookkeeping on the profile storage; the queue is kept in memory only.
 */
final class PayloadStateImpl extends StoredStateComponent implements PayloadState
{
	/**
	 * The times and the count read 0, and the sent flag reads false, until set.
	 */
	private final Stored<Long> payloadStartTime = stored("payload_state.start_time", 0L);
	private final Stored<Long> payloadEndTime = stored("payload_state.end_time", 0L);
	private final Stored<Long> payloadTime = stored("payload_state.time", 0L);
	private final Stored<Integer> payloadCount = stored("payload_state.count", 0);
	private final Stored<Boolean> payloadSent = stored("payload_state.sent", false);
	/**
	 * Null until setPayloadQueue runs. It is unrelated to SessionStateImpl's payloadData, so
	 * setting one leaves the other unchanged.
	 */
	private PayloadQueue payloadQueue;

	PayloadStateImpl(final Storage storage)
	{
		super(storage);
	}

	@Override
	public void setPayloadStartTime(final long payloadStartTime)
	{
		this.payloadStartTime.set(payloadStartTime);
	}

	@Override
	public void setPayloadEndTime(final long payloadEndTime)
	{
		this.payloadEndTime.set(payloadEndTime);
	}

	@Override
	public long getPayloadStartTime()
	{
		return payloadStartTime.get();
	}

	@Override
	public void setPayloadQueue(final PayloadQueue payloadQueue)
	{
		// Replaces the reference; the previous queue is simply dropped.
		this.payloadQueue = payloadQueue;
	}

	@Override
	public void setPayloadCount(final int payloadCount)
	{
		// Stores the value as given; nothing here increments or bounds the count.
		this.payloadCount.set(payloadCount);
	}

	@Override
	public int getPayloadCount()
	{
		return payloadCount.get();
	}

	@Override
	public long getPayloadEndTime()
	{
		return payloadEndTime.get();
	}

	@Override
	public void setPayloadTime(final long payloadTime)
	{
		this.payloadTime.set(payloadTime);
	}

	@Override
	public boolean isPayloadSent()
	{
		return payloadSent.get();
	}

	@Override
	public PayloadQueue getPayloadQueue()
	{
		return payloadQueue;
	}

	@Override
	public void setPayloadSent(final boolean payloadSent)
	{
		this.payloadSent.set(payloadSent);
	}

	@Override
	public long getPayloadTime()
	{
		return payloadTime.get();
	}
}
