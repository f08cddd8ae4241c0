// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry serves.
// The "server" is a JSON object file named by the system property firebase.remoteconfig.file
// ({"key": "value", ...}; non-string values are kept as their JSON text). With no file named, a fetch
// succeeds with nothing new and every key reads "", so the app's readers keep their defaults; a named file that can't be read fails the
// fetch. fetchAndActivate returns a real play-services-tasks Task.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    public static final String CONFIG_FILE_PROPERTY = "firebase.remoteconfig.file";
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only stored, so every fetchAndActivate reads the file again; Firebase
        // skips a fetch made sooner than the minimum fetch interval and keeps its cached values.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the file's values and activates them; true when the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Map<String, String> fetched = fetch();
                if (fetched == null || fetched.equals(activated)) {
                    return false;
                }
                activated = fetched;
                return true;
            }
        });
    }

    private Map<String, String> fetch() throws Exception {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
