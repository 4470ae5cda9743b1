/*
 * Drives the new-order content provider through the application's ContentResolver. It makes seven
 * inserts, then queries by the plain URI, by the /last and /last/N paths, and by a /getone path
 * with an orderId parameter. Update and delete follow. All steps sit in one test because each
 * depends on the rows the earlier ones left.
 */
package com.galdarix.rrs.driver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J50: new orders cached through the provider that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class RRSProviderTest {

    /**
     * Only the id and a fixed distance are set; the distance is what the getone query and the
     * update step look at.
     */
    private static ContentValues order(String orderId) {
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("distance", "1200");
        return values;
    }

    @Test
    public void insertQueryLastNAndDeleteThroughTheResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int n = 1; n <= 7; n++) {
            resolver.insert(RRSProvider.NEW_ORDER_URI, order("O" + n));
        }
        // orderId is unique: a second insert of the same order is dropped.
        resolver.insert(RRSProvider.NEW_ORDER_URI, order("O1"));

        Cursor all = resolver.query(RRSProvider.NEW_ORDER_URI, null, null, null, null);
        assertEquals(7, all.getCount());
        all.close();

        // With no count after /last the provider returns five of the seven rows; /last/2 returns
        // two, and the newest insert, O7, comes first.
        Cursor lastFive = resolver.query(Uri.parse(RRSProvider.NEW_ORDER_URI + "/last"), null, null, null, null);
        assertEquals(5, lastFive.getCount());
        lastFive.close();

        Cursor lastTwo = resolver.query(Uri.parse(RRSProvider.NEW_ORDER_URI + "/last/2"), null, null, null, null);
        assertEquals(2, lastTwo.getCount());
        assertTrue(lastTwo.moveToFirst());
        assertEquals("O7", lastTwo.getString(lastTwo.getColumnIndex("orderId")));
        lastTwo.close();

        Cursor one = resolver.query(Uri.parse(RRSProvider.NEW_ORDER_URI + "/getone?orderId=O3"), null, null, null, null);
        assertTrue(one.moveToFirst());
        assertEquals("1200", one.getString(one.getColumnIndex("distance")));
        one.close();

        // The same getone URI addresses one row for both update and delete, and each reports one
        // changed row.
        Uri o3 = Uri.parse(RRSProvider.NEW_ORDER_URI + "/getone?orderId=O3");
        ContentValues change = new ContentValues();
        change.put("distance", "900");
        assertEquals(1, resolver.update(o3, change, null, null));
        assertEquals(1, resolver.delete(o3, null, null));

        // Deleting on the bare URI removes every remaining row: seven were inserted and O3 is
        // already gone, so six.
        assertEquals(6, resolver.delete(RRSProvider.NEW_ORDER_URI, null, null));
        Cursor none = resolver.query(RRSProvider.NEW_ORDER_URI, null, null, null, null);
        assertFalse(none.moveToFirst());
        none.close();
    }
}
