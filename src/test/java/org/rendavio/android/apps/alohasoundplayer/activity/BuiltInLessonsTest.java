/*
 * Checks that a fresh install lists and plays the seeded English expression lessons straight from
 * the assets. The test walks from the launcher through the category button, the unit list and the
 * item list to the player, using Host. Each step returns only after the main looper and the
 * background tasks are idle. It then checks that the audio source is an AssetsContentProvider URI
 * and that the first English lines appear after one timer tick.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.provider.AssetsContentProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

/** The lessons a new database is seeded with, served from the assets. */
@RunWith(RobolectricTestRunner.class)
public class BuiltInLessonsTest {

    @Test
    public void seededCategoryListsAndPlaysWithoutDownload() throws Exception {
        Host host = new Host();
        host.launch();
        // tap returns the screen in front once the app has settled, here the unit list of the
        // category.
        ListView units = host.tap(R.id.english_expression).findViewById(android.R.id.list);
        // Asking the adapter for row 0 builds the row view directly, so the check does not depend
        // on the list having been laid out.
        View unit = units.getAdapter().getView(0, null, units);
        assertEquals("UNIT-1", ((TextView) unit.findViewById(R.id.title)).getText().toString());
        assertEquals("英語表現1100(1)", ((TextView) unit.findViewById(R.id.subtitle)).getText().toString());

        ListView items = host.tapRow(0).findViewById(android.R.id.list);
        assertEquals(5, items.getAdapter().getCount());
        Activity player = host.tapRow(0);

        assertTrue(player instanceof PlayActivity);
        host.tap(R.id.play);
        // The seeded item plays from the assets authority instead of the private files, so it
        // needs no download step first.
        String audio = AssetsContentProvider.CONTENT_URI + "/05english_expression/mka_001.mp3";
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(audio)),
                shadowOf(Host.mediaPlayer()).getDataSource());
        // The texts change on the player's one-second timer, so they are read only after awaitTick
        // has passed one tick.
        host.awaitTick();
        String english = ((TextView) player.findViewById(R.id.serif1)).getText().toString();
        assertTrue(english.startsWith("English line 1 of mka_001.\n\nEnglish line 2 of mka_001."));
        assertEquals(View.VISIBLE, player.findViewById(R.id.clippingtext).getVisibility());
    }
}
