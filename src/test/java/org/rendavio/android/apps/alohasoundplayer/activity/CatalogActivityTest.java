/*
 * Checks the catalog screen: the daily item section and its site dialog, the unit list that each
 * category button opens, and a signed-in download of the daily item that lands in the player. The
 * first test builds CatalogActivity by hand and idles the main looper itself. The other two go
 * through Host, so that started activities come to the front and background fetches finish before
 * anything is asserted.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.App;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/** The category buttons and the daily item, from the catalog. */
public class CatalogActivityTest {

    @Test
    public void dailyItemTitleShowsAndGotositeDialogOpensSite() {
        // The Host is created only for its side effects: empty DataStore and MediaControl
        // singletons, AsyncTasks on real threads, and the API server on PORT.
        new Host();
        // A fresh DataStore has no daily item, so the section is expected to be hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(CatalogActivity.class).setup().get()
                .findViewById(R.id.daily_playitem).getVisibility());

        Eplayitem daily = new Eplayitem();
        daily.category = "10japan_talk";
        daily.title = "Tea ceremony";
        daily.allusers = 0;
        // The item is stored before a second activity is built, so that setup of the new activity
        // can see it.
        DataStore.singleton().setDailyPlayItem(daily);

        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_playitem).getVisibility());
        assertEquals("Tea ceremony", ((TextView) activity.findViewById(R.id.japan_talk_txt)).getText().toString());

        // With no sign-in, tapping the daily item is expected to offer the "gotosite" dialog. The
        // last test signs in first and gets the "download" dialog instead.
        activity.findViewById(R.id.japan_talk_img).performClick();
        // Showing a DialogFragment commits a fragment transaction that runs only when the looper
        // is idled. The same holds for the intent started by the positive button.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("gotosite");
        dialog.getView().findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Built outside Host, the activity's started intents are only recorded on its shadow, so
        // the browser intent is read back from there.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.stg_site_url), browser.getDataString());
    }

    @Test
    public void eachCategoryButtonFetchesAndListsItsUnits() {
        Host host = new Host();
        Activity catalog = host.launch();
        // The two arrays pair up by index. The button order puts interview last, after speech,
        // even though their category prefixes are 08 and 09.
        int[] buttons = {R.id.shadowing01, R.id.shadowing02, R.id.shadowing03, R.id.business, R.id.english_expression,
                R.id.toeic_listening, R.id.toeic_chant, R.id.speech, R.id.interview};
        String[] categories = {"01shadowing", "02shadowing", "03shadowing", "04business", "05english_expression",
                "06toeic_listening", "07toeic_chant", "09speech", "08interview"};
        for (int i = 0; i < buttons.length; i++) {
            catalog.findViewById(buttons[i]).performClick();
            // Each click goes to the catalog instance kept from launch, even after Host has moved
            // another activity to the front. settle then returns the unit list that was just
            // started.
            Activity units = host.settle();
            assertTrue(units instanceof PlayUnitActivity);
            assertEquals(categories[i], units.getIntent().getStringExtra("category"));
        }

        // After the loop the screen in front is the unit list of the last pair, 08interview.
        ListView list = host.screen.findViewById(android.R.id.list);
        // The first stored unit of 08interview, read through ProviderUtil, is expected to match
        // the first row that the list shows.
        assertEquals("IVW-2", new ProviderUtil(catalog).getPlayUnits("08interview").get(0).unit_name);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("IVW-2", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("インタビュー(2)", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void dailyItemWithIdDownloadsThenPlays() throws Exception {
        Host host = new Host();
        // signIn fetches this URL without following redirects and opens its Location header as a
        // link. This is expected to leave the app with an id, as the open helper in
        // PlayActivityTest checks.
        host.signIn(RuntimeEnvironment.getApplication().getString(R.string.stg_appauth_url));
        host.tap(R.id.japan_talk_img);
        // The positive button of "download" starts the fetch. settle waits for it and for the
        // player activity it leads to.
        Activity screen = host.pressDialogButton("download", R.id.positive_button);

        assertTrue(screen instanceof PlayActivity);
        Eplayitem playing = DataStore.singleton().getCurrentPlayItem();
        // assertSame requires the current item to be the daily item object itself, now pointing at
        // a private provider URI under 10japan_talk.
        assertSame(DataStore.singleton().getDailyPlayItem(), playing);
        assertTrue(playing.data.startsWith(PrivateContentProvider.CONTENT_URI + "/10japan_talk/"));
    }
}
