/*
 * Parses a play item's timed text files into entries keyed by second, and picks and styles the
 * entry for the current playback position. getAllSecsTextList feeds each text source through
 * parseDisplayText. getDecorateTargetIndex then turns a position in milliseconds into an index,
 * and getDecoratedText styles that index. downloadPlayItem swaps http sources for content-provider
 * URIs and saves the item, which isDownloadedPlayItem later detects.
 */
package org.rendavio.android.apps.alohasoundplayer.media;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.R;
import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.alohasoundplayer.entity.EsecsText;
import org.rendavio.android.apps.alohasoundplayer.entity.EsecsTextList;
import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.FileUtil;
import org.rendavio.android.apps.libs.HttpUtil;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.TextUtil;

public class MediaUtil {

	private static final String TAG = "[alohasoundplayer] MediaUtil";
	
	private Context mContext;
	private MediaControl mMediaControl = null;
	
	public MediaUtil(Context context) {
		mContext = context;
		mMediaControl = MediaControl.singleton(mContext);		
	}


	// テキストを分解してリストにして返す。
	public ArrayList<EsecsTextList> getAllSecsTextList(Eplayitem playitem) {

		// The result always has six slots in text1..text6 order, and an empty source yields null,
		// so each index stays aligned with its field.
		List<String> downloadList = Arrays.asList(playitem.text1, playitem.text2, playitem.text3, playitem.text4, playitem.text5, playitem.text6);

		ArrayList<EsecsTextList> ret = new ArrayList<EsecsTextList>();
		
		for (int i=0; i<downloadList.size(); i++) {
			
			if (TextUtil.isEmpty(downloadList.get(i)) == false) {
				
				String file = FileUtil.fileGetContents(mContext, Uri.parse(downloadList.get(i)), "UTF-8");

				EsecsTextList list = new EsecsTextList();
				list.entries = parseDisplayText(file);
				ret.add(list);

			} else {
				
				ret.add(null);
				
			}
			
		}
		
		return ret;
		
	}
	
	private ArrayList<EsecsText> parseDisplayText(String decorateAllFile) {		

		ArrayList<EsecsText> ret = new ArrayList<EsecsText>(); 
		
		EsecsText et =  null;
		
		// Lines are trimmed, which also strips CRLF endings, and blank lines are skipped. A line
		// that parses as an integer closes the current entry and opens one for that second. Any
		// other line joins the current entry after a newline. For example, 0, Aloha, 5, Hi, yo
		// gives entries for seconds 0 and 5, with the second holding Hi and yo. Text before the
		// first number hits a null entry and is dropped by the catch.
		String[] lines = decorateAllFile.split("\n");
		for (int i=0; i<lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() > 0) {
				try {
					int sec = Integer.parseInt(line);
					if (et != null) {
						ret.add(et);
					}
					et = new EsecsText();
					et.sec = sec;
				} catch (Exception e) {
					try {
						if (et.text.length() > 0) {
							et.text += "\n";
						}
						et.text += line;
					} catch (Exception e1) {
					}
				}
			}
		}
		if (et != null) {
			ret.add(et);
		}

		return ret;
		
	}
	

	public int getDecorateTargetIndex(int currentMsec, EsecsTextList list) {

		
		if (list == null) {
			return -1;
		}

		// Finds the last entry whose second is at or before the current one. With seconds 0, 5 and
		// 12 and 7400 ms, currentSec is 7 and the result is 1. It is -1 before the first entry or
		// when there is no list.
		int currentSec = currentMsec / 1000;
		
		int lineNo = list.entries.size() - 1;
		while (lineNo >= 0) {
			if (list.entries.get(lineNo).sec <= currentSec) {
				break;
			}
			lineNo--;
		}		

		return lineNo;

	}
	
	public class DecorateText {
		/**
		 * Offset in spannableString where the highlighted entry's text begins.
		 */
		public int prefixLength = 0;
		public SpannableStringBuilder spannableString = new SpannableStringBuilder("");
	}
	

	
	public DecorateText getDecoratedText(int lineNo, EsecsTextList list) {

		DecorateText decorateText = new DecorateText();
		
		if (list == null) {
			return decorateText;
		}

		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, R.style.textAppearance);
		
		for (int i=0; i< list.entries.size(); i++) {
			
			if (i < lineNo) {
				// Each earlier entry adds its text plus two separator characters. For texts Aloha
				// and Hi with lineNo 2, this gives 5+2+2+2 = 11. With lineNo -1, no entry is
				// styled and the offset stays 0.
				decorateText.prefixLength += list.entries.get(i).text.length();
				decorateText.prefixLength += "\n\n".length();
			}
			
			int start = decorateText.spannableString.length();
			decorateText.spannableString.append(list.entries.get(i).text);
			
			// デフォルトのものと違ったスタイルを設定する
            if (i == lineNo) {
                decorateText.spannableString.setSpan(textAppearanceSpan, start, decorateText.spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            decorateText.spannableString.append("\n\n");

		}

		// 下余白
		decorateText.spannableString.append("\n\n\n\n\n\n\n\n\n\n");
		
		return decorateText;

	}
	

	// テキストを抽出する。
	public String getText(EsecsTextList list) {
		
		if (list != null) {
			
			// Uses the same text and blank-line layout as getDecoratedText, without styling or
			// bottom padding.
			StringBuffer sb = new StringBuffer();
			for (int i=0; i< list.entries.size(); i++) {
				sb.append(list.entries.get(i).text).append("\n\n");
			}
			return sb.toString();
		} 
		
		return "";
		
	}
	
	
	// 再生項目が、端末に保存されたかを確認
	public boolean isDownloadedPlayItem(Eplayitem playitem) {
		
		List<String> downloadList = Arrays.asList(playitem.data, playitem.text1, playitem.text2, playitem.text3, playitem.text4, playitem.text5, playitem.text6);

		for (int i=0; i<downloadList.size(); i++) {
			// Any non-empty field still starting with http, which includes https, means the item
			// is not fully stored.
			if (TextUtil.isEmpty(downloadList.get(i)) == false && downloadList.get(i).startsWith("http")) {
				return false;
			}			
		}

		return true;

	}
	
	
	// データベースに書き込む。
	public boolean downloadPlayItem(Eplayitem playitem ) {
		
		List<String> downloadList = Arrays.asList(playitem.data, playitem.text1, playitem.text2, playitem.text3, playitem.text4, playitem.text5, playitem.text6);
		boolean ret = true;

		String recordPath = new Configs(mContext).getBasePathForPlayItem(playitem);

		// ダウンロードしていなければ、ダウンロード
		for (int i=0; i<downloadList.size(); i++) {
			
			if (TextUtil.isEmpty(downloadList.get(i)) == false && downloadList.get(i).startsWith("http")) {
				
				StringBuffer downloadFilePath = new StringBuffer(recordPath);
				
				Logger.d(TAG, "downloadFilePath: " + downloadFilePath);
				// The base path goes in as a StringBuffer, and the buffer is read afterwards as
				// the saved file path. Its last two segments build the URI, so a path ending in
				// 42/song.mp3 becomes CONTENT_URI/42/song.mp3.
				boolean downloaded = HttpUtil.doDownload(downloadList.get(i), downloadFilePath);
				if (downloaded) {
					Logger.d(TAG, "downloadFilePath: " + downloadFilePath);
					String[] paths = downloadFilePath.toString().split("/");
			    	downloadList.set(i, PrivateContentProvider.CONTENT_URI.toString() + "/" + paths[paths.length - 2] + "/" + paths[paths.length - 1]);
				} else {
			    	// A failure does not end the loop, so later files are still fetched, but
			    	// nothing is written back.
			    	ret = false;
				}
				
			}			
		}
		
		// 更新
		if (ret) {
			playitem.data = downloadList.get(0);
			playitem.text1 = downloadList.get(1);
			playitem.text2 = downloadList.get(2);
			playitem.text3 = downloadList.get(3);
			playitem.text4 = downloadList.get(4);
			playitem.text5 = downloadList.get(5);
			playitem.text6 = downloadList.get(6);
			playitem.downloaded = 1;
			
			ProviderUtil pu = new ProviderUtil(mContext);
        	pu.updatePlayItem(playitem);
			
		}
		
		return ret;
	}
	
}
