package com.lorrarix.util;

import android.os.Environment;

/**
 * Where TXZFileConfigUtil looks for the config file. The file name and default directory are
 * filled from the application on first use.
 */
public class FilePathConstants {
    public static String mConfigFileName = null;
    public static String CONFIG_PATH_DEFAULT = null;
    public static String CONFIG_PATH_PRIOR = Environment.getExternalStorageDirectory().getPath() + "/txz/";
}
