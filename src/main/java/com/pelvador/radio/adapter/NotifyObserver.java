/*
 * Relays each adapter data notification to another observer with every position moved by a fixed
 * offset, so a wrapped adapter's changes land on the right rows of an outer list that shows extra
 * rows in front. Item counts and payloads pass through unchanged, and onChanged, which has no
 * position, is forwarded as is.
 */
package com.pelvador.radio.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 转发数据变化通知，位置加上头部偏移
 */
public class NotifyObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.AdapterDataObserver observer;
    private final int offset;

    public NotifyObserver(RecyclerView.AdapterDataObserver observer, int offset) {
        this.observer = observer;
        this.offset = offset;
    }

    @Override
    public void onChanged() {
        observer.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        observer.onItemRangeChanged(positionStart + offset, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        observer.onItemRangeChanged(positionStart + offset, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        observer.onItemRangeInserted(positionStart + offset, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        observer.onItemRangeRemoved(positionStart + offset, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Both ends shift: with offset 2, a move from 0 to 3 is reported as 2 to 5.
        observer.onItemRangeMoved(fromPosition + offset, toPosition + offset, itemCount);
    }
}
