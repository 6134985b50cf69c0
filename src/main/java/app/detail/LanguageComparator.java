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
        int index = VideoContextSheet.DEFAULT_INDEX;
        // An entry with an empty language compares equal to every other entry.
        if (TextUtils.isEmpty(subtitle.subLanguage) || TextUtils.isEmpty(subtitle2.subLanguage)) {
            return 0;
        }
        Collator x = Collator.getInstance();
        return x.compare(subtitle.subLanguage, subtitle2.subLanguage);
    }
}
