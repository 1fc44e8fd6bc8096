/*
 * Shows a grid of countries from a JSON intent extra and, on a tap, stores the choice, broadcasts
 * it and closes. The adapter starts with an empty list. The JSON is parsed on a ThreadPoolManager
 * worker, and the result reaches the adapter through a Handler created on the main thread. The
 * click listener reads the countryArrayList field, which the worker replaces, so taps index the
 * same list the adapter shows once loading is done.
 */
package com.pelvador.radio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.R;
import com.pelvador.radio.adapter.CountryRCAdapter;
import com.pelvador.radio.component.MyRecyclerView;
import com.pelvador.radio.layoutmanager.FixesStaggeredGridLayoutManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;

public class SelectRegionActivity extends BaseActivity {
    private static final String TAG = "SelectRegionActivity";
    private ArrayList<RadioCountry> countryArrayList;
    private CountryRCAdapter countryAdapter;
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_region);
        String countryList = getIntent().getStringExtra("countryArrayList");
        LogUtil.i(TAG, "enter success!");
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        countryArrayList = new ArrayList<>();
        MyRecyclerView mRv = findViewById(R.id.country_rcv);
        // Four columns in portrait, five in landscape.
        FixesStaggeredGridLayoutManager layoutManager = new FixesStaggeredGridLayoutManager(Utils.getInstance().isPortrait() ? 4 : 5, StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        countryAdapter = new CountryRCAdapter(this, countryArrayList);
        // Saves the country name and its toString form to preferences, sends
        // TYPE_CLICK_ONE_COUNTRY with the country as JSON, then finishes.
        countryAdapter.setClickListener(position -> {
            LogUtil.i(TAG, "onCreate: click country=" + countryArrayList.get(position));
            LogUtil.e(TAG, "onCreate: save country = " + countryArrayList.get(position).getCountryName());
            SharedPreferenceUtil.putString(SelectRegionActivity.this, "key_click_country_name", countryArrayList.get(position).getCountryName());
            SharedPreferenceUtil.putString(SelectRegionActivity.this, "key_click_country_info", countryArrayList.get(position).toString());
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLICK_ONE_COUNTRY, new Gson().toJson(countryArrayList.get(position))));
            finish();

        });
        mRv.setAdapter(countryAdapter);
        findViewById(R.id.img_select_region_back).setOnClickListener(v -> finish());
        LogUtil.i(TAG, "mRv.setAdapter(adapter) Success!");
        // Parsing runs off the main thread; a missing or empty extra returns early and leaves the
        // grid empty.
        ThreadPoolManager.getInstance().execute(() -> {
            LogUtil.i(TAG, "onCreate: countryList=" + countryList);
            if (TextUtils.isEmpty(countryList)) {
                return;
            }
            // The field is replaced on the worker thread, but the adapter only receives the new
            // list inside the runnable posted to the main thread.
            countryArrayList = new Gson().fromJson(countryList, new TypeToken<ArrayList<RadioCountry>>() {
            }.getType());
            handler.post(() -> {
                countryAdapter.setCountryArrayList(countryArrayList);
                countryAdapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    protected void onStart() {
        // Asks other receivers to remove the mini player toast before the activity starts.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST, ""));
        super.onStart();
    }


}
