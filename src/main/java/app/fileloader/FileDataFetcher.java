/*
 * Hands a File to ValueResource so it can be returned as a resource.
 */
package app.fileloader;

import bs.imageresource.ValueResource;

import java.io.File;

public class FileDataFetcher extends ValueResource<File> {

    public FileDataFetcher(File value) {
        super(value);
    }
}
