/*
 * Routes each launch on every resume according to the data URI of the launching intent. An
 * auth-start URL has its category, unitName and itemName saved to preferences; authentication then
 * starts and the activity finishes. Any other URL runs normal mode, which first stores an openid
 * if the URL is an auth-verify URL. If all three saved values are present, normal mode clears them
 * and queues auth, a one-shot item fetch and PlayActivity. Otherwise it queues auth, a daily item
 * fetch and CatalogActivity. The preferences thus carry a requested item from the auth-start
 * launch to a later launch.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;
import org.rendavio.android.apps.alohasoundplayer.async.Async_auth;
import org.rendavio.android.apps.alohasoundplayer.async.Async_dailyplayitem;
import org.rendavio.android.apps.alohasoundplayer.async.Async_intent;
import org.rendavio.android.apps.alohasoundplayer.async.Async_oneshotplayitem;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.libs.Preference;
import org.rendavio.android.apps.alohasoundplayer.libs.ResUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.task.AsyncCallTask;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.UrlUtil;

public class StartupActivity extends Activity {
  private static final String TAG = "[alohasoundplayer] StartupActivity";

  private MediaControl mMediaControl = null;

  //**************************************************
  // 【Activity】
  //**************************************************
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.d(TAG, "onCreate()");

    // 音楽再生系
    mMediaControl = MediaControl.singleton(this.getApplicationContext());
  }

  @Override
  public void onResume(){
    super.onResume();
    Logger.d(TAG, "onResume()");

    // All routing happens here rather than in onCreate, so it runs again every time the activity
    // resumes.
    List<AsyncInterface> l = new ArrayList<AsyncInterface>();
    HashMap<String, String> params = new HashMap<String, String>();
    Preference preference = new Preference(this);

    String url = this.getIntent().getDataString();

    // 認証開始URLの場合
    if(AppUtil.isAuthStartIntentUrl(url)){
      Logger.d(TAG, "isAuthStartIntentUrl: true");
      Uri uri = Uri.parse(url);
      String c = uri.getQueryParameter("category");
      String u = uri.getQueryParameter("unitName");
      String i = uri.getQueryParameter("itemName");

      // A missing query parameter is logged as "**".
      Logger.d(TAG, c == null ? "**" : c);
      Logger.d(TAG, u == null ? "**" : u);
      Logger.d(TAG, i == null ? "**" : i);
      // プリファレンスに保存
      preference.put("category", c, 1000);
      preference.put("unitName", u, 1000);
      preference.put("itemName", i, 1000);

      // 認証開始
      AppUtil.authStart(this);

      // Finishing right after authStart means the normal-mode branch never runs for an auth-start
      // URL.
      this.finish();

    } else {
      // もし認証後の状態であれば
      if (AppUtil.isAuthVerifyIntentUrl(url)) {
        Logger.d(TAG, "isAuthVerifyIntentUrl: true");

        // 識別子を取得する
        String openid = UrlUtil.getParamValueFromCustomUrl(url, "openid");
        // Only whether an openid arrived is logged, never its value.
        Logger.d(TAG, "openid: " + (openid == null || "".equals(openid) ? "(none)" : "(received)"));
        // そして保存
        if(openid != null && !"".equals(openid)) {
          // A null or empty openid leaves the stored id untouched.
          AppUtil au = new AppUtil(this);
          au.setId(openid);
        }
      }

      // 以下通常モード

      String apiUrl = ResUtil.getStringResourceWithAppType(this, "api_base_url");

      // プリファレンスから取得
      String c = preference.getString("category", null);
      String u = preference.getString("unitName", null);
      String i = preference.getString("itemName", null);
      Logger.d(TAG, c == null ? "**" : c);
      Logger.d(TAG, u == null ? "**" : u);
      Logger.d(TAG, i == null ? "**" : i);

      // All three values are needed for the one-shot path. For example, if itemName reads back
      // null, the daily path runs and none of the three keys is cleared here.
      if(	c != null &&  u != null && i != null){
        // プリファレンスを削除
        preference.put("category", null, -1);
        // The keys are cleared before the task executes, so a later resume will not request the
        // same one-shot item again, even if this request fails.
        preference.put("unitName", null, -1);
        preference.put("itemName", null, -1);

        // The type is set before the task runs so that later readers of the data store see a
        // one-shot item.
        mMediaControl.getDataStore().setCurrentPlayItemType(DataStore.PLAYITEM_ONESHOT);
        params.put("action", "api:item");
        params.put("category", c);
        params.put("unitName", u);
        params.put("itemName", i);
        // The order is auth, then the one-shot item fetch, then the step naming PlayActivity.
        l.add(new Async_auth(this.getApplicationContext(), apiUrl));
        l.add(new Async_oneshotplayitem(this.getApplicationContext(), apiUrl, params));
        l.add(new Async_intent(this, "PlayActivity", null));
        AsyncCallTask task = new AsyncCallTask(this, false);
        task.execute(l);

      } else {
        params.put("action", "api:daily_item");

        // The daily path uses the same auth-first order, but fetches "api:daily_item" and ends
        // with the step naming CatalogActivity.
        l.add(new Async_auth(this.getApplicationContext(), apiUrl));
        l.add(new Async_dailyplayitem(this.getApplicationContext(), apiUrl, params));
        l.add(new Async_intent(this, "CatalogActivity", null));
        AsyncCallTask task = new AsyncCallTask(this, true);
        task.execute(l);
      }
    }



  }

  @Override
  public void onPause(){
    Logger.d(TAG, "onPause()");
    super.onPause();
  }

  @Override
  public void onDestroy(){
    Logger.d(TAG, "onDestroy()");

    super.onDestroy();
  }

}
