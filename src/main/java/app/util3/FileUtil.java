/*
 * Resolves, reads and writes small files, swallowing every exception and error. resolveFile joins
 * a directory and a name and can create the file through ensureFileExists. writeString and
 * writeBytes resolve with creation turned on, then overwrite or append. readFile joins all lines
 * into one string and returns null on failure.
 */
package app.util3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import crypto.keys.CipherHelper;

/**
 * 文件操作类
 *
 */
public final class FileUtil {

    private static final String TAG = CipherHelper.transform("");

    /**
     * 解析文件，可选创建
     *
     * @param dir        父目录
     * @param name       待解析的文件路径
     * @param createFile 是否要创建
     * @return 文件，失败时为 null
     */
    public static synchronized File resolveFile(final File dir, final String name,
                                                 final boolean createFile) {
        if (name == null) {
            return null;
        }

        File file = null;
        // A dir that exists but is not a directory leaves file null. With createFile set,
        // ensureFileExists then fails on null and null is returned. Without it, null is returned
        // directly.
        if (dir != null && dir.isDirectory()) {
            file = new File(dir, name);
        } else if (dir == null) {
            file = new File(name);
        }

        if (createFile && !ensureFileExists(file)) {
            return null;
        }
        return file;
    }

    /**
     * 读取文件内容
     *
     * @param file 文件
     * @return 读取到的字符串
     */
    public static String readFile(final File file) {

        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));

            for (String s = br.readLine(); s != null; s = br.readLine()) {
                // Line breaks are dropped, so lines "a" and "b" read back as "ab".
                sb.append(s);
            }

            return sb.toString();
        } catch (Exception | Error e) {
        } finally {
            // 外部使用者应该通过此方法判空来通过异常，所以当异常时应该返回null
            try {
                // If the file cannot be opened, fis and br are still null, and these close calls
                // throw into their empty catches.
                fis.close();
            } catch (Exception | Error e) {
            }
            try {
                br.close();
            } catch (Exception | Error e) {
            }
        }
        return null;
    }

    /**
     * 写文件，支持新建、追加
     *
     * @param content  文件内容
     * @param dir      文件父目录
     * @param name     文件名
     * @param isAppend 是否追加
     */
    public static void writeString(final String content, final File dir,
                                   final String name, final boolean isAppend) {
        // Encodes with the platform default charset.
        writeBytes(content.getBytes(), dir, name, isAppend);
    }

    /**
     * 写文件，支持新建、追加
     *
     * @param content  文件内容
     * @param dir      文件父目录
     * @param name     文件名
     * @param isAppend 是否追加
     */
    public static void writeBytes(final byte[] content, final File dir,
                                  final String name, final boolean isAppend) {
        FileOutputStream fos = null;
        try {
            File file = resolveFile(dir, name, true);
            // If resolveFile returned null, the stream constructor throws and nothing is written.
            // The caller is never told about the failure.
            fos = new FileOutputStream(file, isAppend);
            fos.write(content);
            fos.flush();
        } catch (Exception | Error error) {
        } finally {
            try {
                fos.close();
            } catch (Exception | Error e) {
            }
        }
    }

    /**
     * 保证文件存在
     *
     * @param file 文件
     * @return 是否创建成功
     */
    public static boolean ensureFileExists(final File file) {
        try {
            // True when the file already exists or was just created. A missing parent directory or
            // a null file gives false.
            return (file.exists() || file.createNewFile());
        } catch (Exception | Error ignored) {
        }
        return false;
    }
}
