/*
 * Dialog click listener that cancels the given JavaScript prompt result on any click, whatever the
 * button or dialog.
 */
package ads.wrappers;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class PromptCancelListener implements DialogInterface.OnClickListener
{
    public final JsPromptResult result;

    public PromptCancelListener(JsPromptResult result)
    {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.result.cancel();
    }
}
