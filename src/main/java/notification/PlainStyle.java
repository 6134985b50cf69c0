/*
 * Adds a chaining setter that returns PlainStyle, so bigText can be set inline;
 * NotificationBuilder.build applies nothing else to it.
 */
package notification;

import androidx.core.app.NotificationCompat;

/**
 * Stands for androidx.core.app.NotificationCompat.BigTextStyle with only the expanded text.
 */
public class PlainStyle extends NotificationCompat.BigTextStyle {

    /** Same as bigText. */
    public PlainStyle setText(CharSequence text) {
        bigText(text);
        return this;
    }
}
