/*
 * Posts HandlerHolder.immediateTask at once and HandlerHolder.delayedTask 200 ms later on the
 * shared handler, and does nothing while that handler is null.
 */
package ads.wrappers;

import android.os.Handler;

public final class DelayedPostTask implements Runnable
{
    @Override
    public final void run()
    {
        Handler handler = HandlerHolder.handler;
        if (handler != null)
        {
            handler.post(HandlerHolder.immediateTask);
            HandlerHolder.handler.postDelayed(HandlerHolder.delayedTask, 200);
        }
    }
}
