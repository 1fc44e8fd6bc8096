package com.pelvador.radio.model;

/**
 * A station from the favourites table or the name search, with its favourite flag. Same fields and
 * JSON names as Radio, so either parses from the other's JSON.
 */
public class CollectRadio {
    private int id;
    private String country;
    private String type;
    private String audioName;
    private String logo;
    private String url;
    private String tags;
    private String language;
    private String copyright;
    private boolean favorite;

    public CollectRadio() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return "CollectRadio{" +
                "id=" + id +
                ", country='" + country + '\'' +
                ", type='" + type + '\'' +
                ", audioName='" + audioName + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", tags='" + tags + '\'' +
                ", language='" + language + '\'' +
                ", copyright='" + copyright + '\'' +
                ", favorite=" + favorite +
                '}';
    }
}
