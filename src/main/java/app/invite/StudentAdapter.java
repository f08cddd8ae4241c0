/*
 * Lists invited students whose rewards can be claimed and carries out the claim once both mission
 * results are known. setTasks keeps the given map and snapshots its keys as the row order. Each
 * row's claim button gets a ClaimClickListener, whose callbacks come back here through
 * dismissDialog and claimReward. claimReward builds an InviteItem for the history, hands it to the
 * StudentTaskListener, shows RewardDialog and reports the event.
 */
package app.invite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import app.event.EventReporter;
import app.ui.CancelableDialog;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteItem;
import com.prirato.strategy.normal.bean.TaskItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentHolder> {

    /**
     * Keyed by the same strings as taskIds; the map passed to setTasks is kept itself, not copied.
     */
    public Map<String, TaskItem> taskMap;
    /**
     * Row order: position n shows taskMap's entry for taskIds.get(n).
     */
    public List<String> taskIds;
    /**
     * Must be set before any claim succeeds, because claimReward calls onSubmit without a null
     * check.
     */
    public StudentTaskListener listener;

    public StudentAdapter() {
        taskMap = new HashMap<>();
        taskIds = new ArrayList<>();
    }

    /**
     * close the dialog on the main thread if it is still showing
     */
    public final void dismissDialog(final CancelableDialog dialog) {
        // Posted so the dismiss always runs on the main thread, whatever thread the claim callback
        // runs on; the isShowing check skips a dialog that is already closed.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull StudentHolder holder, int position) {
        // item bean
        TaskItem bean = taskMap.get(taskIds.get(position));
        // A key with no map entry leaves the recycled row's old content in place.
        if (null != bean) {
            // student id
            String uid = bean.getStudentId();
            if (TextUtils.isEmpty(uid)) {
                holder.userIdText.setText("*********");
            } else {
                holder.userIdText.setText(uid.substring(0, 3) + "*********");
            }
            // student icon
            int dp = (int) holder.avatar.getContext().getResources().getDimension(R.dimen.invite_avatar_size);
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(holder.avatar.getContext())
                    .load(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(dp)))
                    .into(holder.avatar);
            // time
            holder.timeText.setText(DateUtils.formatDate(bean.getFinishedTime()));
            // claim reward click
            holder.claimButton.setOnClickListener(new ClaimClickListener(this, bean));
        }
    }

    @NonNull
    @Override
    public StudentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_student, parent, false));
    }

    public void setListener(StudentTaskListener listener) {
        this.listener = listener;
    }


    public void setTasks(Map<String, TaskItem> tasks) {
        this.taskMap = tasks;
        // The row order is the iteration order of the passed map's keys at this moment; keys added
        // to or removed from that map later are not reflected until setTasks runs again.
        Set<String> set = tasks.keySet();
        taskIds.clear();
        taskIds.addAll(set);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return taskIds.size();
    }

    /**
     * claim student reward
     *
     * @param bean       task bean
     * @param withCoin   with coin reward
     * @param withTicket with ticket reward
     */
    public final void claimReward(final TaskItem bean, final boolean withCoin, final boolean withTicket) {
        // Neither mission succeeded: only a toast is shown, and nothing is saved, displayed or
        // reported.
        if (!withCoin && !withTicket) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastThrottle.getInstance().showToast(
                            Toast.makeText(
                                    ActivityHolder.getCurrentActivity(),
                                    R.string.invite_claim_failed,
                                    Toast.LENGTH_SHORT
                            ));
                }
            });
            return;
        }
        // complete invite
        final List<String> missions = new ArrayList<>();
        if (withCoin) {
            missions.add("invite002");
        }
        if (withTicket) {
            missions.add("invite001");
        }
        // save to local
        InviteItem item = new InviteItem();
        item.mUserId = bean.getStudentId();
        item.mTaskList = missions;
        item.mTimeStamp = System.currentTimeMillis();
        listener.onSubmit(bean.getStudentId(), item);
        // show reward dialog
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // -1 makes RewardDialog hide that row, and the amounts are fixed here at 21000 and
                // 500. E.g. withCoin true and withTicket false gives RewardDialog(activity, 21000,
                // -1).
                int coins = -1;
                if (withCoin) {
                    coins = 21000;
                }
                int ticket = -1;
                if (withTicket) {
                    ticket = 500;
                }
                new RewardDialog(ActivityHolder.getCurrentActivity(), coins, ticket).show();
            }
        });
        // report event
        EventReporter.reportInviteRewardReceive(ActivityHolder.getCurrentActivity());
    }

    public class StudentHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView userIdText;
        public TextView timeText;
        public View claimButton;

        public StudentHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.invite_item_avatar);
            userIdText = itemView.findViewById(R.id.invite_item_user_id);
            timeText = itemView.findViewById(R.id.student_item_time);
            claimButton = itemView.findViewById(R.id.student_item_claim);
        }
    }
}
