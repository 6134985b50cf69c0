/*
 * Runnable that performs one of four calls on the view held by an AdHost, chosen by the kind fixed
 * at construction. Kinds 0, 1 and 2 have named constants, and any other value falls to the last
 * branch. Each branch reads target.view when it runs, not when the task is built, and does nothing
 * if the view is null.
 */
package ads.wrappers;

public final class AdStateTask implements Runnable
{
    private static final int PAUSE_TASK = 0;
    private static final int SKIP_TASK = 1;
    private static final int SEEK_TASK = 2;

    public final AdHost target;
    public final int kind;

    /**
     * Every taskID stores the same target, and the value is kept as kind without any range check.
     */
    public AdStateTask(AdHost target, int taskID)
    {
        kind = taskID;

        switch (taskID)
        {
            case PAUSE_TASK:
                this.target = target;
                break;
            case SKIP_TASK:
                this.target = target;
                break;
            case SEEK_TASK:
                this.target = target;
                break;
            default:
                this.target = target;
                break;
        }
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case PAUSE_TASK:
            {
                // The view is cast to t1_2 for the call, so a view of another s1_2 type would
                // throw ClassCastException.
                com.google.android.gms.internal.ads.s1_2 view = target.view;
                if (view != null)
                {
                    ((com.google.android.gms.internal.ads.t1_2) view).e();
                }
                break;
            }
            case SKIP_TASK:
            {
                // This branch first passes "ended" to c and then calls d on the same view.
                com.google.android.gms.internal.ads.s1_2 view = target.view;
                if (view != null)
                {
                    com.google.android.gms.internal.ads.t1_2 adView = (com.google.android.gms.internal.ads.t1_2) view;
                    adView.c("ended");
                    adView.d();
                }
                break;
            }
            case SEEK_TASK:
            {
                com.google.android.gms.internal.ads.s1_2 view = target.view;
                if (view != null)
                {
                    ((com.google.android.gms.internal.ads.t1_2) view).g();
                }
                break;
            }
            default:
            {
                com.google.android.gms.internal.ads.s1_2 view = target.view;
                if (view != null)
                {
                    ((com.google.android.gms.internal.ads.t1_2) view).i();
                }
                break;
            }
        }
    }
}
