/*
 * Comparator that orders Subtitle objects by subLanguage with the default-locale Collator, so the
 * order follows locale rules rather than raw character codes.
 */
package app.player;

import android.text.TextUtils;

import java.net.CookieManager;
import java.text.Collator;
import java.util.Comparator;

import media.Subtitle;

public final class TitleComparator implements Comparator {
   public static final TitleComparator INSTANCE = new TitleComparator();

   @Override
   public final int compare(Object first, Object second) {
      Subtitle left = (Subtitle)first;
      Subtitle right = (Subtitle)second;
      // reads VideoPlayerActivity's shared cookie manager; the value is not used here
      CookieManager cookieManager = VideoPlayerActivity.cookieManager;
      int result;
      // If either language is null or empty, the pair compares as equal.
      if (!TextUtils.isEmpty(left.subLanguage) && !TextUtils.isEmpty(right.subLanguage)) {
         result = Collator.getInstance().compare(left.subLanguage, right.subLanguage);
      } else {
         result = 0;
      }

      return result;
   }
}
