/*
 * Decides how many withdrawals each task still allows, and which task to hint for a coin amount,
 * using a shared record list set through setRecords. A record counts against a task when its
 * status is 100, 1, 2 or 4 and its request time is after the period start. That start is UTC
 * midnight for daily tasks, local Sunday midnight for weekly ones, or epoch zero for lifetime
 * caps. findWithdrawHint reloads the task list from WithdrawConfig on every call.
 */
package app.withdraw;

import app.config.WithdrawConfig;
import bs.offerwall5.NumberUtil;

import bs.app.ActivityHolder;

import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.normal.bean.NormalStrategyWithdrawTask;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WithdrawManager {
    public static WithdrawManager instance = null;

    public static WithdrawManager getInstance() {
        if (instance == null) {
            synchronized (WithdrawManager.class) {
                if (instance == null) {
                    instance = new WithdrawManager();
                }
            }
        }
        return instance;
    }

    public List<StrategyWithdrawRecord> records;
    public List<WithdrawData> withdrawTasks;


    /**
     * Counts matching records with a request time strictly after gate and subtracts that from
     * limit, floored at 0. Null records return the full limit. Example: limit 3 with two matching
     * records gives 1; with five it gives 0.
     */
    public final int countRemaining(WithdrawData withdrawTask, long gate, int limit) {
        if (records == null) {
            return limit;
        }
        int invalidCount = 0;
        for (StrategyWithdrawRecord record : records) {
            int status = record.getStatus();
            if (record.getWithdrawTaskId().equals(withdrawTask.id) && (status == 100 || status == 1 || status == 2 || status == 4) && record.getRequestTimeStamp() > gate) {
                invalidCount++;
            }
        }
        limit = limit - invalidCount;
        if (limit <= 0) {
            return 0;
        }
        return limit;
    }


    public int getFrequencyLeft(WithdrawData withdrawTask) {


        int frequency = 0;
        // Type 3 uses gate 0, so every record with a positive timestamp counts; any other unknown
        // type ignores records and returns frequency unchanged.
        switch (withdrawTask.frequency_type) {
            case 1:
                frequency = countRemaining(withdrawTask, getTodayStartUtc(), withdrawTask.frequency);
                break;
            case 2:
                frequency = countRemaining(withdrawTask, getWeekStart(), withdrawTask.frequency);
                break;
            case 3:
                frequency = countRemaining(withdrawTask, 0, withdrawTask.frequency);
                break;
            default:
                frequency = withdrawTask.frequency;
                break;
        }

        return frequency;
    }

    public String[] findWithdrawHint(double targetCoins) {
        WithdrawConfig config = WithdrawConfig.getInstance();
        withdrawTasks = config.getWithdrawList(ActivityHolder.getCurrentActivity());
        if (withdrawTasks == null || withdrawTasks.size() == 0) {
            return null;
        }
        double[] amounts = null; // [cash amount, asset amount]

        for (WithdrawData task : withdrawTasks) {
            // Coin and free tasks never become hints, nor do tasks with no withdrawals left.
            if (task.asset_name.equals("coin") || task.asset_name.equals("free")) {
                continue;
            }
            if (getFrequencyLeft(task) <= 0) {
                continue;
            }
            amounts = getAmounts(task);
            // Skips tasks whose asset amount is below targetCoins; the first task left in list
            // order wins.
            if (targetCoins > amounts[1]) {
                continue;
            }
            float availableDollars = (float) amounts[0];
            String s1 = NumberUtil.formatFloat(availableDollars);
            // The second value is asset amount minus targetCoins, truncated to int: an amount of
            // 5000 and a target of 3200 give 1800 before formatting.
            String s2 = NumberUtil.formatNumber((int) (amounts[1] - targetCoins));

            return new String[]{s1, s2};


        }
        return null;
    }

    /**
     * Returns {cash_amount, asset_amount} in that order, or null for a null task.
     */
    public final double[] getAmounts(WithdrawData withdrawTask) {

        if (withdrawTask == null) {
            return null;
        }

        double[] amounts = new double[]{
                withdrawTask.cash_amount,
                withdrawTask.asset_amount
        };
        return amounts;
    }

    public long getStartOfDaysAgo(int daysBeforeToday) {
        long todayStart = getTodayStartUtc();
        // Example: two days back is today's UTC midnight minus 172,800,000 ms.
        return todayStart - daysBeforeToday * 24 * 60 * 60 * 1000L;
    }

    public long getTodayStartUtc() {
        // Midnight of the current UTC date, so the daily window turns over at UTC midnight, not
        // local midnight.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis(); // UTC epoch millis
    }


    public final long getWeekStart() {
        // Unlike the daily window, this uses the default time zone: it moves the day to Sunday of
        // the calendar's current week and clears the time to midnight.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        calendar.setTimeZone(TimeZone.getDefault());///设置为默认时区
        calendar.setTimeInMillis(time); //设置时间为当前毫秒数 方便修改
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//转换到本周天 周天为一周的开始
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    public int countTodayCompleted() {
        // Counts today's records across all tasks except withdrawnew and withdrawfree, using the
        // same status set and UTC-midnight gate as countRemaining.
        if (records == null) return 0;
        long todayStart = getTodayStartUtc();
        int count = 0;

        for (StrategyWithdrawRecord record : records) {
            String taskId = record.getWithdrawTaskId();
            if (taskId.equals("withdrawnew") || taskId.equals("withdrawfree")) {
                continue;
            }
            int status = record.getStatus();
            if ((status == 100 || status == 1 || status == 2 || status == 4) && record.getRequestTimeStamp() > todayStart) {
                count++;
            }
        }
        return count;
    }

    public void setNormalTasks(List<NormalStrategyWithdrawTask> normalTasks) {
    }


    /**
     * Stores the list as given; a null list makes countRemaining return its full limit and
     * countTodayCompleted return 0.
     */
    public void setRecords(List<StrategyWithdrawRecord> records) {
        this.records = records;
    }

}
