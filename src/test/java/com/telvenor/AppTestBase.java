package com.telvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import static org.junit.Assert.assertEquals;

import com.telvenor.activity.RLoginActivity;
import com.telvenor.service.MusicPlayService;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/**
 * Base of the app's tests: fresh stand-in data before each test, and after it the app's
 * singletons are dropped, since they keep the Context, database and preferences of the test that
 * created them while Robolectric gives the next test a new Application. The last-click times that
 * drop fast repeated clicks are cleared too (each test is a fresh start), and no request of a test
 * may have gone to a host written in the code instead of the stand-in.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    private static final String[] SINGLETONS = {
            "com.telvenor.storage.ConfigStore", "com.telvenor.storage.DatabaseHelper",
            "com.telvenor.storage.AppPreferences", "com.telvenor.data.SharedPreferencesUtil",
            "com.telvenor.dao.UserDao", "com.telvenor.dao.EventDao", "com.telvenor.dao.PushTokenDao",
            "com.telvenor.cache.CacheManager", "com.telvenor.data.ApiClient",
            "com.telvenor.util.ShareHelper", "com.telvenor.util.AnalyticsUtil",
            "com.telvenor.util.FeedbackManager", "com.telvenor.manager.FavoritesManager",
            "com.telvenor.manager.UserProfileManager", "com.telvenor.manager.NameDao",
            "com.telvenor.db.GoodHabitInsistDao", "com.telvenor.manager.PlanManager",
            "com.telvenor.manager.PlanManager2", "com.telvenor.manager.MethodRecordManager",
            "com.telvenor.manager.RelationSyncManager", "com.telvenor.manager.HabitsManager",
            "com.telvenor.ObserverManager", "com.telvenor.util.CommodityTracker",
            "com.telvenor.net.ServerApi", "org.greenrobot.eventbus.EventBus"};

    /**
     * Runs the main looper until the condition holds: replies of the stand-in arrive on network
     * threads and reach the screens through the main looper.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screens a test opened, closed after it (a page's timers stop when it pauses). */
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the test
            }
        }
        opened.clear();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Builds the activity the Intent started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) throws Exception {
        return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    /**
     * Registers phone on the stand-in as the old welcome screens do and logs in with it on
     * RLoginActivity, which sets the application's currentUser that the old screens read.
     */
    public static TelvenorApplication signInOldStack(String phone) throws Exception {
        Request register = new Request.Builder().url(StubServer.baseUrl() + "/v61/legacy/register")
                .post(new FormBody.Builder().add("account", phone).add("password", "secret1").add("device_id", "test").build())
                .build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            response.body().string();
        }
        RLoginActivity login = launch(RLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.text_username)).setText(phone);
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.loadCurrentUser();
        return app;
    }

    /** Lets the screens' timers (animations, delayed loads) run for ms of their clock. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void freshBackend() {
        StubServer.start();
        StubServer.clearForeignHosts();
    }

    @After
    public void everyRequestReachedTheStandIn() {
        assertEquals(new ArrayList<String>(), StubServer.foreignHosts());
    }

    /**
     * The host binds no service by itself (Robolectric hands bindService a null binder): the music
     * service that the Application starts and binds is created here and its binder handed to the
     * app's connections, as a device does.
     */
    @Before
    public void connectMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, MusicPlayService.class);
        IBinder binder = Robolectric.buildService(MusicPlayService.class).create().get()
                .onBind(new Intent().setComponent(name));
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, binder);
        }
    }

    @After
    public void dropSingletons() throws Exception {
        for (String name : new String[] {"com.telvenor.util.SystemUtils", "com.telvenor.util.AnalyticsUtil"}) {
            Field last = Class.forName(name).getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        for (String name : SINGLETONS) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
