package org.rendavio.android.apps.alohasoundplayer.media;

import android.content.Context;
import android.media.MediaRecorder;

public class MediaRecord{

	private final String TAG = "[alohasoundplayer] MediaRecord";

	public static final int INITIAL = 0; // 初期状態。未loadを含む。
	public static final int RECORDING = 1;
	
	private Context mContext = null;
	public int mStatus = MediaRecord.INITIAL;
		
	public MediaRecorder mMediaRecorder = null;
	
	public MediaRecord(Context context){
		mContext = context;
	}
	
	public void start(String recordFilePath){

		// Releases any earlier recorder, so only one records at a time.
		stop(false);
		
        mMediaRecorder = new MediaRecorder(); // needs "android.permission.RECORD_AUDIO" 
        
        // MediaRecorder needs this order: source, then format, then encoder, then output file.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		mMediaRecorder.setOutputFile(recordFilePath);

		try {
			mMediaRecorder.prepare();
		} catch (Exception e) {
		    e.printStackTrace();
		    // A recorder that failed to prepare cannot start, so it is released and nothing records.
		    mMediaRecorder.release();
		    mMediaRecorder = null;
		    return;
		}
        
		mMediaRecorder.start();
		
	}

	// state = stoppedへ
	public void stop(boolean sendMsg){

		if (mMediaRecorder != null) {
			// After release the recorder cannot be reused, so the field is nulled. The next
			// start() then builds a fresh one. stop() throws when no audio was captured yet, and the
			// recorder is still reset and released then.
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		mStatus = MediaRecord.INITIAL;

	}

	public void cleanup(){
		
		stop(false);
	
	}
		
}
