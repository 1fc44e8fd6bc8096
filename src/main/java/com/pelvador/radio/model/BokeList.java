package com.pelvador.radio.model;

/**
 * One program of a non-station entry in a "tunein" catalogue file.
 */
public class BokeList {
    private String programUrl;

    public String getProgramUrl() {
        return programUrl;
    }
}
