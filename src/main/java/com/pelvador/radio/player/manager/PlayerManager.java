/*
 * Keeps one PlayerManager, created on the first getInstance call with double-checked locking on a
 * volatile field. It passes each createPlayer type straight to PlayerFactory.player_proxy and
 * returns that result unchanged.
 */
package com.pelvador.radio.player.manager;

import com.pelvador.radio.player.IPlayer;
import com.pelvador.radio.player.PlayerFactory;

public class PlayerManager {

    private static volatile PlayerManager instance;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public IPlayer createPlayer(int playerType) {
        return PlayerFactory.player_proxy(playerType);
    }
}
