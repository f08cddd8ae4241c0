/*
 * Keeps its own copy of the advertiser list and binds each entry to a DiscoverView created in code
 * for each row. A tap on a row passes that row's advertiser to the current listener, which can be
 * replaced at any time. setData does not notify the RecyclerView, so the caller must request a
 * redraw after replacing the data.
 */
package lib.discover;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.ui.discover.DiscoverView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of not yet accepted advertisers (DiscoverView); a tap asks the listener for the detail.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {
    public final Context context;
    public final List<MetaAdvertiser> data = new ArrayList<>();
    public AdvertiserClickListener listener;

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AdvertiserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into the owned list rather than keeping the caller's reference. A null argument
     * clears it to zero rows.
     */
    public void setData(List<MetaAdvertiser> advertisers) {
        data.clear();
        if (advertisers != null) {
            data.addAll(advertisers);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code with a null attribute set. The layout params make each row fill
        // the parent's width and wrap its content's height.
        DiscoverView view = new DiscoverView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MetaAdvertiser advertiser = data.get(position);
        holder.view.setData(advertiser);
        // The lambda captures the advertiser of this bind but reads the listener at click time, so
        // a listener set after binding still receives taps. With no listener, a tap does nothing.
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowDetail(advertiser);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final DiscoverView view;

        public ViewHolder(DiscoverView view) {
            super(view);
            this.view = view;
        }
    }
}
