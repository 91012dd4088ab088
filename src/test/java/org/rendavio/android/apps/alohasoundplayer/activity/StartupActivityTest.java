/*
 * Covers start-up through Host: a launcher start, a start link that keeps its values and sends the
 * user to the sign-in page, and the verify link that the sign-in page redirects to. Host.signIn
 * reads the Location header of the sign-in URL without following it and opens that header as a
 * link, so the verify link's openid comes from the server. Assertions read the effects from
 * AppUtil, Preference, DataStore, MediaControl and the files dirs.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.libs.Preference;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.FileUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the start link and the verify link. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStoresDailyItemAndOpensCatalog() {
        Host host = new Host();
        Activity screen = host.launch();

        // shown.get(0) is the StartupActivity that the launch began with. It finishes itself and
        // CatalogActivity ends in front, with its japan talk text showing the title of the daily
        // item that DataStore holds.
        assertTrue(host.shown.get(0) instanceof StartupActivity);
        assertTrue(host.shown.get(0).isFinishing());
        assertTrue(screen instanceof CatalogActivity);
        Eplayitem daily = DataStore.singleton().getDailyPlayItem();
        assertEquals("10japan_talk", daily.category);
        assertEquals(daily.title, ((TextView) screen.findViewById(R.id.japan_talk_txt)).getText().toString());
    }

    @Test
    public void authAnsweredNgDeletesStoredId() {
        // An ID the server never issued is stored first. The launch's auth check must clear it,
        // and getId then reads an empty string.
        new AppUtil(app).setId("never-issued");
        new Host().launch();
        assertEquals("", new AppUtil(app).getId());
    }

    @Test
    public void startLinkKeepsItsValuesAndOpensSignIn() {
        Host host = new Host();
        host.openLink("sevenmine://player/start?category=10japan_talk&unitName=JT-2&itemName=No.3");

        // Each query value of the start link, category, unitName and itemName, is kept in
        // Preference under the same key.
        Preference preference = new Preference(app);
        assertEquals("10japan_talk", preference.getString("category", null));
        assertEquals("JT-2", preference.getString("unitName", null));
        assertEquals("No.3", preference.getString("itemName", null));
        // Only StartupActivity was brought up, and it finishes. The single intent Host sent
        // outside the app is ACTION_VIEW of the stg_appauth_url sign-in page.
        assertEquals(1, host.shown.size());
        assertTrue(host.shown.get(0).isFinishing());
        Intent browser = host.browser.get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.stg_appauth_url), browser.getDataString());
    }

    @Test
    public void verifyLinkAfterStartLinkDownloadsThatItemAndPlaysIt() throws Exception {
        Host host = new Host();
        host.openLink("sevenmine://player/start?category=10japan_talk&unitName=JT-2&itemName=No.3");
        // The captured browser URL is followed to the verify link, so shown.get(1) is the activity
        // that link opened, after the StartupActivity of the start link.
        Activity screen = host.signIn(host.browser.get(0).getDataString());

        String id = host.shown.get(1).getIntent().getData().getQueryParameter("openid");
        // The openid becomes the stored ID. The activation file under the files dir is written and
        // is not empty, but its contents do not contain the ID as it stands.
        assertEquals(id, new AppUtil(app).getId());
        String stored = FileUtil.fileGetContents(FileUtil.getFilesDir(app, true) + AppUtil.ACTIVATION_FILE);
        assertFalse(stored.isEmpty() || stored.contains(id));
        // The kept itemName is cleared once used. The item named by the start link, No.3 of JT-2,
        // is then downloaded and played: data and text1 hold provider URIs, and its text2 file
        // exists.
        assertNull(new Preference(app).getString("itemName", null));
        assertTrue(screen instanceof PlayActivity);
        Eplayitem item = MediaControl.singleton(app).getDataStore().getCurrentPlayItem();
        assertEquals("No.3", item.item_name);
        assertEquals("Autumn leaves", item.title);
        assertEquals(PrivateContentProvider.CONTENT_URI + "/10japan_talk/jt_203.mp3", item.data);
        assertEquals(PrivateContentProvider.CONTENT_URI + "/10japan_talk/jt_203_01.jet", item.text1);
        assertTrue(new File(new Configs(app).getPrivateFilesDir(true) + "10japan_talk/jt_203_02.jet").isFile());
    }

    @Test
    public void verifyLinkWithoutStartValuesKeepsIdAndOpensCatalog() throws Exception {
        Host host = new Host();
        // A verify link with no start values kept stores the ID and leaves the catalog in front.
        Activity screen = host.signIn(app.getString(R.string.stg_appauth_url));

        assertFalse(new AppUtil(app).getId().isEmpty());
        assertTrue(screen instanceof CatalogActivity);
    }
}
