/*
 * Plays the current lesson item through a shared MediaControl, shows its English and Japanese text
 * highlighted in step with playback, and can record while the lesson plays and replay that
 * recording. onCreate loads the item and its text lists, wires the buttons, creates the Handler
 * and registers a broadcast receiver for player events. onResume and onRestart start a one-second
 * Timer whose task only posts MSG_UPDATE_PLAYINGINFO, so updateCurrentPlayingInfo runs on the UI
 * thread and refreshes the seek bar, times and text. The flags mPlaying, mRecPlaying, mRepeatOn
 * and mRecOn hold the player state: start, startRecorded and stop change them, and
 * updateViewStatus redraws the button images from them. A completion broadcast either restarts
 * playback (repeat on) or calls stop.
 */
package org.rendavio.android.apps.alohasoundplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.dialog.CustomDialogFragment;
import org.rendavio.android.apps.alohasoundplayer.entity.EsecsTextList;
import org.rendavio.android.apps.alohasoundplayer.libs.AppMessage;
import org.rendavio.android.apps.alohasoundplayer.libs.ResUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.media.MediaUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.ViewUtil;

/**
 * 音声再生画面
 */
public class PlayActivity extends FragmentActivity implements CustomDialogFragment.CustomDialogFragmentListener {

	/** タグ */
	private final String TAG = "[alohasoundplayer] PlayActivity";

	/** ハンドル用：カレントプレイ情報更新 */
	public static final int MSG_UPDATE_PLAYINGINFO = 1;

	/**
	 * Shared player and recorder, obtained as a singleton from the application context; onDestroy
	 * calls cleanupMedia on it.
	 */
	private MediaControl mMediaControl = null;
	/** 現在の再生アイテム */
	private Eplayitem mPlayItem = null;

	/** 音声再生中フラグ */
	private boolean mPlaying = false;
	/** 録音再生中フラグ */
	private boolean mRecPlaying = false;
	/** 繰り返しONフラグ */
	private boolean mRepeatOn = false;
	/** 英語テキスト表示フラグ */
	private boolean mEnglishOn = true;
	/** 日本語テキスト表示フラグ */
	private boolean mJapaneseOn = false;
	/** 録音フラグ */
	private boolean mRecOn = false;

	/** シークバー(音声再生位置/最大値の表示) */
	private SeekBar mSeekbar;

	/** ボタン */
	private ImageButton mButtonPlay, mButtonRepeat, mButtonEnglish, mButtonJapanese
						, mButtonRecord, mButtonRecPlay, mButtonClippingText, mButtonHelp;

	/** ハンドラ */
	private Handler mHandler = null;

	/** 受信インテント制御 */
	private IntentFilter mIntentFilter;
	/** 受信レシーバ */
	private BroadcastReceiver mReceiver;

	/** タイマー */
	private Timer mTimer = null;
	/**
	 * Both the Timer and its task are rebuilt in each startTimer, because a cancelled
	 * java.util.Timer or TimerTask cannot be scheduled again.
	 */
	private TimerTask mTimerTask = null;

	/** セリフスクロール制御用 */
	private int mScrollPos1 = -1 , mScrollPos2 = -1;

	/** 音声に応じたセリフテキスト格納 */
	private List<EsecsTextList> mSecsTextListArray;

	/*
	 * カテゴリごとのヘルプページ(html)対応表
	 */
	private final Map<String, String> mFaqHtml = new HashMap<String, String>() {
		{
			// Keys are compared with Eplayitem.category in the help button's listener, and the
			// value is appended to the site_url string resource to build the page address.
			put("01shadowing", "3-contents-s.html");
			put("02shadowing", "3-contents-s.html");
			put("03shadowing", "3-contents-s.html");
			put("04business", "3-contents-b.html");
			put("05english_expression", "3-contents-c.html");
			put("06toeic_listening", "3-contents-t2.html");
			put("07toeic_chant", "3-contents-t1.html");
			put("08interview", "3-contents-i.html");
			put("09speech", "3-contents-p.html");
			put("10japan_talk", "3-contents-j.html");
		}
	};

	/**
	 * 音声再生画面生成時処理
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate()");

		setContentView(R.layout.play);

		// The application context is passed rather than the activity; the item to play is the one
		// already stored as current in the MediaControl data store.
		mMediaControl = MediaControl.singleton(
				getApplicationContext());
		mPlayItem = mMediaControl.getDataStore().getCurrentPlayItem();
		
		// セリフテキストリスト取得
		mSecsTextListArray = new MediaUtil(this).getAllSecsTextList(mPlayItem);
		
		// テキストのスクロールを有効
		((TextView) findViewById(R.id.serif1)).setMovementMethod(ScrollingMovementMethod.getInstance());
		((TextView) findViewById(R.id.serif2)).setMovementMethod(ScrollingMovementMethod.getInstance());

		// initComponents reads mSecsTextListArray (index 2), so it must run after the text list is
		// loaded above.
		initComponents();
		initHandler();
		initIntentFilter();
	}

	/**
	 * 他アプリからの復帰時処理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// startTimer stops any running timer first, so the call in onRestart followed by this one
		// leaves a single timer running.
		startTimer();
	}

	protected void onRestart() {
		super.onRestart();
		startTimer();
	}

	/**
	 * 他アプリへの遷移時処理
	 */
	protected void onPause() {
		// Stops the once-a-second UI updates while the screen is not in the foreground; playback
		// itself is not paused here.
		stopTimer();
		super.onPause();
	}

	/**
	 * 音声再生画面廃棄時処理
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		Logger.d(TAG, "onDestroy()");

		// Pairs with registerReceiver in initIntentFilter, which runs once per onCreate; the media
		// is then released through cleanupMedia.
		unregisterReceiver(mReceiver);

		mMediaControl.cleanupMedia();

		super.onDestroy();
	}

	/**
	 * 画面コンポーネント初期化
	 */
	private void initComponents() {

		// play Button
		mButtonPlay = (ImageButton) findViewById(R.id.play);
		mButtonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button toggles lesson playback; its image switches between play and pause in
				// updateViewStatus.
				if (mPlaying) { // 再生中なら停止
					stop();
				} else { // そうでなければ再生
					// If the recording is playing, stop it before starting the lesson audio.
					// stop() clears both flags and releases the recording's player.
					if (mRecPlaying) {
						stop();
					}
					start();
				}
				updateViewStatus();
			}
		});

		// repeat Button
		mButtonRepeat = (ImageButton) findViewById(R.id.repeat_onoff);
		mButtonRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// XOR with true flips the flag; repeat is only read when a completion broadcast
				// arrives.
				mRepeatOn ^= true;
				updateViewStatus();
			}
		});

		// en Button
		mButtonEnglish = (ImageButton) findViewById(R.id.en_onoff);
		mButtonEnglish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEnglishOn ^= true;
				updateViewStatus();
			}
		});

		// ja Button
		mButtonJapanese = (ImageButton) findViewById(R.id.ja_onoff);
		mButtonJapanese.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mJapaneseOn ^= true;
				updateViewStatus();
			}
		});

		// Record Button
		mButtonRecord = (ImageButton) findViewById(R.id.record_onoff);
		mButtonRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sets the flag: recording actually begins in start() and ends in stop(),
				// which also turns the flag off.
				mRecOn ^= true;
				updateViewStatus();
			}
		});

		// recplay Button
		mButtonRecPlay = (ImageButton) findViewById(R.id.recplay);
		mButtonRecPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRecPlaying) { // 再生中ボタンなら停止
					stop();
				} else {
					if (mPlaying) { // 再生中なら停止
						stop();
					}
					startRecorded();
				}
				updateViewStatus();
			}
		});
		
		// Index 0 holds the English lines, index 1 the Japanese lines (both used in
		// updateCurrentPlayingInfo) and index 2 the slash text, so the list needs at least three
		// entries or get throws IndexOutOfBoundsException.
		final EsecsTextList secsTextList = mSecsTextListArray.get(2); // 2：スラッシュテキストの中身)
		final String text = new MediaUtil(this).getText(secsTextList);
		
		// スラッシュテキスト Button
		mButtonClippingText = (ImageButton) findViewById(R.id.clippingtext);
		// テキストがないときは消しておく
		if("".equals(text)) {
			// The button is hidden when the slash text is empty, but its listener is still
			// attached.
			mButtonClippingText.setVisibility(View.GONE);
		}
		mButtonClippingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the slash text in a dialog whose button just closes it; the listener
				// callbacks in this class are empty.
				DialogFragment f = new CustomDialogFragment().setTitle("確認").setMessage(text)
						.setPositiveButtonText("閉じる").setCustomDialogFragmentListener(PlayActivity.this);
				f.show(getSupportFragmentManager(), "clippingtext");
			}
		});
		
		// ヘルプ Button
		mButtonHelp = (ImageButton) findViewById(R.id.help);
		mButtonHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 各サイトURL取得
				String site_url = ResUtil.getStringResourceWithAppType(PlayActivity.this, "site_url");
				// 現在再生しているカテゴリに応じたhtmlファイル名を取り出す
				String faqHtml = mFaqHtml.get(mPlayItem.category);
				
				// For example, category "04business" opens site_url followed by
				// "3-contents-b.html" in whatever app handles ACTION_VIEW.
				Uri uri = Uri.parse(site_url + faqHtml);
				Logger.d(TAG, "faqUrl: " + uri);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		});

		// seek barの制御
		mSeekbar = (SeekBar) findViewById(R.id.seekbarPlay);
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// つまみがドラッグされると呼ばれる
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// ユーザによるタッチならシーク、つまみをリリースするまで何度も呼ばれる
				if (fromUser) {
					// Only touches by the user seek; the timer's setProgress calls arrive with
					// fromUser false, so refreshing the bar never moves playback.
					try {
						// シーク
						mMediaControl.seekTo(progress);

					} catch (Exception e) {
						Logger.d(TAG, e.toString());
					}
				}
			}

			// つまみがタッチされた場合に呼ばれる
			public void onStartTrackingTouch(SeekBar seekBar) {
				Logger.d(TAG, "onStartTrackingTouch");
			}

			// つまみがリリースされた場合に呼ばれる
			public void onStopTrackingTouch(SeekBar seekBar) {
				Logger.d(TAG, "onStopTrackingTouch");
			}
		});

	}

	/**
	 * インテントフィルター初期化
	 */
	private void initIntentFilter() {

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String intentStr = intent.getAction();
				// The prepared event is registered but deliberately does nothing.
				if (intentStr.equals(AppMessage.PLAYER_ON_PREPARED)) {
					// onPrepareされたとき
				} else if (intentStr.equals(AppMessage.PLAYER_ON_COMPLETION)) {
					// onCompletionされたとき
					if (mRepeatOn) {
						// リピートしてるなら
						start();
					} else {
						// Without repeat, stop() resets the flags, ends any recording and redraws
						// the buttons when the audio finishes.
						stop();
					}
				}
			}
		};
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(AppMessage.PLAYER_ON_PREPARED);
		mIntentFilter.addAction(AppMessage.PLAYER_ON_COMPLETION);
		registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * ハンドラの初期化
	 */
	private void initHandler() {
		// Created in onCreate on the main thread, so handleMessage runs there and may touch views;
		// the timer thread only sends the message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (MSG_UPDATE_PLAYINGINFO == msg.what) {
					updateCurrentPlayingInfo();
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 画面表示ステータスの更新
	 */
	private void updateViewStatus() {
		// play
		if (mPlaying) {
			// Called after every state change so the button images always match the flags.
			mButtonPlay.setBackgroundResource(R.drawable.selector_player_pause);
		} else {
			mButtonPlay.setBackgroundResource(R.drawable.selector_player_play);
		}
		// repeat
		if (mRepeatOn) {
			mButtonRepeat.setBackgroundResource(R.drawable.selector_player_repeat_on);
		} else {
			mButtonRepeat.setBackgroundResource(R.drawable.selector_player_repeat_off);
		}
		// en
		if (mEnglishOn) {
			mButtonEnglish.setBackgroundResource(R.drawable.selector_player_en_on);
		} else {
			mButtonEnglish.setBackgroundResource(R.drawable.selector_player_en_off);
		}
		// ja
		if (mJapaneseOn) {
			mButtonJapanese.setBackgroundResource(R.drawable.selector_player_ja_on);
		} else {
			mButtonJapanese.setBackgroundResource(R.drawable.selector_player_ja_off);
		}
		// record
		if (mRecOn) {
			mButtonRecord.setBackgroundResource(R.drawable.selector_player_record_on);
		} else {
			mButtonRecord.setBackgroundResource(R.drawable.selector_player_record_off);
		}
		// recplay
		if (mRecPlaying) {
			mButtonRecPlay.setBackgroundResource(R.drawable.selector_player_recplay_on);
		} else {
			mButtonRecPlay.setBackgroundResource(R.drawable.selector_player_recplay_off);
		}
	}

	/**
	 * 再生状態の更新
	 */
	private void updateCurrentPlayingInfo() {

		// name Info
		StringBuffer title = new StringBuffer();
		// The subtitle is rebuilt on each tick as item_name, a space, then title.
		title.append(mPlayItem.item_name);
		title.append(" ");
		title.append(mPlayItem.title);
		((TextView) findViewById(R.id.subtitle)).setText(title.toString());

		// Time Infomation
		int position = mMediaControl.getCurrentPlayPosition();
		int duration = mMediaControl.getCurrentPlayDuration();

		// Max is set before progress because a SeekBar clamps progress to its current max.
		mSeekbar.setMax(duration);
		mSeekbar.setProgress(position);

		((TextView) findViewById(R.id.currentTime)).setText(formatDurationTime(position));
		((TextView) findViewById(R.id.maxTime)).setText(formatDurationTime(duration));

		// serif Infomation
		TextView serif1 = (TextView) findViewById(R.id.serif1);
		if (mEnglishOn) {
			EsecsTextList secsTextList = mSecsTextListArray.get(0);
			MediaUtil mu = new MediaUtil(PlayActivity.this);

			// The position in milliseconds picks the line to highlight; prefixLength, the number
			// of characters before it, is turned into a scroll offset below.
			int targetIndex = mu.getDecorateTargetIndex(position,
					secsTextList);
			MediaUtil.DecorateText dt = mu.getDecoratedText(targetIndex,
					secsTextList);
			serif1.setText(dt.spannableString);
			// スクロール位置の設定
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
			int pos = ViewUtil.getPointIntoViewForTextOffset(serif1, sv, dt.prefixLength);
			// Scrolls only when the offset changes, so a manual scroll is kept until the
			// highlighted line moves.
			if (mScrollPos1 != pos) {
				mScrollPos1 = pos;
				ViewUtil.scrollTo(sv, mScrollPos1);
			}
		} else {
			// Turning English off clears the text; the last scroll position is kept.
			serif1.setText("");
		}

		TextView serif2 = (TextView) findViewById(R.id.serif2);
		if (mJapaneseOn) {
			// Same steps as the English text, using the Japanese lines, the second scroll view and
			// mScrollPos2.
			EsecsTextList secsTextList = mSecsTextListArray.get(1);
			MediaUtil mu = new MediaUtil(PlayActivity.this);

			int targetIndex = mu.getDecorateTargetIndex(position,
					secsTextList);
			MediaUtil.DecorateText dt = mu.getDecoratedText(targetIndex,
					secsTextList);
			serif2.setText(dt.spannableString);
			// スクロール位置の設定
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView2);
			int pos = ViewUtil.getPointIntoViewForTextOffset(serif2, sv, dt.prefixLength);
			if (mScrollPos2 != pos) {
				mScrollPos2 = pos;
				ViewUtil.scrollTo(sv, mScrollPos2);
			}
		} else {
			serif2.setText("");
		}
	}

	/**
	 * 再生処理
	 */
	private void start() {
		// Recording starts before the lesson audio when the record flag is on, so the recording
		// covers the whole play run.
		if (mRecOn) { // 録音チェックが入っていたら録音開始
			mMediaControl.startRecord();
		}
		mMediaControl.startPlay(false);
		mPlaying = true;
		updateViewStatus();
	}

	/**
	 * 録音再生処理
	 */
	private void startRecorded() {
		// Returns false when there is no recording, which leads to the error dialog; on success
		// the record flag is cleared so replaying does not record.
		boolean started = mMediaControl.startPlayRecordedSound();
		if (started) {
			mRecOn = false; // 録音ONは無効にする
			mRecPlaying = true;
		} else {
			DialogFragment newFragment = new CustomDialogFragment().setTitle("エラー").setMessage("録音データがありません")
					.setPositiveButtonText("分かりました").setCustomDialogFragmentListener(this);
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
		updateViewStatus();
	}

	/**
	 * 音声再生停止処理
	 */
	private void stop() {
		// stop() ends both kinds of playback. It also ends an active recording and turns recording
		// off, so each recording covers only one play run. The recording's player is released, so
		// the next start() loads the lesson's audio again.
		mPlaying = false;
		// Only the recording's player is released; lesson playback is just paused below.
		if (mRecPlaying) {
			mMediaControl.cleanupMedia();
		}
		mRecPlaying = false; // stopボタンも兼用
		if (mRecOn) { // 録音チェックが入っていたら録音終了
			mMediaControl.stopRecord();
			mRecOn = false;
		}
		// Called whether or not anything is playing, so stop() can be used from any state.
		mMediaControl.pausePlay();
		updateViewStatus();
	}

	/*
	 * インジケータ更新用タイマー開始
	 */
	private void startTimer() {
		stopTimer();
		// A daemon timer thread, so it does not keep the process alive; the first tick runs at
		// once, then every 1000 ms.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			public void run() {
				try {
					// Exceptions thrown while posting are ignored, so a failed tick never stops
					// the timer.
					mHandler.sendEmptyMessage(MSG_UPDATE_PLAYINGINFO);
				} catch (Exception e) {
				}
			}
		};

		// タイマー起動 0秒後から 1000ミリ秒間隔で起動
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
	}

	/*
	 * インジケータ更新用タイマー停止
	 */
	private void stopTimer() {
		// Fields are cleared after cancelling, so calling this again, or before any timer exists,
		// does nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 再生時間整形
	 * 
	 * @param timeMs
	 * @return 時間文字列
	 */
	private String formatDurationTime(int timeMs) {

		// For 3725000 ms: sec is 3725, min 62, hour 1; after the modulo steps sec is 5 and min is
		// 2, giving "01:02:05".
		int sec = timeMs / 1000;
		int min = sec / 60;
		int hour = min / 60;
		sec %= 60;
		min %= 60;
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}

	/**
	 * Both dialogs in this screen only close themselves, so the positive and cancel callbacks need
	 * no action.
	 */
	@Override
	public void onPositiveButtonClick(String tag) {
	}

	@Override
	public void onCancelButtonClick(String tag) {
	}
}
