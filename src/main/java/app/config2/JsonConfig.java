/*
 * Holds one process-wide JSON config that loadConfig reads from a file and getConfigString reads
 * values from. It also turns an OkHttp request body into a UTF-8 string and defines a JSON media
 * type for requests.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import app.file.FileLoader;
import app.file.TextReader;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONObject;

public class JsonConfig {

    /**
     * Stays null until loadConfig parses a non-empty file; a later empty or failed load keeps the
     * previous value.
     */
    public static JSONObject config;

    public static String getConfigString(String name) {
        return config != null ? config.optString(name) : "";
    }

    public static String bodyToString(RequestBody request){
        if(request != null) {
            Buffer buffer = new Buffer();
            try {
                request.writeTo(buffer);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // If writeTo fails partway, whatever bytes already reached the buffer are still
            // returned.
            return buffer.readUtf8();
        }
        return "";
    }

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static void loadConfig(Context context, String filepath) {
        try {
            String json = TextReader.read(FileLoader.load(context, filepath));
            if (!TextUtils.isEmpty(json)) {
                config = new JSONObject(json);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
