/*
 * Pins RequestUtil's answer checks and Session's product mappings with literal JSON and strings,
 * with no backend involved.
 */
package com.galdarix.rrs.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdarix.rrs.driver.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How answers are judged, and the product names the screens show. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @Test
    public void answersAreJudgedByResCodeAndBody() {
        String ok = "{\"header\":{\"resCode\":0},\"body\":{}}";
        String okNoBody = "{\"header\":{\"resCode\":0}}";
        String refused = "{\"header\":{\"resCode\":100902}}";
        // isSuccess needs resCode 0 and a body, while isHeaderOk needs only resCode 0, so the
        // bodiless answer passes one check and fails the other.
        assertTrue(RequestUtil.isSuccess(ok));
        assertFalse(RequestUtil.isSuccess(okNoBody));
        assertTrue(RequestUtil.isHeaderOk(okNoBody));
        assertFalse(RequestUtil.isHeaderOk(refused));
        // null, empty, non-JSON and header-less input make every check return false without
        // throwing.
        for (String broken : new String[]{null, "", "not json", "{\"body\":{}}"}) {
            assertFalse(RequestUtil.isSuccess(broken));
            assertFalse(RequestUtil.isHeaderOk(broken));
            assertFalse(RequestUtil.isTokenInvalid(broken));
        }
    }

    @Test
    public void onlyOtherDeviceAndMissingImeiInvalidateTheSession() {
        // 100908 and 100909 count as an invalid session; 100902 and a success do not.
        assertTrue(RequestUtil.isTokenInvalid("{\"header\":{\"resCode\":100908}}"));
        assertTrue(RequestUtil.isTokenInvalid("{\"header\":{\"resCode\":100909}}"));
        assertFalse(RequestUtil.isTokenInvalid("{\"header\":{\"resCode\":100902}}"));
        assertFalse(RequestUtil.isTokenInvalid("{\"header\":{\"resCode\":0},\"body\":{}}"));
    }

    @Test
    public void productNamesAndCodesMapToWhatTheScreensShow() {
        // Names and codes outside the listed ones fall back to 日内达, while null or empty input
        // gives an empty string.
        assertEquals("日内达", Session.mapProductName("便宜达"));
        assertEquals("送装", Session.mapProductName("家电送装"));
        assertEquals("日内达", Session.mapProductName("其他"));
        assertEquals("", Session.mapProductName(null));
        assertEquals("日内达", Session.mapProductCode("01"));
        assertEquals("家电送装", Session.mapProductCode("08"));
        assertEquals("日内达", Session.mapProductCode("99"));
        assertEquals("", Session.mapProductCode(""));
    }
}
