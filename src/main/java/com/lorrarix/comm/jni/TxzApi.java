/*
 * Defines the weather type code and keeps lists of callbacks keyed by an integer type.
 */
package com.lorrarix.comm.jni;

import java.util.ArrayList;
import java.util.HashMap;

public class TxzApi {
    public static final int TYPE_TXZ_WEATHER = 0;
    private HashMap<Integer, ArrayList<TxzApiCallback>> apiCallbacks = new HashMap<Integer, ArrayList<TxzApiCallback>>();
}
