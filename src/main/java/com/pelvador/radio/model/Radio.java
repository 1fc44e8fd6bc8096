/*
 * Carries one station as nine plain fields with getters and setters. The no-argument constructor
 * sets nothing, so id starts at 0 and every String at null until a setter or a deserializer fills
 * it. No setter checks or trims its value, so whatever the source holds, null included, is kept as
 * is. clone() and toString() are the only behaviour beyond the accessors.
 */
package com.pelvador.radio.model;

/**
 * One station as stored in radio_data, top_radio_data and history_radio_data, and as it travels in
 * JSON (server top 30, "online" catalogue files, intents and messages).
 */
public class Radio implements Cloneable {
    private int id;
    private String country;
    private String type;
    private String audioName;
    private String logo;
    private String url;
    private String tags;
    private String language;
    private String copyright;

    public Radio() {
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

    /**
     * Object.clone copies each field as is. Every field is an int or an immutable String, so a
     * setter called on the copy never changes the original. Callers cast the result back to Radio.
     * The exception cannot occur because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Each String is wrapped in single quotes, so a null field prints as 'null'.
        return "Radio{" +
                "id=" + id +
                ", country='" + country + '\'' +
                ", type='" + type + '\'' +
                ", audioName='" + audioName + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", tags='" + tags + '\'' +
                ", language='" + language + '\'' +
                ", copyright='" + copyright + '\'' +
                '}';
    }
}
