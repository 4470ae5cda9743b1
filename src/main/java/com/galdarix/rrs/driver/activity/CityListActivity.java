/*
 * City picker that lists cities fetched from the server and returns the chosen city's code and
 * name to the caller as an activity result. The header row shows the located city, taken from
 * preferences or from a location broadcast. Once the list has loaded, the header city is colored
 * orange with "(未开通)" if it is not in the list. initViews registers a broadcast receiver that
 * onDestroy unregisters. initData builds the adapter over the shared cityList and sends request
 * 3011, and the response refills that list in place.
 */
package com.galdarix.rrs.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.CityListAdapter;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2CitiesList;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends BaseActivity {

    private MyListView cityListView;
    private List<Json2CitiesList.Body.City> cityList;
    private CityListAdapter cityAdapter;
    private TextView locationText;
    private LinearLayout locationLayout;
    /**
     * Registered in initViews and unregistered in onDestroy; of the three actions it listens for,
     * only the location action changes the screen in onReceive.
     */
    private CityLocationReceiver locationReceiver;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_cities_list;
    }

    @Override
    public final String getTitleText() {
        return "选择城市";
    }

    @Override
    public final void initViews() {
        cityListView = (MyListView) findViewById(R.id.lv_city_list);
        locationText = (TextView) findViewById(R.id.tv_my_city_location);
        locationLayout = (LinearLayout) findViewById(R.id.ll_my_city_location);
        locationLayout.setOnClickListener(this);

        locationReceiver = new CityLocationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdarix.rrs.driver.activity.MainActivity.MyLocationReceiver");
        intentFilter.addAction("TIME_CHANGED_ACTION");
        intentFilter.addAction("MyJPushBroadcastReceiver");
        CityListActivity.this.registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    public final void initListener() {
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cityList directly, which holds because the adapter wraps
                // this same list.
                String cityCode = cityList.get(position).getCityCode();
                String cityName = cityList.get(position).getCityName();
                returnCityResult(cityCode, cityName);
            }
        });
    }

    /**
     * Both a list tap and the header row end here: the caller receives RESULT_OK with "cityCode"
     * and "cityName" extras, and this screen closes.
     */
    private void returnCityResult(String cityCode, String cityName) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void initData() {
        cityList = new ArrayList<>();
        // The adapter holds this same list object, so the response handler refills cityList in
        // place instead of replacing it.
        cityAdapter = new CityListAdapter(CityListActivity.this, (ArrayList<Json2CitiesList.Body.City>) cityList);

        //设置定位城市
        String location = AppPrefs.getInstance().getString("city", "");
        if (TextUtils.isEmpty(location)) {
            locationText.setText(getResources().getString(R.string.location_gps_doing));
        } else {
            // The stored name has "市" appended here, for example "杭州" becomes "杭州市", and
            // highlightUnopenedCity compares this suffixed text with each getCityName value.
            locationText.setText(location + "市");
        }
        //高亮显示未开通的地址
        highlightUnopenedCity(location + "市");

        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.assistUrl, new m.b_2() {
            @Override
            public void a(Object o) throws Exception {
                String response = (String) o;
                try {
                    // A response whose header is not OK, or a parse failure caught below, leaves
                    // both the list and the header text unchanged.
                    if (RequestUtil.isHeaderOk(response)) {
                        Json2CitiesList json2CitiesList = JSON.parseObject(response, Json2CitiesList.class);
                        cityList.clear();
                        cityList.addAll(json2CitiesList.getBody().getCityList());
                        // The adapter is attached only here, so the list view has no adapter until
                        // the first successful response.
                        cityListView.setAdapter(cityAdapter);
                        cityAdapter.notifyDataSetChanged();
                        // The check runs against what the header shows now, which may come from a
                        // broadcast that arrived while the list was loading.
                        highlightUnopenedCity(locationText.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a() {
            }
        }, new m.a_2() {

            @Override
            public void a(r error) {

            }
        });
        request.requestCode = "3011";
        request.replaceParams(new HashMap<String, String>());
        MyApplication.getRequestQueue().a(request);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.ll_my_city_location:
                // Returns the stored city code and the stored name with "市" appended, even if the
                // header currently shows a newer city from a broadcast.
                returnCityResult(AppPrefs.getInstance().getString("cityCode", ""), AppPrefs.getInstance().getString("city", "") + "市");
                break;
        }
    }

    /**
     * 高亮显示未开通的城市
     */
    private void highlightUnopenedCity(String mLocation) {
        // The placeholder shown while locating is skipped, so it is never marked as unopened.
        if (getResources().getString(R.string.location_gps_doing).equals(mLocation)) {
            return;
        }

        // The city starts as unopened and any exact name match clears it; with an empty list
        // nothing is marked, since the list has not loaded yet.
        boolean isUnopened = true;
        if (cityList.size() != 0) {
            for (Json2CitiesList.Body.City cityName : cityList) {
                if (mLocation.equals(cityName.getCityName())) {
                    isUnopened = false;
                }
            }
        } else {
            // 城市列表未加载时不标记
            isUnopened = false;
        }
        if (isUnopened) {
            // The suffix is not added twice when the text already carries it, for example when the
            // check runs again after an earlier marking.
            if (!mLocation.contains("(未开通)")) {
                mLocation = mLocation + "(未开通)";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(mLocation);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
            // The span runs from the last "(" to the end, so for "广州市(未开通)" only "(未开通)" turns
            // orange and the city name keeps its normal color.
            int beginIndex = mLocation.lastIndexOf("(");
            int endIndex = mLocation.length();
            builder.setSpan(foregroundColorSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locationText.setText(builder);
        }
    }

    /**
     * 接收城市定位的广播接收器
     */
    private final class CityLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galdarix.rrs.driver.activity.MainActivity.MyLocationReceiver".equals(action)) {
                String nowLocation = intent.getStringExtra("city");
                if (!TextUtils.isEmpty(nowLocation)) {
                    // Only the text is updated here, without calling highlightUnopenedCity, so a
                    // city from a broadcast is not marked until the next check runs.
                    locationText.setText(nowLocation + "市");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CityListActivity.this.unregisterReceiver(locationReceiver);
    }
}
