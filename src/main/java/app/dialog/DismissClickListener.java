/*
 * A shared stateless click listener that closes whichever dialog delivered the click and ignores a
 * null dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	public static final DismissClickListener INSTANCE = new DismissClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
