/*
 * Common contract for the interchangeable player implementations. It covers playing a station from
 * a list by index or a collected station, start, pause, stop and release controls, and queries for
 * the current URL and state.
 */
package com.pelvador.radio.player;

import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;

import java.util.ArrayList;
import java.util.List;

public interface IPlayer {
    void initialize();

    void play(List<Radio> allLocalRadios, int radioID);

    void playRadio(CollectRadio nowCollectRadio);

    void preLoading(String nowRadioUrl,ArrayList<Radio> radios,int radioID); 

    void floatViewStart(String media_url,ArrayList<Radio> radios,int radioID);

    void start();

    void pause();

    void release();

    boolean checkIsPlaying();

    void stop();

    void setNull();

    String getNowPlayUrl();

    UrlState getNowPlayState();
}
