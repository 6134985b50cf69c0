package app.player;

import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.util.Comparator;
import java.util.Objects;

public final class NumericValueComparator implements Comparator {
   public static final NumericValueComparator INSTANCE;

   @Override
   public final int compare(Object first, Object second) {
      MediaItem left = (MediaItem)first;
      MediaItem right = (MediaItem)second;
      // A null b on either item throws; an h that is not a String counts as an empty tag.
      MediaItem.LocalConfiguration properties = left.localConfiguration;
      Objects.requireNonNull(properties);
      String leftTag;
      if (properties.tag instanceof String) {
         leftTag = (String)left.localConfiguration.tag;
      } else {
         leftTag = "";
      }

      properties = right.localConfiguration;
      Objects.requireNonNull(properties);
      String rightTag;
      if (properties.tag instanceof String) {
         rightTag = (String)right.localConfiguration.tag;
      } else {
         rightTag = "";
      }

      int result;
      // Numeric order only when both tags are non-empty digit strings, e.g. "9" before "10";
      // otherwise items with numeric tags come before the rest, which compare equal among themselves.
      // Both values are non-negative, so the subtraction can't
      // overflow, but a tag above Integer.MAX_VALUE makes parseInt throw.
      boolean leftNumeric = !TextUtils.isEmpty(leftTag) && TextUtils.isDigitsOnly(leftTag);
      boolean rightNumeric = !TextUtils.isEmpty(rightTag) && TextUtils.isDigitsOnly(rightTag);
      if (leftNumeric && rightNumeric) {
         Objects.requireNonNull(leftTag);
         result = Integer.parseInt(leftTag);
         Objects.requireNonNull(rightTag);
         result -= Integer.parseInt(rightTag);
      } else {
         result = Boolean.compare(rightNumeric, leftNumeric);
      }

      return result;
   }

   static {
      INSTANCE = new NumericValueComparator();
   }
}
