/*
 * A two-button alert dialog that reports the user's choice through a Message. The caller passes
 * the title, message and button labels as string resource ids, plus a Message already bound to its
 * Handler.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

public class AppAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private Message mResponse;

	public AppAlertDialog(Context context, int title, int message, int btn_negative,
			int btn_positive, Message response) {
		super(context);
		setTitle(title);
		setMessage(context.getString(message));
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(btn_negative), this);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(btn_positive), this);

        mResponse = response;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mResponse.arg1 = which;
		mResponse.sendToTarget();
		dismiss();
	}
}
