package com.lorrarix.chain.bean;

/**
 * Outcome of one chain point. The objects of a successful result are handed to the next point.
 */
public class Result {
    private final boolean success;
    private int type;
    private Object[] objects;

    public Result(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }

    public Result setType(int type) {
        this.type = type;
        return this;
    }

    public Object[] getObjects() {
        return objects;
    }

    public Result setObjects(Object... objects) {
        this.objects = objects;
        return this;
    }
}
