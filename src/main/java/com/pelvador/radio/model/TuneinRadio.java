package com.pelvador.radio.model;

import java.util.List;

/**
 * One entry of a "tunein" catalogue file. type "station" plays url; any other type plays the first
 * non-empty programUrl of bokeList.
 */
public class TuneinRadio {
    private int id;
    private String type;
    private String audioName;
    private String logo;
    private String url;
    private String language;
    private String categoryOne;
    private String categoryTwo;
    private String copyright;
    private List<BokeList> bokeList;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    public String getCategoryOne() {
        return categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo;
    }

    public String getCopyright() {
        return copyright;
    }

    public List<BokeList> getBokeList() {
        return bokeList;
    }
}
