package app.player;

import android.text.TextUtils;

import com.google.android.exoplayer2.n_2;

import java.util.Comparator;
import java.util.Objects;

public final class NumericValueComparator implements Comparator {
   public static final NumericValueComparator INSTANCE;

   @Override
   public final int compare(Object first, Object second) {
      n_2 left = (n_2)first;
      n_2 right = (n_2)second;
      // A null b on either item throws; an h that is not a String counts as an empty tag.
      n_2.g_2 properties = left.b;
      Objects.requireNonNull(properties);
      String leftTag;
      if (properties.h instanceof String) {
         leftTag = (String)left.b.h;
      } else {
         leftTag = "";
      }

      properties = right.b;
      Objects.requireNonNull(properties);
      String rightTag;
      if (properties.h instanceof String) {
         rightTag = (String)right.b.h;
      } else {
         rightTag = "";
      }

      int result;
      // Numeric order only when both tags are non-empty digit strings, e.g. "9" before "10";
      // otherwise the pair compares equal. Both values are non-negative, so the subtraction can't
      // overflow, but a tag above Integer.MAX_VALUE makes parseInt throw.
      if (!TextUtils.isEmpty(leftTag) && !TextUtils.isEmpty(rightTag) && TextUtils.isDigitsOnly(leftTag) && TextUtils.isDigitsOnly(rightTag)) {
         Objects.requireNonNull(leftTag);
         result = Integer.parseInt(leftTag);
         Objects.requireNonNull(rightTag);
         result -= Integer.parseInt(rightTag);
      } else {
         result = 0;
      }

      return result;
   }

   static {
      INSTANCE = new NumericValueComparator();
   }
}
