/*
 * Keeps session settings in stored entries under session_settings., with each accessor forwarding
 * to its entry. Whether a session exists is derived from the start time rather than kept as a
 * flag.
 */
package com.kochava.tracker.profile;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.storage.prefs.internal.Storage;

/**
 * Session settings on the profile storage; a session is there once it has a start.
 */
final class SessionSettingsImpl extends StoredStateComponent implements SessionSettings
{
	/**
	 * Empty, not null, until set, which matches the NonNull on getSessionToken.
	 */
	private final Stored<String> token = stored("session_settings.token", "");
	/**
	 * SafeJsonObject.create runs once per field per instance to build the default.
	 */
	private final Stored<JsonObjectAccess> sessionId = stored("session_settings.session_id", SafeJsonObject.create());
	private final Stored<JsonObjectAccess> state = stored("session_settings.state", SafeJsonObject.create());
	private final Stored<Boolean> paused = stored("session_settings.paused", false);
	/**
	 * True until setFirstSession(false); kept apart from session_state.first_session in
	 * SessionStateImpl.
	 */
	private final Stored<Boolean> firstSession = stored("session_settings.first_session", true);
	private final Stored<Long> sessionStart = stored("session_settings.session_start", 0L);

	SessionSettingsImpl(final Storage storage)
	{
		super(storage);
	}

	@NonNull
	@Override
	public String getSessionToken()
	{
		return token.get();
	}

	@NonNull
	@Override
	public JsonObjectAccess getSessionId()
	{
		return sessionId.get();
	}

	@Override
	public boolean isPaused()
	{
		return paused.get();
	}

	@Override
	public boolean isFirstSession()
	{
		return firstSession.get();
	}

	@Override
	public boolean hasSession()
	{
		// A start of 0 or any negative time counts as no session, so setSessionStart(0) makes this
		// false again.
		return sessionStart.get() > 0;
	}

	@Override
	public void setState(@NonNull final JsonObjectAccess state)
	{
		this.state.set(state);
	}

	@Override
	public void setSessionStart(final long timestamp)
	{
		sessionStart.set(timestamp);
	}

	@Override
	public void setPaused(final boolean isPaused)
	{
		paused.set(isPaused);
	}

	@Override
	public void setToken(@NonNull final String token)
	{
		this.token.set(token);
	}

	@Override
	public void setFirstSession(final boolean isFirstSession)
	{
		firstSession.set(isFirstSession);
	}
}
