/*
 * Converts between text positions and vertical pixel positions in a TextView's layout, and scrolls
 * a ScrollView to a given y.
 */
package org.rendavio.android.apps.libs;

import android.text.Layout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Viewユーティリティ
 */
public class ViewUtil {
	
	/**
	 * テキスト配置オフセットから実際の座標を取得する（ScrollViewで囲んだテキストエリア上で）
	 * @param tv
	 * @param sv
	 * @param textOffset
	 * @return
	 */
	public static int getPointIntoViewForTextOffset(TextView tv, ScrollView sv, int textOffset) {
		int ret = 0;
		final Layout layout = tv.getLayout();
	    if(layout != null) {
	    	// Gives the top y of the line holding textOffset, in the TextView's own coordinates;
	    	// ret stays 0 while getLayout is null, before the view is laid out.
	    	final int line = layout.getLineForOffset(textOffset);
	        ret = layout.getLineTop(line);
	    }
		return ret;
	}
	
	public static int getPointIntoViewForVerticalOffset(TextView tv, ScrollView sv, int verticalOffset) {
		int ret = 0;
		final Layout layout = tv.getLayout();
	    if(layout != null) {
	    	final int line = layout.getLineForVertical(verticalOffset);
	        ret = layout.getLineTop(line);
	    }
		return ret;
	}
	
	/**
	 * Viewを指定の位置へスクロールさせる
	 * @param sv
	 * @param offset
	 */
	public static void scrollTo(ScrollView sv, int offset) {
		// Animates the scroll, with x held at 0.
		sv.smoothScrollTo(0, offset);
	}
}
