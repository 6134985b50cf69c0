/*
 * Applies one boolean to one of three targets, with kind, fixed by the chosen constructor, picking
 * the branch in run. Kind 0 forwards the flag to a session manager. Kinds 1 and 2 store the flag
 * on a feed fragment and switch its subscribe button between a done icon and an add icon.
 * DispatchTask posts kind 1 to the UI thread once it has counted the stored rows for a feed url.
 */
package app.tasks;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import org.fenmero.mauritania.R;

import app.colors.AppConstants;
import app.util.ResourceUtils;
import explore.FeedInfoSheet;
import explore.FeedPreviewDialog;

public final class BooleanTask implements Runnable {

    /**
     * Typed Object so one field serves all three constructors; run casts it back according to
     * kind, so the cast only holds while kind matches the constructor that set it.
     */
    public final Object target;
    public final boolean enabled;
    /**
     * 0 for a session reference, 1 for a feed refresh task and 2 for a feed prefetch task; run
     * sends every value other than 0 and 1 to its default branch.
     */
    public final int kind;

    public BooleanTask(SessionManager.SessionRef target, boolean enabled) {
        this.kind = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public BooleanTask(FeedPreviewDialog.FeedRefreshTask target, boolean enabled) {
        this.kind = 1;
        this.target = target;
        this.enabled = enabled;
    }

    public BooleanTask(FeedInfoSheet.FeedPrefetchTask target, boolean enabled) {
        this.kind = 2;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionManager.SessionRef ref0 = (SessionManager.SessionRef) this.target;
                {
                    boolean enabled = this.enabled;
                    ref0.manager.setEnabled(enabled);
                }
                break;

            case 1:
                FeedPreviewDialog.FeedRefreshTask ref1 = (FeedPreviewDialog.FeedRefreshTask) this.target;
                {
                    boolean enabled = this.enabled;
                    Objects.requireNonNull(ref1);
                    try {
                        FeedPreviewDialog frag = ref1.load.get();
                        // The update is skipped when the fragment reference is empty, detached or
                        // being removed, so requireContext below is only reached on an attached
                        // fragment.
                        if (frag != null && frag.isAdded() && !frag.isRemoving()) {
                            Drawable d = ResourceUtils.getDrawable(frag.requireContext(), enabled ? R.drawable.ic_done_black_24dp : R.drawable.ic_add_24dp);
                            // The flag is stored before the drawable check, so it changes even
                            // when the icon cannot be loaded; true selects the done icon and false
                            // the add icon, tinted white before display.
                            frag.pendingLoad = enabled;
                            if (d != null) {
                                d.setTint(AppConstants.getColor(frag.requireContext(), android.R.color.white));
                                frag.subscribeButton.setImageDrawable(d);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;

            default:
                FeedInfoSheet.FeedPrefetchTask ref2 = (FeedInfoSheet.FeedPrefetchTask) this.target;
                {
                    boolean enabled = this.enabled;
                    Objects.requireNonNull(ref2);
                    try {
                        FeedInfoSheet frag = ref2.sheetRef.get();
                        // Unlike kind 1, only attachment is checked here, so a sheet that is being
                        // removed is still updated.
                        if (frag != null && frag.isAdded()) {
                            Drawable d = ResourceUtils.getDrawable(frag.requireActivity(), enabled ? R.drawable.ic_done_black_24dp : R.drawable.ic_add_24dp);
                            frag.isRefreshing = enabled;
                            if (d != null) {
                                d.setTint(AppConstants.getColor(frag.requireContext(), android.R.color.white));
                                frag.subscribeButton.setImageDrawable(d);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
