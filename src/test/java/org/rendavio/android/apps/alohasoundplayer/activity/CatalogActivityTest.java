package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.App;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    @Test
    public void dailyItemTitleShowsAndGotositeDialogOpensSite() {
        Eplayitem daily = new Eplayitem();
        daily.category = "10japan_talk";
        daily.title = "Tea ceremony";
        daily.allusers = 0;
        DataStore.singleton().setDailyPlayItem(daily);

        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_playitem).getVisibility());
        assertEquals("Tea ceremony", ((TextView) activity.findViewById(R.id.japan_talk_txt)).getText().toString());

        activity.findViewById(R.id.japan_talk_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("gotosite");
        dialog.getView().findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.stg_site_url), browser.getDataString());
    }
}
