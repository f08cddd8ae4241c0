/*
 * Instance wrappers around java.io.File for existence checks, path-to-File conversion and byte
 * length.
 */
package app.io;

import java.io.File;

public class FileUtils {


    public boolean fileExists(File file) {
        return file.exists();
    }


    public File toFile(String url){
        return new File(url);
    }


    public long fileLength(File file){
        return file.length();
    }
}
