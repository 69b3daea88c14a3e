/*
 * Provides a base for profile state components whose fields are mirrored in storage. A subclass
 * declares each field with stored, which builds a Stored holder and registers it in a list.
 * Stored.set updates memory and storage together. The inherited refresh hook walks the list and
 * replaces every in-memory value with what storage holds, or with the default when the key has
 * nothing.
 */
package com.kochava.tracker.profile;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.storage.prefs.internal.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * A state component whose values are kept in memory and in the storage, each under its own key.
 * onRefresh reads every declared value back.
 */
abstract class StoredStateComponent extends AbstractStateComponent
{
	/**
	 * Filled while the subclass's field initialisers run, which is after this constructor, so the
	 * list is complete only once the subclass constructor has returned.
	 */
	private final List<Stored<?>> values = new ArrayList<>();

	StoredStateComponent(final Storage storage)
	{
		super(storage);
	}

	/**
	 * Declares a value; its default's type (Long, Integer, Boolean, JsonObjectAccess, else String)
	 * decides how it is stored, and the default stands while nothing is stored.
	 */
	final <T> Stored<T> stored(final String key, final T defaultValue)
	{
		final Stored<T> value = new Stored<>(key, defaultValue);
		values.add(value);
		return value;
	}

	@Override
	protected final void onRefresh()
	{
		for (final Stored<?> value : values) {
			value.refresh();
		}
	}

	final class Stored<T>
	{
		private final String key;
		private final T defaultValue;
		private T value;

		private Stored(final String key, final T defaultValue)
		{
			this.key = key;
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}

		T get()
		{
			return value;
		}

		void set(final T newValue)
		{
			value = newValue;
			// The runtime type of the new value picks the storage call, so null and any JSON
			// object go through setString; a JSON object is stored as its toString text, which
			// refresh parses back.
			if (newValue instanceof Long) {
				storage.setLong(key, (Long) newValue);
			} else if (newValue instanceof Integer) {
				storage.setInt(key, (Integer) newValue);
			} else if (newValue instanceof Boolean) {
				storage.setBoolean(key, (Boolean) newValue);
			} else {
				storage.setString(key, newValue == null ? null : newValue.toString());
			}
		}

		@SuppressWarnings("unchecked")
		private void refresh()
		{
			final Object read;
			// Reading branches on the default's type rather than the current value, since the
			// current value may be null; a holder declared with a null default falls through to
			// the String branch.
			if (defaultValue instanceof Long) {
				read = storage.getLong(key, (Long) defaultValue);
			} else if (defaultValue instanceof Integer) {
				read = storage.getInt(key, (Integer) defaultValue);
			} else if (defaultValue instanceof Boolean) {
				read = storage.getBoolean(key, (Boolean) defaultValue);
			} else if (defaultValue instanceof JsonObjectAccess) {
				// When nothing is stored, the default's own text is parsed, giving an equal
				// object; stored text that does not parse gives an empty object rather than null.
				read = SafeJsonObject.parseOrEmpty(storage.getString(key, defaultValue.toString()));
			} else {
				read = storage.getString(key, (String) defaultValue);
			}
			// The unchecked cast holds when T is the default's own type, since each branch returns
			// that type.
			value = (T) read;
		}
	}
}
