/*
 * Checks the order cache under Robolectric. pushedOrder builds a parsed push message from a JSON
 * template, and each test stores it through OrderDao's static methods. It then reads the order
 * back by id, by recency, or after a result-code update. The assertions assume the cache holds
 * only what the same test inserted, as the counts show: five of seven, and null for an unknown id.
 */
package com.galdarix.rrs.driver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.galdarix.rrs.driver.bean.Json2NewOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The cache rules that J50 rests on: one row per order, newest first, trades kept as JSON. */
@RunWith(RobolectricTestRunner.class)
public class OrderDaoTest {

    /**
     * Splices only the id and the timestamp into a fixed message with one trade and one product
     * entry, so all calls differ only in those two fields; the arguments are pasted into the JSON
     * unescaped and must not contain quotes.
     */
    static Json2NewOrder pushedOrder(String orderId, String timeStamp) {
        return JSON.parseObject("{\"header\":{\"timeStamp\":\"" + timeStamp + "\",\"transactionType\":4001,\"resCode\":0},"
                + "\"body\":{\"orderId\":\"" + orderId + "\",\"oType\":\"01\",\"orderType\":1,\"orderState\":\"02\",\"distance\":\"12\","
                + "\"orderDriverPrice\":\"5000\",\"deliveryAddress\":\"A路1号\",\"deliveryX\":\"120.38\",\"deliveryY\":\"36.07\","
                + "\"trade\":[{\"tradeId\":\"T1\",\"receiveAddress\":\"B路2号\",\"receiveX\":\"120.40\",\"receiveY\":\"36.09\"}],"
                + "\"bs\":[{\"bn\":\"海尔\",\"pn\":\"冰箱\",\"pa\":\"1\",\"pt\":\"BCD-1\"}]}}", Json2NewOrder.class);
    }

    @Test
    public void insertKeepsOneRowPerOrderAndReadsItBack() {
        // A second insert of the same id returns null and leaves the first row as it was, which
        // the timestamp check below shows by still reading 090000, not 090500.
        assertNotNull(OrderDao.insertOrder(pushedOrder("O1", "20240101090000")));
        assertNull(OrderDao.insertOrder(pushedOrder("O1", "20240101090500")));

        Json2NewOrder found = OrderDao.findOrderById("O1");
        assertEquals("20240101090000", found.getHeader().getTimeStamp());
        // Nested lists come back whole, so the trade and product entries survive the round trip
        // through storage.
        assertEquals("B路2号", found.getBody().getTrade().get(0).getReceiveAddress());
        assertEquals("冰箱", found.getBody().getBs().get(0).getPn());
        assertEquals("02", found.getBody().getOrderState());
        assertNull(OrderDao.findOrderById("O2"));
    }

    @Test
    public void recentOrdersAreTheFiveNewestNewestFirst() {
        // Timestamps end in the loop counter, 20240101090001 to 20240101090007, so O7 is the
        // newest and the five newest run from O7 down to O3.
        for (int n = 1; n <= 7; n++) {
            OrderDao.insertOrder(pushedOrder("O" + n, "2024010109000" + n));
        }
        ArrayList<Json2NewOrder> recent = OrderDao.queryRecentOrders();
        assertEquals(5, recent.size());
        assertEquals("O7", recent.get(0).getBody().getOrderId());
        assertEquals("O3", recent.get(4).getBody().getOrderId());
        // getRecentOrder counts from 1 for the newest, so 2 gives O6; 0 and 8, which lies past
        // every stored order, give null.
        assertEquals("O6", OrderDao.getRecentOrder(2).getBody().getOrderId());
        assertNull(OrderDao.getRecentOrder(8));
        assertNull(OrderDao.getRecentOrder(0));
    }

    @Test
    public void grabResultIsStoredOnTheOrder() {
        OrderDao.insertOrder(pushedOrder("O1", "20240101090000"));
        // updateResCode returns the number of rows changed: 1 for a cached order and 0 for an
        // unknown id. The string code is read back as the header's int resCode.
        assertEquals(1, OrderDao.updateResCode("O1", "500002"));
        assertEquals(0, OrderDao.updateResCode("O9", "500002"));
        assertEquals(500002, OrderDao.findOrderById("O1").getHeader().getResCode());
    }
}
