package app.collect;

import app.model.ExploreEntry;
import java.text.Collator;
import java.util.Comparator;

/** @noinspection ALL*/
public final class FeedDateComparator implements Comparator
{
	  public static final FeedDateComparator INSTANCE = new FeedDateComparator();
	  @Override
    public final int compare(
		 Object source,
		 Object target)
	{
		ExploreEntry sourceEntry = (ExploreEntry) source;
		ExploreEntry targetEntry = (ExploreEntry) target;
		long s, t;
		// A zero or negative date sorts after every positive date, and two of them are equal;
		// otherwise the later date sorts first, compared as decimal text.
		if ((s = sourceEntry.dateMillis) > 0 && (t = targetEntry.dateMillis) > 0) {
		 return Collator.getInstance().compare(String.valueOf(t), String.valueOf(s));
	  }
	  return Boolean.compare(sourceEntry.dateMillis <= 0, targetEntry.dateMillis <= 0);
	}
}
