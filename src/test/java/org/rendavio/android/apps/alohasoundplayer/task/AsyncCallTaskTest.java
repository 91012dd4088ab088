/*
 * Checks that AsyncCallTask runs its steps in order, stops at the first step that throws, shows
 * the failure toast and still finishes the activity it was given.
 */
package org.rendavio.android.apps.alohasoundplayer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AsyncCallTaskTest {

    @Test
    public void stepsStopAtFirstFailureWhichIsToldAndActivityStillFinishes() {
        // Host is made for its AsyncTask executor, so settle waits for the task's background
        // thread. The plain Activity is built directly and is never brought forward by Host.
        Host host = new Host();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        List<AsyncInterface> steps = new ArrayList<>();
        steps.add(() -> ran.add("first"));
        steps.add(() -> {
            ran.add("second");
            throw new Exception("api down");
        });
        steps.add(() -> ran.add("third"));

        // The second step throws, so the third never runs.
        new AsyncCallTask(activity, true).execute(steps);
        host.settle();

        assertEquals(List.of("first", "second"), ran);
        assertEquals("処理に失敗しました。\n再度お試しください", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
