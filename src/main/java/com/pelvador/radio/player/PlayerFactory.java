/*
 * Builds an IPlayer from a player type code. The code indexes PlayerConfig's list, and the listed
 * class name is loaded by reflection into a DelegatingPlayer. That player is wrapped in a JDK
 * proxy whose handler logs before and after each call. Each call therefore passes from the proxy
 * to PlayerInvocationHandler.invoke, then to DelegatingPlayer, then to the loaded implementation.
 */
package com.pelvador.radio.player;

import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.lorrarix.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class PlayerFactory {

    private final static String TAG = "PlayerFactory";

    private static volatile PlayerFactory instance;

    public static PlayerFactory getInstance() {
        if (instance == null) {
            synchronized (PlayerFactory.class) {
                if (instance == null) {
                    instance = new PlayerFactory();
                }
            }
        }
        return instance;
    }


    /**
     * Wraps the chosen implementation in a JDK dynamic proxy that logs around every call. The
     * proxy implements only IPlayer, so it cannot be cast to DelegatingPlayer.
     */
    public static IPlayer player_proxy(final int playerType) {
        //将创建的播放器使用动态代理方式返回
        DelegatingPlayer delegatingPlayer = new DelegatingPlayer(playerType);
        InvocationHandler playerInvocationHandler = new PlayerInvocationHandler(delegatingPlayer);
        //动态代理
        return (IPlayer) Proxy.newProxyInstance(playerInvocationHandler.getClass().getClassLoader(), delegatingPlayer.getClass().getInterfaces(), playerInvocationHandler);
    }

    /**
     * Forwards every IPlayer method unchanged to the implementation it loads. Its only added
     * behaviour is the logging in getNowPlayUrl.
     */
    private static class DelegatingPlayer implements IPlayer {
        private IPlayer mPlayer;

        public DelegatingPlayer(int playerType) {
            super();
            // playerType is used as a list index, so 1 selects ExoImpl, and any value other than 0
            // or 1 throws IndexOutOfBoundsException.
            Player player = PlayerConfig.getPlayerList().get(playerType);
            LogUtil.d(TAG,"playerName : "+player.playerName+" , playerType : "+playerType);
            try {
                // The named class needs an accessible no-argument constructor and must implement
                // IPlayer. Any failure is only printed, which leaves mPlayer null, so the first
                // forwarded call throws NullPointerException.
                mPlayer = (IPlayer) Class.forName(player.className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void initialize() {
            mPlayer.initialize();
        }

        @Override
        public void play(List<Radio> allLocalRadios, int radioID) {
            mPlayer.play(allLocalRadios, radioID);
        }

        @Override
        public void playRadio(CollectRadio collectRadio) {
            mPlayer.playRadio(collectRadio);
        }

        @Override
        public void preLoading(String mediaUrl,ArrayList<Radio> radios,int radioID) {
            mPlayer.preLoading(mediaUrl,radios,radioID);
        }

        @Override
        public void floatViewStart(String mediaUrl,ArrayList<Radio> radios,int radioID) {
            mPlayer.floatViewStart(mediaUrl,radios,radioID);
        }

        @Override
        public void start() {
            mPlayer.start();
        }

        @Override
        public void pause() {
            mPlayer.pause();
        }

        @Override
        public void release() {
            mPlayer.release();
        }

        @Override
        public boolean checkIsPlaying() {
            return mPlayer.checkIsPlaying();
        }

        @Override
        public void stop() {
            mPlayer.stop();
        }

        @Override
        public void setNull() {
            mPlayer.setNull();
        }

        @Override
        public String getNowPlayUrl() {
            // Queries the implementation twice: once for the log line and once for the return
            // value.
            LogUtil.e(TAG,"proxy mPlayer.getNowUseUrl : "+mPlayer.getNowPlayUrl());
            return mPlayer.getNowPlayUrl();
        }

        @Override
        public UrlState getNowPlayState() {
            return mPlayer.getNowPlayState();
        }
    }

    //动态代理方式返回
    private static class PlayerInvocationHandler implements InvocationHandler {
        private final DelegatingPlayer player;

        public PlayerInvocationHandler(DelegatingPlayer player) {
            this.player = player;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            LogUtil.d(TAG, "before invoke。。。");
            // args is null for methods without parameters, and Method.invoke accepts that. An
            // exception thrown by the player arrives wrapped in InvocationTargetException, a
            // checked type the interface does not declare. The proxy's caller therefore receives
            // it as UndeclaredThrowableException, and the after-invoke log is skipped.
            Object o = method.invoke(player, args);
            LogUtil.d(TAG, "after invoke。。。");
            return o;
        }
    }
}
