/*
 * Holds the tracker's init status: a ready flag, an enabled flag, a timeout, an attempt count, a
 * status code and a start time. Each lives in memory and is written through to the profile storage
 * under its own status_module key, while the init response stays a plain field. Getters return the
 * in-memory copy. The base class's refresh refills that copy from storage, so every value except
 * the response comes back after the profile reloads.
 */
package com.kochava.tracker.profile;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.Storage;
import com.kochava.tracker.init.internal.InitResponseApi;

/**
 * Init status on the profile storage; the response is kept in memory only.
 */
final class StatusModuleImpl extends StoredStateComponent implements StatusModule
{
	/**
	 * Each declaration registers itself with the base class when the instance is built, so these
	 * six keys are exactly what onRefresh rereads; false or zero stands until a value has been
	 * stored.
	 */
	private final Stored<Boolean> ready = stored("status_module.ready", false);
	private final Stored<Boolean> enabled = stored("status_module.enabled", false);
	private final Stored<Long> timeout = stored("status_module.timeout", 0L);
	private final Stored<Integer> attempts = stored("status_module.attempts", 0);
	private final Stored<Integer> status = stored("status_module.status", 0);
	private final Stored<Long> startTime = stored("status_module.start_time", 0L);
	/**
	 * Not declared through stored, so it is never persisted, onRefresh leaves it as it is, and it
	 * stays null until setResponse is called on this instance.
	 */
	private InitResponseApi response;

	StatusModuleImpl(final Storage storage)
	{
		super(storage);
	}

	@Override
	public boolean isReady()
	{
		return ready.get();
	}

	@Override
	public boolean isEnabled()
	{
		return enabled.get();
	}

	@Override
	public long getTimeout()
	{
		return timeout.get();
	}

	@Override
	public int getAttempts()
	{
		return attempts.get();
	}

	@Override
	public int getStatus()
	{
		return status.get();
	}

	@Override
	public void setReady(final boolean isReady)
	{
		ready.set(isReady);
	}

	@Override
	public void setEnabled(final boolean isEnabled)
	{
		enabled.set(isEnabled);
	}

	@Override
	public void setTimeout(final long timeout)
	{
		this.timeout.set(timeout);
	}

	@Override
	public void setAttempts(final int attempts)
	{
		this.attempts.set(attempts);
	}

	@Override
	public void setStatus(final int status)
	{
		this.status.set(status);
	}

	@Override
	public void setStartTime(final long startTime)
	{
		this.startTime.set(startTime);
	}

	@Override
	public void setResponse(@NonNull final InitResponseApi response)
	{
		this.response = response;
	}

	@Override
	public InitResponseApi getResponse()
	{
		return response;
	}
}
