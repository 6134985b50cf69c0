package app.dialog;

import android.app.Activity;

/**
 * dialog starts null and is set later, and readers must check for that.
 */
public class DialogContext {

	public Activity activity;
	public androidx.appcompat.app.d_2 dialog;

	public DialogContext(Activity activity) {
		this.activity = activity;
	}

}
