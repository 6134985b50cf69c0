/*
 * Handles a choice in the font size dialog and stores it under entry_detail_font_size. The which
 * argument is compared with the size that was current when the dialog opened.
 */
package app.prefs;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.util.Objects;

public final class FontSizeDialogListener implements DialogInterface.OnClickListener {
  public final BannerDetailActivity context;
  public final int currentFontSize;
  public FontSizeDialogListener(BannerDetailActivity context, int defaultFontSize) {
    this.context = context;
    this.currentFontSize = defaultFontSize;
  }
  public final void onClick(DialogInterface p1, int p2) {
    BannerDetailActivity context = this.context;
    int currentFontSize = this.currentFontSize;

    Objects.requireNonNull(context);
    // With a current size of 2, choosing 2 cancels the dialog and stores nothing, while choosing 3
    // stores "3" and dismisses it.
    if (currentFontSize == p2) {
      p1.cancel();
    } else {
      String value = String.valueOf(p2);
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString("entry_detail_font_size", value).apply();
      p1.dismiss();
    }
  }
}
