/*
 * Supplies a non-null File through a single getter.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileProvider {
    @NonNull
    File getFile();
}
