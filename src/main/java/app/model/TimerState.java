/*
 * Gson maps each field to the snake_case key in its annotation. The class is also Java
 * Serializable, with public, unchecked fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The timed cash task's rounds for the day: rounds claimed, whether all are done, last update.
 */
public class TimerState implements Serializable {
    @SerializedName("finished")
    public boolean finished;

    @SerializedName("count")
    public int count;

    @SerializedName("last_update")
    public long lastUpdate;
}
