/*
 * Shows the driver's finished orders in a pull-to-refresh list that loads pages from the order
 * server. loadOrders fills the shared params map and requests page 1 with apiCode 2001, replacing
 * the list. A pull up reuses that map with the next page number and appends the result, and a pull
 * down starts again from page 1. Tapping a row saves its position and opens a screen chosen by the
 * order's status code. A static flag set in onPause makes the next onResume ask the server
 * (apiCode 2007) for that row's current status and update it in place. initData creates the
 * adapter and the params map, so it has to run before any load or pull.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.HistoryOrderAdapter;
import com.galdarix.rrs.driver.support.ActivityNavigator;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.bean.Json2HistoryOrder;
import com.galdarix.rrs.driver.bean.Json2OrderStatus;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefresh;
import com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已完成订单列表
 */
public class HistoryOrdersActivity extends BaseActivity {
    PullToRefreshListView refreshListView;

    /**
     * Shown instead of the list when a load finds no orders or its response throws while being
     * handled.
     */
    LinearLayout emptyView;
    private ListView listView;
    HistoryOrderAdapter adapter;
    /**
     * Filled in place by every load, after which the adapter is told to redraw; the click handler
     * and onResume index into it by row position.
     */
    ArrayList<Json2HistoryOrder.Body.Order> orders = new ArrayList<>();
    private AppPrefs prefs = AppPrefs.getInstance();
    /**
     * Last page requested: loadOrders sets it to 1 and each pull up increments it before sending.
     */
    private int pageNo; // 页码
    /**
     * Created in initData and filled by loadOrders; pull up reuses the same map and changes only
     * pageNo, so paging keeps the user fields and page size of the last full load.
     */
    private HashMap<String, String> params;

    /**
     * Index of the last tapped row, read by onResume; it stays 0 until a row is tapped.
     */
    private int selectedPosition;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_history_orders;
    }

    @Override
    public final String getTitleText() {
        return "我的订单";
    }

    @Override
    public final void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_historyorders);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);

        refreshListView.setHasMoreData(false);

        emptyView = (LinearLayout) findViewById(R.id.history_noComplete);
    }

    @Override
    public final void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before navigating so that onResume, when the opened screen closes, knows
                // which row to refresh.
                selectedPosition = position;

                Bundle bundle = new Bundle();
                bundle.putString("orderId", orders.get(position).getOrderId());
                int status = orders.get(position).getStatus();
                bundle.putString("status",String.valueOf(status));
                // The status, passed on as a string, picks the target: these codes and 7 or 13
                // open GoEvaluateActivity, 9 and 97 to 99 open NonOrderDetail, and any other code
                // does nothing on tap.
                if ((8 == status) || (12 == status) || (14 == status)) {
                    ActivityNavigator.startActivity(HistoryOrdersActivity.this, GoEvaluateActivity.class, bundle);
                } else if ((7 == status) || (13 == status)) {
                    ActivityNavigator.startActivity(HistoryOrdersActivity.this, GoEvaluateActivity.class, bundle);
                } else if ((9 == status) || (97 == status) || (98 == status) || (99 == status)) {
                    ActivityNavigator.startActivity(HistoryOrdersActivity.this, NonOrderDetail.class, bundle);
                }
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefresh.OnRefreshListener<ListView>() {

            @Override
            public final void onPullDownToRefresh() {
                // The refresh indicator closes at once, before the reload's response arrives, and
                // the label shows the time of this pull.
                refreshListView.onPullDownRefreshComplete();
                long currentTimeMillis = System.currentTimeMillis();
                String label = 0l == currentTimeMillis ? "" :
                        DateUtils.formatShortDateTime(currentTimeMillis);
                refreshListView.setLastUpdatedLabel(label);
                // loadOrders also resets pageNo itself and replaces the list rather than appending
                // to it.
                pageNo = 0;
                loadOrders();
            }

            @Override
            public final void onPullUpToRefresh() {
                SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl,
                        new m.b_2() {
                            @Override public final void a() {
                            }
                            @Override public final void a(Object o) throws Exception {
                                String s = (String) o;
                                try {
                                    // Goes on when the response has a body or a header resCode of
                                    // 0; a response with neither throws inside the try, and the
                                    // catch shows the empty view.
                                    if (JSON.parseObject(s).get("body") != null
                                            || JSON.parseObject(s).getJSONObject("header").getInteger("resCode") == 0) {
                                        // A response that RequestUtil.isTokenInvalid flags is
                                        // dropped without touching the list.
                                        if (RequestUtil.isTokenInvalid(s)){
                                            return;
                                        }

                                        Json2HistoryOrder historyOrder = JSON.parseObject(s, Json2HistoryOrder.class);

                                        // New results are appended to the list shown so far, with
                                        // no check for duplicates. A page without a body or list
                                        // leaves the list as it is, as in loadOrders.
                                        if (historyOrder.getBody() == null || historyOrder.getBody().getList() == null) {
                                            refreshListView.setHasMoreData(false);
                                            return;
                                        }
                                        orders.addAll(historyOrder.getBody().getList());

                                        // Orders kept from earlier pages keep this branch taken
                                        // even when the new page adds nothing.
                                        if (orders.size() > 0) {
                                            refreshListView.setVisibility(View.VISIBLE);

                                            adapter.notifyDataSetChanged();
                                            refreshListView.setHasMoreData(false);
                                        } else {
                                            refreshListView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    refreshListView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new m.a_2() {
                    @Override
                    public final void a(r error) {
                        // A failed page only marks the list as having no more data; pageNo keeps
                        // its incremented value, so after page 2 fails the next pull up asks for
                        // page 3.
                        refreshListView.setHasMoreData(false);
                    }
                });
                // Pre-increment: after the first load pageNo is 1, so the first pull up asks for
                // page 2 and the next for page 3. It goes into the shared map, so a later pull
                // down sets it back to 1.
                params.put("pageNo", "" + ++pageNo);
                request.apiCode = "2001";
                request.replaceParams(params);
                MyApplication.getRequestQueue().a(request);

                // Called right after queueing, so the pull-up indicator closes before the page
                // arrives.
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public final void initData() {
        adapter = new HistoryOrderAdapter(this, orders);
        listView.setAdapter(adapter);
        params = new HashMap<String, String>();
        loadOrders();
        // Cleared after the first load so that the onResume following creation skips the per-order
        // refresh, even if an earlier pause left the flag set.
        pendingRefresh = false;
    }

    @Override
    public void onClick(View v, int id) {

    }

    private void loadOrders() {
        // Always requests page 1 with pageAmount 10 and empty beginTime and endTime, using the
        // phone and id read from AppPrefs (an empty string when unset).
        pageNo = 0;
        params.put("userTel", prefs.getString("userTel", ""));
        params.put("userId", prefs.getString("userId", ""));
        params.put("pageAmount", "10");
        params.put("beginTime", "");
        params.put("endTime", "");
        params.put("pageNo", "" + ++pageNo);

        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl,
                new m.b_2() {
                    @Override public final void a() {
                    }
                    @Override public final void a(Object o) throws Exception {
                        String s = (String) o;
                        try {
                            LogUtils.log("已完成订单-响应",s);
                            if (JSON.parseObject(s).get("body") != null
                                    || JSON.parseObject(s).getJSONObject("header").getInteger("resCode") == 0) {
                                if (s.isEmpty()) {
                                    return;
                                }
                                if (JSON.parseObject(s).getJSONObject("body") == null) {
                                    return;
                                }

                                Json2HistoryOrder historyOrder = JSON.parseObject(s, Json2HistoryOrder.class);
                                if (historyOrder == null || historyOrder.getBody() == null){
                                    return;
                                }

                                List<Json2HistoryOrder.Body.Order> list = historyOrder.getBody().getList();
                                // The list is cleared first, so this replaces everything earlier
                                // pages appended; if getList returns null, addAll throws and the
                                // catch shows the empty view.
                                orders.clear();
                                orders.addAll(list);

                                if (orders.size() > 0) {
                                    refreshListView.setVisibility(View.VISIBLE);
                                    // Unlike the pull-up path, this also hides the empty view, so
                                    // a reload that finds orders brings the list back after an
                                    // empty result.
                                    emptyView.setVisibility(View.GONE);

                                    adapter.notifyDataSetChanged();
                                    refreshListView.setHasMoreData(false);
                                } else {
                                    refreshListView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            refreshListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new m.a_2() {
            // Request errors are ignored here, and the list keeps what it already showed.
            @Override
            public final void a(r error) {
            }
        });
        request.apiCode = "2001";
        request.replaceParams(params);
        MyApplication.getRequestQueue().a(request);
    }

    /**
     * Static, so every instance of this activity shares it: onPause sets it, and onResume,
     * initData and onDestroy clear it.
     */
    private static boolean pendingRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh){
            // Reads the position set by the last item click. It is the index into orders at that
            // time, and the list may have been reloaded or shrunk since then.
            int selectedPosition = this.selectedPosition;
            // A list that no longer reaches that row has no item to refresh. The flag is cleared
            // here so the next resume does not try again.
            if (selectedPosition >= orders.size()){
                pendingRefresh = false;
                return;
            }
            HashMap map = new HashMap();
            map.put("userTel", prefs.getString("userTel", ""));
            map.put("userId", prefs.getString("userId", ""));
            // orderIds carries only the one order at the saved position.
            map.put("orderIds", orders.get(selectedPosition).getOrderId());
            SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl,
                    new m.b_2() {
                        @Override public final void a() {
                        }
                        @Override public final void a(Object o) throws Exception {
                            String s = (String) o;
                            try {
                                if (JSON.parseObject(s).get("body") != null
                                        || JSON.parseObject(s).getJSONObject("header").getInteger("resCode") == 0) {

                                    Json2OrderStatus json2OrderStatus = JSON.parseObject(s, Json2OrderStatus.class);
                                    // Only the first entry's state is used. It is a string parsed
                                    // to an int, so a non-numeric value or an empty list throws,
                                    // the exception is swallowed, and the row stays unchanged.
                                    int state = Integer.parseInt(json2OrderStatus.getBody().getList().get(0).getState());
                                    // Uses the local copy captured when the request was built, not
                                    // the field, so a tap made while the request is in flight
                                    // cannot move the update to another row.
                                    orders.get(selectedPosition).setStatus(state);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, new m.a_2() {
                @Override
                public final void a(r error) {
                }
            });
            request.apiCode = "2007";
            request.replaceParams(map);
            MyApplication.getRequestQueue().a(request);
            // Cleared as soon as the request is queued, whatever its outcome, so each pause leads
            // to at most one refresh.
            pendingRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause sets the flag, including leaving for another app. If no row has been tapped
        // since creation, selectedPosition is still 0, so the first order is queried on return.
        pendingRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that a new instance does not inherit a flag left by this one.
        pendingRefresh = false;
    }
}
