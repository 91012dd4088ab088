/*
 * Drives the player screen on a lesson opened through the app's start link and then the sign-in
 * link. It checks play, pause, seek and repeat, the time labels, the English and Japanese lines,
 * the slash-text dialog, recording and playing back the recording, lifecycle callbacks on return,
 * and the help link. Every test calls open first, which creates a new Host and sets the host and
 * player fields that the helpers read. Audio time moves only when the main looper is idled for a
 * span, while the screen updates on the player's real one-second timer, so play idles first and
 * then waits for a tick. Host reports every source as DURATION_MS, 6000 ms, long unless a test
 * replaces the media info provider.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.media.MediaRecord;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.libs.FileUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** The player's buttons, on an item opened through the start and verify links. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * The audio source that the start link's item is expected to use: biz_001.mp3 of 04business,
     * served through PrivateContentProvider.
     */
    private static final String LESSON = PrivateContentProvider.CONTENT_URI + "/04business/biz_001.mp3";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until open runs, so every test must call open before using the helpers.
     */
    private Host host;
    private Activity player;

    @Test
    public void playPausesSeeksAndRepeatsAtTheEnd() throws Exception {
        open("04business", "BIZ-1", "No.1");
        host.tap(R.id.play);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.mediaPlayer()).getState());
        assertEquals(DataSource.toDataSource(app, Uri.parse(LESSON)), shadowOf(Host.mediaPlayer()).getDataSource());
        // The first tap starts playback and swaps the button to the pause selector.
        assertBackground(R.id.play, R.drawable.selector_player_pause);

        // After 2000 ms of looper time and one tick, the labels read 00:00:02 of 00:00:06. The
        // seek bar counts milliseconds, with a maximum of 6000.
        play(2000);
        assertEquals("00:00:02", text(R.id.currentTime));
        assertEquals("00:00:06", text(R.id.maxTime));
        SeekBar seekBar = player.findViewById(R.id.seekbarPlay);
        assertEquals(Host.DURATION_MS, seekBar.getMax());
        // Dividing by 1000 lets the progress sit anywhere within the second reached, such as 2000
        // or 2400.
        assertEquals(2, seekBar.getProgress() / 1000);

        // Calling the listener with fromUser true acts as a user drag to 4000 ms, and the
        // MediaPlayer is expected to seek there.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4000, true);
        host.settle();
        assertEquals(4000, Host.mediaPlayer().getCurrentPosition());

        host.tap(R.id.play);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(Host.mediaPlayer()).getState());
        assertBackground(R.id.play, R.drawable.selector_player_play);

        // Repeat is now on. Playing 2000 ms from 4000 reaches the 6000 ms end, and the player is
        // expected to still be STARTED because it loops.
        host.tap(R.id.repeat_onoff);
        host.tap(R.id.play);
        play(2000);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.mediaPlayer()).getState());
        assertBackground(R.id.play, R.drawable.selector_player_pause);

        // With repeat off, a full 6000 ms run passes the end. Playback stops and the button
        // returns to the play selector.
        host.tap(R.id.repeat_onoff);
        play(Host.DURATION_MS);
        assertBackground(R.id.play, R.drawable.selector_player_play);
        assertTrue(shadowOf(Host.mediaPlayer()).getState() != ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void textsFollowTheCurrentLineAndSlashTextShowsInDialog() throws Exception {
        open("04business", "BIZ-1", "No.1");
        host.tap(R.id.play);
        play(2000);
        // At 2 s the highlight has moved to the second English line. The Japanese view stays
        // empty, because only English shows by default.
        assertHighlighted(R.id.serif1, "Let us get started.");
        assertEquals("", text(R.id.serif2));
        TextView english = player.findViewById(R.id.serif1);
        ScrollView scroll = player.findViewById(R.id.scrollView1);
        // Idling 500 ms more and then calling computeScroll lets the scroll view finish moving to
        // the highlighted line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        scroll.computeScroll();
        // The offset just past "Good morning, everyone.\n\n" is where the second line starts. Its
        // layout line's top must be below 0 and equal to the scroll offset.
        int lineTop = english.getLayout().getLineTop(english.getLayout().getLineForOffset("Good morning, everyone.\n\n".length()));
        assertTrue(lineTop > 0);
        assertEquals(lineTop, scroll.getScrollY());

        // Japanese goes on and English goes off. At 4 s the highlight is on the Japanese line, and
        // the English view is emptied.
        host.tap(R.id.ja_onoff);
        host.tap(R.id.en_onoff);
        play(2000);
        assertHighlighted(R.id.serif2, "まず、売上報告です。");
        assertEquals("", text(R.id.serif1));
        assertBackground(R.id.ja_onoff, R.drawable.selector_player_ja_on);
        assertBackground(R.id.en_onoff, R.drawable.selector_player_en_off);

        host.tap(R.id.clippingtext);
        DialogFragment dialog = (DialogFragment) ((PlayActivity) player).getSupportFragmentManager().findFragmentByTag("clippingtext");
        String message = ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString();
        // The dialog under tag "clippingtext" is expected to start with the slash text of the
        // first two lines, keeping the blank line between them.
        assertTrue(message.startsWith("Good morning, / everyone.\n\nLet us / get started."));
    }

    @Test
    public void slashTextButtonHiddenWithoutText3() throws Exception {
        open("10japan_talk", "JT-2", "No.3");
        // This item has no slash text, so the button is expected to be gone entirely.
        assertEquals(View.GONE, player.findViewById(R.id.clippingtext).getVisibility());
    }

    @Test
    public void recordingGoesToItsFileAndPlaysBackThenLessonPlaysAgain() throws Exception {
        open("04business", "BIZ-1", "No.1");
        String path = new Configs(app).getRecordFilePathForPlayItem(DataStore.singleton().getCurrentPlayItem());
        // The recording path is the private directory, then the category, then the lesson's file
        // name plus "_record.mp4".
        assertTrue(path.endsWith("/private/04business/biz_001.mp3_record.mp4"));

        host.tap(R.id.recplay);
        DialogFragment none = (DialogFragment) ((PlayActivity) player).getSupportFragmentManager().findFragmentByTag("dialog");
        // With no recording yet, recplay shows a message dialog under tag "dialog" instead of
        // playing.
        assertEquals("録音データがありません", ((TextView) none.getView().findViewById(R.id.message)).getText().toString());

        // With record on, play starts a MediaRecorder from the microphone into that path. The
        // second play tap stops it, clears the field and switches record back off.
        host.tap(R.id.record_onoff);
        host.tap(R.id.play);
        MediaRecorder recorder = recorder().mMediaRecorder;
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        assertEquals(path, shadowRecorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        host.tap(R.id.play);
        assertNull(recorder().mMediaRecorder);
        assertBackground(R.id.record_onoff, R.drawable.selector_player_record_off);

        // Writing the file gives recplay something to play. It then plays that file through the
        // private provider URI.
        FileUtil.filePutContents(path, "the microphone's recording");
        host.tap(R.id.recplay);
        String recordingUri = PrivateContentProvider.CONTENT_URI + "/04business/biz_001.mp3_record.mp4";
        assertEquals(DataSource.toDataSource(app, Uri.parse(recordingUri)), shadowOf(Host.mediaPlayer()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.mediaPlayer()).getState());
        assertBackground(R.id.recplay, R.drawable.selector_player_recplay_on);

        // Tapping play while the recording plays switches the source back to the lesson and starts
        // it.
        host.tap(R.id.play);
        assertEquals(DataSource.toDataSource(app, Uri.parse(LESSON)), shadowOf(Host.mediaPlayer()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.mediaPlayer()).getState());

        // Playing the recording through to its end and then tapping play also returns to the
        // lesson source.
        host.tap(R.id.recplay);
        play(Host.DURATION_MS);
        host.tap(R.id.play);
        assertEquals(DataSource.toDataSource(app, Uri.parse(LESSON)), shadowOf(Host.mediaPlayer()).getDataSource());
    }

    @Test
    public void returningToThePlayerStartsAndResumesItOnce() throws Exception {
        open("04business", "BIZ-1", "No.1");
        List<String> steps = new ArrayList<>();
        ((Application) app).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    // The dynamic proxy records every callback name except the Pre and Post
                    // variants, which newer API levels add around each step. Registering after
                    // open keeps only the steps of leaveAndReturn, and each is expected exactly
                    // once.
                    if (!method.getName().matches("onActivity(Pre|Post).*")) {
                        steps.add(method.getName());
                    }
                    return null;
                }));
        host.leaveAndReturn();
        assertEquals(List.of("onActivityPaused", "onActivityStopped", "onActivityStarted", "onActivityResumed"), steps);
    }

    @Test
    public void helpOpensTheCategorysFaqPage() throws Exception {
        open("04business", "BIZ-1", "No.1");
        host.tap(R.id.help);
        // Host keeps intents that leave the app in order, so the last one is the help link.
        Intent browser = host.browser.get(host.browser.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // For 04business the help page is stg_site_url followed by "3-contents-b.html".
        assertEquals(app.getString(R.string.stg_site_url) + "3-contents-b.html", browser.getDataString());
    }

    @Test
    public void timePastAnHourShowsHours() throws Exception {
        open("04business", "BIZ-1", "No.1");
        // 3725000 ms is 3600 s + 120 s + 5 s, which the label shows as 01:02:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3725000, 0));
        host.tap(R.id.play);
        play(1000);
        assertEquals("01:02:05", text(R.id.maxTime));
    }

    /** Opens the player on one item: the start link, then the sign-in stand-in's verify link. */
    private void open(String category, String unitName, String itemName) throws Exception {
        host = new Host();
        host.openLink("sevenmine://player/start?category=" + category + "&unitName=" + unitName + "&itemName=" + itemName);
        // The start link sends the user to the browser to sign in, which Host records as
        // browser.get(0). signIn visits that URL and follows its redirect back into the app.
        player = host.signIn(host.browser.get(0).getDataString());
        assertTrue(player instanceof PlayActivity);
        assertTrue(new AppUtil(app).hasAvailableId());
    }

    /** Lets the audio play on for ms, then waits for the player's next one-second tick. */
    private void play(int ms) throws InterruptedException {
        // idleFor moves the looper clock, which advances the shadow player's position. awaitTick
        // then sleeps 1200 ms of real time so that the timer fires at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.awaitTick();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void assertHighlighted(int id, String line) {
        CharSequence shown = ((TextView) player.findViewById(id)).getText();
        TextAppearanceSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), TextAppearanceSpan.class);
        // Exactly one TextAppearanceSpan marks the current line, and its range must cover the
        // given line exactly.
        assertEquals(1, spans.length);
        int start = ((Spanned) shown).getSpanStart(spans[0]);
        assertEquals(line, shown.subSequence(start, ((Spanned) shown).getSpanEnd(spans[0])).toString());
    }

    private void assertBackground(int id, int drawable) {
        // getCreatedFromResId gives the drawable resource that the background was inflated from,
        // so selector swaps can be checked without comparing images.
        assertEquals(drawable, shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId());
    }

    private static MediaRecord recorder() throws Exception {
        // Host.field reads MediaControl's private mMediaRecord, so each call sees the recorder
        // that is current at that moment.
        return (MediaRecord) Host.field(MediaControl.singleton(null), "mMediaRecord");
    }
}
