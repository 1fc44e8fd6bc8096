package com.pelvador.radio.model;

/**
 * One entry of a "skyeye" catalogue file: {"name", "logo", "url"}.
 */
public class SkyeyeRadio {
    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
