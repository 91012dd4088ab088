/*
 * Checks MediaUtil's reading of timed text files through PrivateContentProvider, its test for
 * whether an item is downloaded, and its choice and highlighting of the line for a playback
 * position.
 */
package org.rendavio.android.apps.alohasoundplayer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.style.TextAppearanceSpan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.entity.EsecsText;
import org.rendavio.android.apps.alohasoundplayer.entity.EsecsTextList;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.FileUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {

    @Test
    public void timedTextIsReadThroughPrivateProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // Written under the private files dir so that the content URI for 01shadowing/a_01.jet
        // resolves to it. The first line is a title. After it, the first line and each line after
        // a blank line give the second, and the lines up to the next blank line are that entry's
        // text, so 2.5 stays text.
        String dir = new Configs(context).getPrivateFilesDir(true) + "01shadowing";
        FileUtil.makeDirs(dir);
        FileUtil.filePutContents(dir + "/a_01.jet", "title line\n0\nAloha\n2.5\n\n5\nHi\nthere\n");

        Eplayitem item = new Eplayitem();
        item.text1 = PrivateContentProvider.CONTENT_URI + "/01shadowing/a_01.jet";
        List<EsecsTextList> texts = new MediaUtil(context).getAllSecsTextList(item);

        // There is one list for each text slot, text1 to text6, so six of them. The text2 slot has
        // no file set and reads null.
        assertEquals(6, texts.size());
        assertEquals(2, texts.get(0).entries.size());
        assertEquals(0, texts.get(0).entries.get(0).sec);
        assertEquals("Aloha\n2.5", texts.get(0).entries.get(0).text);
        assertEquals(5, texts.get(0).entries.get(1).sec);
        assertEquals("Hi\nthere", texts.get(0).entries.get(1).text);
        assertNull(texts.get(1));
    }

    @Test
    public void itemIsDownloadedOnlyWithNoHttpSlotLeft() {
        MediaUtil mediaUtil = new MediaUtil(RuntimeEnvironment.getApplication());
        Eplayitem item = new Eplayitem();
        item.data = PrivateContentProvider.CONTENT_URI + "/04business/a.mp3";
        // data holds a provider URI and the text slots are unset, so the item counts as
        // downloaded. One http URL in text6 makes it not downloaded.
        item.text2 = null;
        assertTrue(mediaUtil.isDownloadedPlayItem(item));
        item.text6 = "http://localhost/files/a_06.jet";
        assertFalse(mediaUtil.isDownloadedPlayItem(item));
    }

    @Test
    public void lineForTheSecondAndItsHighlightOffset() {
        MediaUtil mediaUtil = new MediaUtil(RuntimeEnvironment.getApplication());
        EsecsTextList list = new EsecsTextList();
        String[] texts = {"ab", "cde", "f"};
        int[] secs = {3, 5, 12};
        for (int i = 0; i < texts.length; i++) {
            EsecsText entry = new EsecsText();
            entry.sec = secs[i];
            entry.text = texts[i];
            list.entries.add(entry);
        }
        assertEquals(-1, mediaUtil.getDecorateTargetIndex(7300, null));
        assertEquals(-1, mediaUtil.getDecorateTargetIndex(2999, list));
        assertEquals(1, mediaUtil.getDecorateTargetIndex(11999, list));
        assertEquals(2, mediaUtil.getDecorateTargetIndex(12000, list));

        MediaUtil.DecorateText decorated = mediaUtil.getDecoratedText(2, list);
        assertEquals(9, decorated.prefixLength);
        TextAppearanceSpan[] spans = decorated.spannableString.getSpans(0, decorated.spannableString.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(9, decorated.spannableString.getSpanStart(spans[0]));
        assertEquals(10, decorated.spannableString.getSpanEnd(spans[0]));
        // Index -1 highlights nothing: the text carries no span.
        assertEquals(0, mediaUtil.getDecoratedText(-1, list).spannableString.getSpans(0, 1, TextAppearanceSpan.class).length);
    }
}
