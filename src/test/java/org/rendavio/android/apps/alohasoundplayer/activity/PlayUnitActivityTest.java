/*
 * Checks which items a unit's item list shows, with and without a stored ID, by going through the
 * business and interview unit lists.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.Host;
import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row of the unit list. */
@RunWith(RobolectricTestRunner.class)
public class PlayUnitActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutIdOnlySharedItemsListAndEmptyViewShowsForNone() {
        Host host = new Host();
        Activity catalog = host.launch();
        host.tap(R.id.business);
        Activity items = host.tapRow(0);

        assertTrue(items instanceof PlayItemActivity);
        // Without sign-in the provider holds both items of BIZ-1, yet the list shows one row,
        // No.1, with its title and subtitle bound to the row's title and subtitle views.
        assertEquals(2, new ProviderUtil(app).getPlayItems("04business", "BIZ-1", true).size());
        ListView list = items.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("No.1", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Opening a meeting", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        // The catalog held in the back opens the interview units. Their first unit has no row to
        // show, so the adapter is empty and the list's empty view is visible.
        catalog.findViewById(R.id.interview).performClick();
        host.settle();
        items = host.tapRow(0);
        assertEquals(0, ((ListView) items.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, items.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void withIdEveryItemLists() throws Exception {
        // After sign-in the same unit lists both of its items, not just one.
        Host host = new Host();
        host.signIn(app.getString(R.string.stg_appauth_url));
        host.tap(R.id.business);
        Activity items = host.tapRow(0);

        assertEquals(2, ((ListView) items.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
