package com.pelvador.radio.model;

import com.google.gson.Gson;

/**
 * A country of the region list. toString() gives the Gson JSON, which is how it is kept in
 * preferences and read back.
 */
public class RadioCountry {
    private int countryId;
    private String countryName;
    private String imageUrl;

    public RadioCountry(int countryId, String countryName, String imageUrl) {
        this.countryId = countryId;
        this.countryName = countryName;
        this.imageUrl = imageUrl;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
