/*
 * Binds the invite history list: each stored InviteItem becomes a row with a masked user id, a
 * rounded default avatar, the formatted claim time and a coin and/or ticket amount. setItems
 * replaces the adapter's own list and redraws everything. onBindViewHolder reads from that list by
 * position, and InviteHolder only caches the row's views.
 */
package app.invite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import bs.offerwall5.NumberUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteItem;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteHolder> {
    /**
     * item list
     */
    public List<InviteItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull InviteHolder holder, int position) {
        // item bean
        InviteItem item = items.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (null != item) {
            String uid = item.mUserId;
            // masked user id
            if (TextUtils.isEmpty(uid)) {
                holder.userIdText.setText("*********");
            } else {
                holder.userIdText.setText(uid.substring(0, 3) + "*********");
            }
            // user icon
            int dp = (int) holder.avatar.getContext().getResources().getDimension(R.dimen.invite_avatar_size);
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(holder.avatar.getContext())
                    .load(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(dp)))
                    .into(holder.avatar);
            // time
            holder.timeText.setText(DateUtils.formatDate(item.mTimeStamp));
            // reward
            holder.coinLayout.setVisibility(View.GONE);
            // Both reward rows are hidden first because holders are reused; without this a row
            // could keep a layout made visible for an earlier item.
            holder.ticketLayout.setVisibility(View.GONE);
            // "invite002" shows the coin row and "invite001" the ticket row, each with the current
            // RewardConfig amount rather than a stored one. So a list ["invite002"] shows only
            // coins, e.g. 21000 formatted when no remote config is set.
            for (String task : item.mTaskList) {
                if ("invite002".equals(task)) {
                    holder.coinLayout.setVisibility(View.VISIBLE);
                    holder.coinText.setText(NumberUtil.formatNumber(RewardConfig.getInstance().getCoinReward()));
                }
                if ("invite001".equals(task)) {
                    holder.ticketLayout.setVisibility(View.VISIBLE);
                    holder.ticketText.setText(NumberUtil.formatNumber(RewardConfig.getInstance().getTicketReward()));
                }
            }
        }
    }

    @NonNull
    @Override
    public InviteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InviteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_history, parent, false));
    }

    public void setItems(List<InviteItem> list) {
        items.clear();
        // A null or empty list simply leaves the adapter empty.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InviteHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView userIdText;
        public TextView timeText;
        public View coinLayout;
        public TextView coinText;
        public View ticketLayout;
        public TextView ticketText;

        public InviteHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.invite_item_avatar);
            userIdText = itemView.findViewById(R.id.invite_item_user_id);
            timeText = itemView.findViewById(R.id.invite_item_time);
            coinLayout = itemView.findViewById(R.id.invite_item_coin_layout);
            coinText = itemView.findViewById(R.id.invite_item_coin);
            ticketLayout = itemView.findViewById(R.id.invite_item_ticket_layout);
            ticketText = itemView.findViewById(R.id.invite_item_ticket);
        }
    }
}
