/*
 * Builds and holds the tracker's persisted profile: six state components that all share one
 * preferences store, and six payload queues, each built over its own store name. loadProfile,
 * which overrides the base profile's loading step, creates everything and publishes it under the
 * instance lock. Every getter first calls waitUntilInitialized with 5000 and then reads its field
 * under that same lock, so a ProfileLoadException from that wait is the only checked failure
 * callers see. Devices that report limit ad tracking also pass through ProfileMigration at the end
 * of loading.
 */
package com.kochava.tracker.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.profile.internal.Profile;
import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.storage.prefs.internal.StoragePrefs;
import com.kochava.core.storage.prefs.internal.StoragePrefsApi;
import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.kochava.tracker.payload.internal.PayloadQueue;
import com.kochava.tracker.payload.internal.PayloadQueueApi;

/**
 * Internal only.
 * <p>
 * Holds the tracker's state modules and payload queues.
 */
@SuppressWarnings("WeakerAccess")
public final class TrackerProfile
        extends Profile
        implements TrackerProfileInterface
{
    /**
     * Fixed at creation; it goes to the device and privacy state components and to
     * ProfileMigration, not to the other components or the queues.
     */
    private final long startTime;

    /**
     * Single store behind all six state components, assigned only inside loadProfile under the
     * lock.
     */
    @Nullable private StoragePrefsApi storage;

    /**
     * Null until loadProfile assigns them, so they must not be read before initialization
     * completes.
     */
    @Nullable private SessionState sessionState;
    @Nullable private PayloadState payloadState;
    @Nullable private DeviceState deviceState;
    @Nullable private StatusModule statusModule;
    @Nullable private SessionSettings sessionSettings;
    @Nullable private PrivacyState privacyState;

    /**
     * Each queue is built over a distinct store name; null until loadProfile publishes them.
     */
    @Nullable private PayloadQueueApi eventsQueue;
    @Nullable private PayloadQueueApi updatesQueue;
    @Nullable private PayloadQueueApi identityLinkQueue;
    @Nullable private PayloadQueueApi tokenQueue;
    @Nullable private PayloadQueueApi sessionQueue;
    @Nullable private PayloadQueueApi clicksQueue;

    /**
     * Private so callers obtain instances only through create, typed as the interface.
     */
    private TrackerProfile(@NonNull final Context context, @NonNull final TaskManagerApi taskManager, final long startTime)
    {
        super(context, taskManager);
        this.startTime = startTime;
    }

    @NonNull
    public static TrackerProfileInterface create(@NonNull final Context context, @NonNull final TaskManagerApi taskManager, final long startTime)
    {
        return new TrackerProfile(context, taskManager, startTime);
    }

    @NonNull
    @Override
    public PayloadQueueApi getEventsQueue()
            throws ProfileLoadException
    {
        // Fails with ProfileLoadException when loading has not completed within the 5000 wait; the
        // lock then pairs with the publishing block in loadProfile so the read sees those writes.
        // Every getter below follows this same pattern.
        waitUntilInitialized(5000);
        synchronized (this) {
            return eventsQueue;
        }
    }

    @NonNull
    @Override
    public SessionSettings getSessionSettings()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return sessionSettings;
        }
    }

    @NonNull
    @Override
    public PayloadQueueApi getIdentityLinkQueue()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return identityLinkQueue;
        }
    }

    @NonNull
    @Override
    public PayloadQueueApi getSessionQueue()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return sessionQueue;
        }
    }

    @NonNull
    @Override
    public PayloadQueueApi getClicksQueue()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return clicksQueue;
        }
    }

    @NonNull
    @Override
    public PayloadQueueApi getUpdatesQueue()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return updatesQueue;
        }
    }

    @NonNull
    @Override
    public PayloadQueueApi getTokenQueue()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return tokenQueue;
        }
    }

    @NonNull
    @Override
    public PrivacyState getPrivacyState()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return privacyState;
        }
    }

    @NonNull
    @Override
    public DeviceState getDeviceState()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return deviceState;
        }
    }

    @NonNull
    @Override
    public StatusModule getStatusModule()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return statusModule;
        }
    }

    @NonNull
    @Override
    public PayloadState getPayloadState()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return payloadState;
        }
    }

    @NonNull
    @Override
    public SessionState getSessionState()
            throws ProfileLoadException
    {
        waitUntilInitialized(5000);
        synchronized (this) {
            return sessionState;
        }
    }

    @Override
    protected void loadProfile()
    {
        // All six state components read and write through this one store name.
        final StoragePrefsApi newStorage = StoragePrefs.build(context, taskManager, "com.kochava.tracker.tracker.profile");

        // Queues are built into locals and copied into the fields only inside the synchronized
        // block, together with the store.
        final PayloadQueueApi newEventsQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.events_queue",
                100);
        final PayloadQueueApi newUpdatesQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.updates_queue",
                100);
        final PayloadQueueApi newIdentityLinkQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.identitylink_queue",
                100);
        final PayloadQueueApi newTokenQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.token_queue",
                100);
        final PayloadQueueApi newSessionQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.session_queue",
                100);
        final PayloadQueueApi newClicksQueue = PayloadQueue.build(
                context, taskManager,
                "com.kochava.tracker.tracker.profile.clicks_queue",
                100);

        // Device and privacy state are the two components that also take the profile's start time;
        // the others take only the store.
        deviceState = new DeviceStateImpl(newStorage, startTime);
        statusModule = new StatusModuleImpl(newStorage);
        sessionState = new SessionStateImpl(newStorage);
        payloadState = new PayloadStateImpl(newStorage);
        sessionSettings = new SessionSettingsImpl(newStorage);
        privacyState = new PrivacyStateImpl(newStorage, startTime);

        // Same lock as the getters, so a getter that gets past the wait reads the fields as
        // written here.
        synchronized (this) {
            storage = newStorage;
            eventsQueue = newEventsQueue;
            updatesQueue = newUpdatesQueue;
            identityLinkQueue = newIdentityLinkQueue;
            tokenQueue = newTokenQueue;
            sessionQueue = newSessionQueue;
            clicksQueue = newClicksQueue;

            // Refresh runs only once every component is assigned, and before the limit-ad-tracking
            // check below reads device state.
            deviceState.refresh();
            statusModule.refresh();
            sessionState.refresh();
            payloadState.refresh();
            sessionSettings.refresh();
            privacyState.refresh();

            // Migration runs only when device state reports limit ad tracking, and receives device
            // state, session state and session settings; the status module, payload and privacy
            // state and the queues are not passed.
            if (deviceState.isLimitAdTracking()) {
                ProfileMigration.migrate(context, startTime,
                        deviceState,
                        sessionState,
                        sessionSettings);
            }
        }
    }
}
