/*
 * A plain holder for three text fields and three intents; every field starts null and nothing
 * validates them.
 */
package app.launch;

import android.content.Intent;

public class LaunchConfig {

    public String label;
    public String subtitle;
    public String message;

    public Intent primaryIntent;
    public Intent secondaryIntent;
    public Intent fallbackIntent;

}
