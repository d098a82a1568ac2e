/*
 * A dialog styled with the progress-bar theme whose content is the circular progress layout.
 */
package com.zenrolor.wiuandroid;

import android.app.Dialog;
import android.content.Context;

/**
 * プログレスバー付ダイアログ表示に使用するDialogクラス
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.DialogProgressBarTheme);
		this.setContentView(R.layout.circle_progress_dialog);
	}
}
