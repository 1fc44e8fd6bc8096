/*
 * Describes one selectable player: its numeric type, the fully qualified class that implements it,
 * and a display name.
 */
package com.pelvador.radio.player;

public class Player {
    public int playerType;
    public String className;
    public String playerName;

    public Player(int playerType, String className, String playerName) {
        this.playerType = playerType;
        this.className = className;
        this.playerName = playerName;
    }
}
