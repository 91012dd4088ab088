/*
 * Checks that DataStore.getCurrentPlayItem picks by the current type: the list entry at the
 * current index for PLAYITEM_NORMAL, the daily item for PLAYITEM_DAILY, and the one-shot item for
 * PLAYITEM_ONESHOT.
 */
package org.rendavio.android.apps.alohasoundplayer.datastore;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;

public class DataStoreTest {

    @Test
    public void currentItemFollowsItsType() {
        DataStore store = DataStore.singleton();
        Eplayitem first = new Eplayitem();
        Eplayitem second = new Eplayitem();
        Eplayitem daily = new Eplayitem();
        Eplayitem oneShot = new Eplayitem();
        // Plain JUnit with no Host resetting the singleton, so the list is cleared first to make
        // index 1 surely second.
        store.getPlayItems().clear();
        store.getPlayItems().add(first);
        store.getPlayItems().add(second);
        store.setDailyPlayItem(daily);
        store.setOneShotPlayItem(oneShot);
        store.setCurrentPlayItemIndex(1);

        store.setCurrentPlayItemType(DataStore.PLAYITEM_NORMAL);
        assertSame(second, store.getCurrentPlayItem());
        store.setCurrentPlayItemType(DataStore.PLAYITEM_DAILY);
        assertSame(daily, store.getCurrentPlayItem());
        store.setCurrentPlayItemType(DataStore.PLAYITEM_ONESHOT);
        assertSame(oneShot, store.getCurrentPlayItem());
    }
}
