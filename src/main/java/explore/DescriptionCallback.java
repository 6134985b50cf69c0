/*
 * Handles the result of a request for a FeedDescription made for a FeedInfoSheet. When the sheet
 * is still attached and a description arrives, method a sets the sheet's title text, loads the
 * cover from d.coverUrl, and hands the key and the description to a TaskRunnable2 on a new
 * single-thread executor. The title comes from AppUtils.buildTitleSpan, given the stored
 * description and the response's htmlText. If that returns null, the title falls back to text
 * built from the stored description alone. Method b changes nothing.
 */
package explore;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.fragment.app.h0_2;

import models.FeedDescription;
import app.dispatch.TaskRunnable2;
import app.ads2.AppUtils;

import java.io.StringReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DescriptionCallback
        implements aj.d_2<FeedDescription> {

    public final FeedInfoSheet fragment;
    /**
     * Text given at construction. It is used both as input to buildTitleSpan and as the fallback
     * title, so it drives the title whether or not span building succeeds.
     */
    public final String description;
    public final String key;

    public DescriptionCallback(
            FeedInfoSheet fragment,
            String description,
            String key) {
        this.fragment = fragment;
        this.description = description;
        this.key = key;
    }

    @Override
    public void a(
            aj.b_2<FeedDescription> call,
            aj.z_2<FeedDescription> response
    ) {
        final FeedInfoSheet fragment =
                this.fragment;
        // The UI is touched only for a sheet that is still added and not being removed, and only
        // when response.a() is true. In every other case the callback does nothing, as it also
        // does when the body is null.
        if (fragment.isAdded()
                && !fragment.isRemoving()
                && response.a()) {
            final FeedDescription d =
                    response.b;
            if (d != null) {
                final SpannableStringBuilder ssb =
                        AppUtils.buildTitleSpan(
                                fragment.requireActivity(),
                                description,
                                d.htmlText);
                if (ssb != null) {
                    fragment.feedTitleView
                            .setText(ssb);
                } else {
                    final TextView head =
                            fragment.feedTitleView;
                    final String header =
                            description;
                    final h0_2 nf =
                            h0_2.l();
                    head.setText(((eg.j_2) nf.s).e(
                            new StringReader(header), "", nf).w0());
                }
                fragment.loadCover(
                        d.coverUrl);
                // Each response creates its own single-thread executor, so TaskRunnable2 runs on a
                // new thread rather than the one calling this method.
                Executor executor =
                        Executors.newSingleThreadExecutor();
                String key = this.key;
                executor.execute(
                        new TaskRunnable2(this, key, d));
            }
        }
    }

    @Override
    public void b(aj.b_2<FeedDescription> call, Throwable t) {
        FeedInfoSheet fragment =
                this.fragment;
        if (fragment.isAdded()) {
            // Failures are ignored.
        }
    }
}
