/*
 * Keeps one MediaPlay for playback and one MediaRecord for recording, both tied to the play item
 * that DataStore reports as current. singleton() builds the shared instance on its first call with
 * that call's Context and ignores the Context on later calls. The constructor registers a receiver
 * for the player's broadcasts, and a completion broadcast stops both recording and playback, so a
 * take ends with the track. startPlay and startPlayRecordedSound prepare with auto-start, so sound
 * begins only when MediaPlay reports that it is prepared.
 */
package org.rendavio.android.apps.alohasoundplayer.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;

import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.libs.AppMessage;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.Logger;

public class MediaControl { // シングルトン

	private static final String TAG = "[alohasoundplayer] MediaControl";
	
    /**
     * Set lazily by singleton(); the public constructor can still build separate instances, and
     * each one registers its own receiver.
     */
    private static MediaControl shareObject = null;

	private DataStore mDataStore = DataStore.singleton();
	
	private Context mContext = null;
	private MediaPlay mMediaPlay = null;
	private MediaRecord mMediaRecord = null;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	
    public static MediaControl singleton(Context context) {
        if (shareObject == null) {
        	shareObject = new MediaControl(context);
        }
        return shareObject;
    }

    public MediaControl(Context context) {
		
		mContext = context;        

		// イベントを受け取る。
		mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            // PLAYER_ON_PREPARED needs no action here because MediaPlay already starts itself
	            // when it was asked to auto-start.
	            if (action.equals(AppMessage.PLAYER_ON_PREPARED)){
	            } else if (action.equals(AppMessage.PLAYER_ON_COMPLETION)){
	            	stopRecord();
	            	stopPlay();
	            } else {
	            }
	        }
	    };
	    mIntentFilter = new IntentFilter();
	    mIntentFilter.addAction(AppMessage.PLAYER_ON_PREPARED);
	    mIntentFilter.addAction(AppMessage.PLAYER_ON_COMPLETION);
	    context.registerReceiver(mReceiver, mIntentFilter);	    	
		
	}

	// オブジェクト破棄（ガベージコレクト）
	@Override
    protected void finalize() throws Throwable {
        try{
            super.finalize();
        }finally{
            try {
                // Any exception from unregistering is ignored so that finalization still
                // completes.
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
    }

    
	public void startPlay(boolean autoPlay){

		// With autoPlay true the player is rebuilt from the current item. With false an existing
		// player resumes, and only a missing one, as after cleanupMedia(), causes a fresh load.
		if (autoPlay) {  // 最初の再生設定

	    	// いったん終了
			if (mMediaPlay != null) {
				mMediaPlay.cleanup();
			}
			
	    	mMediaPlay = new MediaPlay(mContext);

			Eplayitem content;
			try {

				content = mDataStore.getCurrentPlayItem();
				Logger.d(TAG, content.toString());				
				mMediaPlay.prepare(content.data, true);

			} catch (Exception e) {
			    e.printStackTrace();
			}

	    	// This call does nothing while the player is still PREPARING, and playback begins from
	    	// onPrepared because prepare was given autoStart true. If reading the item threw, the
	    	// new player stays INITIAL and this call also does nothing.
	    	mMediaPlay.start();
			
		} else {
			
			if (mMediaPlay != null) {
				mMediaPlay.start();
			} else {
				startPlay(true);
			}
	    	
		}

	}
	
	// シークバー移動時の応答
	public void seekTo(int pos){
		try {
			// With no player yet the NullPointerException is swallowed, so a seek before the first
			// load is ignored.
			mMediaPlay.seekTo(pos);
		} catch (Exception e) {
		}		
	}

	public void startRecord(){
		
		Eplayitem content = mDataStore.getCurrentPlayItem();
		Configs configs = new Configs(mContext);
    	String recordFilePath = configs.getRecordFilePathForPlayItem(content);
    	Logger.d(TAG, "startRecord: "+  recordFilePath);
	
		// The previous recorder is released first so that a second start does not leave the old
		// MediaRecorder open.
		if (mMediaRecord != null) {
			mMediaRecord.cleanup();
		}
		mMediaRecord = new MediaRecord(mContext);
		mMediaRecord.start(recordFilePath);

    }
	
	public void pausePlay(){
		if (mMediaPlay != null) {
			mMediaPlay.pause();
		}				
	}

	public void stopPlay(){
		if (mMediaPlay != null) {
			mMediaPlay.stop(false);
		}				
	}

	public void stopRecord(){
		if (mMediaRecord != null) {
			mMediaRecord.stop(false);
		}				
	}

	public boolean startPlayRecordedSound(){
		    
		boolean result = true;
		
		// 録音したファイルの存在チェック
		Configs configs = new Configs(mContext);
		Eplayitem content = mDataStore.getCurrentPlayItem();
		String recordFilePath = configs.getRecordFilePathForPlayItem(content);
		String recordFileUri = configs.getRecordFileUriForPlayItem(content);
	    Logger.d(TAG, "startPlayRecordedSound: "+  recordFilePath);
	    Logger.d(TAG, "startPlayRecordedSound: "+  recordFileUri);
		File file = new File(recordFilePath);
		// A missing recording returns false and leaves the current player untouched.
		if (file.exists() == false){
			Logger.d(TAG, "Not found");
			result = false;
		} else {
		
			// いったん終了
			if (mMediaPlay != null) {
				mMediaPlay.cleanup();
			}
			
	    	mMediaPlay = new MediaPlay(mContext);

	    	// The existence check uses the file path, but playback uses the URI form of the same
	    	// recording.
	    	mMediaPlay.prepare(recordFileUri, true);
	    	
		}
		
	    return result;
		
	}

	public void cleanupMedia(){
		
		if (mMediaPlay != null) {
			mMediaPlay.cleanup();
			// Nulling the field makes the next startPlay(false) reload through startPlay(true)
			// instead of reaching a released player.
			mMediaPlay = null;
		}
		if (mMediaRecord != null) {
			mMediaRecord.cleanup();
			mMediaRecord = null;
		}

	}
	
	public final DataStore getDataStore() {
        return mDataStore;
    }
	
	public final MediaPlay getMediaPlay() {
        return mMediaPlay;
    }

	public int getCurrentPlayPosition(){
		int sec = 0;
		try {
			sec = mMediaPlay.getCurrentPosition();
		} catch (Exception e) {
		}
		return sec;
	}

	public int getCurrentPlayDuration(){
	
		int sec = -1;	
		try {
			sec = mMediaPlay.getDuration();
		} catch (Exception e) {
		}		
		// MediaPlayer reports -1 when no duration is available, and MediaPlay yields 0 without a
		// player, so callers always get a value of 0 or more.
		if (sec < 0) {
			sec = 0;
		}
		return sec;
		
	}
		
}
