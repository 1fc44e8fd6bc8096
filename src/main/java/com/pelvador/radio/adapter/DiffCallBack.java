/*
 * Computes the DiffUtil difference between two Radio lists, matching entries by URL and deciding
 * whether a matched entry needs rebinding by comparing audio name, logo and URL in that order.
 */
package com.pelvador.radio.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.pelvador.radio.model.Radio;

import java.util.ArrayList;

public class DiffCallBack extends DiffUtil.Callback {
    private final ArrayList<Radio> mOldDataList;
    private final ArrayList<Radio> mNewDataList;

    public DiffCallBack(ArrayList<Radio> mOldDataList, ArrayList<Radio> mNewDataList) {
        this.mOldDataList = mOldDataList;
        this.mNewDataList = mNewDataList;
    }

    @Override
    public int getOldListSize() {
        return mOldDataList != null ? mOldDataList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        // A null new list reports size 0, which makes DiffUtil treat every old entry as removed.
        return mNewDataList != null ? mNewDataList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The URL alone decides identity, so two entries with equal URLs are paired even if every
        // other field differs.
        return mOldDataList.get(oldItemPosition).getUrl().equals(mNewDataList.get(newItemPosition).getUrl());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Radio oldRadio = mOldDataList.get(oldItemPosition);
        Radio newRadio = mNewDataList.get(newItemPosition);

        if (!oldRadio.getAudioName().equals(newRadio.getAudioName())) {
            return false;//如果有内容不同，就返回false
        }
        if (!oldRadio.getLogo().equals(newRadio.getLogo())) {
            return false;//如果有内容不同，就返回false
        }
        return oldRadio.getUrl().equals(newRadio.getUrl());
    }

}
