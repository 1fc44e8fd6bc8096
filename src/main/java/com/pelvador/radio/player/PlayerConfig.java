/*
 * Registry of the available players, built once when the class loads.
 */
package com.pelvador.radio.player;

import java.util.ArrayList;

public class PlayerConfig {

    public final static int PLAYER_TYPE_MEDIA = 0;
    public final static int PLAYER_TYPE_EXO = 1;

    private static ArrayList<Player> mPlayerList;

    public final static String PLAYER_CLASS_NAME_MEDIA = "com.pelvador.radio.player.type.MediaImpl";
    public final static String PLAYER_CLASS_NAME_EXO = "com.pelvador.radio.player.type.ExoImpl";

    /**
     * Each type constant equals its position in this list (0 media, 1 Exo). PlayerFactory looks
     * players up by that index, so any new entries must keep this order.
     */
    private static void addPlayer() {
        mPlayerList = new ArrayList<>();
        mPlayerList.add(new Player(PLAYER_TYPE_MEDIA, PLAYER_CLASS_NAME_MEDIA, "MediaPlayer"));
        mPlayerList.add(new Player(PLAYER_TYPE_EXO, PLAYER_CLASS_NAME_EXO, "ExoPlayer"));
    }


    public static ArrayList<Player> getPlayerList() {
        return mPlayerList;
    }


    static {
        addPlayer();
    }
}
