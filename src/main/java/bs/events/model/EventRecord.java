/*
 * Plain holder for one stored event row, its integer id and its text, with no logic.
 */
package bs.events.model;

/**
 * One row of an event table (EventDao): its _id and the stored event text.
 */
public class EventRecord {
    public int id;
    public String event;
}
