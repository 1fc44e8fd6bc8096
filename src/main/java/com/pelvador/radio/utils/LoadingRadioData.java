/*
 * Unpacks a radio archive from external storage, turns each extracted JSON text file into radio
 * rows, and refreshes the radio and country tables through the database helper. saveRadioData
 * drives the flow: unzipFile extracts the entries into one flat folder, readFile loads each one as
 * UTF-8 text, and the JSON "filetype" picks how its "data" array is mapped onto Radio. Only the
 * Context constructor sets the database fields, and it also registers itself as the shared
 * instance, so it must run before saveRadioData is reached through getInstance.
 */
package com.pelvador.radio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.db.RadioDataDBHelper;
import com.pelvador.radio.db.RadioDataDBOperation;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.model.SkyeyeRadio;
import com.pelvador.radio.model.TuneinRadio;
import com.lorrarix.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingRadioData {
    public static String TAG = "loadingLocalRadioData";

    /**
     * Both stay null when the no-arg constructor builds the object, as getInstance does when no
     * Context-built instance exists yet.
     */
    RadioDataDBOperation radioDataDbOperation;
    RadioDataDBHelper    radioDataDbHelper;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private volatile static LoadingRadioData instance;

    /**
     * Creates an instance only if none exists; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static LoadingRadioData getInstance() {
        if (instance == null) {
            synchronized (LoadingRadioData.class) {
                if (instance == null) {
                    instance = new LoadingRadioData();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces any existing shared instance with this one, so later getInstance calls return the
     * database-backed object.
     */
    public LoadingRadioData(Context context) {
        instance = this;

        radioDataDbHelper = new RadioDataDBHelper(context, RadioDataDBHelper.DATABASE_NAME,
                null, RadioDataDBHelper.DATABASE_VERSION);

        radioDataDbOperation = new RadioDataDBOperation(radioDataDbHelper);
    }


    //解压本地电台数据并写入数据库
    public void saveRadioData() {


        // Failures inside one file (bad JSON, missing fields, unparsable data) are caught in the
        // loop and skip only the rest of that file; an IOException from unzipFile ends the run
        // before any database call.
        long startTime = System.currentTimeMillis(); // 起始时间
        ArrayList<Radio> fileRadios = new ArrayList<>();
        // Collects tunein and skyeye rows from all files so they reach the database in one insert
        // after the loop; online rows bypass this list.
        ArrayList<Radio> radioListInsert = new ArrayList<>();
        // Gets one entry per file that reaches the country step, so a country split over several
        // files is added once per file.
        ArrayList<String> insertCountryList = new ArrayList<>();


        try {
            List<File> files = unzipFile("/sdcard/txz/radio/audio.zip", "/sdcard/txz/radio/unzip_audio");
            Gson gson = new Gson();
            for (File file : files) {
                try {
                    // readFile returns an empty string on read errors, which makes this
                    // constructor throw JSONException and skips the file through the catch below.
                    JSONObject jsonObject = new JSONObject(readFile(file));
                    LogUtil.d(TAG, "saveRadioData jsonObject = " + jsonObject);
                    String fileType;
                    try {
                        // A missing key leaves the type null, and the file is skipped before its
                        // country is cleaned or recorded.
                        fileType = jsonObject.getString("filetype");
                    } catch (Exception e) {
                        fileType = null;
                    }
                    if (fileType == null) {
                        continue;
                    }


                    // Unlike filetype, a missing "data" key throws JSONException and skips the
                    // file through the outer catch.
                    String data = jsonObject.getString("data");
                    String country;
                    // File names are "<country>.txt" or "<country>-<n>.txt": "Guinea-Bissau-2.txt"
                    // gives "Guinea-Bissau" and "Germany.txt" gives "Germany".
                    country = file.getName().replaceAll("(-\\d+)?\\.txt$", "");

                    // Checked before adding, so a country's old rows are cleared only for its
                    // first file in this run; otherwise the clean for a later "Germany-2.txt"
                    // would delete the online rows already inserted from "Germany.txt".
                    boolean countrySeenBefore = insertCountryList.contains(country);
                    insertCountryList.add(country);

                    LogUtil.d(TAG, "country : " + country);


                    if (!countrySeenBefore) {
                        radioDataDbOperation.cleanRadioDataByCountry(country);
                    }
                    // Online data already has the Radio shape, so it is inserted at once rather
                    // than batched.
                    if ("online".equals(fileType)) {
                        LogUtil.d(TAG, "fileRadio.getData() = " + data);
                        fileRadios = gson.fromJson(data, new TypeToken<ArrayList<Radio>>() {
                        }.getType());

                        radioDataDbOperation.insertRadio(fileRadios);


                    } else if ("tunein".equals(fileType)) {
                        LogUtil.d(TAG, "fileRadio.getData() : " + data);
                        ArrayList<TuneinRadio> tuneinRadios = gson.fromJson(data, new TypeToken<ArrayList<TuneinRadio>>() {
                        }.getType());

                        // Each entry becomes at most one Radio tagged "categoryOne,categoryTwo";
                        // for example, categories "News" and "Talk" give "News,Talk", and a null
                        // category is printed as "null".
                        for (int i = 0, size = tuneinRadios.size(); i < size; i++) {
                            Radio radio = new Radio();


                            radio.setId(tuneinRadios.get(i).getId());
                            radio.setCountry(country);
                            // A null type throws, which leaves the rest of this file unread.
                            // Stations without a URL are dropped.
                            if (tuneinRadios.get(i).getType().equals("station")) {
                                if (!TextUtils.isEmpty(tuneinRadios.get(i).getUrl())) {
                                    radio.setUrl(tuneinRadios.get(i).getUrl());
                                    radio.setType(tuneinRadios.get(i).getType());
                                    radio.setLogo(tuneinRadios.get(i).getLogo());
                                    radio.setAudioName(tuneinRadios.get(i).getAudioName());
                                    radio.setLanguage(tuneinRadios.get(i).getLanguage());
                                    radio.setTags(tuneinRadios.get(i).getCategoryOne() + "," + tuneinRadios.get(i).getCategoryTwo());

                                    radio.setCopyright(tuneinRadios.get(i).getCopyright());
                                    // Storing a clone is the step that can raise the
                                    // CloneNotSupportedException handled by the catch below.
                                    radioListInsert.add((Radio) radio.clone());


                                }

                            } else {
                                radio.setType(tuneinRadios.get(i).getType());
                                radio.setLogo(tuneinRadios.get(i).getLogo());

                                // Non-station entries take only the first non-empty program URL.
                                // Entries with none are not stored; a missing program list throws,
                                // which leaves the rest of this file unread.
                                int programCount = tuneinRadios.get(i).getBokeList().size();
                                if (programCount > 0) {

                                    // 只取第一个非空的节目地址
                                    boolean isSet = true;

                                    // isSet turns false after the first non-empty URL, so later
                                    // programs are only logged; for example, URLs null, "", "a",
                                    // "b" store one row with url "a".
                                    for (int j = 0; j < programCount; j++) {
                                        String programUrl = tuneinRadios.get(i).getBokeList().get(j).getProgramUrl();
                                        LogUtil.d(TAG, "tuneinRadios.get(i).getBokeList().get(j).getProgramUrl(): " + programUrl + " ,  length : " + (programUrl == null ? 0 : programUrl.length()));

                                        if (!TextUtils.isEmpty(programUrl) && isSet) {
                                            radio.setUrl(programUrl);
                                            LogUtil.d(TAG, "tuneinRadios.get(i).getBokeList().get(j).getProgramUrl() =>  setRadioUrl: " + programUrl);
                                            isSet = false;
                                            radio.setAudioName(tuneinRadios.get(i).getAudioName());
                                            radio.setLanguage(tuneinRadios.get(i).getLanguage());
                                            radio.setTags(tuneinRadios.get(i).getCategoryOne() + "," + tuneinRadios.get(i).getCategoryTwo());
                                            radio.setCopyright(tuneinRadios.get(i).getCopyright());

                                            radioListInsert.add(radio);

                                        }
                                    }
                                }
                            }
                        }


                    } else if ("skyeye".equals(fileType)) {


                        // Skyeye entries supply only name, logo and URL, so the type is fixed to
                        // "music", the other fields get constant placeholders, and no id is set.
                        ArrayList<SkyeyeRadio> skyeyeRadios = gson.fromJson(data, new TypeToken<ArrayList<SkyeyeRadio>>() {
                        }.getType());
                        int size = skyeyeRadios.size();
                        for (int i = 0; i < size; i++) {
                            Radio radio = new Radio();
                            radio.setCountry(country);
                            radio.setType("music");
                            radio.setLogo(skyeyeRadios.get(i).getLogo());
                            radio.setUrl(skyeyeRadios.get(i).getUrl());
                            radio.setAudioName(skyeyeRadios.get(i).getName());
                            radio.setLanguage("");
                            radio.setTags("None");
                            radio.setCopyright("None");
                            radioListInsert.add(radio);
                        }
                    }
                } catch (JSONException | CloneNotSupportedException | JsonSyntaxException | NullPointerException e) {
                    // Only this file's remaining entries are lost; rows it already added to
                    // radioListInsert stay and are still inserted below.
                    e.printStackTrace();
                }

            }

            // Printing every row runs on the thread pool, so it does not delay the insert that
            // follows.
            ThreadPoolManager.getInstance().execute(() -> {
                for (int z = 0; z < radioListInsert.size(); z++) {
                    LogUtil.i(TAG, "radio (" + z + ") : " + radioListInsert.get(z));
                }
            });


            // All batched tunein and skyeye rows are written in one call after every file has been
            // read, so every per-country clean has already run.
            radioDataDbOperation.insertRadio(radioListInsert);

            radioDataDbOperation.cleanCountryData();
            radioDataDbOperation.insertCountry(insertCountryList);

            // Stored as a double so that dividing by 1000 below keeps the fraction; for example,
            // 1534 ms is logged as 1.534s.
            double spendTime = System.currentTimeMillis() - startTime; // 运行时间


            LogUtil.i("LoadingRadioData", "insert radio data success! cost time:" + (spendTime / 1000) + "s");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解压文件
     *
     * @param zipPath   要解压的目标文件
     * @param descDir   指定解压目录
     */
    public List<File> unzipFile(String zipPath, String descDir) throws IOException {
        // Holds the extracted files in archive order; directory entries are never listed.
        List<File> fileList = new ArrayList<>();
        LogUtil.i(TAG, "开始解压的文件： " + zipPath + "\n" + "解压的目标路径：" + descDir);


        long startNs = System.nanoTime();

        // mkdirs also creates any missing parent folders of the target.
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        FileInputStream fi = new FileInputStream(zipPath);

        // Entry names are decoded as GBK, so archives that store names in that encoding extract
        // with readable file names.
        ZipInputStream zipInputStream = new ZipInputStream(fi, Charset.forName("GBK"));
        try {
        LocalFileHeader localFileHeader = zipInputStream.getNextEntry();
        // One 1 MiB buffer is reused for every entry.
        byte[] buffer = new byte[1024 * 1024];
        int count;
        while (localFileHeader != null) {

            if (!localFileHeader.isDirectory()) {
                String entryFileName = localFileHeader.getFileName();
                // Folder parts of the entry name are dropped, so "a/Germany.txt" and
                // "b/Germany.txt" both write descDir/Germany.txt; the later one overwrites the
                // earlier, and the list holds that path twice.
                String entryFileTitle = entryFileName.substring(entryFileName.lastIndexOf("/") + 1);

                LogUtil.i(TAG, "解压文件 的名字： " + entryFileTitle);


                File file = new File(descDir + File.separator + entryFileTitle);


                fileList.add(file);


                // An existing file is kept by createNewFile and then truncated by the output
                // stream, so a re-run overwrites earlier extractions.
                file.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                // The loop ends when read reports no more bytes for the current entry, so each
                // output file receives one entry's content.
                while ((count = zipInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                } finally {
                    fileOutputStream.close();
                }
            }

            localFileHeader = zipInputStream.getNextEntry();

        }
        } finally {
            // Runs even when an entry fails, so the archive is released before the IOException
            // propagates.
            zipInputStream.close();
        }


        long resNs = System.nanoTime() - startNs;
        // Nanoseconds divided by 1e9 give seconds; for example, 2,500,000,000 ns is logged as
        // 2.5s.
        LogUtil.i(TAG, "解压完成, 耗时:" + resNs / 1000000000.0 + "s");
        return fileList;
    }


    /**
     * Reads line by line and appends "\n" after every line, the last included, so CRLF endings
     * become LF; JSON parsing is unaffected because line breaks only separate tokens.
     */
    public String readFile(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            reader.close();
            String fileContent = stringBuilder.toString();
            LogUtil.d(TAG, "File Content: " + fileContent);
            return fileContent;
        } catch (Exception e) {
            LogUtil.e(TAG, "Error reading file: " + e);
        }
        // An empty string signals any failure, a missing file included, to the caller.
        return "";
    }


    /**
     * Leaves both database fields null; getInstance uses this constructor.
     */
    public LoadingRadioData() {
    }

}
