/*
 * Fills a SparseIntArray once, in the private constructor of an eagerly created singleton, and
 * answers every lookup from it. Nothing writes the table after construction, so lookups take no
 * lock. For example, getDrawableId(276) gives R.drawable.flag_germany.
 */
package com.pelvador.radio.utils;

import android.util.SparseIntArray;

import com.pelvador.radio.R;

/**
 * 国家 id（country_mapping 表）到内置国旗图片的映射，图片加载失败时使用
 */
public class CountryDrawableMapping {
    private static final CountryDrawableMapping sInstance = new CountryDrawableMapping();
    private final SparseIntArray mapping = new SparseIntArray();

    private CountryDrawableMapping() {
        mapping.put(840, R.drawable.flag_united_states);
        mapping.put(826, R.drawable.flag_united_kingdom);
        mapping.put(276, R.drawable.flag_germany);
        mapping.put(250, R.drawable.flag_france);
        mapping.put(392, R.drawable.flag_japan);
        mapping.put(562, R.drawable.flag_niger);
        mapping.put(566, R.drawable.flag_nigeria);
    }

    public static CountryDrawableMapping getInstance() {
        return sInstance;
    }

    /**
     * @return the flag drawable, or -1 when none is bundled
     */
    public int getDrawableId(int countryId) {
        return mapping.get(countryId, -1);
    }
}
