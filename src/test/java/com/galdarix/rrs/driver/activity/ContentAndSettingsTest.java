/*
 * Robolectric tests that drive content and settings screens against the in-process test backend.
 * They cover the system message list, a city's activity list with its detail page and share board,
 * the tariff page link, the debug server switch and the listening screen buttons. Each test starts
 * with a driver logged in by the @Before. It then builds an activity, waits with TestBackend.await
 * for asynchronous loads to settle, and checks adapters, started intents, toasts or the ServerUrls
 * fields.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.activity.extra.TariffDescription;
import com.galdarix.rrs.driver.config.ServerUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30-J32, J41, J44, J45: messages, activities and sharing, tariffs, server switch, listening. */
@RunWith(RobolectricTestRunner.class)
public class ContentAndSettingsTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        // Every test here needs a logged-in driver, so the login runs before each one instead of
        // inside the tests.
        backend.loginDriver("13800138000");
    }

    @Test
    public void systemMessagesIncludeThePushedOne() throws Exception {
        backend.push("{\"header\":{\"transactionType\":4003},\"body\":{\"sysInfo\":\"今晚系统维护\"}}");
        SystemSettingActivity messages = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // This list is the app's own PullToRefreshListView, unlike the handmark one used for
        // activities; getRefreshableView gives the inner ListView whose adapter holds the rows.
        ListView list = ((com.galdarix.rrs.driver.pulltorefresh.PullToRefreshListView) messages.findViewById(R.id.lv_system_setting)).getRefreshableView();
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The await is followed by the same check as an assertion, which reports the actual count
        // if it differs.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anActivityOfTheCityOpensAndIsSharedBySms() throws Exception {
        // cityCode chooses which activities the list loads; with 0531 the backend returns one, per
        // the comment below.
        com.galdarix.rrs.driver.utils.AppPrefs.getInstance().putString("cityCode", "0531");
        ActionActivity actions = Robolectric.buildActivity(ActionActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) actions.findViewById(R.id.lv_action_list)).getRefreshableView();
        // The pull indicator is the list's first row; Jinan has one activity.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the first activity, since position 0 is the pull indicator row.
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity pops the intent the click started, which carries the page url for
        // the detail screen.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/act/1.html", detail.getStringExtra("url"));

        // Building the detail activity from the captured intent passes on the same url extra,
        // which its WebView must load.
        ActionDetailActivity page = Robolectric.buildActivity(ActionDetailActivity.class, detail).setup().get();
        assertEquals("http://127.0.0.1/act/1.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_action_list)).getLastLoadedUrl());
        // The title bar's right button opens the share board as a popup window, reached through
        // the latest popup.
        tap(page.findViewById(R.id.rl_titilbar_rightimg));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.umeng_socialize_shareboard_sms).performClick();
        // The SMS share may start its activity asynchronously, so the test peeks until one is
        // queued before popping it.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        // The SMS intent carries the page url itself as its body.
        assertEquals("http://127.0.0.1/act/1.html", sms.getStringExtra("sms_body"));

        // The social apps can't be had: a share to one logs in and reports it was sent.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.umeng_socialize_shareboard_sina).performClick();
        TestBackend.await(() -> "发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tariffPagesOpenTheMenuPage() {
        TariffDescription tariffs = Robolectric.buildActivity(TariffDescription.class).setup().get();
        // Clicking tv_zifei_songzhuang is expected to open BlankWebActivity with
        // ServerUrls.androidMenuUrl as its url extra rather than a page of its own.
        tariffs.findViewById(R.id.tv_zifei_songzhuang).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ServerUrls.androidMenuUrl, page.getStringExtra("url"));
    }

    @Test
    public void typedServerBecomesTheBackend() throws Exception {
        DebugSettingActivity debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get();
        // Port 1 on localhost gives a base that differs from the running backend, so the rewritten
        // ServerUrls fields can be told apart.
        String other = "http://127.0.0.1:1/other-protocol/";
        ((EditText) debug.findViewById(R.id.newIP)).setText(other);
        debug.findViewById(R.id.btnAdd).performClick();
        // The empty first entry and the new address, each once.
        assertEquals(2, ((android.widget.Spinner) debug.findViewById(R.id.spinner)).getAdapter().getCount());
        // Adding rewrites the ServerUrls fields by appending each service name to the typed base,
        // e.g. userUrl becomes other + "user".
        assertEquals(other + "user", ServerUrls.userUrl);
        assertEquals(other + "order", ServerUrls.orderUrl);
        ((EditText) debug.findViewById(R.id.newIP)).setText("");
        // Adding again with the field cleared still leaves the typed base in place, checked here
        // through assistUrl.
        debug.findViewById(R.id.btnAdd).performClick();
        assertEquals(other + "assist", ServerUrls.assistUrl);
        // Done hands over to MainActivity.
        debug.findViewById(R.id.btnDone).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listeningScreenTogglesItsButtons() {
        ListenOrderActivity listen = Robolectric.buildActivity(ListenOrderActivity.class).setup().get();
        // Each click on btn_listening toggles btn_listen_stop: the first hides it, the second
        // shows it again, while btn_go_home stays visible.
        listen.findViewById(R.id.btn_listening).performClick();
        assertEquals(View.GONE, listen.findViewById(R.id.btn_listen_stop).getVisibility());
        listen.findViewById(R.id.btn_listening).performClick();
        assertEquals(View.VISIBLE, listen.findViewById(R.id.btn_listen_stop).getVisibility());
        assertTrue(listen.findViewById(R.id.btn_go_home).getVisibility() == View.VISIBLE);
    }
}
