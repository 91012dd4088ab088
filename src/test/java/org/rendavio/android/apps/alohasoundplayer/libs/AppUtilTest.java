/*
 * Checks AppUtil's stored ID round trip and how its start and verify link tests match a URL.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // With nothing stored, getId gives an empty string, not null. The ID set through one
        // AppUtil reads back through a new one, so it is kept beyond the instance.
        assertEquals("", appUtil.getId());

        appUtil.setId("user-42");
        assertEquals("user-42", new AppUtil(context).getId());
    }

    @Test
    public void linksMatchOnSchemeHostAndPathPrefix() {
        // Matching takes the scheme sevenmine, the host player and a path that begins with /start
        // or /verify. So /started still counts as start, while another scheme, another host or no
        // path does not match, and null gives false without throwing.
        assertTrue(AppUtil.isAuthStartIntentUrl("sevenmine://player/start?category=a&unitName=b&itemName=c"));
        assertTrue(AppUtil.isAuthVerifyIntentUrl("sevenmine://player/verify?openid=x"));
        assertTrue(AppUtil.isAuthStartIntentUrl("sevenmine://player/started"));
        assertFalse(AppUtil.isAuthStartIntentUrl("sevenmine://player/verify?openid=x"));
        assertFalse(AppUtil.isAuthStartIntentUrl("http://player/start"));
        assertFalse(AppUtil.isAuthVerifyIntentUrl("sevenmine://site/verify"));
        assertFalse(AppUtil.isAuthVerifyIntentUrl("sevenmine://player"));
        assertFalse(AppUtil.isAuthStartIntentUrl(null));
    }
}
