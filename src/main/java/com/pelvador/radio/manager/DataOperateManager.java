/*
 * Wraps a database operation object in a lazily created process-wide singleton and forwards every
 * query and write to it. After writes to play history and favorites, it sends a MsgDispatcher
 * message naming what changed. init must run before any other method, because it builds the
 * database objects and registers the change receiver; release only unregisters that receiver. The
 * favorites list is cached in a field guarded by its own lock and is reloaded both on demand and
 * on a worker thread when a collect-change message arrives.
 */
package com.pelvador.radio.manager;

import com.pelvador.radio.db.RadioDataDBHelper;
import com.pelvador.radio.db.RadioDataDBOperation;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.utils.MsgDispatcher;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;

public class DataOperateManager {
    /**
     * Declared volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile DataOperateManager instance;
    private static final String TAG = "DataOperateManager";

    /**
     * Stays null until init runs, and every query and write method dereferences it, so calling any
     * of them earlier throws NullPointerException.
     */
    private RadioDataDBOperation radioDataDBOperation;

    /**
     * Holds only the latest result of selectCollectByRadioName; each call replaces the list
     * instead of merging into it.
     */
    private ArrayList<CollectRadio> searchRadioResults;
    private ArrayList<CollectRadio> collectRadioResults;
    /**
     * Guards the select-then-assign of collectRadioResults, so the background reload and
     * selectAllCollectData cannot interleave those steps.
     */
    private final Object collectLock = new Object();

    public static DataOperateManager getInstance() {
        if (instance == null) {
            synchronized (DataOperateManager.class) {
                // This second null check under the class lock stops two threads that both saw null
                // from each building an instance.
                if (instance == null) {
                    instance = new DataOperateManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        LogUtil.i(TAG, "init success!");
        RadioDataDBHelper radioDataDBHelper = new RadioDataDBHelper(AppLogicUtil.get(), RadioDataDBHelper.DATABASE_NAME,
                null, RadioDataDBHelper.DATABASE_VERSION);
        radioDataDBOperation = new RadioDataDBOperation(radioDataDBHelper);
        searchRadioResults = new ArrayList<>();
        collectRadioResults = new ArrayList<>();

        // The receiver is registered last, so no message can reach it before the operation object
        // it uses exists.
        MsgDispatcher.getInstance().addMsgReceiver(dataChangeReceiver);
    }

    public void release() {
        MsgDispatcher.getInstance().removeMsgReceiver(dataChangeReceiver);
    }

    /**
     * Kept in a field so that init and release pass the same receiver object to MsgDispatcher;
     * message types other than the one tested are ignored.
     */
    MsgDispatcher.MsgReceiver dataChangeReceiver = new MsgDispatcher.MsgReceiver() {
        @Override
        public void receive(MsgDispatcher.MsgData msg) {
            int msgType = msg.type;
            // 2: collect data changed, reload it and notify with 14 when done
            if (msgType == MsgDispatcher.MsgData.TYPE_CANCEL_COLLECT_DATA) {
                // Runs the database read on the thread pool. The success message is sent while
                // still holding collectLock, after the list has been replaced, so a receiver that
                // reacts to it reads the reloaded list.
                ThreadPoolManager.getInstance().execute(
                        () -> {
                            synchronized (collectLock) {
                                collectRadioResults = radioDataDBOperation.selectCollect();
                                MsgDispatcher.getInstance().sendMsg(
                                        new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_RE_UPDATE_COLLECT_DATA_SUCCESS, "")
                                );
                            }
                        });
            }
        }
    };

    public ArrayList<CollectRadio> selectAllDataByRadioName(String radioName, String countryName) {
        return radioDataDBOperation.selectMultiTableRadioData(radioName, countryName);
    }

    public ArrayList<CollectRadio> selectCollectByRadioName(String radioName) {
        // Stores the result and returns that same list reference, so the caller and the field
        // share one list.
        searchRadioResults = radioDataDBOperation.selectCollectRadioData(radioName);
        return searchRadioResults;
    }

    public ArrayList<Radio> selectRecentlyPlayedRadio() {
        return radioDataDBOperation.selectHistory();
    }

    public boolean checkRadioIsFavorite(Radio radio) {
        // All three overloads reduce to checkRadioUrlIsExistInCollect on a URL, so favorite status
        // depends on the URL alone; a null argument throws here.
        return radioDataDBOperation.checkRadioUrlIsExistInCollect(radio.getUrl());
    }

    public boolean checkRadioIsFavorite(CollectRadio collectRadio) {
        return radioDataDBOperation.checkRadioUrlIsExistInCollect(collectRadio.getUrl());
    }

    public boolean checkRadioIsFavorite(String url) {
        return radioDataDBOperation.checkRadioUrlIsExistInCollect(url);
    }

    public ArrayList<CollectRadio> selectAllCollectData() {
        synchronized (collectLock) {
            // Always re-reads from the database instead of returning the cached list, and returns
            // the reference it stores.
            collectRadioResults = radioDataDBOperation.selectCollect();
            LogUtil.i(TAG, "selectAllCollectData: collectRadioResults len = " + collectRadioResults.size());
            return collectRadioResults;
        }
    }

    public void saveRadioPlayHistory(Radio radio) {
        // A null radio is logged and skipped without sending a message.
        if (radio == null) {
            LogUtil.e(TAG, "saveRadioPlayHistory: save fail!  radio == null");
            return;
        }
        LogUtil.d(TAG, "saveRadioPlayHistory radio = " + radio);
        // The row is inserted before the message is sent, so receivers that reload history see the
        // new entry.
        radioDataDBOperation.insertHistory(radio);

        // 22: play history changed
        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SAVE_PLAY_HISTORY, ""));
    }


    public void saveRadioPlayHistory(CollectRadio collectRadio) {
        if (collectRadio == null) {
            LogUtil.e(TAG, "saveRadioPlayHistory: save fail!  radio == null");
            return;
        }
        LogUtil.d(TAG, "saveRadioPlayHistory radio = " + collectRadio);
        radioDataDBOperation.insertHistory(collectRadio);

        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SAVE_PLAY_HISTORY, ""));
    }

    public void clearPlayHistory() {
        radioDataDBOperation.clearHistory();

        // 23: play history cleared
        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLEAR_PLAY_HISTORY, ""));
    }

    public void cancelCollect(String url) {
        LogUtil.d(TAG, "cancelCollect url = " + url);
        // The URL becomes the message payload, so receivers can update just the affected station.
        radioDataDBOperation.deleteCollect(url);

        // 25: collect state of the given url changed
        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CANCEL_CONFIRM_COLLECT_DATA, url));
    }

    public void confirmCollect(CollectRadio collectRadio) {
        // Inserting before notifying means a receiver calling checkRadioIsFavorite with the
        // payload URL sees the new state.
        radioDataDBOperation.insertCollect(collectRadio);

        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CANCEL_CONFIRM_COLLECT_DATA, collectRadio.getUrl()));

    }

    public void confirmCollect(Radio radio) {
        radioDataDBOperation.insertCollect(radio);

        MsgDispatcher.getInstance().sendMsg(
                new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CANCEL_CONFIRM_COLLECT_DATA, radio.getUrl()));

    }


    public ArrayList<Radio> selectTop30RadioResults(String countryName) {
        return radioDataDBOperation.selectTop30Radio(countryName);
    }

    public void updateTop30RadioResults(String countryName, ArrayList<Radio> radioResults) {
        radioDataDBOperation.updateTop30Radio(countryName, radioResults);
    }

    public ArrayList<Radio> selectPremiumRadioResults(String countryName) {
        return radioDataDBOperation.selectCountryRadio(countryName);
    }

    public int selectCount(String[] args) {
        return radioDataDBOperation.selectRadioCount(args);
    }

    /**
     * Returns nothing, so its whole effect lies in what selectCountryId does with the country
     * object passed in.
     */
    public void selectCountryId(RadioCountry country) {
        radioDataDBOperation.selectCountryId(country);
    }

    public ArrayList<String> selectAllCountry() {
        return radioDataDBOperation.selectAllCountry();
    }

    public ArrayList<String> selectCountryById(ArrayList<Integer> idList) {
        ArrayList<String> countryList = new ArrayList<>();
        // Makes one database call per id and keeps the input order, so an empty list yields an
        // empty result. A null list, or a null element unboxed to int, throws
        // NullPointerException.
        for (int id : idList) {
            countryList.add(radioDataDBOperation.selectCountryById(id));
        }
        return countryList;
    }
}
