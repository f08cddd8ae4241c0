/*
 * Serializes one StoreValue per key into its own file under files/store, so each key must be a
 * valid file name.
 */
package app.store;

import android.content.Context;

import app.storage.StoreValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps each value in its own file under the app's files folder, so values outlive the process.
 * A key that was never put, or whose file can't be read, gives null.
 */
public class ContextStore implements Store {
    private final File folder;

    public ContextStore(Context context) {
        this.folder = new File(context.getFilesDir(), "store");
    }

    @Override
    public void put(String key, StoreValue value) {
        File file = new File(folder, key);
        // Putting null deletes the file, so a later get answers null.
        if (value == null) {
            file.delete();
            return;
        }
        // The folder is made lazily, on the first non-null write.
        folder.mkdirs();
        // A failed write is swallowed; a partly written file later reads as null in get.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException ignored) {
        }
    }

    @Override
    public StoreValue get(String key) {
        File file = new File(folder, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Unreadable, truncated or class-mismatched data all end in IOException or
            // ClassNotFoundException, hence null.
            return (StoreValue) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
