/*
 * Shows the play items from the MediaControl data store as a list and, when one is tapped, either
 * plays it, offers to download it, or sends the user towards authentication. The list is rebuilt
 * from the data store on every resume. A tap first stores the tapped position as the data store's
 * current play-item index. The download dialog's positive callback later reads that index back to
 * choose which item to download, so the index must be set before any dialog is shown. An item that
 * is already downloaded, or a download task that reports "OK", leads to gotoNextActivity, which
 * marks the item type as normal and hands an intent step naming "PlayActivity" to an
 * AsyncCallTask.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;
import org.rendavio.android.apps.alohasoundplayer.async.Async_intent;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.dialog.CustomDialogFragment;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.media.MediaUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.alohasoundplayer.task.AsyncCallTask;
import org.rendavio.android.apps.alohasoundplayer.task.DownloadPlayItemTask;
import org.rendavio.android.apps.libs.Logger;

public class PlayItemActivity extends FragmentActivity implements DownloadPlayItemTask.DownloadPlayItemTaskListener, CustomDialogFragment.CustomDialogFragmentListener{
  private static final String TAG = "[alohasoundplayer] PlayItemActivity";

  private MediaControl mMediaControl = null;

  private IntentFilter mIntentFilter;
  private BroadcastReceiver mReceiver;

  private ListView mListView = null;
  private MyAdapter mAdapter = null;

  // methods
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.d(TAG, "onCreate()");
    this.setContentView(R.layout.playitem);

    // Every data-store read and write in this activity goes through the object that
    // MediaControl.singleton returns for the application context.
    mMediaControl = MediaControl.singleton(this.getApplicationContext());

    // View処理
    this.initViews();

    // IntentFilter処理
    this.initIntentFilter();
  }

  @Override
  public void onResume(){
    super.onResume();
    Logger.d(TAG, "onResume()");
    // Building the adapter here rather than in onCreate means the list reflects the data store's
    // current play items each time the activity comes back to the foreground.
    this.loadList();
  }

  @Override
  public void onPause(){
    Logger.d(TAG, "onPause()");
    super.onPause();
  }

  @Override
  public void onDestroy(){
    Logger.d(TAG, "onDestroy()");
    // Any exception from unregistering is swallowed, so super.onDestroy still runs.
    try{
      this.unregisterReceiver(mReceiver);
    } catch(Exception e){}
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  private void initViews(){
    mListView = (ListView) this.findViewById(android.R.id.list);
    mListView.setOnItemClickListener(new ListViewItemClickEvent());
    // The ListView shows this view in place of the rows while the adapter holds no items.
    mListView.setEmptyView(this.findViewById(android.R.id.empty));
  }

  private void initIntentFilter(){
    // The receiver only logs the action of each broadcast it gets.
    mReceiver = new BroadcastReceiver(){
      @Override
      public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        Logger.d(TAG, action);
      }
    };
    // No actions are added to the filter before it is registered.
    mIntentFilter = new IntentFilter();
    this.registerReceiver(mReceiver, mIntentFilter);
  }

  private void loadList(){
    mAdapter = new MyAdapter(this, R.layout.playitem_item, mMediaControl.getDataStore().getPlayItems());
    mListView.setAdapter(mAdapter);
  }

  private void updateViews(){
    if(mAdapter != null) mAdapter.notifyDataSetChanged();
  }

  public class ListViewItemClickEvent implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The position is stored first because onPositiveButtonClick uses it to find the item for
      // the "download" tag.
      mMediaControl.getDataStore().setCurrentPlayItemIndex(position);
      Eplayitem playitem = mMediaControl.getDataStore().getPlayItem(position);
      Logger.d(TAG, playitem.toString());

      MediaUtil mu = new MediaUtil(PlayItemActivity.this);
      AppUtil au = new AppUtil(PlayItemActivity.this);
      // With an available id, every item either plays if it is downloaded or offers a download.
      // Without one, only items with allusers == 1 follow that path. For example, with no id and
      // allusers 0, the "gotosite" dialog appears instead.
      if(au.hasAvailableId()){
        if (mu.isDownloadedPlayItem(playitem)) {
          gotoNextActivity();
        } else {
          download();
        }
      } else {
        if (playitem.allusers == 1) {
          // ダウンロード
          if (mu.isDownloadedPlayItem(playitem)) {
            gotoNextActivity();
          } else {
            download();
          }
        } else {
          // 登録 => サイトへ
          gotoSite();
        }
      }
    }

    private void download(){
      // The "download" tag is what onPositiveButtonClick matches before it starts
      // DownloadPlayItemTask.
      DialogFragment f = new CustomDialogFragment()
          .setTitle("確認")
          .setMessage("未ダウンロードです\nダウンロードしますか？")
          .setPositiveButtonText("ダウンロード")
          .setCustomDialogFragmentListener(PlayItemActivity.this);
      f.show(getSupportFragmentManager(), "download");
    }

    private void gotoSite(){
      DialogFragment f = new CustomDialogFragment()
          .setTitle("確認")
          .setMessage("本コンテンツをご利用頂くには認証が必要となっております")
          .setPositiveButtonText("次へ進む")
          .setCustomDialogFragmentListener(PlayItemActivity.this);
      // The "gotosite" tag leads to AppUtil.gotoSite when the positive button is pressed.
      f.show(getSupportFragmentManager(), "gotosite");
    }

    private void regist() {
      DialogFragment f = new CustomDialogFragment()
          .setTitle("確認")
          .setMessage("本コンテンツをご利用頂くには認証が必要となっております")
          .setPositiveButtonText("次へ進む")
          .setCustomDialogFragmentListener(PlayItemActivity.this);
      f.show(getSupportFragmentManager(), "regist");
    }
  }

  private void gotoNextActivity(){
    // The type is set to normal here, while StartupActivity sets PLAYITEM_ONESHOT on its
    // direct-item path.
    mMediaControl.getDataStore().setCurrentPlayItemType(DataStore.PLAYITEM_NORMAL);

    List<AsyncInterface> l = new ArrayList<AsyncInterface>();
    l.add(new Async_intent(this, "PlayActivity", null));

    new AsyncCallTask(this, false).execute(l);
  }

  // 【DownloadPlayItemTaskListener】
  @Override
  public void onFinish(String result) {
    // Only the exact string "OK" moves on. Any other result, including null, leaves the user on
    // the list.
    if("OK".equals(result)) {
      gotoNextActivity();
    }
  }

  // 【CustomDialogFragmentListener】
  @Override
  public void onPositiveButtonClick(String tag) {
    if ("download".equals(tag)) {
      // The index is the one saved by the most recent tap in onItemClick.
      Eplayitem playitem = mMediaControl.getDataStore().getPlayItem(mMediaControl.getDataStore().getCurrentPlayItemIndex());
      DownloadPlayItemTask task = new DownloadPlayItemTask(PlayItemActivity.this);
      task.setDownloadPlayItemTaskListener(PlayItemActivity.this);
      task.execute(playitem);

    } else if ("regist".equals(tag)){
      AppUtil.authStart(PlayItemActivity.this);
    } else if ("gotosite".equals(tag)){
      AppUtil.gotoSite(PlayItemActivity.this);
    }
  }

  @Override
  public void onCancelButtonClick(String tag) {
    // 何もしない
  }

  public class MyAdapter extends ArrayAdapter<Eplayitem> {
    private LayoutInflater mInflater;
    private int layoutId;

    public MyAdapter(Context context, int layoutId, List<Eplayitem> objects) {
      // A resource id of 0 is passed because getView inflates layoutId itself and never uses
      // ArrayAdapter's own row creation.
      super(context, 0, objects);
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call; convertView is not used.
      View view = mInflater.inflate(layoutId, parent, false);
      Eplayitem playitem = getItem(position);

      TextView title = (TextView)view.findViewById(R.id.title);
      TextView subtitle = (TextView)view.findViewById(R.id.subtitle);

      // The row's title shows item_name, and the subtitle shows the item's title field.
      title.setText(playitem.item_name);
      subtitle.setText(playitem.title);

      return view;
    }
  }

}
