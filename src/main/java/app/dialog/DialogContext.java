/*
 * Holds the activity and the optional alert dialog that ActionClickListener's mode 0 uses.
 */
package app.dialog;

import android.app.Activity;

public class DialogContext {

	public Activity activity;
	public androidx.appcompat.app.AlertDialog dialog;

	public DialogContext(Activity activity) {
		this.activity = activity;
	}

}
