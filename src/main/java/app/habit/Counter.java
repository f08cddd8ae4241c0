/*
 * Holds a mutable integer count behind a plain getter and setter.
 */
package app.habit;

import android.content.Context;

public class Counter {

    public int count;

    public Counter(Context context) {}

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
