package com.pelvador.radio.model;

/**
 * A station from the favourites table or the name search, with its favourite flag. Same JSON names
 * as Radio, so either parses from the other's JSON.
 */
public class CollectRadio extends Radio {
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return "CollectRadio{" + super.toString() + ", favorite=" + favorite + '}';
    }
}
