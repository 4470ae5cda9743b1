/*
 * Drives the driver app's money, points, coupon, profile, grade, settings, feedback and invitation
 * screens under Robolectric against the in-process test backend, checking both what each screen
 * shows and what the backend stored. Each test starts with the same driver logged in, so the app's
 * prefs hold that driver's user id and the backend holds a profile for it. Tests read that profile
 * through driver() and sometimes change it before opening a screen, relying on the screen to load
 * the changed values. Screens are built directly; started intents and activity results are passed
 * along by hand through Robolectric shadows, and asynchronous replies are polled with
 * TestBackend.await before asserting.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J27-J29, J33, J36-J39, J43: money, points, coupons, invitation and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends AppTestBase {
    /**
     * Phone of the driver logged in before every test; it is also the key for the backend's
     * profile, coupons and service status.
     */
    static final String PHONE = "13800138000";

    @Before
    public void start() throws Exception {
        // Runs before each test, so the userId pref that earnFromOneOrder and the screens send is
        // already set.
        backend.loginDriver(PHONE);
    }

    /**
     * Returns the backend's stored record for the logged-in driver; tests read saved fields from
     * it and write into it in place to shape what screens load later.
     */
    private JSONObject driver() {
        return backend.server.state.profile(PHONE);
    }

    /** One order delivered and its receipt returned: the wallet and points earn from it. */
    private void earnFromOneOrder() throws Exception {
        // The order must be pushed before it can be grabbed, and grabbed before its receipt status
        // is sent.
        backend.push(TestBackend.order("O1"));
        backend.grab("O1");
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the user id that login put in the prefs, or an empty string if it were missing.
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("orderId", "O1");
        params.put("status", "08");
        // Posts request code 2006 with status 08 straight to the order URL, with no screen
        // involved; the wallet and points checks depend on this call having been handled.
        TestBackend.send(ServerUrls.orderUrl, "2006", params);
    }

    @Test
    public void walletAndPointsShowWhatTheDriverEarned() throws Exception {
        earnFromOneOrder();
        PurseManagementActivity purse = Robolectric.buildActivity(PurseManagementActivity.class).setup().get();
        ListView entries = (ListView) purse.findViewById(R.id.lv_income_statement);
        // The statement list loads asynchronously, so the count is polled until exactly one row,
        // from the one order, is present.
        TestBackend.await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        assertEquals(1, entries.getAdapter().getCount());
        // Only the leading digits are compared, so any formatting after them does not affect the
        // check.
        assertTrue(((TextView) purse.findViewById(R.id.tv_betAcnt)).getText().toString().startsWith("55"));

        // The right button of the title bar leads to points; the intent it started is taken from
        // the application's queue and used to build that screen.
        purse.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, next).setup().get();
        // Ten points are expected from the single order; the text is polled because it is filled
        // after a reply.
        TestBackend.await(() -> "10".equals(((TextView) points.findViewById(R.id.tv_integral_number)).getText().toString()));
        assertEquals("10", ((TextView) points.findViewById(R.id.tv_integral_number)).getText().toString());
    }

    @Test
    public void aCouponGoesToACustomerButNotToAnotherDriver() throws Exception {
        // Registers a second driver so the first transfer below targets a phone that belongs to a
        // driver.
        backend.registerDriver("13800138001");
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The adapter's static selection flags hold one entry per loaded coupon, two here.
        assertEquals(2, com.galdarix.rrs.driver.adapter.CouponListAdapter.selectedFlags.size());
        // Selects the first coupon; the view is null, so only the position drives the click.
        list.performItemClick(null, 0, 0);

        // Opens the transfer dialog, whose input field and dialog are reached through static
        // fields of DialogUtils.
        coupons.findViewById(R.id.tv_right).performClick();
        DialogUtils.inputField.setText("13800138001");
        DialogUtils.alertDialog.getWindow().getDecorView().findViewById(R.id.bt_dialog_three_right).performClick();
        // The condition never holds, so this only gives any reply time to arrive before the count
        // is checked as unchanged: a transfer to a driver must not remove the coupon.
        TestBackend.await(() -> false, 500);
        assertEquals(2, backend.server.state.coupons(PHONE).size());

        coupons.findViewById(R.id.tv_right).performClick();
        DialogUtils.inputField.setText("13900139000");
        DialogUtils.alertDialog.getWindow().getDecorView().findViewById(R.id.bt_dialog_three_right).performClick();
        // To a phone that is not a driver the transfer goes through, and the sender's coupons drop
        // from two to one.
        TestBackend.await(() -> backend.server.state.coupons(PHONE).size() == 1);
        assertEquals(1, backend.server.state.coupons(PHONE).size());
    }

    @Test
    public void nameSexAndBankCardAreSaved() throws Exception {
        // Starts with sex 1 and switches to female, which the backend stores as 0.
        Intent edit = new Intent(app, ModifyTitleActivity.class).putExtra("userName", "张三").putExtra("userSex", "1");
        ModifyTitleActivity title = Robolectric.buildActivity(ModifyTitleActivity.class, edit).setup().get();
        ((EditText) title.findViewById(R.id.et_user_nickname)).setText("张师傅");
        title.findViewById(R.id.female).performClick();
        title.findViewById(R.id.tv_right).performClick();
        // Waiting on the name confirms the save reply arrived before the sex is read.
        TestBackend.await(() -> "张师傅".equals(driver().getString("userName")));
        assertEquals("0", driver().getString("userSex"));

        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        tap(card.findViewById(R.id.ll_select_bank));
        // The bank picker is started for a result, so the card screen learns the bank only once
        // that result is delivered.
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        BankNameActivity banks = Robolectric.buildActivity(BankNameActivity.class, pick).setup().get();
        ((EditText) banks.findViewById(R.id.filter_edit)).setText("招商");
        ((ListView) banks.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
        // Results are not routed between separately built activities, so the picker's result code
        // and intent are handed to the card screen explicitly.
        shadowOf(card).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", ((TextView) card.findViewById(R.id.tv_select_bank)).getText().toString());
        ((EditText) card.findViewById(R.id.et_open_account)).setText("青岛分行");
        // A number failing the check digit is refused; a valid one is saved.
        ((EditText) card.findViewById(R.id.et_bankcard_number)).setText("6225880137706860");
        card.findViewById(R.id.tv_right).performClick();
        // A plain wait with no condition to meet, so a wrongly accepted number would have reached
        // the backend before the empty field is checked.
        TestBackend.await(() -> false, 300);
        assertEquals("", driver().getString("bankCardId"));
        ((EditText) card.findViewById(R.id.et_bankcard_number)).setText("6225880137706868");
        card.findViewById(R.id.tv_right).performClick();
        // Polls until the valid number is stored, then checks it was saved together with the bank
        // name taken from the picker.
        TestBackend.await(() -> !"".equals(driver().getString("bankCardId")));
        assertEquals("6225880137706868", driver().getString("bankCardId"));
        assertEquals("招商银行", driver().getString("bankName"));
    }

    /** With the server gone the lists close their spinner, and an unsaved card or logout says so. */
    @Test
    public void aLostServerClosesTheSpinnerAndTheUnsavedCardSaysSo() throws Exception {
        // Stopping the backend makes every later request in this test fail.
        backend.stop();
        Robolectric.buildActivity(ActionActivity.class).setup();
        // The spinner is captured right after setup, before the failed load can dismiss it.
        android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestBackend.await(() -> !spinner.isShowing());
        assertEquals(false, spinner.isShowing());

        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ((TextView) card.findViewById(R.id.tv_select_bank)).setText("招商银行");
        ((EditText) card.findViewById(R.id.et_open_account)).setText("青岛分行");
        ((EditText) card.findViewById(R.id.et_bankcard_number)).setText("6225880137706868");
        // Bank, branch and a number in valid form are filled in, so the save gets as far as the
        // request and the toast reports its failure.
        card.findViewById(R.id.tv_right).performClick();
        TestBackend.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不畅，保存不成功,请稍候再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        tap(more.findViewById(R.id.quite_login));
        // A logout that fails offline shows the app's network hint string resource.
        String hint = app.getString(R.string.error_network_hint);
        TestBackend.await(() -> hint.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(hint, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The grade screen closes on a refusal without a body, and drops its spinner offline. */
    @Test
    public void gradeClosesOnARefusalAndIsNotBlockedOffline() throws Exception {
        // A user id the backend does not know, so the grade request is refused.
        AppPrefs.getInstance().putString("userId", "U-unknown");
        MyGradeActivity refused = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        // The screen answers the refusal by finishing, so that is what is polled.
        TestBackend.await(() -> refused.isFinishing());
        assertTrue(refused.isFinishing());

        // Leaves no active network, so the second grade screen is built while the device reports
        // offline.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        MyGradeActivity offline = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        // Checked straight after setup without waiting, so when offline the spinner must already
        // be closed or never shown.
        assertEquals(false, offline.loadingDialog.isShowing());
    }

    @Test
    public void gradeShowsLevelAndPrivileges() throws Exception {
        // Changes the stored level in place before the screen requests it.
        driver().put("userLevel", "2");
        MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        // Waiting on the top figure ensures the reply was applied before the bottom figure and the
        // privilege rows are read.
        TestBackend.await(() -> "2".equals(((TextView) grade.findViewById(R.id.mygrade_txtFigure)).getText().toString()));
        assertEquals("3", ((TextView) grade.findViewById(R.id.mygrade_txtFigureButtom)).getText().toString());
        // Level 2 carries two privileges, one row each.
        android.view.ViewGroup privileges = (android.view.ViewGroup) grade.findViewById(R.id.mygrade_layoutLevel);
        assertEquals(2, privileges.getChildCount());
        assertEquals(".接单", ((TextView) privileges.getChildAt(0)).getText().toString());
        assertEquals(".优先派单", ((TextView) privileges.getChildAt(1)).getText().toString());
    }

    @Test
    public void moreLogsOutAndOpensTheAgreement() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Each tap queues an intent on the application, and getNextStartedActivity consumes them
        // in order, so every check must follow its own tap.
        tap(more.findViewById(R.id.ll_protocol));
        assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(more.findViewById(R.id.cal_custom));
        // The call row first asks for confirmation; the dialog's right button places the call.
        DialogUtils.styleTwoDialog.findViewById(R.id.bt_dialog_right).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getData().toString());
        tap(more.findViewById(R.id.quite_login));
        // Logout clears the stored user id; waiting on that also ensures the logout request is
        // done before the backend's service status is read.
        TestBackend.await(() -> "".equals(AppPrefs.getInstance().getString("userId", "")));
        // The backend records service status 2 for the driver on logout.
        assertEquals("2", backend.server.state.serviceStatus(PHONE));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackAndInvitation() throws Exception {
        SuggestionFeedbackActivity feedback = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_sugg_feedback)).setText("听单提示音可以再大一些");
        tap(feedback.findViewById(R.id.btn_sugg_submit));
        // The screen finishes after a successful submit; the backend keeps each suggestion text in
        // a list.
        TestBackend.await(() -> feedback.isFinishing());
        assertEquals(java.util.Arrays.asList("听单提示音可以再大一些"), backend.server.state.suggestions);

        InvitationPriceActivity invite = Robolectric.buildActivity(InvitationPriceActivity.class).setup().get();
        // Both the invitation text on screen and the shared text carry the driver's phone.
        assertTrue(((TextView) invite.findViewById(R.id.tv_invitate_detail)).getText().toString().contains(PHONE));
        invite.findViewById(R.id.btn_invite).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // A chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PHONE));
    }

    @Test
    public void personalCentreShowsTheProfileAndChangesThePortrait() throws Exception {
        // Two comma-separated skills, which the centre is expected to show as two tags in its flow
        // layout.
        driver().put("skills", "搬运,安装");
        MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        TestBackend.await(() -> "张三".equals(((TextView) centre.findViewById(R.id.txt_name)).getText().toString()));
        assertEquals("张三", ((TextView) centre.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) centre.findViewById(R.id.flowlayout)).getChildCount());

        // Each row opens its screen (J10, J37, J36, J38, J39, J43).
        int[] rows = {R.id.identifyInfo, R.id.creditCard, R.id.name, R.id.center_level, R.id.more, R.id.suggestion};
        Class<?>[] screens = {IdentifyPageActivity.class, BankCardActivity.class, ModifyTitleActivity.class,
                MyGradeActivity.class, MoreActivity.class, SuggestionFeedbackActivity.class};
        // Each tap's started intent is consumed before the next tap, so row i is matched with
        // screen i.
        for (int i = 0; i < rows.length; i++) {
            tap(centre.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // The portrait: chosen from the gallery, cropped, uploaded (1002) and saved (1004).
        centre.findViewById(R.id.img_portrait).performClick();
        // Tapping the portrait opens a popup; its gallery item starts the picker for a result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent gallery = shadowOf(centre).getNextStartedActivityForResult().intent;
        // Returning a file URI as the gallery would makes the screen start the crop.
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/head.jpg")));
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a bitmap in its data extra, which the screen then uploads.
        android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(250, 250, android.graphics.Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF2E7D32);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The portrait URL is stored only after both the upload and the profile save, so polling
        // until it is an http URL waits for both.
        TestBackend.await(() -> driver().getString("userHeadUrl").startsWith("http"));
        assertTrue(driver().getString("userHeadUrl").startsWith(backend.server.baseUrl() + "files/"));
        // The name is unchanged, so saving the portrait does not overwrite other profile fields.
        assertEquals("张三", driver().getString("userName"));
    }
}
