/*
 * Converts a list of strings to JSON text and back with Gson, so the event tracking list fits in
 * one text column. A null list is written as the text null, and reading that text gives null
 * again.
 */
package app.install.offer;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {

    @TypeConverter
    public static String toJson(ArrayList<String> eventTrackList) {
        Gson gson = new Gson();
        return gson.toJson(eventTrackList);
    }

    @TypeConverter
    public static ArrayList<String> fromJson(String value) {
        // The TypeToken keeps the generic element type, so Gson builds an ArrayList of String
        // rather than an untyped list.
        Type listType = new TypeToken<ArrayList<String>>() { }.getType();
        Gson gson = new Gson();
        return gson.fromJson(value, listType);
    }
}
