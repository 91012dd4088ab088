package org.rendavio.android.apps.alohasoundplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, as a device would do it, for the app under Robolectric: starts the API
 * stand-in (stubs/ApiServer.java) when it is not running, resolves intents through the manifest,
 * brings each started activity of the app to the front, keeps what went to the browser, runs
 * AsyncTasks on real background threads and waits for them, and stands in for the device's audio
 * decoder (every data source reads as DURATION_MS long).
 */
public final class Host {
    public static final int PORT = 18080;
    public static final int DURATION_MS = 6000;

    private static Process standIn;

    /** Intents that went outside the app, such as ACTION_VIEW of an http URL. */
    public final List<Intent> browser = new ArrayList<>();
    /** Every activity the host brought to the front, in order; the last is in front. */
    public final List<Activity> shown = new ArrayList<>();
    /** The activity in front. */
    public Activity screen;

    private ActivityController<? extends Activity> front;
    private final AtomicInteger running = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public Host() {
        startStandIn();
        // a new process: the app's singletons start empty, as they do on a device
        resetStatic(MediaControl.class, "shareObject");
        resetStatic(DataStore.class, "shareObject");
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
    }

    /** Taps the launcher icon. */
    public Activity launch() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Opens a link, as the browser does for a sevenmine:// URL. */
    public Activity openLink(String url) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** The browser visits url and follows its redirect back to the app, as the sign-in page does. */
    public Activity signIn(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return openLink(location);
    }

    private Activity open(Intent intent) {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        bringToFront(intent);
        return settle();
    }

    /** Runs the main looper and the background tasks until nothing is left to do. */
    public Activity settle() {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                bringToFront(next);
            } else if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return screen;
            } else {
                sleep();
            }
        }
        throw new AssertionError("the app did not settle");
    }

    @SuppressWarnings("unchecked")
    private void bringToFront(Intent intent) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() == null && packageName.equals(intent.getPackage())) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            intent.setClassName(packageName, found.get(0).activityInfo.name);
        }
        if (intent.getComponent() == null || !packageName.equals(intent.getComponent().getPackageName())) {
            browser.add(intent);
            return;
        }
        if (front != null) {
            front.pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            front = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screen = front.get();
        shown.add(screen);
    }

    /** The MediaPlayer that the app's MediaControl plays through now. */
    public static MediaPlayer mediaPlayer() throws Exception {
        return (MediaPlayer) field(MediaControl.singleton(null).getMediaPlay(), "mMediaPlayer");
    }

    /** Reads a private field of the app's, where a test looks at the device's part. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void resetStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the activity in front for another app, then comes back to it. */
    public Activity leaveAndReturn() {
        front.pause().stop().restart().resume();
        return settle();
    }

    /** Waits past the player's next one-second tick (a real Timer thread), then settles. */
    public Activity awaitTick() throws InterruptedException {
        Thread.sleep(1200);
        return settle();
    }

    /** Taps a button of the dialog shown under tag, then lets the app settle. */
    public Activity pressDialogButton(String tag, int buttonId) {
        settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(buttonId).performClick();
        return settle();
    }

    /** Taps a view of the activity in front, then lets the app settle. */
    public Activity tap(int viewId) {
        screen.findViewById(viewId).performClick();
        return settle();
    }

    /** Taps a row of the activity's list, then lets the app settle. */
    public Activity tapRow(int position) {
        ListView list = screen.findViewById(android.R.id.list);
        list.performItemClick(null, position, position);
        return settle();
    }

    /** The activity's name and what it shows: visible texts, and buttons by their description. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageButton) {
            out.append("  [").append(view.getContentDescription()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().trim().replace("\n", " / ")).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static synchronized void startStandIn() {
        if (listening()) {
            return;
        }
        try {
            File log = new File("target/stand-in.log");
            standIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/ApiServer.java", String.valueOf(PORT)).redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < 1000 && !listening(); i++) {
            sleep();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("localhost", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
