/*
 * Shows a dialog with a title, a message, a positive button and a close button, and reports which
 * button was pressed to an optional listener along with the fragment's tag. Callers chain the
 * setters before showing the dialog, because onCreateView reads the fields only when the view is
 * inflated. The values live only in this instance's fields, not in the fragment arguments. Either
 * button first dismisses the dialog and then calls the listener, if one is set.
 */
package org.rendavio.android.apps.alohasoundplayer.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.rendavio.android.apps.alohasoundplayer.R;

/**
 * タイトル、メッセージ、決定ボタン、閉じるボタンを持つダイアログ。
 * ボタンが押されると、表示時のタグを添えてリスナーに通知し、閉じる。
 */
public class CustomDialogFragment extends DialogFragment {

	/**
	 * ボタンのコールバックインタフェース。
	 */
	public interface CustomDialogFragmentListener {
		/**
		 * 決定ボタンが押されたとき
		 * @param tag 表示時のタグ
		 */
		public void onPositiveButtonClick(String tag);

		/**
		 * 閉じるボタンが押されたとき
		 * @param tag 表示時のタグ
		 */
		public void onCancelButtonClick(String tag);
	}

	/**
	 * Empty defaults keep setText from receiving null when a setter is never called.
	 */
	private String mTitle = "";
	private String mMessage = "";
	private String mPositiveButtonText = "";
	/**
	 * While this stays null, both buttons only dismiss the dialog.
	 */
	private CustomDialogFragmentListener mListener = null;

	public CustomDialogFragment setTitle(String title) {
		mTitle = title;
		return this;
	}

	public CustomDialogFragment setMessage(String message) {
		mMessage = message;
		return this;
	}

	public CustomDialogFragment setPositiveButtonText(String text) {
		mPositiveButtonText = text;
		return this;
	}

	/**
	 * Returns this, like the other setters, so that a caller can configure the dialog in one
	 * expression before showing it.
	 */
	public CustomDialogFragment setCustomDialogFragmentListener(CustomDialogFragmentListener listener) {
		mListener = listener;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトルはレイアウト側で表示する
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_custom, container, false);
		((TextView) view.findViewById(R.id.title)).setText(mTitle);
		((TextView) view.findViewById(R.id.message)).setText(mMessage);

		Button positive = (Button) view.findViewById(R.id.positive_button);
		positive.setText(mPositiveButtonText);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					// getTag is the tag given when the dialog was shown, so one listener can tell
					// several dialogs apart, as the tests do with "gotosite", "download" and
					// "clippingtext".
					mListener.onPositiveButtonClick(getTag());
				}
			}
		});

		view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onCancelButtonClick(getTag());
				}
			}
		});
		return view;
	}
}
