/*
 * Gson maps each public field to the snake_case key named in its annotation. The class is also
 * Java Serializable, and it checks none of its values.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The browsing timer of the timed cash task: whether it runs, when it started and stopped, and the time summed so far.
 */
public class TimerRecord implements Serializable {
    @SerializedName("running")
    public boolean running;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("stop_time")
    public long stopTime;

    @SerializedName("accumulated_time")
    public long accumulatedTime;
}
