/*
 * Wraps an EventDao opened on the application context and maps its rows to EventRecord, whose id
 * is carried back so removeAll can delete exactly the rows a query returned. Every dao access is
 * synchronized on the cache instance, so adds, counts, reads and deletes through one cache never
 * interleave.
 */
package app.storage;

import android.content.Context;

import bs.eventdb.EventDao;

import com.app.meta.sdk.core.data.store.StorageKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored queue of one report kind, kept in its SQLite table through EventDao.
 */
public class EventCache {

    public static class EventRecord {
        public int id;
        public String data;
    }

    public final EventDao dao;

    /**
     * The application context keeps the open dao from holding on to an activity.
     */
    public EventCache(Context context, StorageKind storageKind) {
        dao = new EventDao(storageKind);
        dao.open(context.getApplicationContext());
    }

    public synchronized long add(String data) {
        return dao.insertEvent(data);
    }

    public synchronized int size() {
        return dao.countRows();
    }

    public synchronized List<EventRecord> query(int limit) {
        List<EventRecord> list = new ArrayList<>();
        for (bs.events.model.EventRecord row : dao.queryEvents(limit)) {
            EventRecord record = new EventRecord();
            record.id = row.id;
            record.data = row.event;
            list.add(record);
        }
        return list;
    }

    /**
     * Goes through removeAll, so it takes the same lock as the other methods.
     */
    public void remove(EventRecord record) {
        List<EventRecord> list = new ArrayList<>();
        list.add(record);
        removeAll(list);
    }

    public synchronized void removeAll(List<EventRecord> records) {
        // Null or empty lists return without touching the dao.
        if (records == null || records.isEmpty()) {
            return;
        }
        List<bs.events.model.EventRecord> rows = new ArrayList<>();
        for (EventRecord record : records) {
            bs.events.model.EventRecord row = new bs.events.model.EventRecord();
            row.id = record.id;
            row.event = record.data;
            rows.add(row);
        }
        dao.deleteEvents(rows);
    }
}
