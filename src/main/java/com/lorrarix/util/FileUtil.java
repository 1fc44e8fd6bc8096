/*
 * Static helpers for reading, writing, copying, comparing, deleting and unzipping files, and for
 * reading Android assets. Most methods catch their own exceptions, print the stack trace and
 * return null, false, an empty result or partial data instead of throwing. read(File) instead lets
 * IOException reach the caller. Writers call createNewFile first, which creates missing parent
 * directories and, when overwriting, deletes the old file before making an empty one. The zip
 * methods pass every entry through isInsideDir, so entries whose canonical path falls outside the
 * target directory are skipped. The class has no fields and cannot be instantiated.
 */
package com.lorrarix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 常规文件操作工具类
 */
public class FileUtil {

    /**
     * 构造函数
     */
    private FileUtil() {
        // Throwing here also stops reflection from creating an instance, which the private
        // modifier alone does not prevent.
        throw new UnsupportedOperationException("FileUtil cannot instantiated");
    }

    /**
     * 读取String数据
     *
     * @param path 文件路径
     * @return 读取的文件内容
     */
    public static String readFileWithByte(String path) {
        File file = new File(path);
        // Delegates to the File overload, which returns null if the file cannot be opened or read.
        return readFileWithByte(file);
    }

    /**
     * 读取String数据
     *
     * @param file 待读文件
     * @return 读取的文件内容
     */
    public static String readFileWithByte(File file) {
        // Reads in 1 KiB chunks into an in-memory buffer, so the whole file is held in memory
        // before it is turned into a String.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        FileInputStream is = null;
        String result = null;
        try {
            is = new FileInputStream(file);
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            // toString() decodes the bytes with the platform default charset, not a fixed
            // encoding.
            result = os.toString();
        } catch (Exception e) {
            // result is assigned only after the loop, so any failure, even midway through reading,
            // returns null rather than partial text.
            e.printStackTrace();
        } finally {
            // Closing here releases the file handle on the failure paths too; is stays null when
            // the FileInputStream constructor threw.
            try {
                os.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取String数据
     *
     * @param is 文件输入流
     * @return 读取的文件内容
     */
    public static String readFileWithByte(InputStream is) {
        // Same loop as the File overload, but the caller's stream is consumed and then closed
        // here, so it cannot be reused afterwards.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String result = null;
        try {
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            result = os.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取文件为byte 数组
     *
     * @param file 文件文件
     * @return 读取byte数据
     */
    public static byte[] readBytes(File file) {
        // Unlike the String readers, failures are swallowed and the bytes read before the failure
        // are returned; a missing file yields an empty array rather than null.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // toByteArray still works after close(), because closing a ByteArrayOutputStream has no
        // effect.
        return os.toByteArray();
    }


    /**
     * 读取文件为byte 数组
     *
     * @param is 输入流
     * @return 读取byte数据
     */
    public static byte[] readBytes(InputStream is) {
        // Consumes and closes the caller's stream; on a read error the bytes gathered so far are
        // returned.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return os.toByteArray();
    }


    /**
     * 写入byte数据到文件
     *
     * @param data 数据
     * @param path 输出文件路径
     * @return 是否写入成功
     */
    public static boolean writeBytes(byte[] data, String path) {
        // Resolves the path to a File and writes the whole array.
        return writeBytes(data, new File(path));
    }

    /**
     * 写入byte数据到文件
     *
     * @param data   待写数据
     * @param offset 写入数据偏移
     * @param len    写入长度
     * @param path   输出文件路径
     * @return 是否写入成功
     */
    public static boolean writeBytes(byte[] data, int offset, int len, String path) {
        return writeBytes(data, offset, len, new File(path));
    }

    /**
     * 写入byte数据到文件
     *
     * @param data 数据
     * @param file 输出文件
     * @return 是否写入成功
     */
    public static boolean writeBytes(byte[] data, File file) {
        // Writes the whole array; data must not be null because data.length is read here.
        return writeBytes(data, 0, data.length, file);
    }

    /**
     * 写入byte数据到文件
     *
     * @param data   待写数据
     * @param offset 写入数据偏移
     * @param len    写入长度
     * @param file   输出文件
     * @return 是否写入成功
     */
    public static boolean writeBytes(byte[] data, int offset, int len, File file) {
        // Deleting and recreating the file first also creates any missing parent directories, so
        // the FileOutputStream below can be opened in a new folder.
        createNewFile(file, true);
        // try-with-resources also closes the stream on the failure paths, where the explicit close
        // below is skipped.
        try (OutputStream os = new FileOutputStream(file)) {
            // offset and len follow OutputStream.write rules: a range outside data throws
            // IndexOutOfBoundsException, which neither catch below handles.
            os.write(data, offset, len);
            os.flush();
            os.close();
            return true;
        } catch (FileNotFoundException e1) {
            LogUtil.e("FileUtil", "file " + file.getAbsolutePath() + " not found");
            e1.printStackTrace();
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write data failed");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入String到文件(新建)
     *
     * @param file   输出文件
     * @param string 待写字符串
     */
    public static void writeFile(File file, String string) {
        // createNewFile(file, true) discards the old contents before the new text is written.
        createNewFile(file, true);
        BufferedWriter writer = null;
        try {
            // OutputStreamWriter without a charset encodes with the platform default, matching how
            // readFileWithByte decodes.
            writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file)));
            writer.write(string);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // close() flushes the BufferedWriter; without it the buffered text might never
                    // reach the file.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入String到文件(追加)
     *
     * @param path   输出文件路径
     * @param string 待写字符串
     */
    public static void writeFileAppend(String path, String string) {
        // temp is the separator written before the new text: empty for a new file, CRLF when the
        // file already exists. Example: appending a then b to a missing file leaves a, CRLF, b.
        String temp = "";
        File file = new File(path);
        if (!file.exists()) {
            // overwrite false, so createNewFile only creates parent folders and an empty file and
            // never deletes anything.
            createNewFile(file, false);
        } else {
            temp = "\r\n";
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(path, true)));
            writer.write(temp);
            writer.write(string);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入byte数据到文件(追加)
     *
     * @param data 待写数据
     * @param path 输出文件路径
     * @return 写入是否成功
     */
    public static boolean writeBytesAppend(byte[] data, int offset, int len, String path) {
        File file = new File(path);
        // overwrite false keeps the existing file so the bytes go to its end; a missing file and
        // its parent folders are created first.
        createNewFile(file, false);
        // Append mode; the same offset and len rules as writeBytes apply.
        try (OutputStream os = new FileOutputStream(file, true)) {
            os.write(data, offset, len);
            os.flush();
            os.close();
            return true;
        } catch (FileNotFoundException e1) {
            LogUtil.e("FileUtil", "file " + file.getAbsolutePath() + " not found");
            e1.printStackTrace();
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write data failed");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入inputStream数据到文件
     *
     * @param file       输出文件路径
     * @param fileStream 待写inputStream
     * @return 写入是否成功
     */
    public static boolean writeFile(File file, InputStream fileStream) {
        // A null stream returns before the target file is touched, so an existing file is not
        // emptied.
        if (fileStream == null) {
            return false;
        }
        createNewFile(file, true);
        try {
            int fileSize = fileStream.available();

            FileOutputStream fileOutputStream =
                    new FileOutputStream(file);
            // Copies in 5 KiB chunks until read returns -1.
            byte[] buffer = new byte[5 * 1024];
            int offset = 0;
            int haveRead;
            while ((haveRead = fileStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, haveRead);

                offset += haveRead;
            }
            fileOutputStream.close();
            // On success the caller's stream is closed here, so fileStream must not be reused
            // afterwards.
            fileStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 复制文件
     *
     * @param from 来源文件
     * @param to   目标文件
     * @return 是否复制成功
     */
    public static boolean copyFile(String from, String to) {
        OutputStream output = null;
        InputStream input = null;
        try {
            // Opening the source first means a missing source fails before the destination is
            // created or truncated.
            input = new FileInputStream(from);
            // createNewFile(to) deletes any existing destination and builds missing parent
            // folders.
            createNewFile(to);
            output = new FileOutputStream(to);
            byte[] buffer = new byte[2048];
            int len = 0;
            // FileInputStream.read on a non-empty buffer returns at least one byte or -1, so the
            // greater-than-zero test ends only at end of file.
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            output.flush();
            // Closing here on success and again in finally is allowed; the finally block covers
            // the failure paths.
            input.close();
            output.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 创建文件，不同于File#createNewFile()，该方法会自动完成文件的目录结构创建，即使上一级目录不存在
     *
     * @param path 需要创建的文件路径
     * @return 文件
     */
    public static File createNewFile(String path) {
        // Delegates with overwrite true, so an existing file at path is replaced by an empty one.
        return createNewFile(path, true);
    }

    /**
     * 创建文件
     *
     * @param path      待创建文件路径
     * @param overwrite 是否覆写，若是true表示为覆写已存在的文件
     * @return 文件
     */
    public static File createNewFile(String path, boolean overwrite) {
        return createNewFile(new File(path), overwrite);
    }

    /**
     * 创建文件
     *
     * @param file      待创建文件
     * @param overwrite 是否覆写，若是true都表示为覆写已存在的文件
     * @return 文件
     */
    public static File createNewFile(File file, boolean overwrite) {
        try {
            // The path must have a parent directory: for a bare file name getParentFile() is null,
            // and the resulting NullPointerException is not caught by the IOException handler.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // With overwrite true an existing file is deleted so the next call makes an empty
            // file; with false the file and its contents stay, because createNewFile does nothing
            // when the file exists.
            if (file.exists() && overwrite) {
                file.delete();
            }
            // The boolean result is ignored; the same File object is returned either way, so
            // callers notice failure only when they open it.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 判读二个文件MD5 是否相同
     * 两个都是null 返回true，只有一个是null 返回false，两个都不是null 时比较MD5
     *
     * @param file1 文件
     * @param file2 文件
     * @return 判读二个文件MD5 是否相同
     */
    public static boolean compareWithSame(File file1, File file2) {
        if (file1 == null && file2 == null) {
            return true;
        }
        if (file1 == null || file2 == null) {
            return false;
        }
        // Compares the strings returned by MD5Util.generateMD5; TextUtils.equals treats two null
        // strings as equal.
        return TextUtils.equals(MD5Util.generateMD5(file1), MD5Util.generateMD5(file2));
    }

    /**
     * 写入String到文件，如果String和文件已有的String 值相同，则不做写入操作
     *
     * @param file 文件
     * @param data 数据
     */
    public static void writeData2FileWithCheck(File file, String data) {
        // Nothing is written for a null file or null data.
        if (file == null || data == null) {
            return;
        }
        // readFileWithByte returns null for a missing or unreadable file, which never equals the
        // non-null data, so a write is attempted for such files.
        if (TextUtils.equals(readFileWithByte(file), data)) {
            return;
        }

        writeFile(file, data);
        LogUtil.logd("writeData2FileWithCheck check different, so write2File");
    }

    public static boolean isSameFile(String path1, String path2) {
        // Both streams are opened together and closed by try-with-resources; a missing path ends
        // in the IOException handler and yields false.
        try (InputStream stream1 = new FileInputStream(path1);
             InputStream stream2 = new FileInputStream(path2)) {
            return isSameStream(stream1, stream2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查path对应的文件是否存在
     */
    public static boolean isExist(String path) {
        // A null or empty path counts as absent.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return isExist(new File(path));
    }

    /**
     * 检查文件是否存在
     */
    public static boolean isExist(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 删除文件
     */
    public static boolean delete(String path) {
        // delete(File) removes only a plain file or an empty directory; deleteDir handles a folder
        // with contents.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * 删除文件夹
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteDir(new File(path));
    }

    /**
     * 删除文件夹
     */
    public static boolean deleteDir(File file) {
        // A missing path returns false, so deleting something already gone reports failure.
        if (file == null || !file.exists()) {
            return false;
        }
        // Recurses depth-first, so each folder's contents are removed before the folder itself.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                // Stops at the first child that cannot be deleted, leaving the remaining children
                // and the folder in place.
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return file.delete();
    }

    /**
     * 删除文件
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 删除文件
     */
    public static void delete(File[] files) {
        // files must not be null; each delete result is ignored, so one failure does not stop the
        // rest.
        for (File file : files) {
            LogUtil.i("FileUtil", "delete:" + file.getName());
            delete(file);
        }
    }

    /**
     * 判断两个流二进制数据是否一样
     */
    public static boolean isSameStream(InputStream stream1, InputStream stream2) {
        // Two null streams count as equal, one null stream does not.
        if (stream1 == null) {
            return stream2 == null;
        }
        if (stream2 == null) {
            return false;
        }
        try {
            // As a quick check, the available() estimates of both streams must match before any
            // bytes are read.
            if (stream1.available() != stream2.available()) {
                return false;
            }
            // Each pass fills up to 1 MiB per stream through readFully, so short reads from one
            // stream do not shift the comparison.
            byte[] data1 = new byte[1024 * 1024];
            byte[] data2 = new byte[1024 * 1024];
            while (true) {
                int offset1 = readFully(stream1, data1);
                int offset2 = readFully(stream2, data2);
                // Different fill counts in the same pass mean the streams have different lengths.
                if (offset1 != offset2) {
                    return false;
                }
                // Both streams ended at the same point, so every earlier chunk matched.
                if (offset1 <= 0) {
                    break;
                }
                if (!Arrays.equals(data1, data2)) {
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads until the buffer is full or read returns -1 or 0, and returns the number of bytes
     * placed at the start of buffer; 0 means the stream was already exhausted.
     */
    private static int readFully(InputStream stream, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            int len = stream.read(buffer, offset, buffer.length - offset);
            if (len <= 0) {
                break;
            }
            offset += len;
        }
        return offset;
    }

    /**
     * 判断多个文件是否存在
     *
     * @param parentDir 父文件夹路径
     * @param child     所有子文件
     * @return 是否都存在
     */
    public static boolean isExist(String parentDir, String... child) {
        // The parent folder must exist even when no children are given.
        File dir = new File(parentDir);
        if (!dir.exists()) {
            return false;
        }
        // With no children, an existing parent is enough.
        if (child == null || child.length == 0) {
            return true;
        }
        for (String file : child) {
            // Children are joined with the separator as plain strings, so a child may name a
            // nested path such as a/b.
            dir = new File(parentDir + File.separator + file);
            if (!dir.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断多个文件是否存在
     *
     * @param parentDir 父文件夹路径
     * @param childs    所有子文件
     * @return 是否都存在
     */
    public static boolean isExist(String parentDir, List<String> childs) {
        // Same rules as the varargs overload, taking the names from a List.
        File dir = new File(parentDir);
        if (!dir.exists()) {
            return false;
        }
        if (childs == null || childs.size() == 0) {
            return true;
        }
        for (String file : childs) {
            dir = new File(parentDir + File.separator + file);
            if (!dir.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按 lineNumber 读取 path 文件的某一行
     *
     * @param lineNumber lineNumber,int =0 为 第一行
     * @param path       文件路径
     * @return lineNumber 对应的行的字符串
     */
    public static String readFileByLineNumber(int lineNumber, String path) {

        File file = new File(path);
        // A missing file yields an empty string rather than null.
        if (!file.exists()) {
            return "";
        }

        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        String result = "";

        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            // The do-while reads lineNumber + 1 lines and keeps the last: 0 reads one line, 2
            // reads three and returns the third. Past the end readLine returns null, so a short
            // file gives null, not an empty string.
            do {
                result = bufferedReader.readLine();
            } while (lineNumber-- > 0);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                bufferedReader.close();
                inputStreamReader.close();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 创建文件夹，与 createNewFile 相似
     *
     * @param path      文件夹路径
     * @param overwrite 是否删除原有的同名文件
     * @return 是否创建成功
     */
    public static boolean createNewFolder(String path, boolean overwrite) {
        return createNewFolder(new File(path), overwrite);
    }

    /**
     * 创建文件夹，与 createNewFile 相似
     *
     * @param folder    文件夹
     * @param overwrite 是否删除原有的同名文件
     * @return 是否创建成功
     */
    public static boolean createNewFolder(File folder, boolean overwrite) {
        try {
            // An existing folder is left as it is unless overwrite is true, in which case it is
            // first removed recursively.
            if (folder.exists()) {
                if (overwrite) {
                    // deleteDir's result is ignored; mkdirs below then recreates whatever is
                    // missing.
                    deleteDir(folder);
                } else {
                    return true;
                }
            }
            // mkdirs also creates missing parents; its result is ignored, so the return value
            // reports only whether an exception occurred.
            folder.mkdirs();
        } catch (Exception e) {
            LogUtil.loge("create folder failed");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据在ZIP里面的相对路径解压文件或目录
     *
     * @param zipFile    ZIP 文件
     * @param relatePath 文件在 ZIP 内的相对路径
     * @param dirPath    解压到的位置
     */
    public static void unzipFiles(String zipFile, String relatePath, String dirPath) {
        // Zip entry names carry no leading slash, so one is stripped to accept paths written as
        // /dir/file.
        if (relatePath.startsWith("/")) {
            relatePath = relatePath.substring(1);
        }
        try (ZipFile zf = new ZipFile(zipFile)) {
            // getEntry returns null for an unknown name; the exception that follows is caught
            // below and nothing is extracted.
            ZipEntry zipEntry = zf.getEntry(relatePath);
            if (zipEntry.isDirectory()) {
                // dirPath is the destination folder for a directory entry and the output file path
                // for a file entry.
                unzipFiles(zf, zipEntry, dirPath);
            } else {
                unzipFile(zf, zipEntry, dirPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a directory entry, scans every entry in the archive and extracts those whose names start
     * with the directory's name, recursing for nested directories; a file entry is written
     * straight to dirPath.
     */
    public static void unzipFiles(ZipFile zipFile, ZipEntry zipEntry, String dirPath) {
        try {
            if (zipEntry.isDirectory()) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // The equality test skips the directory entry itself, whose name also starts
                    // with its own name.
                    if (entry.getName().startsWith(zipEntry.getName()) && !entry.getName().equals(zipEntry.getName())) {
                        // Cutting one character short keeps the slash that ends the directory
                        // name. Example: directory a/, entry a/b/c.txt and dirPath /out give
                        // /out/b/c.txt.
                        String newPath = dirPath + entry.getName().substring(zipEntry.getName().length() - 1);
                        // The canonical-path check keeps names containing .. from placing files
                        // outside dirPath.
                        if (!isInsideDir(dirPath, newPath)) {
                            LogUtil.loge("skip zip entry outside target dir: " + entry.getName());
                            continue;
                        }
                        if (entry.isDirectory()) {
                            unzipFiles(zipFile, entry, newPath);
                        } else {
                            unzipFile(zipFile, entry, newPath);
                        }
                    }
                }
            } else {
                unzipFile(zipFile, zipEntry, dirPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one entry's bytes to filePath, which is the full output file name, not a folder.
     */
    public static void unzipFile(ZipFile zipFile, ZipEntry zipEntry, String filePath) {
        File entryFile = new File(filePath);
        LogUtil.logd("begin unzip " + zipEntry.getName() + ": size=" + zipEntry.getCompressedSize() + "/" + zipEntry.getSize() + ",time=" + zipEntry.getTime() + ",crc=" + zipEntry.getCrc() + ",target=" + filePath);
        // Parent folders are made first so the FileOutputStream can be opened.
        entryFile.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(entryFile);
             InputStream is = zipFile.getInputStream(zipEntry)) {
            byte[] buf = new byte[1024 * 1024];
            int len = 0;
            // The loop ends on -1; a read of 0 bytes just writes nothing.
            while ((len = is.read(buf)) >= 0) {
                output.write(buf, 0, len);
            }
            output.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压压缩包内所有文件
     *
     * @param zipFile 文件的完整路径
     * @param dirPath 要保存到的路径
     */
    public static void unzipFile(String zipFile, String dirPath) {
        // Extracts every entry in archive order, each through unzipFiles with its own target path.
        try (ZipFile zipFileObj = new ZipFile(zipFile)) {
            // overwrite false keeps an existing destination folder; extracted entries replace
            // files of the same name.
            createNewFolder(dirPath, false);
            Enumeration<? extends ZipEntry> enu = zipFileObj.entries();
            while (enu.hasMoreElements()) {
                ZipEntry zipElement = enu.nextElement();
                // Adding the separator once makes targetPath a child of dirPath; for later entries
                // the test finds it already present.
                if (!dirPath.endsWith(File.separator)) {
                    dirPath += File.separator;
                }
                String targetPath = dirPath + zipElement.getName();
                if (!isInsideDir(dirPath, targetPath)) {
                    LogUtil.loge("skip zip entry outside target dir: " + zipElement.getName());
                    continue;
                }
                // A directory entry extracts its contents through the recursion in unzipFiles.
                unzipFiles(zipFileObj, zipElement, targetPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonicalises both paths, resolving . and .. segments, then accepts the target only if it
     * equals the base or starts with the base plus a separator; the separator stops /out2/x
     * passing for base /out.
     */
    private static boolean isInsideDir(String dirPath, String targetPath) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(targetPath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * 读取文件（一行为一个元素）
     *
     * @param path 文件路径
     * @return String[] 文件的按行为元素的string数组
     */
    public static String[] readStringArr(String path) {
        // Returns null for a missing file but an empty or partial array when reading fails.
        File file = new File(path);
        ArrayList<String> arrayList = new ArrayList<>();
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(path);
            // Lines are decoded as UTF-8, unlike readFileWithByte, which uses the platform
            // default.
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String result_line;
            // readLine strips LF, CRLF or CR terminators, so elements carry no line endings.
            while ((result_line = br.readLine()) != null) {
                arrayList.add(result_line);
            }
            br.close();
            isr.close();
            fis.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * 从Assets中读取文件
     *
     * @param assetName 文件名
     * @return result 文件字符串
     */
    public static String readFromAssets(String assetName, Context context) {
        String result = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return null;
            }
            // open throws IOException for a missing asset, which is caught below and yields null.
            InputStream is = assetManager.open(assetName);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];//缓存字节数组
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            // The bytes are read straight from is, and toString decodes them with the platform
            // default charset.
            result = os.toString();
            //关闭输入流
            isr.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从Assets中读取byte文件
     *
     * @param assetName 文件名
     * @return byte数据
     */
    public static byte[] readByteFromAssets(String assetName, Context context) {
        // Returns null for a missing asset or a read error, unlike readBytes, which returns
        // partial data.
        byte[] result = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return null;
            }
            InputStream is = assetManager.open(assetName);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];//缓存字节数组
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            result = os.toByteArray();
            //关闭输入流
            isr.close();
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从Assets中读取文件，放到特定的路径下
     *
     * @param context      上下文
     * @param assetName    文件名
     * @param fileLocation 文件存储位置
     * @param fileName     保存文件名
     */
    public static void copyAssetsTo(Context context, final String assetName, final String fileLocation, final String fileName) {
        // Joins folder and file name with the separator to form the output path.
        String targetPath = fileLocation + File.separator + fileName;
        File fileDir = new File(fileLocation);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        try {
            //md5值不一样或者是不存在的时候才保存
            File file = new File(targetPath);
            byte[] data = readByteFromAssets(assetName, context);
            // The copy is skipped only when the target exists and the digest strings of both
            // contents match, so an unchanged asset is not rewritten on every call.
            if (file.exists() && TextUtils.equals(MD5Util.generateMD5(read(file)), MD5Util.generateMD5(data))) {
                LogUtil.d("copyAssetsTo", "md5 equals");
                return;
            }
            // Replaces the target with an empty file so the permission calls below apply to an
            // existing file.
            createNewFile(file, true);
            //加上可执行权限
            LogUtil.d("copyAssetsTo", assetName + "  " + fileLocation + " executable:" + file.setExecutable(true) +
                    " readable:" + file.setReadable(true) + " writable:" + file.setWritable(true));
            // Writes the full asset bytes; the boolean result is ignored.
            writeBytes(data, file);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 读取文件二进制内容
     *
     * @param file 待读文件
     * @return 二进制文件内容
     * @throws IOException 异常
     */
    public static byte[] read(File file) throws IOException {
        // A missing file raises IllegalArgumentException rather than FileNotFoundException, and
        // read errors propagate as IOException, unlike the other readers here.
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exist:" + file.getAbsolutePath());
        }
        FileInputStream fin = null;
        ByteArrayOutputStream bos = null;
        try {
            fin = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int len;
            byte[] buf = new byte[1024];
            while (true) {
                len = fin.read(buf);
                if (len == -1) {
                    break;
                }

                bos.write(buf, 0, len);
            }
            // The array is built before finally closes the streams, so closing cannot change the
            // result.
            return bos.toByteArray();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从Assets中读取文件进行解析
     *
     * @param assetName 文件名
     * @return String[] 文件的按行为元素的string数组
     */
    public static String[] readStringArrFromAssets(String assetName, Context context) {
        // Unlike readStringArr, a missing asset gives an empty array through the caught exception;
        // null is returned only when getAssets() returns null.
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return null;
            }
            InputStream is = assetManager.open(assetName);
            // Lines are decoded as UTF-8 and returned without their terminators.
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String result_line;
            while ((result_line = br.readLine()) != null) {
                arrayList.add(result_line);
            }
            //关闭输入流
            br.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }
}
