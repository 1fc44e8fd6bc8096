/*
 * Plain data holder for one radio station plus a time string, with getters and setters for each
 * field and a readable toString. Its fields mirror those of Radio, and changeTypeToCHRadio fills
 * them from a Radio, so a station can be kept together with a time value.
 */
package com.pelvador.radio.model;

public class CHRadio {
    private String country;
    private String type;
    private String  audioName;
    private String  logo;
    private String  url;
    private String  tags;
    private String  language;
    private String  copyright;
    private String time;

    public CHRadio() {
    }

    public CHRadio(String country, String type, String audioName, String logo, String url, String tags, String language, String copyright, String time) {
        this.country = country;
        this.type = type;
        this.audioName = audioName;
        this.logo = logo;
        this.url = url;
        this.tags = tags;
        this.language = language;
        this.copyright = copyright;
        this.time = time;
    }

    /**
     * Overwrites every field with the matching value from radio and stamps the given time. radio
     * must not be null, since its getters are called directly. Values are stored exactly as the
     * Radio getters return them.
     */
    public void changeTypeToCHRadio(Radio radio,String time) {
        this.country = radio.getCountry();
        this.type = radio.getType();
        this.audioName = radio.getAudioName();
        this.logo = radio.getLogo();
        this.url = radio.getUrl();
        this.tags = radio.getTags();
        this.language = radio.getLanguage();
        this.copyright = radio.getCopyright();
        this.time = time;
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

    /**
     * The name accessors read and write audioName, the field that changeTypeToCHRadio fills from
     * Radio.getAudioName.
     */
    public String getName() {
        return audioName;
    }

    public void setName(String name) {
        this.audioName = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The URL accessors read and write the url field; the accessor names differ from the field,
     * but the value is the same.
     */
    public String getRadioUrl() {
        return url;
    }

    public void setRadioUrl(String url) {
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null field appears as 'null'.
        return "CHRadio{" +
                "country='" + country + '\'' +
                ", type='" + type + '\'' +
                ", audioName='" + audioName + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", tags='" + tags + '\'' +
                ", language='" + language + '\'' +
                ", copyright='" + copyright + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
