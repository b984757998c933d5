package com.welbelio.dazaiosamu.dlg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message, shown while a page loads. Without setNoBtn(true) it has one button
 * that closes it.
 */
public class LoadingDialog extends DialogFragment {
	private String msg;
	private boolean noBtn;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNoBtn(boolean noBtn) {
		this.noBtn = noBtn;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dlg = new ProgressDialog(getActivity());
		dlg.setMessage(msg);
		if (!noBtn) {
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "닫기", (DialogInterface.OnClickListener) null);
		}
		return dlg;
	}
}
