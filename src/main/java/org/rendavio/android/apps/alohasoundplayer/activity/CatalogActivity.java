/*
 * Catalog screen that lists lesson categories and a daily play item, and routes each tap to a
 * fetch, a download or a player screen. onCreate inflates the layout and fetches the shared
 * MediaControl before initButtons, which needs both the views and the player's DataStore. A
 * category tap queues a play unit fetch and a PlayUnitActivity intent for AsyncCallTask. A daily
 * item tap picks between playing, a download dialog and a site dialog. Dialog answers come back to
 * onPositiveButtonClick by tag, and a finished download comes back through onFinish.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;
import org.rendavio.android.apps.alohasoundplayer.async.Async_intent;
import org.rendavio.android.apps.alohasoundplayer.async.Async_playunit;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.dialog.CustomDialogFragment;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.libs.ResUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.media.MediaUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.alohasoundplayer.task.AsyncCallTask;
import org.rendavio.android.apps.alohasoundplayer.task.DownloadPlayItemTask;
import org.rendavio.android.apps.libs.Logger;

public class CatalogActivity extends FragmentActivity implements DownloadPlayItemTask.DownloadPlayItemTaskListener, CustomDialogFragment.CustomDialogFragmentListener {
    private static final String           TAG = "[alohasoundplayer] CatalogActivity";
    /**
     * Null until onCreate. It is obtained with the application context, and initButtons,
     * gotoPlayActivity and onPositiveButtonClick all read its DataStore.
     */
    private MediaControl mMediaControl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");

        // The layout must be set before initButtons runs, because it looks views up by id; the
        // player is fetched in between so the daily item can be read.
        setContentView(R.layout.catalog);

        //プレーヤーはいっとく
        mMediaControl = MediaControl.singleton(this.getApplicationContext());

        //ボタン関係
        initButtons();
    }
    
    /**
     * These lifecycle callbacks only log; the activity neither starts nor releases the player
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * 次の画面へ
     */
    private void gotoNextActivity(String category) {
        // Both queued tasks get the same params map, and they are added in this order: the unit
        // list fetch first, then the screen change.
        List<AsyncInterface> l = new ArrayList<AsyncInterface>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "api:unit");
        // The category key comes from the tapped button, for example "01shadowing" from the first
        // shadowing button.
        params.put("category", category); //"01shadowing", "02shadowing", "03shadowing"
        
        //プレイユニットリスト取得
        String apiUrl = ResUtil.getStringResourceWithAppType(this, "api_base_url");
        // The fetch task gets the application context, while the intent task below gets the
        // activity itself.
        l.add(new Async_playunit(this.getApplicationContext(), apiUrl, params));

        //画面遷移
        l.add(new Async_intent(this, "PlayUnitActivity", params));

        new AsyncCallTask(this, false).execute(l);
    }

    /**
     * ボタン関係初期化
     */
    private void initButtons() {
        //日本発信タイトル
        {
            // If there is no daily item, this block is skipped and the daily section keeps its
            // layout visibility, since it is only made visible inside this branch. The item is
            // final so the click listener captures the item read now.
            final Eplayitem playitem = mMediaControl.getDataStore().getDailyPlayItem();
            if (playitem != null) {
                TextView japantalk = (TextView) findViewById(R.id.japan_talk_txt);
                japantalk.setText(playitem.title);

                ImageButton japan_talk_img = (ImageButton)findViewById(R.id.japan_talk_img);
                japan_talk_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaUtil mu = new MediaUtil(CatalogActivity.this);
                        AppUtil au = new AppUtil(CatalogActivity.this);
                        // With an available id, any daily item plays if downloaded or offers a
                        // download. Without one, only items with allusers == 1 take that same
                        // path. For example, allusers 0 and no id show the site dialog instead.
                        if (au.hasAvailableId()) {
                            if (mu.isDownloadedPlayItem(playitem)) {
                                gotoPlayActivity();
                            } else {
                                download();
                            }
                        } else {
                            if (playitem.allusers == 1) {
                                if (mu.isDownloadedPlayItem(playitem)) {
                                    gotoPlayActivity();
                                } else {
                                    download();
                                }
                            } else {
                                gotoSite();
                            }
                        }
                    }
                });
                
                //表示
                findViewById(R.id.daily_playitem).setVisibility(View.VISIBLE);
            }
        }
        
        // Each category button passes a fixed key to gotoNextActivity; only the key differs
        // between these listeners.
        ImageButton shadowing01 = (ImageButton)findViewById(R.id.shadowing01);
        shadowing01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("01shadowing");
            }
        });

        ImageButton shadowing02 = (ImageButton)findViewById(R.id.shadowing02);
        shadowing02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("02shadowing");
            }
        });

        ImageButton shadowing03 = (ImageButton)findViewById(R.id.shadowing03);
        shadowing03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("03shadowing");
            }
        });
        
        ImageButton business = (ImageButton)findViewById(R.id.business);
        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("04business");
            }
        });
        
        ImageButton expression = (ImageButton)findViewById(R.id.english_expression);
        expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("05english_expression");
            }
        });
        
        ImageButton toeicListening = (ImageButton)findViewById(R.id.toeic_listening);
        toeicListening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("06toeic_listening");
            }
        });
        
        ImageButton toeicChant = (ImageButton)findViewById(R.id.toeic_chant);
        toeicChant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("07toeic_chant");
            }
        });
        
        // The speech button sends "09speech" and the interview button below sends "08interview",
        // so the listener order here does not follow the key numbers.
        ImageButton speech = (ImageButton)findViewById(R.id.speech);
        speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("09speech");
            }
        });
        ImageButton interview = (ImageButton)findViewById(R.id.interview);
        interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity("08interview");
            }
        });
    }

    /**
     * プレイ画面へ
     */
    private void gotoPlayActivity() {
        // PLAYITEM_DAILY marks the daily play item. It is set before the PlayActivity intent is
        // queued, so that screen reads this type and not a leftover one.
        mMediaControl.getDataStore().setCurrentPlayItemType(DataStore.PLAYITEM_DAILY);
        // The PlayActivity intent is queued with null params, so that screen gets only the play
        // item type set in the DataStore.
        List<AsyncInterface> l = new ArrayList<AsyncInterface>();
        l.add(new Async_intent(CatalogActivity.this, "PlayActivity", null));
        new AsyncCallTask(CatalogActivity.this, false).execute(l);
    }
    
    /**
     * ダウンロード
     */
    private void download() {
        // Tagged "download"; its positive button is handled in onPositiveButtonClick, which
        // matches the same string.
        DialogFragment f = new CustomDialogFragment()
            .setTitle("確認")
            .setMessage("未ダウンロードです\nダウンロードしますか？")
            .setPositiveButtonText("ダウンロード")
            .setCustomDialogFragmentListener(this);
        f.show(getSupportFragmentManager(), "download");
    }
    
    /**
     * サイトへ
     */
    private void gotoSite() {
        // Tagged "gotosite"; a positive answer leads to AppUtil.gotoSite.
        DialogFragment f = new CustomDialogFragment()
            .setTitle("確認")
            .setMessage("本コンテンツをご利用頂くには認証が必要となっております")
            .setPositiveButtonText("次へ進む")
            .setCustomDialogFragmentListener(this); 
        f.show(getSupportFragmentManager(), "gotosite");
    }
    
    /**
     * プレイリストのダウンロード完了
     */
    @Override
    public void onFinish(String result) {
        // Only the result "OK" moves on to the player; any other result, including null, does
        // nothing. Putting the literal first keeps a null result from throwing.
        if ("OK".equals(result)) {
            //ダウンロードの完了のメッセージは出さない
            gotoPlayActivity();
        }
    }

	@Override
	public void onPositiveButtonClick(String tag) {
		if ("download".equals(tag)) {
	        // The daily item is read again from the DataStore at click time, not taken from the
	        // one captured in initButtons. This activity is the listener, so the download result
	        // arrives in onFinish.
	        Eplayitem playitem = mMediaControl.getDataStore().getDailyPlayItem();
	        DownloadPlayItemTask task = new DownloadPlayItemTask(this);
	        task.setDownloadPlayItemTaskListener(this);
	        task.execute(playitem);
		} else if ("regist".equals(tag)) {
			AppUtil.authStart(this);
		} else if ("gotosite".equals(tag)) {
			AppUtil.gotoSite(this);
		}
	}

	@Override
	public void onCancelButtonClick(String tag) {
	}
}
