/*
 * Stores and reloads new-order records through the app's ContentResolver against
 * RRSProvider.NEW_ORDER_URI. On insert it flattens a Json2NewOrder into column values, and on read
 * it rebuilds one from cursor columns. insertOrder first calls findOrderById, so an orderId
 * already stored is not inserted a second time. The three read methods share the same
 * row-to-object mapping: columns are read by fixed position, and the trade and bs columns hold
 * JSON array text that is parsed back into Trade and Pro lists. updateResCode changes only the
 * resCode column of rows matching an orderId. Each read method closes its cursor once mapping is
 * done.
 */
package com.galdarix.rrs.driver.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Json2NewOrder.Body.Trade;
import com.galdarix.rrs.driver.bean.SendInstall;
import com.galdarix.rrs.driver.bean.SendInstall.Body.Pro;
import com.galdarix.rrs.driver.common.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDao {
	public OrderDao() {
	}

	/**
	 * Returns null without writing when findOrderById already finds a row for this orderId;
	 * otherwise returns the Uri that ContentResolver.insert gives back.
	 */
	public static Uri insertOrder(Json2NewOrder info) {
		if (findOrderById(info.getBody().getOrderId()) != null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		// Keys are column names, and ContentValues is keyed by name, so the order of these puts
		// does not decide where a value lands; the read methods below fetch by column index
		// instead.
		cv.put("orderId", info.getBody().getOrderId());
		cv.put("orderType",
				info.getBody().getOrderType());
		cv.put("orderTotalPrice",
				info.getBody().getOrderTotalPrice());
		cv.put("orderDriverPrice",
				info.getBody().getOrderDriverPrice());
		cv.put("orderPrizePrice",
				info.getBody().getOrderPrizePrice());
		cv.put("appreContent",
				info.getBody().getAppreContent());
		cv.put("distance",
				info.getBody().getDistance());
		cv.put("takeType",
				info.getBody().getTakeType());
		cv.put("signType",
				info.getBody().getSignType());
		cv.put("signDesc",
				info.getBody().getSignDesc());
		cv.put("counts", info.getBody().getCounts());
		cv.put("deliveryX",
				info.getBody().getDeliveryX());
		cv.put("deliveryY",
				info.getBody().getDeliveryY());
		cv.put("deliveryAddress",
				info.getBody().getDeliveryAddress());
		// trade and bs are stored as the JSON text from getTradeJson and getBsJson; the read
		// methods expect a JSON array of objects in these columns and parse it back.
		cv.put("trade",
				info.getBody().getTradeJson());
		cv.put("bs",
				info.getBody().getBsJson());
		cv.put("fetchTime", info.getBody()
				.getFetchTime());
		cv.put("packName", info.getBody()
				.getPackName());
		cv.put("proType", info.getBody().getProType());
		cv.put("carsStructure", info.getBody()
				.getCarsStructure());
		cv.put("oType", info.getBody().getoType());
		cv.put("orderstatus", info.getBody().getOrderState());
		cv.put("tm", info.getHeader()
				.getTimeStamp());
		// Concatenating with an empty string stores resCode as text; the read methods turn it back
		// into an int with Integer.parseInt.
		cv.put("resCode", info.getHeader()
				.getResCode() + "");
		ContentResolver cr = MyApplication.getAppContext()
				.getContentResolver();
		Uri url = cr.insert(RRSProvider.NEW_ORDER_URI, cv);
		return url;
	}

	/**
	 * Queries NEW_ORDER_URI with the path segments last and 5 appended, so the rows are whatever
	 * the provider serves for that path. Every row is mapped into a Json2NewOrder in cursor order,
	 * and the list is empty when the cursor has no rows.
	 */
	public static ArrayList<Json2NewOrder> queryRecentOrders() {
		ArrayList<Json2NewOrder> list = new ArrayList<Json2NewOrder>();
		ContentResolver cr = MyApplication.getAppContext()
				.getContentResolver();
		Cursor cur = cr.query(RRSProvider.NEW_ORDER_URI.buildUpon()
				.appendPath("last").appendPath("5").build(), null, null, null,
				null);
		while (cur.moveToNext()) {

			Json2NewOrder order = new Json2NewOrder();
			Json2NewOrder.Body body = new Json2NewOrder.Body();
			// Column 0 is never read; positions 1 to 24 must match the provider's column layout,
			// and getInt on column 2 expects orderType to be stored as a number.
			body.setOrderId(cur.getString(1));
			body.setOrderType(cur.getInt(2));
			body.setOrderTotalPrice(cur.getString(3));
			body.setOrderDriverPrice(cur.getString(4));
			body.setOrderPrizePrice(cur.getString(5));
			body.setAppreContent(cur.getString(6));
			body.setDistance(cur.getString(7));
			body.setTakeType(cur.getString(8));

			body.setSignType(cur.getString(9));
			body.setSignDesc(cur.getString(10));
			body.setCounts(cur.getString(11));
			body.setDeliveryX(cur.getString(12));
			body.setDeliveryY(cur.getString(13));
			// Column 14 holds the trade JSON; if it is not a JSON array, the JSONException is
			// printed and the order keeps an empty trade list instead of aborting the whole read.
			String tradeJsonStr = cur.getString(14);

			ArrayList<Trade> tradeList = new ArrayList<Json2NewOrder.Body.Trade>();
			try {
				JSONArray jsonArray = new JSONArray(tradeJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each field is read with optString, so a missing key gives an empty string
					// rather than an exception.
					JSONObject object = jsonArray.optJSONObject(i);
					Trade trade = new Trade();
					trade.setTradeId(object.optString(
							"tradeId"));
					trade.setReceiveAddress(object
							.optString("receiveAddress"));
					trade.setReceiveX(object.optString(
							"receiveX"));
					trade.setReceiveY(object.optString(
							"receiveY"));
					tradeList.add(trade);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setTrade(tradeList);

			body.setOrderState(cur.getString(15));
			body.setDeliveryAddress(cur.getString(16));
			body.setFetchTime(cur.getString(17));
			body.setPackName(cur.getString(18));
			body.setProType(cur.getString(19));
			body.setCarsStructure(cur.getString(20));
			body.setoType(cur.getString(21));

			// bs sits at column 24, after tm at 22 and resCode at 23, so it is read out of
			// sequence; a parse failure leaves bslist empty in the same way as the trade list.
			String bsJsonStr = cur.getString(24);

			ArrayList<Pro> bslist = new ArrayList<SendInstall.Body.Pro>();
			try {
				JSONArray jsonArray = new JSONArray(bsJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Pro pro = new Pro();
					pro.setBn(object.optString("bn"));
					pro.setPa(object.optString("pa"));

					pro.setPn(object.optString("pn"));
					pro.setPt(object.optString("pt"));

					bslist.add(pro);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setBs(bslist);

			String tm = cur.getString(22);

			String resCode = cur.getString(23);
			Json2NewOrder.Header header = new Json2NewOrder.Header();
			header.setTimeStamp(tm);
			// Integer.parseInt throws NumberFormatException if column 23 does not hold decimal
			// digits, and that exception propagates to the caller.
			header.setResCode(Integer.parseInt(resCode));
			order.setHeader(header);
			order.setBody(body);
			list.add(order);
		}
		cur.close();

		return list;

	}

	/**
	 * Queries NEW_ORDER_URI with last and the count appended, but maps only the single row at
	 * position count - 1. It returns null when no such row exists.
	 */
	public static Json2NewOrder getRecentOrder(int count) {
		Json2NewOrder order = null;
		ArrayList<Json2NewOrder> list = new ArrayList<Json2NewOrder>();
		ContentResolver cr = MyApplication.getAppContext()
				.getContentResolver();
		Cursor cur = cr.query(RRSProvider.NEW_ORDER_URI.buildUpon()
				.appendPath("last").appendPath(String.valueOf(count)).build(),
				null, null, null,
				null);

		// For count = 3 the URI ends in last/3 and this moves to index 2, the third row;
		// moveToPosition returns false for an index below 0 or at or beyond the row count, leaving
		// order null.
		if (cur.moveToPosition(count - 1)) {

			order = new Json2NewOrder();
			Json2NewOrder.Body body = new Json2NewOrder.Body();
			body.setOrderId(cur.getString(1));
			body.setOrderType(cur.getInt(2));
			body.setOrderTotalPrice(cur.getString(3));
			body.setOrderDriverPrice(cur.getString(4));
			body.setOrderPrizePrice(cur.getString(5));
			body.setAppreContent(cur.getString(6));
			body.setDistance(cur.getString(7));
			body.setTakeType(cur.getString(8));

			body.setSignType(cur.getString(9));
			body.setSignDesc(cur.getString(10));
			body.setCounts(cur.getString(11));
			body.setDeliveryX(cur.getString(12));
			body.setDeliveryY(cur.getString(13));
			// Same trade parsing as queryRecentOrders, with an empty list on malformed JSON.
			String tradeJsonStr = cur.getString(14);

			ArrayList<Trade> tradeList = new ArrayList<Json2NewOrder.Body.Trade>();
			try {
				JSONArray jsonArray = new JSONArray(tradeJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Trade trade = new Trade();
					trade.setTradeId(object.optString(
							"tradeId"));
					trade.setReceiveAddress(object
							.optString("receiveAddress"));
					trade.setReceiveX(object.optString(
							"receiveX"));
					trade.setReceiveY(object.optString(
							"receiveY"));
					tradeList.add(trade);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setTrade(tradeList);

			body.setOrderState(cur.getString(15));
			body.setDeliveryAddress(cur.getString(16));
			body.setFetchTime(cur.getString(17));
			body.setPackName(cur.getString(18));
			body.setProType(cur.getString(19));
			body.setCarsStructure(cur.getString(20));
			body.setoType(cur.getString(21));

			// Same bs parsing as above.
			String bsJsonStr = cur.getString(24);

			ArrayList<Pro> bslist = new ArrayList<SendInstall.Body.Pro>();
			try {
				JSONArray jsonArray = new JSONArray(bsJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Pro pro = new Pro();
					pro.setBn(object.optString("bn"));
					pro.setPa(object.optString("pa"));

					pro.setPn(object.optString("pn"));
					pro.setPt(object.optString("pt"));

					bslist.add(pro);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setBs(bslist);

			String tm = cur.getString(22);

			String resCode = cur.getString(23);
			Json2NewOrder.Header header = new Json2NewOrder.Header();
			header.setTimeStamp(tm);
			header.setResCode(Integer.parseInt(resCode));
			order.setHeader(header);
			order.setBody(body);
		}
		cur.close();

		return order;

	}

	/**
	 * Looks up one order by appending the encoded path getone and an orderId query parameter,
	 * which appendQueryParameter percent-encodes. Only the first row is mapped, so further rows
	 * with the same id are ignored. With no match the method returns null, which is what
	 * insertOrder relies on to decide whether to insert.
	 */
	public static Json2NewOrder findOrderById(String orderIdstr) {
		Json2NewOrder order = null;
		ArrayList<Json2NewOrder> list = new ArrayList<Json2NewOrder>();
		ContentResolver cr = MyApplication.getAppContext()
				.getContentResolver();
		Cursor cur = cr.query(RRSProvider.NEW_ORDER_URI.buildUpon()
				.appendEncodedPath("getone")
				.appendQueryParameter("orderId", orderIdstr).build(), null,
				null, null, null);

		if (cur.moveToPosition(0)) {

			order = new Json2NewOrder();
			Json2NewOrder.Body body = new Json2NewOrder.Body();
			body.setOrderId(cur.getString(1));
			body.setOrderType(cur.getInt(2));
			body.setOrderTotalPrice(cur.getString(3));
			body.setOrderDriverPrice(cur.getString(4));
			body.setOrderPrizePrice(cur.getString(5));
			body.setAppreContent(cur.getString(6));
			body.setDistance(cur.getString(7));
			body.setTakeType(cur.getString(8));

			body.setSignType(cur.getString(9));
			body.setSignDesc(cur.getString(10));
			body.setCounts(cur.getString(11));
			body.setDeliveryX(cur.getString(12));
			body.setDeliveryY(cur.getString(13));
			String tradeJsonStr = cur.getString(14);

			ArrayList<Trade> tradeList = new ArrayList<Json2NewOrder.Body.Trade>();
			try {
				JSONArray jsonArray = new JSONArray(tradeJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Trade trade = new Trade();
					trade.setTradeId(object.optString(
							"tradeId"));
					trade.setReceiveAddress(object
							.optString("receiveAddress"));
					trade.setReceiveX(object.optString(
							"receiveX"));
					trade.setReceiveY(object.optString(
							"receiveY"));
					tradeList.add(trade);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setTrade(tradeList);

			body.setOrderState(cur.getString(15));
			body.setDeliveryAddress(cur.getString(16));
			body.setFetchTime(cur.getString(17));
			body.setPackName(cur.getString(18));
			body.setProType(cur.getString(19));
			body.setCarsStructure(cur.getString(20));
			body.setoType(cur.getString(21));

			String bsJsonStr = cur.getString(24);

			ArrayList<Pro> bslist = new ArrayList<SendInstall.Body.Pro>();
			try {
				JSONArray jsonArray = new JSONArray(bsJsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Pro pro = new Pro();
					pro.setBn(object.optString("bn"));
					pro.setPa(object.optString("pa"));

					pro.setPn(object.optString("pn"));
					pro.setPt(object.optString("pt"));

					bslist.add(pro);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setBs(bslist);

			String tm = cur.getString(22);

			String resCode = cur.getString(23);
			Json2NewOrder.Header header = new Json2NewOrder.Header();
			header.setTimeStamp(tm);
			header.setResCode(Integer.parseInt(resCode));
			order.setHeader(header);
			order.setBody(body);
		}
		cur.close();

		return order;
	}

	/**
	 * Sets resCode to the given text on every row whose orderId equals the argument, which is
	 * passed as a bound selection argument. Returns the number of rows the provider reports as
	 * changed, 0 when none match.
	 */
	public static int updateResCode(String orderId, String resCode) {

		ContentValues cv = new ContentValues();
		cv.put("resCode", resCode);
		ContentResolver cr = MyApplication.getAppContext()
				.getContentResolver();
		int num = cr.update(RRSProvider.NEW_ORDER_URI, cv, "orderId=?",
				new String[] { orderId });

		return num;
	}
}
