package app.detail;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

import media.Subtitle;

/**
 * Orders subtitles by their display language, using the Collator for the default locale.
 */
public final class LanguageComparator implements Comparator<Subtitle> {
    public static final LanguageComparator INSTANCE = new LanguageComparator();

    @Override
    public int compare(Subtitle subtitle, Subtitle subtitle2) {
        // Entries with an empty language sort before all others and compare equal to each other.
        boolean empty1 = TextUtils.isEmpty(subtitle.subLanguage);
        boolean empty2 = TextUtils.isEmpty(subtitle2.subLanguage);
        if (empty1 || empty2) {
            return Boolean.compare(empty2, empty1);
        }
        Collator x = Collator.getInstance();
        return x.compare(subtitle.subLanguage, subtitle2.subLanguage);
    }
}
