/*
 * Holds one drink entry as DrinkDatabase returns it and DrinkManager sums it.
 */
package app.drink;

/**
 * 单次饮水的时间信息，注意，时间精确到毫秒
 */
public class DrinkRecord {
    /**
     * 饮水的时间戳，注意是精确到毫秒
     */
    public long time;

    public int kind;

    /**
     * 这次的饮水量，注意是毫升
     */
    public int amount;
}
