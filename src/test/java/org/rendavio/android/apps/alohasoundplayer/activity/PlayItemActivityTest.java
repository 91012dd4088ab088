/*
 * Drives the app through Host from the catalog to the business unit list and its item list, taps
 * an item row, confirms the download dialog, and checks what the provider, the private files dir
 * and DataStore hold afterwards. Each test builds a new Host, which empties the MediaControl and
 * DataStore singletons, so DataStore.singleton() reads only what that test's taps stored. The
 * assertions rely on the catalog served on Host.PORT: unit BIZ-1 of 04business with items No.1 and
 * No.2.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A row of the item list, and the download. */
@RunWith(RobolectricTestRunner.class)
public class PlayItemActivityTest {

    /**
     * Application context of the Robolectric run, so ProviderUtil and Configs read the same
     * storage the app writes to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedItemDownloadsOnceThenPlaysAtOnce() {
        Host host = new Host();
        Activity catalog = host.launch();
        // Opens the business unit list. The first tapRow opens unit BIZ-1. The second taps item
        // No.1, which has not been fetched yet, so it brings up the dialog tagged download.
        host.tap(R.id.business);
        host.tapRow(0);
        host.tapRow(0);
        Activity screen = host.pressDialogButton("download", R.id.positive_button);

        assertTrue(screen instanceof PlayActivity);
        // After the download the stored row is marked downloaded, and its data and text3 columns
        // hold PrivateContentProvider URIs. The text3 file exists under the private files dir.
        // text3 stands as a sample of the text slots.
        Eplayitem stored = new ProviderUtil(app).getPlayItem("04business", "BIZ-1", "No.1");
        assertEquals(1, stored.downloaded);
        assertEquals(PrivateContentProvider.CONTENT_URI + "/04business/biz_001.mp3", stored.data);
        assertEquals(PrivateContentProvider.CONTENT_URI + "/04business/biz_001_03.jet", stored.text3);
        assertTrue(new File(new Configs(app).getPrivateFilesDir(true) + "04business/biz_001_03.jet").isFile());
        assertEquals("No.1", DataStore.singleton().getCurrentPlayItem().item_name);

        // The second visit starts from the catalog activity held in the back, not from the one in
        // front: clicking its business button starts the unit list, and settle brings it forward.
        // The downloaded row now opens PlayActivity at once, with no dialog.
        catalog.findViewById(R.id.business).performClick();
        host.settle();
        assertTrue(host.tapRow(0) instanceof PlayItemActivity);
        assertTrue(host.tapRow(0) instanceof PlayActivity);
    }

    @Test
    public void failedFetchShowsToastAndStays() {
        Host host = new Host();
        host.launch();
        host.tap(R.id.business);
        host.tapRow(0);
        // Set after the item list has loaded and before the row is tapped, so the fetch started by
        // the dialog reads this server path, which the assertions expect to fail.
        DataStore.singleton().getPlayItem(0).data = "http://localhost:" + Host.PORT + "/files/missing.mp3";
        host.tapRow(0);
        Activity screen = host.pressDialogButton("download", R.id.positive_button);

        // On failure the item list stays in front, the failure toast shows and the row stays
        // undownloaded. The unit's directory has still been made under the private files dir.
        assertTrue(screen instanceof PlayItemActivity);
        assertEquals("ダウンロードに失敗しました。\n再度ダウンロードしてください", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ProviderUtil(app).getPlayItem("04business", "BIZ-1", "No.1").downloaded);
        assertTrue(new File(new Configs(app).getPrivateFilesDir(true) + "04business").isDirectory());
    }

    @Test
    public void rowDownloadFetchesTheRowTappedAfterDailyItemPlayed() throws Exception {
        Host host = new Host();
        // Signing in leaves an ID stored and the catalog in front. Tapping the daily item's image
        // and confirming downloads that daily item and plays it first.
        Activity catalog = host.signIn(app.getString(R.string.stg_appauth_url));
        host.tap(R.id.japan_talk_img);
        host.pressDialogButton("download", R.id.positive_button);

        catalog.findViewById(R.id.business).performClick();
        host.settle();
        // With an ID both items of BIZ-1 list, so row 1 is No.2.
        host.tapRow(0);
        host.tapRow(1);
        Activity screen = host.pressDialogButton("download", R.id.positive_button);

        // The download and the current item follow the row tapped, not the daily item played
        // before. getCurrentPlayItem returns the very object at index 1, and the provider marks
        // No.2 downloaded.
        assertTrue(screen instanceof PlayActivity);
        Eplayitem row = DataStore.singleton().getPlayItem(1);
        assertSame(row, DataStore.singleton().getCurrentPlayItem());
        assertEquals(1, new ProviderUtil(app).getPlayItem("04business", "BIZ-1", "No.2").downloaded);
    }
}
