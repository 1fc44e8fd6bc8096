package com.pelvador.radio.manager;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.utils.MsgDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Every MsgDispatcher message, taken by a receiver registered as the screens register theirs. */
public class Msgs implements MsgDispatcher.MsgReceiver {
    private final List<MsgDispatcher.MsgData> list = new CopyOnWriteArrayList<>();

    public Msgs() {
        MsgDispatcher.getInstance().addMsgReceiver(this);
    }

    @Override
    public void receive(MsgDispatcher.MsgData msg) {
        list.add(msg);
    }

    public boolean has(int type) {
        return list.stream().anyMatch(m -> m.type == type);
    }

    /** The data of the oldest message of this type, taken off the list; waits up to 10 s. */
    public Object await(int type) throws InterruptedException {
        until(() -> has(type));
        MsgDispatcher.MsgData msg = list.stream().filter(m -> m.type == type).findFirst().get();
        list.remove(msg);
        return msg.data;
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.idle(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
