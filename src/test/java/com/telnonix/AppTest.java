package com.telnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnonix.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ringtone.AnalyticsHelper;
import app.ringtone.RingtoneStore;
import app.util.AdManager;
import app.util.AppConstants;
import ringtoneserver.RingtoneServer;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * Base of the app's tests: the server stand-in on 127.0.0.1 behind AppConstants.apiUrl, the io
 * scheduler's work queued on the main looper so that idle() runs it in order, fresh singletons, and
 * the activities a test starts destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static RingtoneServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RingtoneServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() throws Exception {
        AppConstants.apiUrl = server.getUrl();
        RxJavaHooks.setOnIOScheduler(s -> AndroidSchedulers.mainThread());
        MainActivity.appVersion = null;
        for (Class<?> c : new Class<?>[] {RingtoneStore.class, AdManager.class, AnalyticsHelper.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDownApp() {
        idle(); // ButterKnife's click debouncing is static: its re-enable must run before the next test
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        RxJavaHooks.reset();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper, frames included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The texts of the laid-out rows of a list. */
    protected static List<String> rows(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return texts;
    }

    /** Whether a view under root shows the given text, as a snackbar's message does. */
    protected static boolean shows(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
