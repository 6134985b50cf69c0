package com.mopub.nativeads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// Stand-in for MoPub's MoPubRecyclerAdapter (SDK not served by any registry): wraps the app's
// adapter and shows its rows unchanged; ad loads place no ad ("no fill"), so every adjusted
// position is the original one.
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> original;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    /**
     * The context and the positioning are ignored, while MoPub's adapter uses them to load ads and
     * place them where the server says.
     */
    @SuppressWarnings("unchecked")
    public MoPubRecyclerAdapter(Context context, RecyclerView.Adapter<?> originalAdapter,
            MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        this.original = (RecyclerView.Adapter<RecyclerView.ViewHolder>) originalAdapter;
        super.setHasStableIds(originalAdapter.hasStableIds());
        originalAdapter.registerAdapterDataObserver(observer);
    }

    /** Renderers are kept by nobody: no native ad is ever served. */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    /** Places no ad: the request reports "no fill". */
    public void loadAds(String adUnitId) {
    }

    /** Places no ad: the request reports "no fill". */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    /** Places no ad. */
    public void refreshAds(String adUnitId) {
    }

    /** Places no ad. */
    public void refreshAds(String adUnitId, RequestParameters requestParameters) {
    }

    /** With no ad rows, the original position is the adapter position. */
    public int getOriginalPosition(int position) {
        return position;
    }

    /** With no ad rows, the adjusted position is the original position. */
    public int getAdjustedPosition(int originalPosition) {
        return originalPosition;
    }

    /** Stops forwarding the wrapped adapter's changes. */
    public void destroy() {
        original.unregisterAdapterDataObserver(observer);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        original.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        original.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return original.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return original.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return original.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        original.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        original.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        original.onDetachedFromRecyclerView(recyclerView);
    }
}
