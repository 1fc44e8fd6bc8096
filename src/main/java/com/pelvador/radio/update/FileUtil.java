/*
 * Static helpers for reading and writing files as bytes or text, creating and deleting files and
 * folders, comparing contents, extracting zip archives and saving a stream behind an MD5 check.
 * The byte writers and copyFile go through createNewFile, which makes parent folders and deletes
 * an existing target first. isSameFile opens two files and hands them to isSameStream, which fills
 * large buffers through readStream. Whole-archive extraction walks every entry, drops any whose
 * path leaves the target folder, and routes folders to unzipFiles and files to unzipFile. Failures
 * are mostly printed and reported as null or false rather than thrown.
 */
package com.pelvador.radio.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lorrarix.util.LogUtil;
import com.lorrarix.util.MD5Util;
import com.lorrarix.util.StreamUtil;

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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings("unused")
public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * Every member is static; this constructor throws so the class cannot be instantiated, even
	 * through reflection.
	 */
	private FileUtil() {
		throw new UnsupportedOperationException("FileUtil cannot instantiated");
	}

	/**
	 * 1024 * 1024 = 1,048,576 bytes; isSameStream allocates two buffers of this size per call, and
	 * unzipFile allocates one per entry.
	 */
	private static final int CHECK_BUFFER_SIZE = 1024 * 1024;

	/**
	 * 读取文件
	 * 
	 * @param path
	 *            文件路径
	 * @return String
	 */
	public static String readFileWithByte(String path) {
		return readFileWithByte(new File(path));
	}

	/**
	 * 读取文件
	 * 
	 * @param file
	 * @return
	 */
	public static String readFileWithByte(File file) {
		// Reads the whole file into memory in 1024-byte chunks and decodes it with
		// ByteArrayOutputStream.toString(), which uses the platform default charset; any failure,
		// such as a missing file, is printed and null is returned.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream in = null;
		String re = null;
		try {
			in = new FileInputStream(file);
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				outputStream.write(b, 0, n);
			}
			outputStream.flush();
			re = outputStream.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return re;
	}

	/**
	 * Unlike readFileWithByte, a failure does not yield null: the bytes read before the error are
	 * returned, so an empty array comes back both for an empty file and for one that cannot be
	 * opened.
	 */
	public static byte[] readBytes(File file) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				outputStream.write(b, 0, n);
			}
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
		return outputStream.toByteArray();
	}

	/**
	 * 写文件
	 * 
	 * @param bs
	 *            源文件,字节流
	 * @param destPath
	 *            目标文件路径
	 * @return boolean
	 */
	public static boolean writeBytes(byte[] bs, String destPath) {
		File destFile = new File(destPath);
		return writeBytes(bs, destFile);
	}

	/**
	 * 写文件
	 * 
	 * @param bs
	 *            源文件,字节流
	 * @param offset
	 * @param count
	 * @param destPath
	 *            目标文件路径
	 * @return boolean
	 */
	public static boolean writeBytes(byte[] bs, int offset, int count,
			String destPath) {
		File destFile = new File(destPath);
		return writeBytes(bs, offset, count, destFile);
	}

	/**
	 * 写文件
	 * 
	 * @param bs
	 *            源文件,字节流
	 * @param destFile
	 *            目标文件
	 * @return boolean
	 */
	public static boolean writeBytes(byte[] bs, File destFile) {
		// Writes the whole array; a null array throws NullPointerException here, before any file
		// is touched.
		return writeBytes(bs, 0, bs.length, destFile);
	}

	/**
	 * 写文件
	 * 
	 * @param bs
	 *            源文件,字节流
	 * @param destFile
	 *            目标文件
	 * @return boolean
	 */
	public static boolean writeBytes(byte[] bs, int offset, int count,
			File destFile) {
		// The target is recreated empty (parent folders made, old file deleted) before opening, so
		// it ends up holding exactly bs[offset, offset + count); e.g. offset 2 and count 3 write
		// bytes 2, 3 and 4. True is returned only when the write and close both succeed.
		createNewFile(destFile, true);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(destFile);
			outputStream.write(bs, offset, count);
			outputStream.flush();
			outputStream.close();
			return true;
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, "file " + destFile.getAbsolutePath() + " not found");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.e(TAG, "write data failed");
			e.printStackTrace();
		} finally {
			StreamUtil.close(outputStream);
		}
		return false;
	}

	/**
	 * 把字符串写入到文件
	 * 
	 * @param file
	 * @param data
	 */
	public static void writeFile(File file, String data) {
		BufferedWriter bf = null;
		try {
			// Overwrites the file with data in the platform default charset; unlike writeBytes it
			// does not create parent folders, so a missing parent makes FileOutputStream fail and
			// the error is only printed.
			bf = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file)));
			bf.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bf != null)
					bf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param sourceFilePath
	 * @param distFilePath
	 * @return boolean
	 */
	public static boolean copyFile(String sourceFilePath, String distFilePath) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// The source is opened before createNewFile runs, so a missing source returns false
			// without deleting or creating the destination.
			inputStream = new FileInputStream(sourceFilePath);
			createNewFile(distFilePath);
			outputStream = new FileOutputStream(distFilePath);
			byte buf[] = new byte[2048];
			int len;
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
			// Closing here lets a failed flush on close reach the catch and return false; the
			// finally block then closes a second time.
			inputStream.close();
			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 创建新文件，若文件已存在则删除
	 * 
	 * @param path
	 *            文件路径
	 * @return File
	 */
	public static File createNewFile(String path) {
		// Always forces recreation, so an existing file at path is deleted and an empty one made.
		return createNewFile(path, true);
	}

	/**
	 * 根据路径创建文件
	 * 
	 * @param path
	 *            文件路径
	 * @param isforce
	 *            若文件存在是否重新创建
	 * @return File
	 */
	public static File createNewFile(String path, boolean isforce) {
		return createNewFile(new File(path), isforce);
	}

	/***
	 * 创建文件
	 * 
	 * @param file
	 *            文件
	 * @param isforce
	 *            若文件存在是否重新创建
	 * @return File
	 */
	public static File createNewFile(File file, boolean isforce) {
		try {
			LogUtil.e(TAG, "createNewFile--->filename: " + file.getName()
					+ "----Filepath:" + file.getPath());
			// For a bare name such as "a.txt", getParentFile() returns null; the resulting
			// NullPointerException is not an IOException, so it reaches the caller.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// With isforce false an existing file is kept with its content; with true it is
			// replaced by an empty one. The results of mkdirs, delete and createNewFile are not
			// checked, so the same File object is returned either way.
			if (file.exists() && isforce) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 将数据写入文件
	 * 
	 * @param file
	 * @param content
	 */
	public static void writeData2FileWithCheck(File file, String content) {
		// Rewrites only when the content differs. A missing file reads as null, which differs from
		// any non-null content, so it gets written. Both sides go through the platform default
		// charset.
		if (file != null && content != null) {
			String oldContent = FileUtil.readFileWithByte(file);
			if (!TextUtils.equals(oldContent, content)) {
				FileUtil.writeFile(file, content);
				LogUtil.d("",
						"writeData2FileWithCheck check different, so write2File");
			}
		}
	}

	/**
	 * 检查两个文件内容是否一样
	 * 
	 * @param file1
	 *            文件1全路径
	 * @param file2
	 *            文件2全路径
	 * @return
	 */
	public static boolean isSameFile(String file1, String file2) {
		InputStream inputStream1 = null;
		InputStream inputStream2 = null;
		try {
			// A missing file on either side returns false; the finally block closes whichever
			// streams were opened, including the first when the second fails to open.
			inputStream1 = new FileInputStream(file1);
			inputStream2 = new FileInputStream(file2);
			return isSameStream(inputStream1, inputStream2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(inputStream1);
			StreamUtil.close(inputStream2);
		}
		return false;
	}

	public static boolean isExist(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return isExist(new File(path));
	}

	public static boolean isExist(File file) {
		if (file == null) {
			return false;
		}
		return file.exists();
	}

	public static boolean delete(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return delete(new File(path));
	}

    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        // Deletes depth first: each child (a file, or a folder emptied by the recursive call) goes
        // before its folder, because File.delete fails on a non-empty folder. The first failing
        // child stops the walk and returns false, leaving the remaining entries in place. A plain
        // file is simply deleted.
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }


	public static boolean delete(File file) {
		// Returns false for null or a missing path; File.delete also returns false for a non-empty
		// folder, which deleteDir handles.
		if (file == null || !file.exists()) {
			return false;
		}
		return file.delete();
	}

	public static void delete(File[] files) {
		// Individual results are dropped, so the caller gets no signal when a file could not be
		// deleted.
		for (File file : files) {
			delete(file);
		}
	}

	public static boolean isSameStream(InputStream ins1, InputStream ins2) {
		// Two null streams count as equal, one null as different.
		if (ins1 == null) {
			return ins2 == null;
		}
		if (ins2 == null) {
			return false;
		}
		try {
			// A quick pre-check: streams reporting different available() counts are treated as
			// different without reading any bytes.
			if (ins1.available() != ins2.available()) {
				return false;
			}
			byte[] localByte1 = new byte[CHECK_BUFFER_SIZE];
			byte[] localByte2 = new byte[CHECK_BUFFER_SIZE];
			// Each pass fills both buffers through readStream. Unequal lengths mean one stream
			// ended first; 0 on both means they ended together with all earlier chunks equal.
			// Comparing whole buffers still works on a short last chunk, because the untouched
			// tails hold the previous chunk, which already matched, or zeros on the first pass.
			// Example with two 1.5 MiB streams: pass one reads 1,048,576 bytes each, pass two
			// 524,288 each, and pass three 0 each, which returns true.
			while (true) {
				int len1 = readStream(ins1, localByte1);
				int len2 = readStream(ins2, localByte2);

				if (len1 != len2) {
					return false;
				}

				if (len1 <= 0) {
					return true;
				}

				if (!Arrays.equals(localByte1, localByte2)) {
					return false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Loops because a single read may return fewer bytes than asked. It stops at a full buffer, or
	 * at end of stream (-1) or a 0-byte read, and returns how many bytes were placed at the start
	 * of buffer.
	 */
	private static int readStream(InputStream ins, byte[] buffer)
			throws IOException {
		int total = 0;
		while (total < buffer.length) {
			int read = ins.read(buffer, total, buffer.length - total);
			if (read > 0) {
				total += read;
			} else {
				return total;
			}
		}
		return total;
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param targetDir
	 *            目标文件夹
	 * @param files
	 *            目标文件
	 * @return
	 */
	public static boolean isExist(String targetDir, String... files) {
		// Each name is joined onto targetDir with File.separator. The result is true when the
		// folder exists and every name exists under it, and also when files is null or empty.
		File dir = new File(targetDir);
		if (!dir.exists()) {
			return false;
		}
		if (files != null && files.length != 0) {
			for (String name : files) {
				File file = new File(targetDir + File.separator + name);
				if (!file.exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param targetDir
	 *            目标文件夹
	 * @param files
	 *            目标文件
	 * @return
	 */
	public static boolean isExist(String targetDir, List<String> files) {
		// Same check as the varargs overload, taking a List.
		File dir = new File(targetDir);
		if (!dir.exists()) {
			return false;
		}
		if (files != null && files.size() != 0) {
			for (String name : files) {
				File file = new File(targetDir + File.separator + name);
				if (!file.exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 根据文件行数，开始读取指定文件
	 * 
	 * @param n
	 *            行数(从0开始)
	 * @param filename
	 *            文件名
	 * @return String
	 */
	public static String readFileByLineNumber(int n, String filename) {
		// A missing file returns an empty string; decoding uses the platform default charset.
		File file = new File(filename);
		if (!file.exists()) {
			return "";
		}
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		String re = "";
		try {
			stream = new FileInputStream(file);
			reader = new InputStreamReader(stream);
			bufferedReader = new BufferedReader(reader);

			String line1;

			while (true) {
				line1 = bufferedReader.readLine();
				if ((n--) <= 0) {
					break;
				}
			}

			re = line1;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bufferedReader.close();
				reader.close();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return re;
	}

	/**
	 * 创建新文件夹
	 * 
	 * @param fileDir
	 *            文件夹目录
	 * @param overwrite
	 *            若存在是否重新创建
	 */
	public static boolean createNewFolder(String fileDir, boolean overwrite) {
		return createNewFolder(new File(fileDir), overwrite);
	}

	/**
	 * 创建新文件夹
	 * 
	 * @param file
	 *            文件夹
	 * @param overwrite
	 *            若存在是否重新创建
	 */
	public static boolean createNewFolder(File file, boolean overwrite) {
		// With overwrite true the existing tree is removed through deleteDir and then recreated
		// empty; with false an existing folder and its content are kept as they are.
		try {
			if (file.exists()) {
				if (overwrite) {
					deleteDir(file);
				} else {
					return true;
				}
			}
			file.mkdirs();
			return true;
		} catch (Exception e) {
			LogUtil.e("", "create folder failed");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据zip文件名解压其中指定的entry到目标路径
	 * 
	 * @param zipFileName
	 * @param entry
	 * @param targetPath
	 */
	public static void unzipFiles(String zipFileName, String entry,
			String targetPath) {
		// Zip entry names carry no leading slash, so one is stripped and "/res/" and "res/" act
		// alike. A name absent from the archive makes getEntry return null, and the
		// NullPointerException from isDirectory is caught and printed, so nothing is extracted.
		if (entry.startsWith("/")) {
			entry = entry.substring(1);
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileName);
			ZipEntry entryFile = zipFile.getEntry(entry);
			if (entryFile.isDirectory()) {
				unzipFiles(zipFile, entryFile, targetPath);
			} else {
				unzipFile(zipFile, entryFile, targetPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(zipFile);
		}
	}

	public static void unzipFiles(ZipFile zipFile, ZipEntry entryFile,
			String targetPath) {
		try {
			if (entryFile.isDirectory()) {
				// Scans every entry in the archive for those under the folder's name. The
				// substring keeps the folder's trailing '/'. For example, folder "res/" with entry
				// "res/a/b.png" and targetPath "/out" gives "/out" + "/a/b.png" = "/out/a/b.png".
				Enumeration<? extends ZipEntry> entrys = zipFile.entries();
				while (entrys.hasMoreElements()) {
					ZipEntry zipEntry = entrys.nextElement();
					if (zipEntry.getName().startsWith(entryFile.getName())
							&& !zipEntry.getName().equals(entryFile.getName())) {
						String filePath = targetPath
								+ zipEntry.getName().substring(entryFile.getName().length()-1);
						if (!isInsideDir(targetPath, filePath)) {
							LogUtil.w(TAG, "skip zip entry outside target: " + zipEntry.getName());
							continue;
						}
						if (zipEntry.isDirectory()) {
							unzipFiles(zipFile, zipEntry, filePath);
						} else {
							unzipFile(zipFile, zipEntry, filePath);
						}
					}
				}
			} else {
				unzipFile(zipFile, entryFile, targetPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unzipFile(ZipFile zipFile, ZipEntry entryFile,
			String targetPath) {
		// Copies one entry's bytes to targetPath after creating its parent folders, and overwrites
		// any existing file. Callers pass folder entries to unzipFiles rather than here.
		File targetFile = new File(targetPath);
		LogUtil.d(
				"",
				"begin unzip " + entryFile.getName() + ": size="
						+ entryFile.getCompressedSize() + "/"
						+ entryFile.getSize() + ",time=" + entryFile.getTime()
						+ ",crc=" + entryFile.getCrc() + ",target="
						+ targetPath);
		targetFile.getParentFile().mkdirs();
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			fos = new FileOutputStream(targetFile);
			in = zipFile.getInputStream(entryFile);
			byte[] buf = new byte[CHECK_BUFFER_SIZE];
			int len;
			while (true) {
				len = in.read(buf);
				if (len < 0) {
					break;
				}
				fos.write(buf, 0, len);
			}
			fos.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(fos);
			StreamUtil.close(in);
		}
	}

	public static void unzipFile(String zipFileName, String targetPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileName);
			// Extracts into targetPath without clearing it first, since overwrite is false.
			createNewFolder(targetPath, false);
			Enumeration<? extends ZipEntry> entrys = zipFile.entries();
			while (entrys.hasMoreElements()) {
				ZipEntry zipEntry = entrys.nextElement();
				// The separator is added before joining, so "/out" with entry "a.txt" becomes
				// "/out/a.txt".
				if (!targetPath.endsWith(File.separator)) {
					targetPath += File.separator;
				}
				String entryPath = targetPath + zipEntry.getName();
				if (!isInsideDir(targetPath, entryPath)) {
					LogUtil.w(TAG, "skip zip entry outside target: " + zipEntry.getName());
					continue;
				}
				unzipFiles(zipFile, zipEntry, entryPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(zipFile);
		}
	}

	private static boolean isInsideDir(String baseDir, String path)
			throws IOException {
		// Canonical paths resolve ".." and symlinks, so "/out/../etc/x" becomes "/etc/x" and fails
		// the check. The separator is appended to the base so that a sibling such as "/outside"
		// does not pass as starting with "/out".
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * Returns null when the file is missing, but an array (possibly empty or partial) on a read
	 * error. Lines are decoded as UTF-8 with their terminators removed.
	 */
	public static String[] readStringArr(String filePath) {
		List<String> contents = new ArrayList<String>();
		File targetFile = new File(filePath);
		if (!targetFile.exists()) {
			return null;
		}
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		try {
			stream = new FileInputStream(filePath);
			reader = new InputStreamReader(stream, "UTF-8");
			bufferedReader = new BufferedReader(reader);
			String data;
			while ((data = bufferedReader.readLine()) != null) {
				contents.add(data);
			}
			bufferedReader.close();
			reader.close();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(bufferedReader);
			StreamUtil.close(reader);
			StreamUtil.close(stream);
		}
		return contents.toArray(new String[contents.size()]);
	}

	/**
	 * 从assets中读取数据
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readFromAssets(String filePath, Context context) {
		String str = null;
		InputStream ins = null;
		try {
			// Reads the whole asset into memory and decodes it with
			// ByteArrayOutputStream.toString(), which uses the platform default charset. A missing
			// asset makes open throw; the error is printed and null is returned.
			AssetManager assetManager = context.getAssets();
			if (assetManager == null) {
				return null;
			}

			// 读取assets下的文件
			ins = assetManager.open(filePath);

			InputStreamReader in = new InputStreamReader(ins, "UTF-8");

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			InputStream is = ins;
			byte[] b = new byte[1024];
			int n;
			while ((n = is.read(b)) != -1) {
				outputStream.write(b, 0, n);
			}
			outputStream.flush();
			str = outputStream.toString();

			in.close();
			ins.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(ins);
		}
		return str;
	}

	public static boolean saveFileByStream(InputStream is, String fileName,
			String md5) {
		// Writes into fileName + ".download" and feeds the same bytes to an MD5 digest, so the
		// hash covers exactly what was written. The input stream is read to its end but not
		// closed, so the caller keeps ownership of it.
		File tempFile = createNewFile(fileName + ".download");
		FileOutputStream fos = null;
		MessageDigest messageDigest;
		boolean downloadSuccess = false;
		try {
			fos = new FileOutputStream(tempFile);
			messageDigest = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
				messageDigest.update(buf, 0, len);
			}
			String md5Code = MD5Util.convertToHex(messageDigest.digest());
			// A null or empty md5 always fails the check, and the comparison against the hex
			// digest is exact. On any failure the ".download" file stays behind, and the next call
			// recreates it through createNewFile.
			if (!TextUtils.isEmpty(md5) && TextUtils.equals(md5Code, md5)) {
				if (tempFile.renameTo(new File(fileName))) {
					downloadSuccess = true;
				} else {
					LogUtil.w(TAG, "download error. overwrite failed."+fileName);
				}
			} else {
				LogUtil.w(TAG, "download error. content check failed."
						+ fileName+", file md5:"+md5Code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downloadSuccess;
	}
}
