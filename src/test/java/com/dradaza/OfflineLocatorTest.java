/*
 * Runs OfflineLocator against a local tile server holding three cells and checks downloading,
 * locating, rationing and GeoHash naming. Each test starts with an empty cache and the system
 * property pointing the locator at that server; the property is cleared and the server stopped
 * afterwards.
 */
package com.dradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.autonavi.aps.amapapi.model.AmapLoc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import offline.TileServer;

/** L01: a tile downloaded from the tile server, then cells located from it offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLocatorTest {
    /**
     * The same numbers as the first cell added to the server in start.
     */
    static final String CELL = "cgi#460#0#4096#12345#0#0";
    private TileServer server;
    private Application app;
    private String geohash;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The locator keeps static state, so it is emptied before each test.
        OfflineLocator.clearCache();
        server = new TileServer(0);
        System.setProperty("dradaza.offline.server", server.baseUrl());
        server.addCell(460, 0, 4096, 12345, 120.3812, 36.0712, 150);
        server.addCell(460, 0, 4096, 12399, 120.3825, 36.0719, 300);
        server.addCell(460, 0, 4100, 777, 120.3801, 36.0705, 500);
        // The cell's tile is named by the geohash of the first cell's position.
        geohash = GeoHash.encode(120.3812, 36.0712);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("dradaza.offline.server");
        server.stop();
    }

    @Test
    public void downloadedTileLocatesTheCell() {
        assertTrue(OfflineLocator.tryDownload(app, CELL, geohash, false));
        // The request type is the first two numbers of CELL joined by an underscore.
        assertEquals("460_0", server.received.get(0).optString("type"));
        assertTrue(OfflineLocator.hasIndex());
        assertEquals(1, OfflineLocator.findCellFiles(CELL).size());
        // A cell with no file gives null, not an empty list.
        assertNull(OfflineLocator.findCellFiles("cgi#460#0#9999#1#0#0"));

        AmapLoc location = OfflineLocator.locate(new double[]{120.38, 36.07}, geohash, CELL, "", 0, new int[2]);
        assertEquals(36.0712, location.getLatitude(), 1e-6);
        assertEquals(120.3812, location.getLongitude(), 1e-6);
        // The location returned is the stored position and radius of the first cell.
        assertEquals(150, location.getAccuracy(), 1e-3);
        assertEquals("network", location.getProvider());
        assertEquals("file", location.getSource());

        // An unknown cell number in a tile that is there still gives null.
        assertNull(OfflineLocator.locate(null, geohash, "cgi#460#0#4096#55555#0#0", "", 0, new int[2]));
        // Deleting drops the tile's file and index; clearing also drops the tiles held in memory.
        assertTrue(OfflineLocator.deleteCache(CELL, geohash));
        assertNull(OfflineLocator.findCellFiles(CELL));
        OfflineLocator.clearCache();
        assertNull(OfflineLocator.locate(null, geohash, CELL, "", 0, new int[2]));
    }

    @Test
    public void downloadsAreRationed() {
        assertTrue(OfflineLocator.tryDownload(app, CELL, geohash, false));
        // The same tile is asked for once in 24 hours.
        assertFalse(OfflineLocator.tryDownload(app, CELL, geohash, false));
        // The refused second call sent nothing to the server.
        assertEquals(1, server.received.size());
        // Index 0 holds the day as yyyyMMdd and index 1 the tiles downloaded that day.
        assertEquals(1, OfflineLocator.dailyCounters[1]);
        // At most about 2000 tiles a day.
        OfflineLocator.clearCache();
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        OfflineLocator.dailyCounters[0] = Integer.parseInt(today);
        // With today's date and a count over the limit, the download is refused.
        OfflineLocator.dailyCounters[1] = 2001;
        assertFalse(OfflineLocator.tryDownload(app, CELL, geohash, false));
        // A new day starts the count again: the tile is asked for.
        OfflineLocator.dailyCounters[0] = 20000101;
        // The tile is deleted first so that its 24-hour rule does not refuse the retry.
        OfflineLocator.deleteCache(CELL, geohash);
        assertTrue(OfflineLocator.tryDownload(app, CELL, geohash, false));
        // The count restarted and the new download made it 1.
        assertEquals(1, OfflineLocator.dailyCounters[1]);
        // Only cell information with "cgi" is downloaded.
        OfflineLocator.dailyCounters[1] = 0;
        assertFalse(OfflineLocator.tryDownload(app, "gps#0#0", geohash, false));
    }

    @Test
    public void emptyOrGpsCellInformationGivesNoLocation() {
        assertNull(OfflineLocator.locate(null, geohash, "", "", 0, new int[2]));
        assertNull(OfflineLocator.locate(null, geohash, null, "", 0, new int[2]));
        assertNull(OfflineLocator.locate(null, geohash, "gps#460#0#4096#12345#0#0", "", 0, new int[2]));
    }

    @Test
    public void geohashNamesCellsAndTheirNeighbours() {
        assertEquals("120.38,036.07", GeoHash.encode(120.3812, 36.0712));
        // Positions are rounded down to 0.01: -74.001 gives -074.01 and -39.999 gives -040.00, and
        // each part is padded to three integer digits.
        assertEquals("-074.01,-040.00", GeoHash.encode(-74.001, -39.999));
        String[] around = GeoHash.neighbors("120.38,036.07");
        // 24 neighbours, with corners 0.02 away on both axes, as the first and last entries show.
        assertEquals(24, around.length);
        assertEquals("120.36,036.05", around[0]);
        assertEquals("120.40,036.09", around[23]);
    }
}
