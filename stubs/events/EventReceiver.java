package events;

import android.os.Bundle;

/**
 * Stand-in for the crash-reporting SDK's analytics event receiver: onEvent is handed each event.
 */
public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
