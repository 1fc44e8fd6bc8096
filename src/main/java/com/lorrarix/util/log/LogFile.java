/*
 * Writes text to one active file and rotates older copies to numbered names once a size budget is
 * used up. write checks the running size first, rotating through shiftFiles when it reaches
 * maxFileSize, then lazily reopens the active file in append mode through reopenFile, which
 * restores the size from the file's length. init must run before any write, since it sets the
 * directory, name and limits.
 */
package com.lorrarix.util.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class LogFile {
    private int maxFileSize = 0;	// 单个log文件大小。单位字符
    private int maxFileCount = 0;	// log文件个数
    private int currentSize = 0;	// 当前文件的大小
    private String directory = "";
    private String fileName = "";
    private File file = null;
    private FileWriter writer = null;

    public boolean init(String dir, String name, int maxSize, int maxCount) {
        maxFileSize = maxSize;
        maxFileCount = maxCount;
        directory = dir;
        fileName = name;
        return true;
    }

    /**
     * Closing first makes the next write reopen a fresh active file. With maxFileCount 3 and name
     * app: app_2 is deleted, app_1 becomes app_2, then app becomes app_1.
     */
    public boolean shiftFiles() {
        close();
        for (int i = maxFileCount - 1; i >= 0; i--) {
            File curFile = new File(directory, getLogFileName(i));
            File preFile = new File(directory, getLogFileName(i - 1));

            // Only the oldest slot is deleted; a failed delete or rename is logged and the loop
            // moves to the next index.
            if (curFile.exists() && i == maxFileCount - 1) {
                if (!curFile.delete()) {
                    Log.e("txz", "remove file fail. " + curFile.getName());
                    continue;
                }
            }
            if (preFile.exists()) {
                if (!preFile.renameTo(curFile)) {
                    Log.e("txz", "rename file fail. " + preFile.getName());
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * Index 0 is the bare name; other indexes append an underscore and the number, so 2 gives
     * name_2.
     */
    public String getLogFileName(int idx) {
        String res = fileName;
        if (idx != 0) {
            res = String.format(Locale.SIMPLIFIED_CHINESE, "%s_%d", fileName, idx);
        }
        return res;
    }
    public boolean write(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return true;
        }
        // The limit is checked before writing, so a file can pass maxFileSize by up to one
        // message.
        if (currentSize >= maxFileSize) {
            if (!shiftFiles()) {
                return false;
            }
        }
        if(file == null) {
            if (!reopenFile()) {
                return false;
            }
        }
        try {
            writer.write(msg);
            writer.flush();
            // On IOException the length is not counted and the method still returns true.
            currentSize += msg.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean reopenFile() {
        close();
        try {
            file = new File(directory, fileName);
            boolean fileExists = file.exists();

            if (!fileExists) {
                new File(directory).mkdirs();
                file.createNewFile();
                currentSize = 0;
            } else {
                // An existing file keeps its size, so rotation picks up where it left off.
                currentSize = (int) file.length();
            }
            writer = new FileWriter(file, true);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
            return false;
        }
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (file != null) {
            file = null;
        }
        currentSize = 0;
    }

}
