/*
 * Serializable holder for a step record: date and time values, a step count and per-hour values
 * typed as Object, boot-related counters, and the user's weight, height and target. It holds data
 * only, and its getters and setters read and write the public fields with no checks.
 */
package com.lannera.step.water.reminder.money.sweat.step;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping fields changes it and makes earlier serialized instances fail to deserialize.
 */
public class StepData implements Serializable {

    public int date;
    /**
     * Typed as Object, so readers must cast it back to whatever type was stored.
     */
    public Object step;
    public int time;
    public int totalOfBoot;
    public int hasReboot;
    public float weight;
    public float height;
    public int target;

    /**
     * Left out of toString; its getter and setter pass the array reference itself, so element
     * changes through either are shared with this object.
     */
    public Object[] stepsForHour;

    public int getDate() {
        return date;
    }

    public int getHasReboot() {
        return hasReboot;
    }

    public float getHeight() {
        return height;
    }

    public Object getStep() {
        return step;
    }

    public Object[] getStepsForHour() {
        return stepsForHour;
    }

    public int getTarget() {
        return target;
    }

    public int getTime() {
        return time;
    }

    public int getTotalOfBoot() {
        return totalOfBoot;
    }

    public float getWeight() {
        return weight;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setHasReboot(int hasReboot) {
        this.hasReboot = hasReboot;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setStep(Object step) {
        this.step = step;
    }

    public void setStepsForHour(Object[] stepsForHour) {
        this.stepsForHour = stepsForHour;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotalOfBoot(int totalOfBoot) {
        this.totalOfBoot = totalOfBoot;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // A null step prints as "null"; stepsForHour is not included.
        return "StepData{" +
                "date=" + date +
                ", step=" + step +
                ", time=" + time +
                ", totalOfBoot=" + totalOfBoot +
                ", hasReboot=" + hasReboot +
                ", weight=" + weight +
                ", height=" + height +
                ", target=" + target +
                '}';
    }
}
