/*
 * Mutable holder for the interactive state: setters store each value as given, getters return it,
 * and toString formats all three for logs.
 */
package com.prirato.sdk.core.interactive;

/**
 * Today's interactive water state from the service: triggered or not, and the count out of the day's total.
 */
public class InterActiveInfo {
    /**
     * Until set, triggered is false and both counts are 0. The setters store values as given and
     * never relate the current count to the maximum.
     */
    private boolean triggered;
    private int currentNumber;
    private int maxNumber;

    public void setTriggeredStatus(boolean triggered) {
        this.triggered = triggered;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    @Override
    public String toString() {
        return "InterActiveInfo{triggered=" + triggered + ", current=" + currentNumber + ", max=" + maxNumber + "}";
    }
}
