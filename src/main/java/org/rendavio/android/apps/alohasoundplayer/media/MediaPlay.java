/*
 * Wraps a single Android MediaPlayer and tracks its lifecycle in mStatus, which holds one of the
 * seven integer states declared below. Each prepare call releases any previous player, builds a
 * new one with this object as all four listeners, and loads asynchronously. The callbacks then
 * move the state to PREPARED, COMPLETE or ERROR and broadcast AppMessage events that MediaControl
 * receives. start() acts only from PREPARED, PAUSE or COMPLETE, so a start requested during
 * loading is carried by mStartOnPrepared instead.
 */
package org.rendavio.android.apps.alohasoundplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;

import org.rendavio.android.apps.alohasoundplayer.libs.AppMessage;
import org.rendavio.android.apps.libs.Logger;

public class MediaPlay implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	private final String TAG = "[alohasoundplayer] MediaPlay";
	
	public static final int INITIAL = 0; // 初期状態。未loadを含む。
	public static final int PREPARING = 1;
	public static final int PREPARED = 2;
	public static final int PLAYING = 3;
	public static final int PAUSE = 4;
	public static final int ERROR = 5;
	public static final int COMPLETE = 6;
	
	private Context mContext = null;
	private int mStatus = MediaPlay.INITIAL;
	private String mUrl; // エラー発生とログ出力用
	/**
	 * One-shot request to begin playback once onPrepared fires; it is cleared there and by a 404
	 * error.
	 */
	private boolean mStartOnPrepared = false;
	
	private MediaPlayer mMediaPlayer = null;
	
	public MediaPlay(Context context){
		mContext = context;
	}

	public void prepare(String url, boolean autoStart){
		
		mStartOnPrepared = autoStart;
		// cleanup() resets mStatus to INITIAL, so if setDataSource or prepareAsync throws, the
		// state stays INITIAL.
		cleanup();
		
		try {

			mUrl = url;
			
	        mMediaPlayer = new MediaPlayer();
	        mMediaPlayer.setOnCompletionListener(this);
	        mMediaPlayer.setOnPreparedListener(this);
	        mMediaPlayer.setOnInfoListener(this);
	        mMediaPlayer.setOnErrorListener(this);

	        mMediaPlayer.setDataSource(mContext, Uri.parse(url));  

	        mMediaPlayer.prepareAsync();
	        mStatus = MediaPlay.PREPARING;

		} catch (Exception e) {
		    e.printStackTrace();
		}
		
	}
	
	public void prepare(FileDescriptor fd, long offset, long length, boolean autoStart){
		
		mStartOnPrepared = autoStart;
		cleanup();
		
		try {

			// A descriptor source has no URL, so the log lines show null.
			mUrl = null;
			
	        mMediaPlayer = new MediaPlayer();
	        mMediaPlayer.setOnCompletionListener(this);
	        mMediaPlayer.setOnPreparedListener(this);
	        mMediaPlayer.setOnInfoListener(this);
	        mMediaPlayer.setOnErrorListener(this);

	        mMediaPlayer.setDataSource(fd, offset, length);

	        mMediaPlayer.prepareAsync();
	        mStatus = MediaPlay.PREPARING;

		} catch (Exception e) {
		    e.printStackTrace();
		}
		
	}

	public void start(){
		// Any other state, including PREPARING and INITIAL, is ignored without error.
		switch(mStatus){
		case MediaPlay.PREPARED:
		case MediaPlay.PAUSE:
		case MediaPlay.COMPLETE:
			mStatus = MediaPlay.PLAYING;
			try {
				mMediaPlayer.start();
			} catch (Exception e) {
			    e.printStackTrace();
			}
			break;
		}		
	}
	
	public void pause(){
		try {
			if (mMediaPlayer != null) {
				mStatus = MediaPlay.PAUSE;
				mMediaPlayer.pause();
			}
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Pauses and rewinds to 0 rather than calling MediaPlayer.stop(), so the player stays prepared
	 * and a later start() plays from the beginning. The state becomes PAUSE even when there is no
	 * player.
	 */
	public void stop(boolean sendMsg){		
		try {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
		} catch (Exception e) {
		}		
		try {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(0);
		}
		} catch (Exception e) {
		}		
		mStatus = MediaPlay.PAUSE;
	}
	
	public void seekTo(int sec){
		try {
			if (mMediaPlayer != null) {
				// MediaPlayer.seekTo takes milliseconds, the same unit that getCurrentPosition
				// returns.
				mMediaPlayer.seekTo(sec);
			}
		} catch (Exception e) {
		}		
	}

	public void cleanup(){
		
		// stop and release are guarded separately, so a stop that throws in the wrong state still
		// lets release free the player.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}
		} catch (Exception e) {
		}		
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}		
		mMediaPlayer = null;
		mStatus = MediaPlay.INITIAL;

	}
	
	public int getCurrentPosition() {
		
		// Returns 0 when there is no player, otherwise milliseconds.
		int sec = 0;
		try {
			sec = mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		return sec;
		
	}
	
	public int getDuration() {
		
		int sec = 0;
		try {
			sec = mMediaPlayer.getDuration();
		} catch (Exception e) {
		}
		return sec;

	}
	
	// 初期状態。未load状態も含む
	public boolean isMediaInitial() {
		
		boolean flag = false;
		
		switch (mStatus){
		case MediaPlay.INITIAL:
			flag = true;
			break;
		}
		
		return flag;
		
	}

	public boolean isMediaLoading() {
		
		boolean flag = false;
		
		switch (mStatus){
		case MediaPlay.PREPARING:
			flag = true;
			break;
		}
		
		return flag;
		
	}

	public boolean isMediaLoaded() {
		
		boolean flag = true;
		
		// Only INITIAL, PREPARING and ERROR count as not loaded; every other state returns true.
		switch (mStatus){
		case MediaPlay.INITIAL:
		case MediaPlay.PREPARING:
		case MediaPlay.ERROR:
			flag = false;
			break;
		}
		
		return flag;
		
	}


	public boolean isMediaError() {
		
		boolean flag = false;
		
		switch (mStatus){
		case MediaPlay.ERROR:
			flag = true;
			break;
		}
		
		return flag;
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.d(TAG, "onPrepared() - " + mUrl);
		mStatus = MediaPlay.PREPARED;
		if (mStartOnPrepared) {
			start();
		}
		mStartOnPrepared = false;
		AppMessage.sendMessage(mContext, AppMessage.PLAYER_ON_PREPARED);
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.d(TAG, "onCompletion() - " + mUrl);
		// Rewinding and setting COMPLETE let start() replay from the beginning. The broadcast
		// makes MediaControl stop recording and playback.
		mp.seekTo(0);	
		mStatus = MediaPlay.COMPLETE;
		AppMessage.sendMessage(mContext, AppMessage.PLAYER_ON_COMPLETION);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.d(TAG, "onInfo() what(" + what + ") extra("+ extra + ")");
		// Returning false reports the info event as not handled.
		return false;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		Logger.d(TAG, "onError() what(" + what + ") extra("+ extra + ") - " + mUrl);
		// Only MEDIA_ERROR_UNKNOWN with extra 404 drops the player. Returning true for every error
		// stops MediaPlayer from also calling onCompletion.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == 404) {
			cleanup();
			// ERROR is set after cleanup(), which would otherwise leave the state INITIAL. Any
			// other error keeps the current state.
			mStatus = MediaPlay.ERROR;
			mStartOnPrepared = false; // ダウンロードに失敗した再生を実行しない。
		}
		return true;

	}
}
