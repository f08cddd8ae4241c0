/*
 * A single public constant for code that needs this package name as text.
 */
package app.gms;

/** Package of Google Play services, which serves the advertising id. */
public class GmsPackage {
    public static final String packageName = "com.google.android.gms";
}
