/*
 * Displays a list of MetaOffer tasks as RecyclerView rows. setOffers swaps in a new list and
 * triggers a full rebind, and getItemCount sizes the list from it. onCreateViewHolder inflates a
 * row layout, and TaskViewHolder looks up its child views once per row. onBindViewHolder then
 * chooses one of three status panels, fills the title and description, and shows play-time
 * progress for use_time offers. The stored Context supplies format strings and hosts the reward
 * dialog.
 */
package app.offerwall2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RewardDialog;
import bs.offerwall5.NumberUtil;
import bs.tracking.ClickTracker;

import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lorsalin.offerwall.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setOffers runs. setOffers may later store
     * null, which getItemCount and the bind guard both handle.
     */
    public List<MetaOffer> offers = new ArrayList<>();;
    public Context context;

    public TaskAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_wall_viewholder_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // Guards against a null or empty list. getItemCount already returns 0 in those cases, so
        // binding normally never reaches here with no data.
        if (offers != null && offers.size() > 0) {
            final MetaOffer offer = offers.get(position);
            String status = offer.getStatus();
            String reward;
            // Exactly one panel is shown per known status. Any other status changes no panel, so a
            // recycled row keeps the visibility from its previous binding.
            if ("init".equals(status)) {
                holder.rewardPanel.setVisibility(View.VISIBLE);
                holder.ongoingPanel.setVisibility(View.GONE);
                holder.completePanel.setVisibility(View.GONE);
                String rewardFormat = context.getString(R.string.offer_wall_common_reward);
                reward = NumberUtil.formatNumber(offer.getAssetAmount());
                holder.rewardView.setText(String.format(rewardFormat, reward));
            } else if ("ongoing".equals(status)) {
                holder.rewardPanel.setVisibility(View.GONE);
                holder.ongoingPanel.setVisibility(View.VISIBLE);
                // The listener is set again on every ongoing bind, so a recycled row always opens
                // the dialog for the current context. The click is tracked before the dialog is
                // shown.
                holder.ongoingPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        new RewardDialog(context, null).show();
                    }
                });
                holder.completePanel.setVisibility(View.GONE);
            } else if ("finished".equals(status)) {
                holder.rewardPanel.setVisibility(View.GONE);
                holder.ongoingPanel.setVisibility(View.GONE);
                holder.completePanel.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(offer.getMaterial().getTitle());
            // A null or empty text hides the description row instead of leaving a blank line.
            if (TextUtils.isEmpty(offer.getMaterial().getText())) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(offer.getMaterial().getText());
            }

            // Progress appears only for use_time offers with a positive duration. The positive
            // check also keeps the division below from dividing by zero.
            if ("use_time".equals(offer.getCategory()) && offer.getPlayDuration() > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressValue.setVisibility(View.VISIBLE);
                long playDuration = offer.getPlayDuration();
                long currentTime = offer.getCurrentTime();
                String progressFormat = context.getString(R.string.offer_wall_progress_value);
                // Integer arithmetic truncates. For example, currentTime 90000 and playDuration
                // 300000 give 9000000 / 300000 = 30, and the label arguments become 1 and 5.
                int progress = (int) (currentTime * 100 / playDuration);
                // A finished offer shows the full duration as both values and a full bar, whatever
                // currentTime holds.
                if (offer.getStatus().equals("finished")) {
                    holder.progressValue.setText(String.format(progressFormat, playDuration / 60000, playDuration / 60000));
                    holder.progressBar.setProgress(100);
                } else {
                    holder.progressValue.setText(String.format(progressFormat, currentTime / 60000, playDuration / 60000));
                    holder.progressBar.setProgress(progress);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the given list reference as is and rebinds every row.
     */
    public void setOffers(List<MetaOffer> offers) {
        this.offers = offers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView rewardView;

        public View rewardPanel;
        public TextView ongoingPanel;
        public ImageView completePanel;

        public TextView descView;

        public ProgressBar progressBar;
        public TextView progressValue;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Declared final, so the call from the constructor always runs this lookup and cannot be
         * replaced by a subclass.
         */
        public final void bindViews(View v) {
            titleView = v.findViewById(R.id.offer_wall_task_title);
            rewardView = v.findViewById(R.id.offer_wall_task_reward);

            rewardPanel = v.findViewById(R.id.offer_wall_task_reward_panel);
            ongoingPanel = v.findViewById(R.id.offer_wall_task_on_going_panel);
            completePanel = v.findViewById(R.id.offer_wall_task_complete_panel);

            descView = v.findViewById(R.id.offer_wall_task_desc);
            progressBar = v.findViewById(R.id.offer_wall_task_desc_process_bar);
            progressValue = v.findViewById(R.id.offer_wall_task_desc_process_value);
        }
    }
}
