/*
 * Sets up the app process at start: push messaging (Batch) and the consent framework (Didomi),
 * then date formatting, the user manager, the API SDK, order sync and locality state, then
 * analytics, reachability and, on Android O and up, three notification channels. When a current
 * locality is already stored, the locality list is fetched once and the current locality is chosen
 * again from it: a match on the saved code first, else a default. Lifecycle callbacks keep
 * currentActivity on the latest started activity and forward resume and pause to Adjust. The
 * consent listener turns Batch on or off through the static instance and currentActivity, which
 * onCreate and the callbacks fill in.
 */
package com.gardenor.ccgsocle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.basesdk.data.IUserManager;
import com.basesdk.model.ApiRequestParams;
import com.basesdk.model.interfaces.ILocality;
import com.basesdk.model.interfaces.INetwork;
import com.basesdk.rx.subscriber.BaseSubscriber;
import com.batch.android.Batch;
import com.batch.android.BatchDeeplinkInterceptor;
import com.batch.android.Config;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.analytics.ga.event.GAEventTag;
import com.gardenor.ccgsocle.activities.base.UriHandlerActivity;
import com.gardenor.ccgsocle.analytics.ga.CustomDimGABuilder;
import com.gardenor.ccgsocle.analytics.ga.HelperGA;
import com.gardenor.ccgsocle.data.BaseUserManager;
import com.gardenor.ccgsocle.data.LocalityManager;
import com.gardenor.ccgsocle.data.LoginBroadcastReceiver;
import com.gardenor.ccgsocle.data.OrderSynchManager;
import com.gardenor.ccgsocle.data.UserManager;
import com.gardenor.ccgsocle.data.UserPreferences;
import com.gardenor.ccgsocle.utils.ReachabilityHelper;
import com.gardenor.core.application.managers.EasyApplicationStateManager;
import com.gardenor.local_sdk.api.base.SdkApi;
import com.gardenor.local_sdk.api.classic.ApiObservableCache;
import com.gardenor.local_sdk.model.object.Agglomeration;
import com.gardenor.local_sdk.model.object.Locality;
import com.gardenor.local_sdk.model.object.Theater;
import com.gardenor.local_sdk.utils.ModelDateUtil;
import com.gardenor.util.collection.IterUtil;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.models.CurrentUserStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract, so the manifest has to name a concrete subclass as the application class.
 */
public abstract class BaseMainApplication extends Application {

    /**
     * Key read from Didomi's vendor status map in consentChanged to see whether the user allowed
     * Batch.
     */
    public static final String VENDOR_BATCH = "batch-4ncPr3DD";

    /**
     * Created in onCreate once the user manager is initialised, registered with it near the end of
     * onCreate and unregistered in onTerminate.
     */
    private LoginListener mLoginListener;

    public static boolean sShouldRequestTokenUserAndStuff = true;

    /**
     * Sends a UX Open event each time the app comes to the foreground, with the open type read
     * from the foreground activity's intent. Going to the background records nothing.
     */
    final EasyApplicationStateManager.EasyApplicationStateListener mOnChangeStateActivity = new EasyApplicationStateManager.EasyApplicationStateListener() {
        @Override
        public void onBecameForeground(Activity activity, long rowid) {
            // custom dimension 11 holds the open type
            GAEventTag.GAEventTagBuilder eventTagBuilder = TagManager.ga()
                    .event(Category.UX, "Open")
                    .label("Open")
                    .customDimens(11, HelperGA.getOpenType(activity.getIntent()));

            // Session dimensions are added on the same builder after dimension 11, so the single
            // tag() call sends both.
            eventTagBuilder.customDimens(HelperGA.getSessionCustomDims(getApplicationContext(), true)).tag();
        }

        @Override
        public void onBecameBackground() {

        }
    };

    /**
     * Set as the last step of onCreate and cleared in onTerminate, so it stays null while onCreate
     * is still running.
     */
    public static BaseMainApplication instance;

    /**
     * Returns the most recently started activity, or null if none has started or that activity has
     * been destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Written only by ActivityTrackingCallbacks. It is cleared on destroy only when the destroyed
     * activity is still the one held, so a newer started activity is kept.
     */
    Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        initAdjust();


        // Registered before any activity can start, so currentActivity and the Adjust resume and
        // pause calls cover the first activity too.
        registerActivityLifecycleCallbacks(new ActivityTrackingCallbacks());
        // The Batch config, whose key comes from getBatchKey and depends on the debug flag, is set
        // before initBatch sets up push display and deeplinks.
        Batch.setConfig(new Config(getBatchKey()));
        initBatch(this);

        try {
            // The listener is added before initialize so a consent change reported during start-up
            // still reaches it. Any exception from either call is dropped and start-up goes on.
            Didomi.getInstance().addEventListener(didomiEventListener);
            Didomi.getInstance().initialize( this, new DidomiInitializeParameters(getString(R.string.didomi_api_key), null, null, null,  false, null, BuildConfig.DIDOMI_KEY));
        } catch (Exception e) {
        }

        // Date helpers take the device locale as it is when the process starts.
        ModelDateUtil.INSTANCE.init(Locale.getDefault());
        BaseUserManager userManager = UserManager.INSTANCE;
        // The user manager is initialised before the SDK API, which takes it as its user source,
        // and before the login listener is built on it.
        userManager.init(this);
        SdkApi.INSTANCE.init(this, BuildConfig.SITE_ID, BuildConfig.APPLICATION_ID, userManager);

        mLoginListener = new LoginListener(userManager);
        OrderSynchManager.INSTANCE.init(this);

        LocalityManager lm = LocalityManager.get();
        lm.init(this);
        // The locality refresh below runs only when a current locality was already stored.
        // Otherwise nothing is fetched here.
        if (lm.getCurrentLocality() != null) {
            ApiRequestParams.Builder paramsBuilder = new ApiRequestParams.Builder();
            // filter by theater code when no network is configured
            if (TextUtils.isEmpty(BuildConfig.NETWORK)) {
                paramsBuilder.theaterCode(BuildConfig.ALLOCINE_CODE);
            } else {
                paramsBuilder.network(BuildConfig.NETWORK);
            }
            // The result comes back asynchronously, so onCreate carries on and the current
            // locality may be replaced after start-up.
            ApiObservableCache.INSTANCE
                    .localities(paramsBuilder.build())
                    .subscribe(new BaseSubscriber<INetwork>() {
                        @Override
                        public void next(INetwork iNetwork) {
                            LocalityManager lm = LocalityManager.get();
                            // The full list is stored before the emptiness check, so an empty list
                            // still replaces the old one.
                            lm.setLocalityList(iNetwork.getLocalities());
                            // The code matched below comes from the saved preference, not from the
                            // manager's current value.
                            ILocality currentLocality = UserPreferences.INSTANCE.getLocality(getApplicationContext());
                            List<? extends ILocality> localities = iNetwork.getLocalities();
                            if (!hasLocalities(localities)) {
                                return;
                            }

                            // First pass. Inside an agglomeration, the first theater whose code
                            // equals the saved one wins. Any other entry wins only if its code
                            // matches and its site id equals SITE_ID as text (176 gives "176").
                            for (ILocality loc : localities) {
                                if (loc instanceof Agglomeration) {
                                    List<Theater> theaters = ((Agglomeration) loc).getTheaters();
                                    if (theaters!=null && !theaters.isEmpty()) {
                                        for (Locality theater : theaters) {
                                            if (currentLocality != null && currentLocality.getCode().equals(theater.getCode())) {
                                                LocalityManager.get().updateCurrentLocality(theater);
                                                return;
                                            }
                                        }
                                    }
                                } else if (currentLocality != null && currentLocality.getCode().equals(loc.getCode()) && ((Theater) loc).getSiteId().equals(String.valueOf(BuildConfig.SITE_ID))) {
                                    LocalityManager.get().updateCurrentLocality(loc);
                                    return;
                                }
                            }

                            // No match, so the first entry is the default. With more than one
                            // entry, the first Theater whose site id equals SITE_ID replaces it.
                            // For example, with [agglomeration A, theater T with site 176], T is
                            // chosen.
                            ILocality loc = iNetwork.getLocalities().get(0);
                            if (iNetwork.getLocalities().size() > 1) {
                                for (ILocality locality : iNetwork.getLocalities()) {
                                    if (locality instanceof Theater && ((Theater) locality).getSiteId().equals(String.valueOf(BuildConfig.SITE_ID))) {
                                        loc = locality;
                                        break;
                                    }
                                }
                            }
                            // An agglomeration with theaters is not stored as current; its first
                            // theater is used instead.
                            if (loc instanceof Agglomeration && !IterUtil.isEmpty(((Agglomeration) loc).getTheaters())) {
                                loc = ((Agglomeration) loc).getTheaters().get(0);
                            }
                            lm.updateCurrentLocality(loc);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // ignore for the moment
                        }
                    });
        }

        // Registers the GA Tracker ID to the Google Manager
        TagManager.init(this, BuildConfig.DEBUG);
        // The tracker id follows the debug flag, so debug and release builds report under
        // different ids.
        TagManager.INSTANCE.addGATrackerId(getGAId());
        // Registered only after analytics is initialised, because the login callbacks send GA
        // events.
        userManager.registerListener(mLoginListener);
        ReachabilityHelper.startListening(getApplicationContext());

        EasyApplicationStateManager.get(this).addStateListener(mOnChangeStateActivity);

        // Channels exist only from Android O on, and createNotificationChannels uses classes from
        // that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        instance = this;
    }


    /**
     * Sets Batch's notification icon and accent color, routes Batch pushes to the promos channel
     * created in createNotificationChannels, and sends deeplinks through UriHandlerActivity.
     */
    private void initBatch(Context context) {
        Batch.Push.setSmallIconResourceId(R.drawable.ic_notification);
        Batch.Push.setNotificationsColor(ContextCompat.getColor(context, R.color.colorAccent));

        Batch.Push.getChannelsManager().setChannelIdOverride("notification_channel_promos");

        Batch.Actions.setDeeplinkInterceptor(new BatchDeeplinkInterceptor() {
            @Override
            public TaskStackBuilder getTaskStackBuilder(final Context context, String deeplink) {
                // The back stack is UriHandlerActivity's parents, then UriHandlerActivity, then a
                // VIEW intent for the deeplink on top. Pressing back from the deeplink screen
                // therefore lands in the handler.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(UriHandlerActivity.class);
                stackBuilder.addNextIntent(new Intent(context, UriHandlerActivity.class));
                final Uri uri = Uri.parse(deeplink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setData(uri);
                stackBuilder.addNextIntent(intent);
                return stackBuilder;
            }

            @Override
            public Intent getIntent(Context context, String deeplink) {
                final Uri uri = Uri.parse(deeplink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                return intent;
            }
        });
    }

    private String getBatchKey() {
        return BuildConfig.DEBUG ? BuildConfig.BATCH_ID_DEBUG : BuildConfig.BATCH_ID_RELEASE;
    }

    @Override
    public void onTerminate() {
        // Undoes the listener registrations made in onCreate and clears the static instance.
        super.onTerminate();
        UserManager.INSTANCE.unregisterListener(mLoginListener);
        ReachabilityHelper.stopListening(this);
        instance = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on Android versions without native multidex support.
        MultiDex.install(this);
    }

    private String getGAId() {
        return BuildConfig.DEBUG ? BuildConfig.GA_ID_DEBUG : BuildConfig.GA_ID_RELEASE;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Booking channel
        String name = getString(R.string.notification_channel_tickets_description);
                NotificationChannel notificationChannel = new NotificationChannel("notification_channel_bookings", name, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // Values alternate wait and vibrate durations in milliseconds: wait 100 ms,
                // vibrate 200 ms, wait 300 ms, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Release channel
        String nameRelease = getString(R.string.notification_channel_release_description);
        NotificationChannel notificationChannelRelease = new NotificationChannel("notification_channel_release", nameRelease, NotificationManager.IMPORTANCE_DEFAULT);

        // Promo channel
        String namePromos = getString(R.string.notification_channel_promo_description);
        NotificationChannel notificationChannelPromos = new NotificationChannel("notification_channel_promos", namePromos, NotificationManager.IMPORTANCE_LOW);

         // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        List<NotificationChannel> channels = new ArrayList<>();
        channels.add(notificationChannel);
        channels.add(notificationChannelRelease);
        channels.add(notificationChannelPromos);

        // The service lookup can return null, and then no channels are created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * Refreshes the session's connection-type dimension on login and on logout. A returning user's
     * login also sends an Account Connect event; a new user's login does not.
     */
    private class LoginListener extends LoginBroadcastReceiver {

        public LoginListener(IUserManager userManager) {
            super(userManager);
        }

        @Override
        public void onLoginSuccess(boolean isNewUser) {
            // custom dimension 14 holds the connection type
            CustomDimGABuilder.updateSessionCustomDim(getApplicationContext(), CustomDimGABuilder.CONNECTION_TYPE);
            if (!isNewUser) {
                TagManager.ga().event("Account", "Connect").label("My_Mail_Connect").tag();
            }
        }

        @Override
        public void onLoginError() {
        }

        @Override
        public void onLogout() {
            CustomDimGABuilder.updateSessionCustomDim(getApplicationContext(), CustomDimGABuilder.CONNECTION_TYPE);
        }
    }

    /**
     * On each consent change, reads Batch's vendor status. If it is enabled, Batch opts in, is
     * started on the current activity and locality user data is sent. If it is missing or
     * disabled, that data is cleared and Batch opts out. A change that arrives before Didomi is
     * ready is ignored.
     */
    DidomiEventListener didomiEventListener = new EventListener() {
        @Override
        public void consentChanged(ConsentChangedEvent event) {
            try {
                CurrentUserStatus currentUserStatus = Didomi.getInstance().getCurrentUserStatus();
                CurrentUserStatus.VendorStatus batchUserStatus = currentUserStatus.getVendors().get(VENDOR_BATCH);
                if (batchUserStatus != null && batchUserStatus.getEnabled()) {
                    Batch.optIn(instance);
                    Batch.onStart(instance.getCurrentActivity());
                    // user accepts batch cookies
                    LocalityManager.get().sendBatchUserData();
                } else {
                    // user has denied batch cookies
                    LocalityManager.get().clearBatchUserData();
                    Batch.optOut(instance);
                }
            } catch (DidomiNotReadyException ignored) {
            }
        }
    };


    /**
     * Treats null the same as an empty list.
     */
    private boolean hasLocalities(List<? extends ILocality> localities) {
        return localities != null && !localities.isEmpty();
    }

    private class ActivityTrackingCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Every start overwrites it, so it holds the latest started activity even when several
            // are alive.
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each activity resume is forwarded to Adjust, paired with the pause call in
            // onActivityPaused.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    }

    private void initAdjust() {

    }
}
