/*
 * Walks a new driver through the three registration screens and the later certification page, then
 * checks the profile and the files the backend stored. Screens are built one at a time: next()
 * takes the app's queued start for a given screen, and results from pickers and upload screens are
 * delivered back by hand with receiveResult. Photos are real JPEG files, written to the app's
 * cache or to the output the camera request names, and chosen through the same popup the app
 * shows, so the upload code reads and decodes actual image bytes.
 */
package com.galdarix.rrs.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** J05-J09: register in three steps with a city, a vehicle and the documents' photos. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest extends AppTestBase {
    /**
     * Phone of the registering driver; the backend keys the SMS code, the profile and the uploaded
     * paths by it.
     */
    static final String PHONE = "13900000001";

    /** The next screen the app asks for, once it has asked, opened as the system opens it. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // One-element array so the lambda can store the intent it finds.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            // Drains the started-activity queue, discarding starts of other screens, until one for
            // the wanted class appears; await repeats this while the app is still working.
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // Fails with the screen's name if no matching start was found before await gave up.
        assertNotNull(type.getSimpleName() + " was not started", found[0]);
        // Builds the screen from the app's own intent so it sees the extras the app put in.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static View popup() {
        // The latest popup shown anywhere in the application; every caller opens one just before
        // calling this.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    private static void pick(AdapterView<?> list, int position) {
        // Passes the row view when the list has laid out that many children, null otherwise; the
        // position is also used as the id.
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
    }

    /** Picks a photo from the gallery for one slot of an upload screen. */
    private void choosePhoto(Activity screen, int slotId, int color) throws Exception {
        // One file per slot id, so photos for different slots do not overwrite each other.
        File photo = new File(app.getCacheDir(), "photo-" + slotId + ".jpg");
        // A small solid bitmap in the given color, saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(slotId).performClick();
        // The slot's popup offers gallery and camera; this takes the gallery.
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the file's URI as its data, as a gallery would return it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Takes a photo with the camera, which writes it where the screen asked. */
    private void takePhoto(Activity screen, int slotId, int color) throws Exception {
        screen.findViewById(slotId).performClick();
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen names its own output URI; the photo is written to that path, as a camera app
        // would.
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data intent, so the screen must read the photo from the output it
        // chose.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void myLocationRowReturnsTheLocatedCity() throws Exception {
        // Stores a located city, which the location row is expected to return.
        com.galdarix.rrs.driver.utils.AppPrefs.getInstance().putString("cityCode", "0532");
        com.galdarix.rrs.driver.utils.AppPrefs.getInstance().putString("city", "青岛");
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        tap(cities.findViewById(R.id.ll_my_city_location));
        assertEquals("0532", shadowOf(cities).getResultIntent().getStringExtra("cityCode"));
        // The name is checked in a longer form than the one stored, so it is not just the pref
        // copied back.
        assertEquals("青岛市", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }

    /** Drawn with native graphics, as the start command draws, so photos decode as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void driverRegistersWithDocumentsAndIsUnderReview() throws Exception {
        // Step 1 (J05): phone checked, SMS code sent and verified.
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText(PHONE);
        // Requests the code; the backend records it, and the test reads it back from there.
        first.findViewById(R.id.btn_identify_code).performClick();
        TestBackend.await(() -> backend.server.state.smsCode(PHONE) != null);
        ((EditText) first.findViewById(R.id.et_identify_code)).setText(backend.server.state.smsCode(PHONE));
        first.findViewById(R.id.btn_next).performClick();

        // Step 2 (J06, J07): name, city from the served list, plate and vehicle type.
        RegisterSecondActivity second = next(RegisterSecondActivity.class);
        // Next with an empty form must start no screen.
        second.findViewById(R.id.btn_next).performClick();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        ((EditText) second.findViewById(R.id.et_name)).setText("李师傅");
        second.findViewById(R.id.tv_regist_sec_city).performClick();
        Intent cityRequest = shadowOf(second).getNextStartedActivityForResult().intent;
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, cityRequest).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.lv_city_list);
        // The served city list has three entries; picking one finishes the list screen with its
        // result, which is then handed back by hand.
        TestBackend.await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 3);
        pick(cityList, 0);
        assertTrue(cities.isFinishing());
        shadowOf(second).receiveResult(cityRequest, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        // The plate prefix comes from two grids in one popup, province then city, with the typed
        // digits after it, which is why only the ending is checked below.
        tap(second.findViewById(R.id.img_car_arrow));
        pick((AdapterView<?>) popup().findViewById(R.id.gridview_province), 0);
        pick((AdapterView<?>) popup().findViewById(R.id.gridview_city), 1);
        ((EditText) second.findViewById(R.id.et_car_number)).setText("12345");
        tap(second.findViewById(R.id.rl_select_type));
        // The first vehicle type is expected to be saved as type id 1.
        pick((AdapterView<?>) popup().findViewById(R.id.lv_car_type), 0);
        second.findViewById(R.id.btn_next).performClick();

        // Step 3 (J08, J09): the ID card's two photos are chosen, then the form is submitted.
        RegisterThirdActivity third = next(RegisterThirdActivity.class);
        third.findViewById(R.id.btn_identify_card).performClick();
        Intent upload = shadowOf(third).getNextStartedActivityForResult().intent;
        UploadIdentifyCardActivity card = Robolectric.buildActivity(UploadIdentifyCardActivity.class, upload).setup().get();
        choosePhoto(card, R.id.img_front, 0xFF3366CC);
        // Front from the gallery, back from the camera, so both ways of getting a photo are
        // exercised.
        takePhoto(card, R.id.img_reverse, 0xFFCC6633);
        // Once taken, the back photo is kept as a string in the prefs of this phone.
        assertTrue(com.galdarix.rrs.driver.utils.PhonePrefs.getInstance(PHONE).getString("idCard2String", "").length() > 0);
        card.findViewById(R.id.txt_save).performClick();
        // The upload screen's result is passed back by hand, and onResume is called so the page
        // rereads what was stored.
        shadowOf(third).receiveResult(upload, Activity.RESULT_OK, null);
        third.onResume();

        third.findViewById(R.id.btn_register).performClick();
        // Four of the five required photos are missing: "submit now" sends the form without them.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_left).performClick();
        // Submitting creates the driver's profile on the backend; its arrival ends the wait.
        TestBackend.await(() -> backend.server.state.profile(PHONE) != null);

        JSONObject driver = backend.server.state.profile(PHONE);
        assertEquals("李师傅", driver.getString("userName"));
        assertEquals("0532", driver.getString("city"));
        assertEquals("1", driver.getString("carsTypeId"));
        assertTrue(driver.getString("carsNumber").endsWith("12345"));
        // Auth status is 2 after registration; the certification test moves it to 0.
        assertEquals("2", driver.getString("authStatus"));
        // Registration ends by starting the main screen.
        next(MainActivity.class);
    }

    /** Opens an upload screen from the page, chooses a photo for each slot and comes back. */
    private void upload(Activity page, int buttonId, Class<? extends Activity> screen, int... slots) throws Exception {
        page.findViewById(buttonId).performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        // Checks that the button opens the expected upload screen before building it.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity upload = Robolectric.buildActivity(screen, request).setup().get();
        for (int slot : slots) {
            // An opaque color made from the slot id, so each slot gets its own image.
            choosePhoto(upload, slot, 0xFF000000 | slot);
        }
        upload.findViewById(R.id.txt_save).performClick();
        // The page gets RESULT_OK with no data; it relies on what the upload screen stored.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void certificationUploadsTheDocumentsAndPutsTheDriverUnderReview() throws Exception {
        backend.loginDriver(PHONE);
        // Starts the driver at status 2 so the change to 0 after submit can be seen.
        backend.server.state.profile(PHONE).put("authStatus", "2");
        IdentifyPageActivity page = Robolectric.buildActivity(IdentifyPageActivity.class).setup().get();
        upload(page, R.id.btn_identify_card, UploadIdentifyCardActivity.class, R.id.img_front, R.id.img_reverse);
        upload(page, R.id.btn_driver_license, UploadDrivingLicenseActivity.class, R.id.img_front, R.id.img_reverse);
        upload(page, R.id.btn_car_photo, UploadCarPhotoActivity.class, R.id.img_front, R.id.img_reverse);
        page.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(() -> "0".equals(backend.server.state.profile(PHONE).getString("authStatus")));
        assertEquals("0", backend.server.state.profile(PHONE).getString("authStatus"));
        String front = backend.server.state.paths(PHONE).getString("idCard1Path");
        assertTrue(front.startsWith(backend.server.baseUrl() + "files/"));
        // The stored path ends in the name under which the backend kept the bytes, and that file
        // must not be empty.
        assertTrue(backend.server.state.file(front.substring(front.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void agreementAndWebPagesOpenTheirAddress() {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // The agreement screen loads a fixed address, while the web screen loads whatever its url
        // extra holds.
        assertEquals("http://portal.example/center/page/agreementdriver",
                shadowOf((android.webkit.WebView) protocol.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        Intent page = new Intent(app, BlankWebActivity.class).putExtra("url", "http://127.0.0.1/center/page/androidmenu");
        BlankWebActivity web = Robolectric.buildActivity(BlankWebActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/center/page/androidmenu",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wb_blank_webwiew)).getLastLoadedUrl());
    }
}
