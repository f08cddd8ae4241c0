/*
 * Feeds a RecyclerView from one list of Counter items: ten fixed habit task cards, an optional
 * HabitOfferCard and zero or more OfferCardView items built from today's use-time record. Whenever
 * the list changes it is sorted by getCount, highest first, and the whole set is redrawn.
 * getItemViewType maps each item's class to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the item back to that class and lets it fill the view. Habit
 * task cards are also bound and unbound as their views attach and detach, so their countdowns run
 * only while shown.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventReporter;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.d5.ActivityUtils;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.daily.HabitUseTime;
import com.lannera.step.water.reminder.money.sweat.daily.UseTimeItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HabitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private String tag = HabitAdapter.class.getSimpleName();
    /**
     * Holds every row in display order; updateHabitCard and addOffers both change and re-sort it,
     * and adapter positions index straight into it.
     */
    private List<Counter> items = new ArrayList<>();
    /**
     * Created on first need and then kept, so contains and remove in updateHabitCard look for the
     * same object on every call.
     */
    private HabitOfferCard habitCard;

    public HabitAdapter(Context context) {
        loadTasks(context);
    }

    /**
     * Maps a task id to its icon; any id not listed falls back to the same icon as "stand". The
     * ids here must match those passed in loadTasks.
     */
    private int getIconRes(String taskId) {
        switch (taskId){
            case "hand-washing":
                return R.drawable.icon_hand_wash;
            case "stand":
                return R.drawable.icon_taiz;
            case "toilet":
                return R.drawable.icon_bthroom;
            case "eat-meal":
                return R.drawable.icon_eat;
            case "watch-news":
                return R.drawable.icon_televi;
            case "relax-eyes":
                return R.drawable.icon_myeye;
            case "reading":
                return R.drawable.icon_book;
            case "sport":
                return R.drawable.icon_sports;
            case "cheer-up":
                return R.drawable.icon_bing;
            case "play-game":
                return R.drawable.icon_escape;
            default:
                return R.drawable.icon_taiz;
        }
    }

    /**
     * Adds the ten habit cards in a fixed order, then lets updateHabitCard add the offer card if
     * needed and sort. Collections.sort is stable, so cards with equal counts keep this order: if
     * all ten are ready, hand-washing shows first and sport last.
     */
    private void loadTasks(Context context) {
        items.add(new HabitTaskCard(context, "hand-washing", context.getString(R.string.task_wash_hand)));
        items.add(new HabitTaskCard(context, "eat-meal", context.getString(R.string.task_eat)));
        items.add(new HabitTaskCard(context, "stand", context.getString(R.string.task_stand_up)));

        items.add(new HabitTaskCard(context, "toilet", context.getString(R.string.task_bath)));
        items.add(new HabitTaskCard(context, "play-game", context.getString(R.string.task_game)));
        items.add(new HabitTaskCard(context, "watch-news", context.getString(R.string.task_tv_time)));

        items.add(new HabitTaskCard(context, "relax-eyes", context.getString(R.string.task_relax_eyes)));
        items.add(new HabitTaskCard(context, "cheer-up", context.getString(R.string.task_cheer_day)));
        items.add(new HabitTaskCard(context, "reading", context.getString(R.string.task_reading)));

        items.add(new HabitTaskCard(context, "sport", context.getString(R.string.task_sports)));

        updateHabitCard(context);
    }

    /**
     * Adds or removes the single offer-wall card according to MissionTracker.isBlocked, then
     * re-sorts and redraws. The hide event is reported only when the card was in the list and is
     * taken out, not on every call while it stays absent.
     */
    public void updateHabitCard(Context context) {
        if (MissionTracker.getInstance().isBlocked(context)) {
            if (habitCard == null) {
                habitCard = new HabitOfferCard(context, context.getString(R.string.punch_in_be_max));
            }
            if (!items.contains(habitCard)) {
                items.add(habitCard);
            }
        } else if (items.contains(habitCard)){
            items.remove(habitCard);

            EventReporter.reportOfferWallPunchHide(context);
        }
        // Highest count first. Task cards set 2 when ready, 1 while counting down and 0 at the
        // daily limit, so items with counts 0, 2, 1 end up ordered 2, 1, 0.
        Collections.sort(items, new Comparator<Counter>() {
            @Override
            public int compare(Counter o1, Counter o2) {
                return o2.getCount() - o1.getCount();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Replaces the offer rows: old OfferCardView items are always removed first, and new ones are
     * built only when the list is non-empty, RemoteConfig is enabled and the stored use-time
     * record is from today.
     */
    public void addOffers(Context context , List<MetaAdvertiser> advertiserList) {
        List<Counter> offerCards = new ArrayList<>();
        // Remove all OfferCardView from items
        for (Counter item : items) {
            if (item instanceof OfferCardView) {
                offerCards.add(item);
            }
        }
        if (offerCards.size()>0) {
            for (Counter item : offerCards) {
                items.remove(item);
            }
        }

        // With a null or empty list the old offers are gone and nothing is added; no sort is
        // needed then, because removing items keeps the rest in order.
        if (advertiserList != null && advertiserList.size() != 0) {
            if (RemoteConfig.getInstance().isEnabled()) {
                String json = ActivityUtils.ActivityTimer.getUseTimeJson(context);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        HabitUseTime useTime = gson.fromJson(json, HabitUseTime.class);
                        // A record from an earlier day is ignored, so no offer cards appear until
                        // one is saved today.
                        if (DateUtils.isSameDay(useTime.mCurrentTime, System.currentTimeMillis())) {
                            if (useTime.mTaskList != null && useTime.mTaskList.size() > 0) {
                                // Matches each recorded task against every offer of every
                                // advertiser by id; an id found in more than one place yields one
                                // card per match, and cards are appended in mTaskList order before
                                // the sort.
                                for (UseTimeItem item : useTime.mTaskList) {
                                    for (MetaAdvertiser advertiser : advertiserList) {
                                        for (MetaOffer offer : advertiser.getOfferList()) {
                                            if (offer.getId() == item.mId) {
                                                OfferCardView cardView = new OfferCardView(context, offer, advertiser);
                                                items.add(cardView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception | Error e) {
                        // A parse failure or a throw inside the loops is only logged; cards added
                        // before it stay in the list and are still sorted below.
                        e.printStackTrace();
                    }
                }
            }
            Collections.sort(items, new Comparator<Counter>() {
                @Override
                public int compare(Counter o1, Counter o2) {
                    return o2.getCount() - o1.getCount();
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Types 0, 1 and 2 are the values getItemViewType returns; any other value falls back to the
     * habit layout.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据viewType创建不同的ViewHolder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        Logger.debug(tag, "onCreateViewHolder");
        if (viewType == 0) {
            return new HabitViewHolder(layoutInflater.inflate(R.layout.habit_item, parent, false));
        } else if (viewType == 1) {
            return new TaskViewHolder(layoutInflater.inflate(R.layout.task_item, parent, false));
        } else if (viewType == 2) {
            return new OfferViewHolder(layoutInflater.inflate(R.layout.offer_item, parent, false));
        } else {
            return new HabitViewHolder(layoutInflater.inflate(R.layout.habit_item, parent, false));
        }
    }

    /**
     * Each branch casts the item at position to the class that getItemViewType matched for this
     * holder type, so the two methods must stay in step.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 绑定数据到ViewHolder
        if (holder instanceof HabitAdapter.HabitViewHolder) {
            HabitTaskCard taskCard = (HabitTaskCard) items.get(position);
            HabitAdapter.HabitViewHolder habitHolder = ((HabitAdapter.HabitViewHolder) holder);
            habitHolder.titleView.setText(taskCard.getTitle());
            habitHolder.iconView.setImageResource(getIconRes(taskCard.getTaskId()));
            // A recycled holder may still hold the card it showed before; unbinding that card
            // stops its countdown, so it no longer writes into this view once the new card takes
            // it over.
            if (habitHolder.card != null && habitHolder.card != taskCard) {
                habitHolder.card.unbindView(habitHolder.view);
            }
            habitHolder.card = taskCard;
            taskCard.bindView(habitHolder.view);
        } else if (holder instanceof HabitAdapter.TaskViewHolder) {
            HabitOfferCard offerWallCard = (HabitOfferCard) items.get(position);
            HabitAdapter.TaskViewHolder offerHolder = ((HabitAdapter.TaskViewHolder) holder);
            offerWallCard.bindView(offerHolder.view);
            offerHolder.iconView.setImageResource(R.drawable.icon_other);
        } else if (holder instanceof HabitAdapter.OfferViewHolder) {
            OfferCardView offerCardView = (OfferCardView) items.get(position);
            HabitAdapter.OfferViewHolder offerHolder = ((HabitAdapter.OfferViewHolder) holder);
            offerCardView.bindView(offerHolder.view);
        }

    }

    /**
     * The numbers returned here are the viewType values that onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        // 根据位置返回item的类型
        if (items.get(position) instanceof HabitTaskCard) {
            return 0;
        } else if (items.get(position) instanceof HabitOfferCard) {
            return 1;
        } else if (items.get(position) instanceof OfferCardView) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // 返回数据集合的大小
        return items.size();
    }

    /**
     * Remembers the card it last bound, so onBindViewHolder can unbind it on reuse and the attach
     * listener can bind or unbind it.
     */
    class HabitViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView titleView;
        ImageView iconView;
        HabitTaskCard card;
        public HabitViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化ViewHolder的视图
            view = itemView;
            titleView = view.findViewById(R.id.tittle);
            iconView = view.findViewById(R.id.icon);
            // The card counts down only while its view is attached. A cached view can come back
            // without a rebind, so attaching binds the card again.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    card.bindView(view);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    card.unbindView(view);
                }
            });
        }
    }


    class TaskViewHolder extends RecyclerView.ViewHolder {
        View view; ImageView iconView;
        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化ViewHolder的视图
            view = itemView;
            iconView = view.findViewById(R.id.icon);
        }
    }

    class OfferViewHolder extends RecyclerView.ViewHolder {
        View view;
        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化ViewHolder的视图
            view = itemView;
        }
    }
}
