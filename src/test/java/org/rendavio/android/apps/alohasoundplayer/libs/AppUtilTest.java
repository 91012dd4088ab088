package org.rendavio.android.apps.alohasoundplayer.libs;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void storedIdIsReadBackAndMissingIdReadsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil appUtil = new AppUtil(context);
        assertEquals("", appUtil.getId());

        appUtil.setId("user-42");
        assertEquals("user-42", new AppUtil(context).getId());
    }
}
