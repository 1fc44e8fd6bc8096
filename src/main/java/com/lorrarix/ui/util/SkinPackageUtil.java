/*
 * Packs a skin archive into an encrypted container and extracts single entries back out of it. The
 * container starts with one text line holding the AES-encrypted JSON header, followed by a CRLF.
 * Next come the AES-encrypted first 1024 bytes of the source, then the rest of the source
 * unchanged. getRealSkin reads the header of the container path given by UI2Manager, picks a skin
 * entry and stores headerLength and payloadLength in static fields. skinDecryptWithPassword reads
 * those fields, so getRealSkin has to run on the same container first. Callers learn outcomes only
 * through the callback interfaces and the ERR_ codes.
 */
package com.lorrarix.ui.util;

import com.lorrarix.ui.UI2Manager;
import com.lorrarix.util.AESUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.AppUtil;
import com.lorrarix.util.FileUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.StreamUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinPackageUtil {

    /**
     * Output directory for extracted entries, under the app's private data directory; each
     * extraction creates it if it is absent.
     */
    public static String skin_dir = AppLogicUtil.get().getApplicationInfo().dataDir + "/data/";
    public static String skin_name = ".yyds_";
    /**
     * Path of the file written by the most recent skinDecryptWithPassword call, rebuilt on each
     * call from skin_dir, skin_name, the current time in milliseconds and the app version code.
     */
    public static String skin_path;
    /**
     * Byte length of the header line plus its CRLF, set by getRealSkin and used during decryption
     * to skip to the encrypted chunk.
     */
    private static int headerLength = 0;
    /**
     * Length of the encrypted chunk, taken from the last non-zero num value in the header read by
     * getRealSkin.
     */
    private static int payloadLength = 0;
    /**
     * Key used to decrypt the header line in getUniversalSkinId and getRealSkin; it must equal the
     * password the container was built with.
     */
    public static String skin_password = "SKIN_PASSWORD_PLACEHOLDER";
    /**
     * An entry whose appId string equals this value exactly is treated as the universal skin.
     */
    public static final String universalSkinAppId = "55f5186291136323c793551e1dedff59";

    public static final int     ERR_FILE_NOT_EXISTS         = 1;    //文件不存在
    public static final int     ERR_PASSWORD_EMPTY          = 2;    //密码为空
    public static final int     ERR_ENCRYPT_FAILED          = 3;    //加密失败
    public static final int     ERR_DECRYPT_FAILED          = 4;    //解密失败
    public static final int     ERR_PASSWORD_ERR            = 5;    //密码错误
    public static final int     ERR_NO_MATCH                = 6;    //没有匹配的压缩包
    public static final int     ERR_APP_ID_MSG_ERR          = 7;    //全能皮肤的配置错误




    /**
     * Builds the container synchronously on the caller's thread. It checks the password first and
     * then that the source exists, encrypts the first 1024 source bytes, and writes the header
     * line recording that chunk's length. It then writes the chunk and streams the remaining
     * source bytes unchanged. headerArray is extended in place with a num object, and onStart
     * fires only after both checks pass.
     */
    public static void skinEncryptWithPassword(String originPath, final String encryptPath, final String password,
                                               final OnSkinEncryptCallback callback, JSONArray headerArray) {
        final File originFile = new File(originPath);
        if (password == null || password.isEmpty()) {
            callback.onFailed(ERR_PASSWORD_EMPTY);
            return;
        }
        if (!originFile.exists()) {
            callback.onFailed(ERR_FILE_NOT_EXISTS);
            return;
        }
        callback.onStart();
        final File encryptFile = new File(encryptPath);
        FileUtil.createNewFile(encryptFile, true);
        getPasswordByteArr(password);
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] buffer;
        int len;
        long bytesWritten = 0;
        try {
            outputStream = new FileOutputStream(encryptFile);
            inputStream = new FileInputStream(originFile);
            //头部信息加密
            byte[] encryptedChunk = encryptStream(inputStream, password);

            // The header can only be built after encryption because it records the encrypted
            // chunk's byte count, which decryption needs in order to know how much to read back.
            byte[] headInfo = buildHeader(encryptedChunk.length,headerArray,password);
            outputStream.write(headInfo);
            // The CRLF ends the header line, so readFirstLine can split it off and headerLength
            // can count it as two extra bytes.
            outputStream.write("\r\n".getBytes());

            buffer = new byte[2048];
            long total = originFile.length();
            outputStream.write(encryptedChunk);
            // inputStream is already past the first 1024 bytes here, so this loop copies only the
            // unencrypted remainder.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);

                bytesWritten += len;
                // Percentage of the full source length; for example, total 204800 with 2048 bytes
                // copied gives 1, while a result of 0 is not reported.
                int progress = (int) (bytesWritten * 1.0 / total * 100);
                if (progress != 0) {
                    callback.onProgress(progress);
                }
            }
            outputStream.close();
            inputStream.close();
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            StreamUtil.close(outputStream);
            StreamUtil.close(inputStream);
            callback.onFailed(ERR_ENCRYPT_FAILED);
        }
    }

    /**
     * Extracts the entry named zipEntryName on a new worker thread and reports through callback on
     * that thread, not the caller's. It relies on the headerLength and payloadLength left by the
     * last getRealSkin call, so that header must already have been read for this same container.
     */
    public static void skinDecryptWithPassword(final String encryptPath, final String password, final String zipEntryName, String zipFilePath, final OnSkinDecryptCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File encryptFile = new File(encryptPath);
                if (password == null || password.isEmpty()) {
                    callback.onFailed(ERR_PASSWORD_EMPTY);
                    return;
                }
                if (!encryptFile.exists()) {
                    callback.onFailed(ERR_FILE_NOT_EXISTS);
                    return;
                }
                LogUtil.i("SkinPackageUtil","开始查找："+zipEntryName);
                FileUtil.createNewFolder(skin_dir, false);
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                ZipInputStream zis = null;
                try {
                    inputStream = new FileInputStream(encryptFile);
                    skin_path = skin_dir + skin_name + System.currentTimeMillis() + AppUtil.getAppVersionCode(AppLogicUtil.get());
                    File zipFile = new File(skin_path);
                    FileUtil.createNewFile(zipFile, true);
                    outputStream = new FileOutputStream(zipFile);
                    // Rejects a chunk length that is negative or longer than what follows the
                    // header; for example, a 5000-byte file with headerLength 200 allows at most
                    // 4800.
                    if (payloadLength < 0 || payloadLength > encryptFile.length() - headerLength) {
                        inputStream.close();
                        outputStream.close();
                        callback.onFailed(ERR_DECRYPT_FAILED);
                        return;
                    }
                    // Skipping positions the stream at the encrypted chunk. The decrypted chunk
                    // and the still-open raw stream are then chained, so the zip reader sees the
                    // archive bytes in their original order.
                    inputStream.skip(headerLength);
                    byte[] decrypt = decryptStream(inputStream, password,payloadLength);
                    InputStream bis = new ByteArrayInputStream(decrypt);
                    Vector vector = new Vector();
                    vector.add(bis);
                    vector.add(inputStream); //传入流了
                    SequenceInputStream sis = new SequenceInputStream(vector.elements());
                    zis = new ZipInputStream(sis);
                    ZipEntry entry;
                    while ((entry = zis.getNextEntry()) != null) {
                        LogUtil.i("SkinPackageUtil","名称:" + entry.getName());
                        LogUtil.i("SkinPackageUtil","大小:" + entry.getSize());
                        // Only the first entry with an exactly equal name is written; the output
                        // is then closed and the method returns at once.
                        if (entry.getName().equals(zipEntryName)) {
                            byte[] bytes = new byte[2048];
                            int readNum = 0;
                            while ((readNum = zis.read(bytes, 0, bytes.length)) != -1) {
                                outputStream.write(bytes, 0, readNum);
                            }
                            outputStream.flush();
                            outputStream.close();
                            StreamUtil.close(zis);
                            callback.onSuccess(zipFile);
                            return;
                        }
                    }
                    // No entry matched, so the empty output file is deleted before ERR_NO_MATCH is
                    // reported.
                    StreamUtil.close(outputStream);
                    StreamUtil.close(zis);
                    zipFile.delete();
                    callback.onFailed(ERR_NO_MATCH);
                } catch (Exception e) {
                    e.printStackTrace();
                    StreamUtil.close(outputStream);
                    StreamUtil.close(zis);
                    StreamUtil.close(inputStream);
                    callback.onFailed(ERR_DECRYPT_FAILED);
                }
            }
        }).start();
    }

    /**
     * Appends {"num": num} to the caller's array and encrypts the whole array as JSON with
     * password. Line breaks are then swapped for tokens so the header stays on one line. CRLF
     * pairs are replaced before lone CR or LF so each pair becomes one token, and the readers undo
     * the tokens in the same order before decrypting.
     */
    private static byte[] buildHeader(int num,JSONArray array,String password) throws JSONException {
        JSONObject headInfo = new JSONObject();
        headInfo.put("num",num);
        array.put(headInfo);

        return AESUtil.encrypt(array.toString(),password).replace("\r\n", "[txz]").replace("\r", "[txzr]").replace("\n", "[txzn]").getBytes();
    }

    /**
     * 获取全能皮肤的主题ID
     */
    public static String getUniversalSkinId(){
        // Returns the name of the first header entry whose appId equals universalSkinAppId
        // exactly; unlike getRealSkin it does not split #txz# lists. Returns null when the path is
        // empty or missing, or when the header fails to decrypt or parse.
        String path = UI2Manager.getInstance().roadSkinFile();
        LogUtil.i("SkinPackageUtil","压缩包路径："+path);
        if(path.isEmpty()||!FileUtil.isExist(path)){
            return null;
        }
        try{
            String info = readFirstLine(path);
            String decryptInfo = AESUtil.decrypt(info.trim().replace("[txz]", "\r\n").replace("[txzr]", "\r").replace("[txzn]", "\n"),skin_password);
            JSONArray array = new JSONArray(decryptInfo.trim());
            for (int i = 0;i<array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                String name = jsonObject.optString("name");
                String appIds = jsonObject.optString("appId");
                if(appIds.equals(universalSkinAppId)){
                    return name;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据皮肤id和appId查找真实的皮肤，找不到时返回全能皮肤
     */
    public static String[] getRealSkin(String skinId,String appId){
        // As a side effect, records headerLength and payloadLength for the next decryption.
        // Returns {name, appIds} of the matching skin, else of the universal skin, else an empty
        // array.
        String path  = UI2Manager.getInstance().roadSkinFile();
        if((path.isEmpty()||!FileUtil.isExist(path))){
            LogUtil.i("SkinPackageUtil","压缩包不存在");
            return new String[0];
        }
        LogUtil.i("SkinPackageUtil","压缩包路径："+path);
        String[] skinInfo = new String[2];
        String[] universalSkinInfo = new String[2];
        try {
            String info = readFirstLine(path);
            // readLine drops the line terminator, so the two CRLF bytes are added back; for
            // example, a 344-byte header line gives headerLength 346.
            headerLength = info.getBytes().length + "\r\n".getBytes().length;
            String decryptInfo = AESUtil.decrypt(info.trim().replace("[txz]", "\r\n").replace("[txzr]", "\r").replace("[txzn]", "\n"),skin_password);
            JSONArray array = new JSONArray(decryptInfo.trim());
            for (int i = 0;i<array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                String name = jsonObject.optString("name");
                String appIds = jsonObject.optString("appId");
                int num = jsonObject.optInt("num");
                // The num object added by buildHeader has no name, so it has to be read here,
                // before the empty-name skip.
                if(num != 0){
                    payloadLength = num;
                }
                if(name.isEmpty()){
                    continue;
                }
                // skinId 12 matches names such as theme-12, 12, theme-12.apk and 12.apk, while a
                // null, empty or "0" id matches nothing. A later match overwrites an earlier one.
                if(skinId != null && !skinId.isEmpty()&&!skinId.equals("0")&& (name.endsWith("-"+skinId) || name.equals(skinId) || name.endsWith("-"+skinId+".apk") || name.equals(skinId+".apk"))){
                    if(appIdExist(appIds,appId)){
                        skinInfo[0] = name;
                        skinInfo[1] = appIds;
                    }
                }
                // Tracked separately as the fallback; the last such entry wins.
                if(appIds.equals(universalSkinAppId)){
                    universalSkinInfo[0] = name;
                    universalSkinInfo[1] = appIds;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions above are swallowed, so whatever was found before a failure is still
        // returned.
        if(skinInfo[0]==null||skinInfo[0].isEmpty()){
            if(universalSkinInfo[0] ==null || universalSkinInfo[0].isEmpty()){
                return new String[0];
            }else{
                return universalSkinInfo;
            }
        }else{
            return skinInfo;
        }
    }
    /**
     * Only the first 1024 bytes are encrypted; a shorter source leaves the array zero-padded to
     * 1024 bytes before encryption.
     */
    private static byte[] encryptStream(InputStream inputStream, String password) throws IOException {
        byte[] data = new byte[1024];
        data = readBytes(inputStream,data.length);
        return AESUtil.encrypt(data, password);
    }

    /**
     * Reads up to length bytes and decrypts them as one block with password.
     */
    private static byte[] decryptStream(InputStream inputStream, String password,int length) throws IOException {
        byte[] encrypted = new byte[length];
        encrypted = readBytes(inputStream,encrypted.length);
        return AESUtil.decrypt(encrypted, password);
    }

    /**
     * Loops because a single read may return fewer bytes than requested. It stops when the array
     * is full or the stream ends, leaving any unfilled positions zero.
     */
    private static byte[] readBytes(InputStream inputStream,int length) throws IOException {
        byte[] data = new byte[length];
        int readNum = 0;
        int offset = 0;
        while ((readNum = inputStream.read(data, offset, data.length - offset)) >= 0) {
            offset += readNum;
            if (offset == data.length) {
                break;
            }
        }

        return data;
    }


    /**
     * Derives a 32-byte array from the text of the password encrypted under a fixed key. Longer
     * text is cut to its first 32 bytes, and shorter text is repeated. Example: 24 source bytes
     * fill positions 0-23, then their first 8 bytes fill 24-31.
     */
    public static byte[] getPasswordByteArr(String password) {
        byte[] sourceBytes = AESUtil.encrypt(password,"KEY_PLACEHOLDER").getBytes();
        byte[] passwordBytes = new byte[32];
        if (sourceBytes.length > passwordBytes.length) {
            System.arraycopy(sourceBytes, 0, passwordBytes, 0, passwordBytes.length);
        } else {
            int index = 0;
            while (index < passwordBytes.length) {
                int copyLen = sourceBytes.length;
                if ((index + sourceBytes.length) > passwordBytes.length) {
                    copyLen = passwordBytes.length - index;
                }
                System.arraycopy(sourceBytes, 0, passwordBytes, index, copyLen);
                index += sourceBytes.length;
            }
        }
        return passwordBytes;
    }

    /**
     * Callbacks for skinEncryptWithPassword; onProgress receives a percentage and onFailed
     * receives one of the ERR_ codes.
     */
    public interface OnSkinEncryptCallback {
        void onStart();

        void onSuccess();

        void onProgress(int progress);

        void onFailed(int errorCode);
    }

    /**
     * Callbacks for skinDecryptWithPassword, invoked on its worker thread; onSuccess receives the
     * extracted file.
     */
    public interface OnSkinDecryptCallback {
        void onSuccess(File zipFile);

        void onFailed(int errorCode);
    }

    /**
     * True if appIds equals appId or, when it contains the #txz# separator, any piece equals
     * appId; for example, a#txz#b matches a and b but not ab. An empty appIds never matches.
     */
    public static boolean appIdExist(String appIds,String appId){
        if(appIds.isEmpty()){
            return false;
        }
        if(appIds.equals(appId)){
            return true;
        }else{
            if(appIds.contains("#txz#")){
                String[] appArr = appIds.split("#txz#");
                for (String id:appArr){
                    if(id.equals(appId)){
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Decodes the file as UTF-8 and returns the first line without its terminator, or null for an
     * empty file.
     */
    private static String readFirstLine(String path) throws IOException {
        FileInputStream fis = new FileInputStream(path);
        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        String line = br.readLine();
        br.close();
        isr.close();
        fis.close();
        return line;
    }
}
