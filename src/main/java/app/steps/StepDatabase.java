/*
 * Stores daily step records in one SQLite table with at most one row per date, and reads the
 * user's body data, goal and step length from shared preferences. The singleton's constructor
 * loads weight, height, target and step length into fields and writes weight, height and target
 * into today's row, inserting it if it is absent. insertStep and updateStepRecord store the day's
 * total in the column of the current hour, and readHourlySteps turns those columns back into
 * per-hour counts. Each query and write method holds lock, and each write closes the database when
 * done.
 */
package app.steps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.stats.DensityUtil;
import bs.d5.LuckyHealthPrefs;
import app.util.CalendarUtils;
import app.util.UnitConverter;

import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lannera.step.water.reminder.money.sweat.step.StepData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StepDatabase extends SQLiteOpenHelper {

    /**
     * getInstance passes the application context here; it is used for preference reads.
     */
    public final Context context;

    private static final String DATABASE_NAME = "com_example_stepcount.db";

    /**
     * onUpgrade does nothing, so raising this version would leave an existing table unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_STEP = "table_step";

    private static final String COLUMN_ID = "id";

    private static final String COLUMN_DATE = "date";

    private static final String COLUMN_STEP = "step";

    /**
     * Prefix of the 24 columns hour_0 to hour_23 created in onCreate.
     */
    private static final String PREFIX_HOUR_STEP = "hour_";

    private static final String COLUMN_TIME = "time";

    private static final String COLUMN_STEP_OF_BOOT = "stepofboot";

    private static final String COLUMN_HAS_REBOOT = "hasreboot";

    private static final String COLUMN_WEIGHT = "weight";

    private static final String COLUMN_HEIGHT = "height";

    private static final String COLUMN_TARGET = "target";

    /**
     * Guards every query and write in this class; getDateRange also synchronizes on the instance.
     */
    public final Object lock = new Object();

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile StepDatabase instance;

    public float weight;

    public float height;

    public int target;

    public float stepLength;

    public static StepDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StepDatabase.class) {
                if (instance == null) {
                    instance = new StepDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public StepDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The fields are set to -1 before the reads so readTarget and readStepLength see a
        // negative value and load from preferences; with the int and float default of 0 they would
        // return 0 instead.
        this.weight = -1.0F;
        this.height = -1.0F;
        this.target = -1;
        this.stepLength = -1.0F;
        this.context = context;
        this.weight = readWeight();
        this.height = readHeight();
        this.target = readTarget();
        this.stepLength = readStepLength();
        // Makes sure today's row exists before any step update, since updateStepRecord only
        // updates and changes nothing when no row has that date. The first getWritableDatabase
        // call here also runs onCreate on a fresh install.
        saveStepRecord(RunService.getTodayDate(), this.weight, this.height, this.target);
    }

    /**
     * hourColumn(7) gives "hour_7"; only 0 to 23 name an existing column.
     */
    public final String hourColumn(int hour) {
        return PREFIX_HOUR_STEP + hour;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date is UNIQUE, so inserting a second row for the same date fails and insert returns -1;
        // saveStepRecord checks first and updates instead.
        db.execSQL("CREATE TABLE " + TABLE_STEP + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_DATE + " INTEGER UNIQUE," + COLUMN_STEP + " INTEGER," + PREFIX_HOUR_STEP + 0 + " INTEGER," + PREFIX_HOUR_STEP + 1 + " INTEGER," + PREFIX_HOUR_STEP + 2 + " INTEGER," + PREFIX_HOUR_STEP + 3 + " INTEGER," + PREFIX_HOUR_STEP + 4 + " INTEGER," + PREFIX_HOUR_STEP + 5 + " INTEGER," + PREFIX_HOUR_STEP + 6 + " INTEGER," + PREFIX_HOUR_STEP + 7 + " INTEGER," + PREFIX_HOUR_STEP + 8 + " INTEGER," + PREFIX_HOUR_STEP + 9 + " INTEGER," + PREFIX_HOUR_STEP + 10 + " INTEGER," + PREFIX_HOUR_STEP + 11 + " INTEGER," + PREFIX_HOUR_STEP + 12 + " INTEGER," + PREFIX_HOUR_STEP + 13 + " INTEGER," + PREFIX_HOUR_STEP + 14 + " INTEGER," + PREFIX_HOUR_STEP + 15 + " INTEGER," + PREFIX_HOUR_STEP + 16 + " INTEGER," + PREFIX_HOUR_STEP + 17 + " INTEGER," + PREFIX_HOUR_STEP + 18 + " INTEGER," + PREFIX_HOUR_STEP + 19 + " INTEGER," + PREFIX_HOUR_STEP + 20 + " INTEGER," + PREFIX_HOUR_STEP + 21 + " INTEGER," + PREFIX_HOUR_STEP + 22 + " INTEGER," + PREFIX_HOUR_STEP + 23 + " INTEGER," + COLUMN_TIME + " INTEGER," + COLUMN_STEP_OF_BOOT + " INTEGER," + COLUMN_HAS_REBOOT + " INTEGER," + COLUMN_WEIGHT + " FLOAT," + COLUMN_HEIGHT + " FLOAT," + COLUMN_TARGET + " INTEGER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Writes the oldest stored date into tmps[0] and the newest into tmps[1], read from the first
     * and last rows of a newest-first query. With no rows the array is left untouched; tmps needs
     * at least two elements.
     */
    public void fillDateRange(final int[] tmps) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query(TABLE_STEP, null, null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                tmps[1] = cursor.getInt(cursor.getColumnIndex(COLUMN_DATE));
                cursor.moveToLast();
                tmps[0] = cursor.getInt(cursor.getColumnIndex(COLUMN_DATE));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns rows with dates from dateFrom to dateEnd, both inclusive, newest first, or null
     * rather than an empty list when none match.
     */
    public List<StepData> queryStepData(final int dateFrom, final int dateEnd) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            List<StepData> items = new ArrayList<>();


            Cursor cursor = db.query(TABLE_STEP, null, COLUMN_DATE + ">= ? and " + COLUMN_DATE + "<= ?", new String[]{String.valueOf(dateFrom), String.valueOf(dateEnd)}, null, null, COLUMN_DATE + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    StepData stepData = new StepData();
                    stepData.setDate(cursor.getInt(cursor.getColumnIndex(COLUMN_DATE)));
                    stepData.setStep(cursor.getInt(cursor.getColumnIndex(COLUMN_STEP)));
                    stepData.setTime(cursor.getInt(cursor.getColumnIndex(COLUMN_TIME)));
                    stepData.setTotalOfBoot(cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_OF_BOOT)));
                    stepData.setHasReboot(cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_REBOOT)));
                    stepData.setWeight(cursor.getFloat(cursor.getColumnIndex(COLUMN_WEIGHT)));
                    stepData.setHeight(cursor.getFloat(cursor.getColumnIndex(COLUMN_HEIGHT)));
                    stepData.setTarget(cursor.getInt(cursor.getColumnIndex(COLUMN_TARGET)));
                    stepData.setStepsForHour(readHourlySteps(cursor));
                    items.add(stepData);
                } while (cursor.moveToNext());

                cursor.close();
                return items;
            }

            if (cursor != null) {
                cursor.close();
            }

            return null;
        }
    }

    /**
     * Same result as fillDateRange but in a new array {oldest, newest}, or null when the table is
     * empty.
     */
    public synchronized int[] getDateRange() {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();


            Cursor cursor = db.query(TABLE_STEP, null, null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                int[] arr = new int[2];
                cursor.moveToFirst();
                arr[1] = cursor.getInt(cursor.getColumnIndex(COLUMN_DATE));
                cursor.moveToLast();
                arr[0] = cursor.getInt(cursor.getColumnIndex(COLUMN_DATE));
                cursor.close();
                return arr;
            }

            if (cursor != null) {
                cursor.close();
            }

            return null;

        }
    }


    // Hour columns hold running totals; turn them into per-hour counts
    public final Object[] readHourlySteps(Cursor cursor) {
        // Example: hour_8 = 500, hour_9 = 1200, hour_10 = 1200 and all earlier columns 0 give 500
        // for hour 8, 700 for hour 9 and 0 for hour 10.
        Object[] stepArray = new Object[24];
        int sum = 0;
        for (int hour = 0; hour < 24; ++hour) {
            int steps = cursor.getInt(cursor.getColumnIndex(hourColumn(hour))) - sum;
            // A later column holding less than the sum so far, such as 0 after 1200, is counted as
            // 0 and leaves sum unchanged, so later hours are still measured against 1200.
            if (steps < 0) {
                steps = 0;
            }
            sum += steps;
            stepArray[hour] = steps;
        }
        return stepArray;
    }

    public float readWeight() {
        JSONObject detail = physicalDetail();
        double weight = detail.optDouble("weight", 0);
        // A positive stored weight is taken as kg when "type" is 1 or missing. Otherwise it is
        // truncated to whole pounds and converted, so 150.7 is converted as 150. With no positive
        // weight the default is 60 for male and 50 otherwise.
        this.weight = weight > 0 ? (detail.optInt("type", 1) == 1 ? (float) weight : UnitConverter.lbToKg((int) weight)) : (isMale() ? 60.0f : 50.0f);
        return this.weight;
    }

    /**
     * Used by readStepLength when no "cur_step_length" preference exists.
     */
    public static final float defaultStepLength = DensityUtil.stepLengthForHeight(170.0f);

    public float readHeight() {
        JSONObject detail = physicalDetail();
        JSONObject feetInches = detail.optJSONObject("height");
        // The unit is chosen by the shape of "height", not by "type": a JSON object is read as
        // feet and inches and converted to cm, any other value as a number, 0 when missing. A
        // result of 0 or less becomes 170 for male and 160 otherwise.
        double height = feetInches != null ? UnitConverter.feetInchesToCm(feetInches.optInt("height_ft"), feetInches.optInt("height_in")) : detail.optDouble("height", 0);
        this.height = height > 0 ? (float) height : (isMale() ? 170.0f : 160.0f);
        return this.height;
    }

    public float readStepLength() {
        float stepLength = this.stepLength;
        // Preferences are only read while the field is negative. This class assigns stepLength
        // only in the constructor, so after that the value loaded there is returned.
        return stepLength < 0.0f ? LuckyHealthPrefs.instance.getPrefs(this.context).getFloat("cur_step_length", defaultStepLength) : stepLength;
    }

    public boolean isStepLengthAuto() {
        // true when the preference was never set.
        return LuckyHealthPrefs.instance.getPrefs(this.context).getBoolean("is_steplength_auto_cul", true);
    }

    public long insertStep(int date, int step, int time, int stepOfBoot, int hasReboot) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, date);
            values.put(COLUMN_STEP, step);
            values.put(COLUMN_TIME, time);
            values.put(COLUMN_STEP_OF_BOOT, stepOfBoot);
            values.put(COLUMN_HAS_REBOOT, hasReboot);
            // The day's total also goes into the current hour's column for readHourlySteps. If a
            // row for date already exists, the unique date makes the insert fail and -1 is
            // returned.
            values.put(hourColumn(CalendarUtils.getCurrentHour()), step);
            long id = db.insert(TABLE_STEP, null, values);
            // The next call opens the database again through getWritableDatabase.
            db.close();
            return id;
        }

    }

    public final long saveStepRecord(int date, float weight, float height, int target) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();

            // Looks for a row of that date first, because a plain insert would fail on the unique
            // date of an existing day.
            Cursor cursor = db.query(TABLE_STEP, new String[]{COLUMN_DATE}, COLUMN_DATE + " = ?", new String[]{String.valueOf(date)}, null, null, null);
            ContentValues values = new ContentValues();
            values.put(COLUMN_WEIGHT, weight);
            values.put(COLUMN_HEIGHT, height);
            values.put(COLUMN_TARGET, target);
            values.put(COLUMN_DATE, date);

            // Holds the new row id after an insert but the count of updated rows after an update.
            long id = 0;
            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    id = db.insert(TABLE_STEP, null, values);
                } else {
                    id = db.update(TABLE_STEP, values, COLUMN_DATE + "=?", new String[]{String.valueOf(date)});
                }
            } catch (Exception e) {
                // a failed write leaves id at 0
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return id;
        }
    }


    /**
     * Updates only the row for date and returns the number of rows changed, 0 when no row has that
     * date. With resetHourlySteps all 24 hour columns are zeroed and the current hour is not
     * written. Otherwise the total overwrites whatever an earlier write in the same hour stored in
     * that hour's column.
     */
    public long updateStepRecord(int date, int step, int time, int stepOfBoot, int hasReboot, boolean resetHourlySteps) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, date);
            values.put(COLUMN_STEP, step);
            values.put(COLUMN_TIME, time);
            values.put(COLUMN_STEP_OF_BOOT, stepOfBoot);
            values.put(COLUMN_HAS_REBOOT, hasReboot);

            if (resetHourlySteps) {
                values.put(hourColumn(0), 0);
                values.put(hourColumn(1), 0);
                values.put(hourColumn(2), 0);
                values.put(hourColumn(3), 0);
                values.put(hourColumn(4), 0);
                values.put(hourColumn(5), 0);
                values.put(hourColumn(6), 0);
                values.put(hourColumn(7), 0);
                values.put(hourColumn(8), 0);
                values.put(hourColumn(9), 0);
                values.put(hourColumn(10), 0);
                values.put(hourColumn(11), 0);
                values.put(hourColumn(12), 0);
                values.put(hourColumn(13), 0);
                values.put(hourColumn(14), 0);
                values.put(hourColumn(15), 0);
                values.put(hourColumn(16), 0);
                values.put(hourColumn(17), 0);
                values.put(hourColumn(18), 0);
                values.put(hourColumn(19), 0);
                values.put(hourColumn(20), 0);
                values.put(hourColumn(21), 0);
                values.put(hourColumn(22), 0);
                values.put(hourColumn(23), 0);
            } else {
                values.put(hourColumn(CalendarUtils.getCurrentHour()), step);
            }

            long id = db.update(TABLE_STEP, values, COLUMN_DATE + "=?", new String[]{String.valueOf(date)});
            db.close();
            return id;
        }
    }


    public float getHeightInPx() {
        // Recomputes readHeight on every call, which also refreshes the height field.
        return DensityUtil.stepLengthForHeight(this.readHeight());
    }

    public boolean isMale() {
        // No body data yet counts as male. The body-data screen stores 2 for male, 1 for female.
        JSONObject detail = physicalDetail();
        return detail.length() == 0 || detail.optInt("gender") == 2;
    }

    /**
     * The body data the body-data screen (UserInfoDetailActivity) stores: gender, "type" 1 for
     * cm and kg, otherwise a height of feet and inches and a weight in lbs. Empty until it is saved.
     */
    public JSONObject physicalDetail() {
        try {
            // Text that does not parse as JSON gives an empty object, which the readers treat as
            // no saved data: their defaults apply and isMale returns true.
            return new JSONObject(LuckyHealthPrefs.instance.getUserPhysicalDetail(this.context));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public int readTarget() {
        int target = this.target;
        // The default goal is 6000 when no "cur_target" preference exists. As with stepLength,
        // this class assigns target only in the constructor, so preferences are read once there.
        return target < 0 ? LuckyHealthPrefs.instance.getPrefs(this.context).getInt("cur_target", 6000) : target;
    }


}
