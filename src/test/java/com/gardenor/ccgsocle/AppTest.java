/*
 * Robolectric tests that run the whole application. They restart it through onTerminate and
 * onCreate, serve localities from a local HTTP server that reads a temporary JSON file, and check
 * analytics hits, Batch state, notification channels and private manager fields. Tests that
 * terminate the app call onCreate before returning, so the next test finds it running. restart
 * rewrites the file and empties the API cache so that the next start asks the server again.
 * awaitAnswer then waits for the answer to reach LocalityManager.
 */
package com.gardenor.ccgsocle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.basesdk.model.interfaces.ILocality;
import com.batch.android.Batch;
import com.gardenor.analytics.TagManager;
import com.gardenor.ccgsocle.activities.base.UriHandlerActivity;
import com.gardenor.ccgsocle.analytics.ga.HelperGA;
import com.gardenor.ccgsocle.data.LocalityManager;
import com.gardenor.ccgsocle.data.UserManager;
import com.gardenor.ccgsocle.data.UserPreferences;
import com.gardenor.local_sdk.api.classic.ApiObservableCache;
import com.gardenor.local_sdk.model.object.Agglomeration;
import com.gardenor.local_sdk.model.object.Locality;
import com.gardenor.local_sdk.model.object.Theater;

import io.didomi.sdk.Didomi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The data of the localities API stand-in; -Dlocalities=FILE gives its first content. */
    private static Path data;
    /**
     * Typed as the base class, whose onTerminate, onCreate and getCurrentActivity the tests call.
     */
    private BaseMainApplication app;

    @Before
    public void setUp() throws Exception {
        app = (BaseMainApplication) RuntimeEnvironment.getApplication();
        // data is static, so only the first test creates the file and starts the server. Later
        // tests share both, and restart overwrites the file between starts.
        if (data == null) {
            data = Files.createTempFile("localities", ".json");
            // REPLACE_EXISTING is needed because createTempFile has already created the file.
            Files.copy(Paths.get(System.getProperty("localities", "stubs/localities.json")), data, StandardCopyOption.REPLACE_EXISTING);
            // The server listens on the port of api_base_url so the app's requests reach it, and
            // it rereads the file at each request.
            cinemaapi.LocalitiesServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), data);
        }
    }

    @Test
    public void start() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, BaseMainApplication.instance);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationChannel bookings = nm.getNotificationChannel("notification_channel_bookings");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, bookings.getImportance());
        assertTrue(bookings.shouldShowLights() && bookings.shouldVibrate());
        assertEquals(Color.RED, bookings.getLightColor());
        assertArrayEquals(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}, bookings.getVibrationPattern());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("notification_channel_release").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("notification_channel_promos").getImportance());
        // Terminating is expected to clear the static instance; onCreate then brings the app back.
        app.onTerminate();
        assertNull(BaseMainApplication.instance);
        app.onCreate();
    }

    @Test
    public void localityRefreshAtStart() throws Exception {
        // Both entries hold P4230: agglomeration A1 holds it as its second theater, and there is
        // also a standalone theater. The answer is expected to keep both entries.
        restart("P4230", "[{'code':'A1','theaters':[{'code':'P0671','siteId':'176'},{'code':'P4230','siteId':'176'}]},{'code':'P4230','siteId':'176'}]");
        // Sleeping without idling the main looper leaves results posted to it unhandled. The
        // current locality is therefore expected to still be the plain one restored from
        // preferences.
        Thread.sleep(300);
        assertFalse(current() instanceof Theater);
        List<?> list = awaitAnswer();
        assertEquals(2, list.size());
        // The current locality is expected to become the very theater object inside A1, not the
        // standalone P4230 entry.
        assertSame(((Agglomeration) list.get(0)).getTheaters().get(1), current());
        assertEquals("P4230", UserPreferences.INSTANCE.getLocality(app).getCode());
    }

    @Test
    public void localityRefreshRules() throws Exception {
        // Kept to show that a start with no saved locality stores no new list.
        Object before = field(LocalityManager.get(), "mLocalityList");
        restart(null, "[{'code':'P4230','siteId':'176'}]");
        // awaitAnswer times out and returns the same list, and no current locality is chosen.
        assertSame(before, awaitAnswer());
        assertNull(current());
        String sites = "{'code':'P4230','siteId':'999'},{'code':'P4230','siteId':'176'}";
        restart("P4230", "[" + sites + "]");
        // Of two theaters with the saved code, the expected one is the second, whose siteId is
        // 176.
        assertSame(awaitAnswer().get(1), current());
        restart("X9", "[{'code':'A1','theaters':[{'code':'P4230','siteId':'999'}]}," + sites + "]");
        // With X9 matching no entry, the expected pick is the standalone P4230 theater with siteId
        // 176, third in the answer, not the one inside A1.
        assertSame(awaitAnswer().get(2), current());
        restart("X9", "[{'code':'P4230','siteId':'999'}]");
        // With only a theater whose siteId is 999, that theater is still expected to be picked.
        assertSame(awaitAnswer().get(0), current());
        restart("X9", "[{'code':'A1','theaters':[{'code':'P0671','siteId':'176'},{'code':'P4230','siteId':'176'}]}]");
        awaitAnswer();
        // From an agglomeration, its first theater, P0671, is expected.
        assertEquals("P0671", current().getCode());
        restart("X9", "[{'code':'P0671','siteId':'176'}]");
        List<?> empty = awaitAnswer();
        assertTrue(empty.isEmpty());
        // An empty answer is stored as it is, and the saved locality X9 is kept.
        assertEquals("X9", current().getCode());
        restart("X9", "not json");
        // The server answers 500 for a file that is not JSON, and SdkApi throws on that status.
        // The stored list is expected to stay the same empty object, and the locality to stay X9.
        assertSame(empty, awaitAnswer());
        assertEquals("X9", current().getCode());
    }

    @Test
    public void openEvent() {
        // Both activities start within one foreground session, so a single open event is expected.
        // It is tagged with cd11 Deeplink from the first activity, whose intent carries a URI.
        ActivityController<UriHandlerActivity> a = open(new Intent(Intent.ACTION_VIEW, Uri.parse("cinemaapp://movie/42")));
        ActivityController<UriHandlerActivity> b = open(null);
        assertEquals(1, hits().size());
        assertEquals("event/UX/Open/Open/Deeplink/Not connected", event(0));
        // Stopping both activities sends the app to the background, so the next open is expected
        // to tag a second event, now Direct.
        a.pause().stop();
        b.pause().stop();
        open(null);
        assertEquals(2, hits().size());
        assertEquals("event/UX/Open/Open/Direct/Not connected", event(1));
    }

    @Test
    public void loginAndLogout() {
        UserManager.INSTANCE.login("token", false);
        // Running the main looper delivers the login broadcast to the registered receiver before
        // the checks.
        idle();
        assertEquals("Connected", dim14());
        assertEquals(1, hits().size());
        // No label, cd11 or cd14 is set on this hit, so they print as null.
        assertEquals("event/Account/Connect/My_Mail_Connect/null/null", event(0));
        UserManager.INSTANCE.logout();
        idle();
        assertEquals("Not connected", dim14());
        UserManager.INSTANCE.login("token", true);
        idle();
        // A new user's login is expected to add no hit to this tracker.
        assertEquals(1, hits().size());
        app.onTerminate();
        UserManager.INSTANCE.logout();
        idle();
        // After onTerminate, nothing is expected to react to the logout. dim14 reads the kept
        // value without recomputing it, so it still shows the value stored at the last login.
        assertEquals("Connected", dim14());
        app.onCreate();
    }

    @Test
    public void consentChange() {
        // The locality is saved first so the Batch attribute can be checked once consent is given.
        LocalityManager.get().updateCurrentLocality(new Locality("P4230"));
        UriHandlerActivity activity = open(null).get();
        // Consent for the Batch vendor is expected to opt Batch in, start it with the open
        // activity and send the locality code.
        Didomi.getInstance().setVendorConsent(BaseMainApplication.VENDOR_BATCH, true);
        assertTrue(Batch.optedIn);
        assertSame(activity, Batch.startedActivity);
        assertEquals("P4230", Batch.User.ATTRIBUTES.get("locality_code"));
        // Withdrawing consent is expected to opt Batch out and remove every user attribute.
        Didomi.getInstance().setVendorConsent(BaseMainApplication.VENDOR_BATCH, false);
        assertFalse(Batch.optedIn);
        assertTrue(Batch.User.ATTRIBUTES.isEmpty());
        Didomi.getInstance().setVendorConsent(BaseMainApplication.VENDOR_BATCH, true);
        // After Didomi is initialized again, consent to an unrelated vendor alone is expected to
        // leave Batch opted out.
        Didomi.getInstance().initialize(app, null);
        Didomi.getInstance().setVendorConsent("other-vendor", true);
        assertFalse(Batch.optedIn);
    }

    @Test
    public void currentActivity() {
        ActivityController<UriHandlerActivity> a = open(null), b = open(null);
        // The most recently opened activity is expected to be current.
        assertSame(b.get(), app.getCurrentActivity());
        // Destroying the older activity leaves the newer one current; destroying both leaves none.
        a.pause().stop().destroy();
        assertSame(b.get(), app.getCurrentActivity());
        b.pause().stop().destroy();
        assertNull(app.getCurrentActivity());
    }

    @Test
    public void pushSetupAndDeepLinks() {
        // The Batch setup is expected to use the release key and the app's notification icon,
        // color and promos channel.
        assertEquals(BuildConfig.BATCH_ID_RELEASE, Batch.config.apiKey);
        assertEquals(R.drawable.ic_notification, Batch.Push.smallIconResourceId);
        assertEquals(app.getColor(R.color.colorAccent), Batch.Push.notificationsColor);
        assertEquals("notification_channel_promos", Batch.Push.channelIdOverride);
        String link = "cinemaapp://movie/42";
        Intent[] stack = Batch.Actions.deeplinkInterceptor.getTaskStackBuilder(app, link).getIntents();
        // The task stack for a link is UriHandlerActivity, with a VIEW intent for the link on top.
        assertEquals(2, stack.length);
        assertEquals(UriHandlerActivity.class.getName(), stack[0].getComponent().getClassName());
        // Joining action and data string compares both in one assertion.
        assertEquals(Intent.ACTION_VIEW + link, stack[1].getAction() + stack[1].getDataString());
        Intent intent = Batch.Actions.deeplinkInterceptor.getIntent(app, link);
        assertEquals(Intent.ACTION_VIEW + link, intent.getAction() + intent.getDataString());
        // The intent must carry NEW_TASK, as Android requires when an activity is started from a
        // non-activity context such as the application given here.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The manifest must route such a VIEW link to UriHandlerActivity.
        assertEquals(UriHandlerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private static ActivityController<UriHandlerActivity> open(Intent intent) {
        // setup() runs create, start and resume, so each opened activity counts as started.
        return Robolectric.buildActivity(UriHandlerActivity.class, intent).setup();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted results and broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Map<String, String>> hits() {
        // Returns the hits recorded by the first tracker only.
        return TagManager.INSTANCE.trackers.get(0).hits;
    }

    private static String event(int index) {
        Map<String, String> hit = hits().get(index);
        // Joins type, category, action, label, cd11 and cd14 with slashes. String.join writes a
        // missing value as null, as in event/Account/Connect/My_Mail_Connect/null/null.
        return String.join("/", hit.get("t"), hit.get("ec"), hit.get("ea"), hit.get("el"), hit.get("cd11"), hit.get("cd14"));
    }

    private String dim14() {
        // Reads the kept dimension 14 without recomputing it.
        return HelperGA.getSessionCustomDims(app, false).get(14);
    }

    private static ILocality current() {
        return LocalityManager.get().getCurrentLocality();
    }

    /** Restarts the app with this locality saved (none when null) and the API serving this data. */
    private void restart(String saved, String json) throws Exception {
        // Turns single quotes into double quotes so the file holds standard JSON. The API cache is
        // then cleared: it is an enum singleton that outlives restarts, so without clearing it a
        // start with equal parameters would reuse the old answer and never read the new file.
        Files.writeString(data, json.replace('\'', '"'));
        ((Map<?, ?>) field(ApiObservableCache.INSTANCE, "mCache")).clear();
        app.onTerminate();
        // The locality is saved while the app is stopped, so onCreate starts with it; with null,
        // any earlier saved locality stays.
        if (saved != null) {
            UserPreferences.INSTANCE.setLocality(app, new Locality(saved));
        }
        app.onCreate();
    }

    /** Idles the main looper until the stored list changes, for a second at most; returns it. */
    private static List<?> awaitAnswer() throws Exception {
        Object before = field(LocalityManager.get(), "mLocalityList");
        // Compares by identity, so any newly stored list counts as a change even with equal
        // content. 40 rounds of 25 ms give about one second, and each round idles the main looper
        // so posted results are handled. On timeout, the unchanged list is returned.
        for (int i = 0; i < 40 && field(LocalityManager.get(), "mLocalityList") == before; i++) {
            Thread.sleep(25);
            idle();
        }
        return (List<?>) field(LocalityManager.get(), "mLocalityList");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields declared by the owner's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
