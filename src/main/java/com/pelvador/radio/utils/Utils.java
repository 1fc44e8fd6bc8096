/*
 * Groups unrelated static helpers: a connectivity check, random strings, MD5 hex digests,
 * key-sorted key=value strings, HMAC bytes, system locale and property lookups, a logged toast,
 * and creating or deleting zip archives. The helpers share no state, and the eager singleton is
 * needed only for the instance method isPortrait.
 */
package com.pelvador.radio.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    private final static String TAG = "RadioUtils";
    private static final Utils sInstance = new Utils();

    public static Utils getInstance() {
        return sInstance;
    }

    public static boolean isNetworkConnected() {
        boolean flag = false;

        ConnectivityManager cm = (ConnectivityManager) AppLogicUtil.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Scans every interface and returns true as soon as one reports CONNECTED. It returns
            // false when none do or when the ConnectivityManager is unavailable.
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo nwi : networkInfo) {
                    if (nwi.getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        LogUtil.e("Utils", "network is connect!");
                        return flag;
                    }
                }
            }
        }
        LogUtil.e("Utils", "network is  no connect!");
        return flag;
    }


    public static String getRandomString() {
        // 定义一个变量接收各自字符
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // The result is always 10 characters, each drawn uniformly from the 62 letters and digits
        // in source.
        Random random = new Random();
        // 创建一个可变长的StringBuffer对字符串进行修改
        StringBuffer buffer = new StringBuffer();
        // 进行循环
        for (int i = 0; i < 10; i++) {
            // 利用索引取出其中字符添加到StringBuffer
            // charAt()Returns the char value at the specified index.
            buffer.append(source.charAt(random.nextInt(source.length())));
        }
        return buffer.toString();
    }

    public static String encrypt(byte[] data) {
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            // OR-ing in 0xffffff00 (applied after the & mask) forces an 8-digit hex string whose
            // last two digits are the byte, so substring(6) keeps a leading zero. For example,
            // byte 0x0A gives ffffff0a, then 0a. The result is 32 lowercase hex characters, or an
            // empty string if hashing throws.
            for (byte b : digest) {
                // 获取低八位有效值
                int i = b & 0xff | 0xffffff00;
                // 将整数转化为16进制
                String hexString = Integer.toHexString(i).substring(6);
                sb.append(hexString);
            }

            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    public static String generateSortStr(Map<String, String> map) {
        // Sorts keys in natural String order and joins key=value pairs with &, leaving values
        // unescaped. For example, {b=2, a=1} gives a=1&b=2. An empty map gives an empty string,
        // and a null value prints as null.
        if (map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 对key键值按字典升序排序
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        sb.append(keys[0] + "=" + map.get(keys[0]));
        for (int i = 1; i < keys.length; i++) {
            Object key = keys[i];
            sb.append("&" + key + "=" + map.get(key));
        }
        return sb.toString();
    }

    public static byte[] getHmacSha256(byte[] inputByte, byte[] keyByte) {
        return getHmac(inputByte, keyByte, "HmacSHA256");
    }

    public static byte[] getHmac(byte[] inputByte, byte[] keyByte, String algorithm) {
        // bytes stays null if the algorithm is unknown or the key is rejected, so callers must
        // check before using the result.
        byte[] bytes = null;
        try {
            Mac mac = Mac.getInstance(algorithm);
            SecretKeySpec secretKey = new SecretKeySpec(keyByte, algorithm);
            mac.init(secretKey);
            bytes = mac.doFinal(inputByte);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static String getSysLanguage() {
        Locale locale = getSystemLocale();
        // Joins language and country with a hyphen, e.g. en-US. A locale with no country yields a
        // trailing hyphen such as en-.
        String languageTag = locale.getLanguage() + "-" + locale.getCountry();
        LogUtil.d(TAG, "getSystemLanguage = " + languageTag);
        return languageTag;
    }

    public static Locale getSystemLocale() {
        // API 24 and later read the first entry of the LocaleList, while older versions use the
        // single configuration locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AppLogicUtil.get().getResources().getConfiguration().getLocales().get(0) : AppLogicUtil.get().getResources().getConfiguration().locale;
    }

    // 判断是否竖屏
    public boolean isPortrait() {
        return AppLogicUtil.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Reflects into the hidden android.os.SystemProperties.get(String, String). Any
            // failure to find or call it returns defaultValue.
            Method method = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            return (String) method.invoke(null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void printLogEndShowToast(String msg) {
        LogUtil.w(TAG, msg);
        // The toast is built inside the Runnable passed to AppLogicUtil.runOnUiGround rather than
        // on the calling thread.
        AppLogicUtil.runOnUiGround(new Runnable() {
            @Override
            public void run() {
                SelfDefineToast.showToast(AppLogicUtil.get(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void clearZipFile() {
        // listFiles returns null when the directory is missing or unreadable, hence the check.
        // Only top-level names ending in .zip are deleted, and failed deletes are ignored.
        File[] tempZipFile = new File("/sdcard/txz").listFiles((file, name) -> name.endsWith(".zip"));
        if (tempZipFile != null && tempZipFile.length > 0) {
            for (File file : tempZipFile) {
                file.delete();
            }
        }
    }

    public static void zipFolder(String srcFolder, String destZipFile) {
        try (ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(destZipFile))) {
            File file = new File(srcFolder);
            // Splits srcFolder into its parent path and last name so zipFiles can start from that
            // name. Failures are logged, not thrown, so callers cannot tell whether the archive is
            // complete.
            zipFiles(file.getParent() + File.separator, file.getName(), outputStream);
            outputStream.finish();
            outputStream.close();
            LogUtil.i(TAG, "zipFolder success");
        } catch (Exception e) {
            LogUtil.i(TAG, "zipFolder failed, error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) throws Exception {
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderPath + filePath);
        // Each entry is named by the bare file name alone, e.g. /a/logs/x.txt becomes x.txt. File
        // contents are copied in 4096-byte chunks.
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            }
        } else {
            String fileList[] = file.list();
            // An empty directory still gets an entry ending in the separator so it appears in the
            // archive. Non-empty directories recurse into each child.
            if (Objects.requireNonNull(fileList).length <= 0) {
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();

            }
            for (String aFileList : fileList) {
                zipFiles(folderPath + filePath + "/", aFileList, zipOutputSteam);
            }
        }
    }
}
