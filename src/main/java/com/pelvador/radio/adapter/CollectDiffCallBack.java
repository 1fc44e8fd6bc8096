/*
 * Tells DiffUtil how two lists of CollectRadio differ: an entry keeps its identity while its URL
 * is unchanged, and counts as changed when its audio name, logo or URL differs. A null list is
 * treated as empty.
 */
package com.pelvador.radio.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.pelvador.radio.model.CollectRadio;

import java.util.ArrayList;

public class CollectDiffCallBack extends DiffUtil.Callback {
    private final ArrayList<CollectRadio> mOldDataList;
    private final ArrayList<CollectRadio> mNewDataList;

    public CollectDiffCallBack(ArrayList<CollectRadio> mOldDataList, ArrayList<CollectRadio> mNewDataList) {
        this.mOldDataList = mOldDataList;
        this.mNewDataList = mNewDataList;
    }

    @Override
    public int getOldListSize() {
        // A null old list reports size 0, so DiffUtil treats every entry of the new list as
        // inserted.
        return mOldDataList != null ? mOldDataList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDataList != null ? mNewDataList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldDataList.get(oldItemPosition).getUrl().equals(mNewDataList.get(newItemPosition).getUrl());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: same URL but a new audio name gives true from areItemsTheSame and false here,
        // so DiffUtil reports a change for that row instead of a removal plus an insertion.
        CollectRadio oldRadio = mOldDataList.get(oldItemPosition);
        CollectRadio newRadio = mNewDataList.get(newItemPosition);

        if (!oldRadio.getAudioName().equals(newRadio.getAudioName())) {
            return false;//如果有内容不同，就返回false
        }
        if (!oldRadio.getLogo().equals(newRadio.getLogo())) {
            return false;//如果有内容不同，就返回false
        }
        return oldRadio.getUrl().equals(newRadio.getUrl());
    }

}
