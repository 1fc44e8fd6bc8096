/*
 * Builds a linked sequence of steps and runs it synchronously from its head. addPoint links the
 * previous tail to each new point, and start calls process on the head, after which each step
 * decides whether to pass control on.
 */
package com.lorrarix.chain;

import com.lorrarix.chain.bean.Result;

import java.util.concurrent.ConcurrentHashMap;

public class TxzChain {
    private final long id;
    private IPoint mHeader;
    /**
     * Tail of the chain, not the running step; the next addPoint links onto it.
     */
    private IPoint mCurrentPoint;
    private ConcurrentHashMap<String, Object> mTags;
    private boolean isProcessing = false;

    public TxzChain(long id) {
        this.id = id;
    }

    public TxzChain addPoint(final IPoint point) {
        if (mHeader == null) {
            mHeader = point;
        }
        if (mCurrentPoint != null) {
            mCurrentPoint.setNext(point);
        }
        mCurrentPoint = point;

        return this;
    }

    /**
     * At least one addPoint call is needed first, since the head is used directly.
     */
    public Result start() {
        isProcessing = true;
        Result result = mHeader.process();
        isProcessing = false;
        return result;
    }

    public long getId() {
        return id;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void cancel() {
        mHeader.cancel();
    }

    public void setTag(String key, Object tag) {
        if (mTags == null) {
            mTags = new ConcurrentHashMap<>();
        }
        mTags.put(key, tag);
    }

    public Object getTag(String key) {
        return (mTags == null) ? null : mTags.get(key);
    }
}
