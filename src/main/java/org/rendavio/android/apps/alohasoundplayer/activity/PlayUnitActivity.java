/*
 * Lists the play units held in the MediaControl data store. A tap on a unit runs two queued steps
 * through one AsyncCallTask: an API request for that unit's items, then a step naming
 * "PlayItemActivity". Its lifecycle matches PlayItemActivity. The list is rebuilt on every resume,
 * a log-only receiver is registered in onCreate, and that receiver is unregistered in onDestroy.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;
import org.rendavio.android.apps.alohasoundplayer.async.Async_intent;
import org.rendavio.android.apps.alohasoundplayer.async.Async_playitem;
import org.rendavio.android.apps.alohasoundplayer.libs.ResUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayunit;
import org.rendavio.android.apps.alohasoundplayer.task.AsyncCallTask;
import org.rendavio.android.apps.libs.Logger;

public class PlayUnitActivity extends Activity {
  private static final String TAG = "[alohasoundplayer] PlayUnitActivity";

  private MediaControl mMediaControl = null;

  private IntentFilter mIntentFilter;
  private BroadcastReceiver mReceiver;

  private ListView mListView = null;
  private MyAdapter mAdapter = null;

  private String mCategory;

  // methods
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.d(TAG, "onCreate()");
    this.setContentView(R.layout.playunit);

    Intent intent = this.getIntent();
    mCategory = intent.getStringExtra("category");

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
    // Any exception thrown while unregistering is swallowed, so super.onDestroy is always reached.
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
    // Unlike PlayItemActivity, no empty view is set, so an empty unit list shows a blank ListView.
    mListView.setOnItemClickListener(new ListViewItemClickEvent());
  }

  private void initIntentFilter(){
    // The receiver does nothing but log each broadcast's action.
    mReceiver = new BroadcastReceiver(){
      @Override
      public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        Logger.d(TAG, action);
      }
    };
    // The filter is registered without any actions added to it.
    mIntentFilter = new IntentFilter();
    this.registerReceiver(mReceiver, mIntentFilter);
  }

  private void loadList(){
    // Rebuilding the adapter on each resume picks up whatever units the data store holds when the
    // activity returns.
    mAdapter = new MyAdapter(this, R.layout.playunit_item, mMediaControl.getDataStore().getPlayUnits());
    mListView.setAdapter(mAdapter);
  }

  private void updateViews(){
    if(mAdapter != null) mAdapter.notifyDataSetChanged();
  }

  public class ListViewItemClickEvent implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The position indexes the data store's unit list directly. This matches the row the user
      // saw only while that list is unchanged since loadList.
      Eplayunit playunit = mMediaControl.getDataStore().getPlayUnits().get(position);

      List<AsyncInterface> l = new ArrayList<AsyncInterface>();

      // The request asks for "api:item" with the unit's category and unit_name. It sends no
      // itemName, whereas StartupActivity's one-shot request adds one.
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("action", "api:item");
      params.put("category", playunit.category);
      params.put("unitName", playunit.unit_name);

      // The base URL comes from the "api_base_url" string resource, resolved by ResUtil for the
      // app type.
      String apiUrl = ResUtil.getStringResourceWithAppType(PlayUnitActivity.this, "api_base_url");
      // Steps run in list order. The item fetch is placed ahead of the step naming
      // PlayItemActivity, which builds its list from the data store's play items on resume.
      l.add(new Async_playitem(PlayUnitActivity.this.getApplicationContext(), apiUrl, params));
      l.add(new Async_intent(PlayUnitActivity.this, "PlayItemActivity", null));

      AsyncCallTask task = new AsyncCallTask(PlayUnitActivity.this, false);
      task.execute(l);
    }
  }

  public class MyAdapter extends ArrayAdapter<Eplayunit> {
    private LayoutInflater mInflater;
    private int layoutId;

    public MyAdapter(Context context, int layoutId, List<Eplayunit> objects) {
      super(context, 0, objects);
      // The adapter follows the same pattern as PlayItemActivity's: a resource id of 0 goes to the
      // superclass, and rows are inflated from layoutId in getView.
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = mInflater.inflate(layoutId, parent, false);
      Eplayunit playunit = getItem(position);

      TextView title = (TextView)view.findViewById(R.id.title);
      TextView subtitle = (TextView)view.findViewById(R.id.subtitle);

      // The row's title shows unit_name, and the subtitle shows the unit's title field.
      title.setText(playunit.unit_name);
      subtitle.setText(playunit.title);

      return view;
    }
  }

}
