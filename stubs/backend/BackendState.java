// Stand-in for the app's backend: its state in memory and the work of each transaction.
// Drivers by phone, their profile, documents, bank card, wallet, points, coupons, evaluations,
// service status, online minutes and last position; orders and their states; served cities,
// activities, system messages and customers from data.json beside this file.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;

public class BackendState {
    static final int OK = 0;
    static final int FAILED = 9999;
    static final int USER_REGISTERED = 100106;
    static final int NO_USER = 100202;
    static final int WRONG_CODE = 100902;
    static final int CODE_EXPIRED = 100905;
    static final int OTHER_DEVICE = 100908;
    static final int NO_IMEI = 100909;
    static final int ORDER_TAKEN = 500001;
    static final int GIVE_TO_SELF = 510002;
    static final int NO_RECIPIENT = 510003;
    static final int RECIPIENT_NOT_CUSTOMER = 510004;
    static final int NO_COUPON = 510001;
    static final int PLATE_REGISTERED = 600001;
    static final int NOT_CERTIFIED = 590000;
    static final int BAD_TRANSACTION = 900005;

    /** Transactions sent before a driver is logged in, which carry no session to check. */
    static final List<String> OPEN = Arrays.asList("1001", "1003", "1008", "3006", "3009", "3010", "3011");
    /** Order states that the unfinished-orders list (2003) holds. */
    static final List<Integer> UNFINISHED = Arrays.asList(2, 4, 5, 6, 11, 15);
    /** Order states that the grab screens may still grab. */
    static final List<Integer> GRABBABLE = Arrays.asList(1, 3);

    final String baseUrl;
    final JSONObject data;
    final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Every request envelope received, oldest first. */
    public final List<JSONObject> received = new ArrayList<JSONObject>();
    /** The drivers' feedback (1004's suggestion), oldest first. */
    public final List<String> suggestions = new ArrayList<String>();
    private final Random random = new SecureRandom();
    private int serial = 1000;

    /** One driver: the profile that 1005 returns and what the driver's other screens read. */
    static class Driver {
        final JSONObject profile = new JSONObject(new LinkedHashMap<String, Object>());
        String imei;
        String carsId;
        String serviceStatus = "2";
        final Map<String, Integer> onlineMinutes = new HashMap<String, Integer>();
        String lat;
        String lng;
        final JSONObject paths = new JSONObject();
        final JSONArray wallet = new JSONArray();
        final JSONArray points = new JSONArray();
        final JSONArray coupons = new JSONArray();
        final JSONArray evaluations = new JSONArray();

        String id() {
            return profile.getString("userId");
        }
    }

    public BackendState(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = BackendState.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static JSONObject answer(JSONObject header, int resCode, Object body) {
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        JSONObject h = new JSONObject(new LinkedHashMap<String, Object>());
        h.put("messageID", header == null ? null : header.getString("messageID"));
        h.put("timeStamp", now("yyyyMMddHHmmss"));
        h.put("transactionType", header == null ? null : header.getInteger("transactionType"));
        h.put("resCode", resCode);
        h.put("message", resCode == OK ? "操作成功" : "操作失败");
        out.put("header", h);
        out.put("body", body);
        return out;
    }

    String nextId(String prefix) {
        return prefix + (++serial);
    }

    Driver driverById(String userId) {
        for (Driver driver : drivers.values()) {
            if (driver.id().equals(userId)) {
                return driver;
            }
        }
        return null;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The driver registered under the phone number, as 1005 shows it. */
    public synchronized JSONObject profile(String phone) {
        Driver driver = drivers.get(phone);
        return driver == null ? null : driver.profile;
    }

    public synchronized JSONArray coupons(String phone) {
        return drivers.get(phone).coupons;
    }

    public synchronized JSONObject paths(String phone) {
        return drivers.get(phone).paths;
    }

    public synchronized String serviceStatus(String phone) {
        return drivers.get(phone).serviceStatus;
    }

    public synchronized String lastPosition(String phone) {
        return drivers.get(phone).lat;
    }

    public synchronized int onlineMinutes(String phone) {
        return drivers.get(phone).onlineMinutes.getOrDefault(now("yyyy-MM-dd"), 0);
    }

    public synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** Handles one request to user, order or assist. */
    public synchronized JSONObject handle(String endpoint, JSONObject request) {
        received.add(request);
        JSONObject header = request.getJSONObject("header");
        JSONObject body = request.getJSONObject("body");
        if (header == null || body == null) {
            return answer(header, BAD_TRANSACTION, null);
        }
        String code = String.valueOf(header.getString("transactionType"));
        String expected = code.startsWith("1") ? "user" : code.startsWith("2") ? "order" : "assist";
        if (!expected.equals(endpoint)) {
            return answer(header, BAD_TRANSACTION, null);
        }
        Driver driver = body.containsKey("userId") ? driverById(body.getString("userId")) : null;
        if (driver != null && !OPEN.contains(code)) {
            if (driver.imei == null || driver.imei.isEmpty()) {
                return answer(header, NO_IMEI, null);
            }
            if (!driver.imei.equals(header.getString("imei"))) {
                return answer(header, OTHER_DEVICE, null);
            }
        }
        switch (code) {
            case "1001": return register(header, body);
            case "1002": return upload(header, body, driver);
            case "1003": return login(header, body);
            case "1004": return updateProfile(header, body, driver);
            case "1005": return driver == null ? answer(header, NO_USER, new JSONObject()) : answer(header, OK, driver.profile);
            case "1006": return wallet(header, body, driver);
            case "1007": return points(header, body, driver);
            case "1008": return answer(header, OK, new JSONObject(Map.of("isExist", drivers.containsKey(body.getString("userTel")) ? "0" : "1")));
            case "1009": return driver == null ? answer(header, NO_USER, null) : answer(header, OK, driver.paths);
            case "1010": return setServiceStatus(header, body, driver);
            case "1011": return driver == null ? answer(header, NO_USER, null) : answer(header, OK, new JSONObject(Map.of("serviceStatus", driver.serviceStatus)));
            case "1012": return uploadOnlineTime(header, body, driver);
            case "1013": return driver == null ? answer(header, NO_USER, null) : answer(header, OK, new JSONObject(Map.of("onLineTime", driver.onlineMinutes.getOrDefault(body.getString("onLineDate"), 0))));
            case "2001": return historyOrders(header, body, driver);
            case "2003": return unfinishedOrders(header, driver);
            case "2004": return orderDetail(header, body);
            case "2005": return grab(header, body, driver);
            case "2006": return changeStatus(header, body, driver);
            case "2007": return orderStates(header, body);
            case "2012": return products(header, body);
            case "3002": return evaluations(header, driver);
            case "3003": return driver == null ? answer(header, NO_USER, null) : answer(header, OK, new JSONObject(Map.of("preferential", driver.coupons)));
            case "3004": return giveCoupon(header, body, driver);
            case "3005": return answer(header, OK, new JSONObject(Map.of("list", data.getJSONArray("systemMessages"))));
            case "3006": return activities(header, body);
            case "3008": return gps(header, body, driver);
            case "3009": return sendSmsCode(header, body);
            case "3010": return verifySmsCode(header, body);
            case "3011": return answer(header, OK, new JSONObject(Map.of("cityList", data.getJSONArray("cities"))));
            case "3016": return grade(header, driver);
            case "3017": return bounty(header, body);
            default:
                System.out.println("backend: unknown transaction " + code);
                return answer(header, BAD_TRANSACTION, null);
        }
    }

    // ---- user ----

    JSONObject sendSmsCode(JSONObject header, JSONObject body) {
        String phone = body.getString("userTel");
        if (phone == null || phone.isEmpty()) {
            // Registration reads this answer's result code at its top level.
            JSONObject refused = answer(header, FAILED, new JSONObject());
            refused.put("resCode", FAILED);
            return refused;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + " is " + code);
        return answer(header, OK, new JSONObject());
    }

    JSONObject verifySmsCode(JSONObject header, JSONObject body) {
        String phone = body.getString("userTel");
        if (drivers.containsKey(phone)) {
            return answer(header, USER_REGISTERED, new JSONObject());
        }
        boolean right = smsCodes.containsKey(phone) && smsCodes.get(phone).equals(body.getString("registryCode"));
        return answer(header, right ? OK : WRONG_CODE, new JSONObject());
    }

    JSONObject login(JSONObject header, JSONObject body) {
        String phone = body.getString("userTel");
        if (!smsCodes.containsKey(phone)) {
            return answer(header, CODE_EXPIRED, null);
        }
        if (!smsCodes.get(phone).equals(body.getString("registryCode"))) {
            return answer(header, WRONG_CODE, null);
        }
        Driver driver = drivers.get(phone);
        if (driver == null) {
            return answer(header, NO_USER, new JSONObject());
        }
        smsCodes.remove(phone);
        driver.imei = header.getString("imei");
        return answer(header, OK, new JSONObject(Map.of("userId", driver.id(), "userTel", phone)));
    }

    JSONObject register(JSONObject header, JSONObject body) {
        String phone = body.getString("userTel");
        if (drivers.containsKey(phone)) {
            return answer(header, USER_REGISTERED, null);
        }
        String plate = body.getString("carsNumber");
        for (Driver other : drivers.values()) {
            if (plate != null && plate.equals(other.profile.getString("carsNumber"))) {
                return answer(header, PLATE_REGISTERED, null);
            }
        }
        Driver driver = new Driver();
        driver.imei = header.getString("imei");
        driver.carsId = nextId("C");
        JSONObject p = driver.profile;
        p.put("userId", nextId("U"));
        p.put("userTel", phone);
        p.put("userName", body.getString("userName"));
        p.put("userSex", body.getString("userSex"));
        p.put("userLevel", "1");
        p.put("userHeadUrl", "");
        p.put("betAcnt", "0");
        p.put("praise", "0");
        p.put("carsProp", body.getString("carsTypeId"));
        p.put("freezeFlag", "0");
        p.put("carsTypeId", body.getString("carsTypeId"));
        p.put("carsStructure", body.getString("carsStructure"));
        p.put("carsNumber", plate);
        p.put("skills", "");
        p.put("special", "");
        p.put("bankName", "");
        p.put("bankDeposit", "");
        p.put("bankCardId", "");
        p.put("city", header.getString("city"));
        JSONArray photos = body.getJSONArray("photolist");
        boolean submitted = false;
        if (photos != null) {
            for (int n = 0; n < photos.size(); n++) {
                JSONObject photo = photos.getJSONObject(n);
                String content = photo.getString("fileContent");
                if (content != null && !content.isEmpty()) {
                    String path = store(photo.getString("fileName"), content);
                    driver.paths.put(pathKey(photo.getString("photoType")), path);
                    submitted = true;
                }
            }
        }
        p.put("authStatus", submitted ? "0" : "2");
        for (Object coupon : data.getJSONArray("welcomeCoupons")) {
            JSONObject copy = (JSONObject) ((JSONObject) coupon).clone();
            copy.put("preferentialId", nextId("P"));
            driver.coupons.add(copy);
        }
        drivers.put(phone, driver);
        return answer(header, OK, new JSONObject(Map.of("userId", driver.id(), "carsId", driver.carsId)));
    }

    /** The 1009 key of a document photo type. */
    static String pathKey(String photoType) {
        switch (String.valueOf(photoType)) {
            case "1A": return "idCard1Path";
            case "1B": return "idCard2Path";
            case "2A": return "drivingLicensePath";
            case "3A": return "drivingCardPath";
            case "5A": return "carsPath";
            case "6A": return "insurance1Path";
            default: return "carsUserPath";
        }
    }

    String store(String fileName, String base64) {
        String name = nextId("F") + "-" + fileName;
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return baseUrl + "files/" + name;
    }

    JSONObject upload(JSONObject header, JSONObject body, Driver driver) {
        String content = body.getString("fileContent");
        if (driver == null || content == null || content.isEmpty()) {
            return answer(header, 100904, new JSONObject());
        }
        return answer(header, OK, new JSONObject(Map.of("filePath", store(body.getString("fileName"), content))));
    }

    JSONObject updateProfile(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        // "" leaves a field as it is.
        for (String key : new String[]{"userName", "userSex", "bankName", "bankDeposit", "bankCardId", "userHeadUrl"}) {
            String value = body.getString(key);
            if (value != null && !value.isEmpty()) {
                driver.profile.put(key, value);
            }
        }
        String suggestion = body.getString("suggestion");
        if (suggestion != null && !suggestion.isEmpty()) {
            suggestions.add(suggestion);
        }
        String[][] documents = {{"idcard1Path", "idCard1Path"}, {"idcard2Path", "idCard2Path"},
                {"drivingLicense1Path", "drivingLicensePath"}, {"drivingCard1Path", "drivingCardPath"},
                {"carsUserPath", "carsUserPath"}, {"carsPath", "carsPath"}, {"insurance1Path", "insurance1Path"}};
        boolean submitted = false;
        for (String[] document : documents) {
            String value = body.getString(document[0]);
            if (value != null && !value.isEmpty()) {
                driver.paths.put(document[1], value);
                submitted = true;
            }
        }
        if (submitted && !"1".equals(driver.profile.getString("authStatus"))) {
            driver.profile.put("authStatus", "0");
        }
        return answer(header, OK, new JSONObject());
    }

    /** One page of entries, newest first. */
    static JSONArray page(JSONArray entries, JSONObject body) {
        int size = parseInt(body.getString("pageAmount"), 10);
        int pageNo = parseInt(body.getString("pageNo"), 1);
        JSONArray page = new JSONArray();
        for (int n = entries.size() - 1 - (pageNo - 1) * size; n >= 0 && page.size() < size; n--) {
            page.add(entries.get(n));
        }
        return page;
    }

    static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    JSONObject wallet(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        long total = 0;
        for (int n = 0; n < driver.wallet.size(); n++) {
            JSONObject entry = driver.wallet.getJSONObject(n);
            if ("I".equals(entry.getString("detailType"))) {
                total += Long.parseLong(entry.getString("money"));
            }
        }
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("totalMoney", String.valueOf(total));
        out.put("betAcnt", driver.profile.getString("betAcnt"));
        out.put("detail", page(driver.wallet, body));
        return answer(header, OK, out);
    }

    JSONObject points(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        int total = 0;
        for (int n = 0; n < driver.points.size(); n++) {
            total += Integer.parseInt(driver.points.getJSONObject(n).getString("score"));
        }
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("integralAcnt", String.valueOf(total));
        out.put("detail", page(driver.points, body));
        return answer(header, OK, out);
    }

    JSONObject setServiceStatus(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        driver.serviceStatus = body.getString("serviceStatus");
        return answer(header, OK, new JSONObject());
    }

    JSONObject uploadOnlineTime(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        driver.onlineMinutes.put(body.getString("onLineDate"), parseInt(body.getString("onLineTime"), 0));
        return answer(header, OK, new JSONObject());
    }

    // ---- order ----

    /** A shipper's order, or another push, handed to the drivers through the push service. */
    public synchronized JSONObject push(JSONObject message) {
        JSONObject header = message.getJSONObject("header");
        JSONObject body = message.getJSONObject("body");
        header.put("timeStamp", now("yyyyMMddHHmmss"));
        header.put("resCode", OK);
        int type = header.getIntValue("transactionType");
        List<String> aliases = new ArrayList<String>();
        if (type == 4001) {
            JSONObject order = (JSONObject) body.clone();
            order.put("status", 1);
            order.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
            orders.put(order.getString("orderId"), order);
            for (Driver driver : drivers.values()) {
                if ("1".equals(driver.serviceStatus)) {
                    aliases.add(driver.imei);
                }
            }
        } else if (type == 4002) {
            JSONObject order = orders.get(body.getString("orderId"));
            if (order != null) {
                if (body.getIntValue("orderStatus") == 2) {
                    order.put("status", 98);
                }
                Driver driver = driverById(order.getString("driverId"));
                if (driver != null) {
                    aliases.add(driver.imei);
                }
            }
        } else if (type == 4003) {
            JSONObject notice = new JSONObject(new LinkedHashMap<String, Object>());
            notice.put("sysId", nextId("S"));
            notice.put("sysContent", body.getString("sysInfo"));
            notice.put("sysCreateTime", now("yyyy-MM-dd HH:mm"));
            data.getJSONArray("systemMessages").add(notice);
            for (Driver driver : drivers.values()) {
                aliases.add(driver.imei);
            }
        } else {
            return answer(header, BAD_TRANSACTION, null);
        }
        String json = JSON.toJSONString(message);
        for (String alias : aliases) {
            JPushInterface.push(alias, json);
        }
        return answer(header, OK, new JSONObject(Map.of("pushed", aliases.size())));
    }

    /** An order as the lists show it: the state as a two-digit string. */
    static JSONObject listed(JSONObject order, boolean numericStatus) {
        JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
        for (String key : new String[]{"orderId", "createTime", "deliveryAddress", "oType", "orderDriverPrice", "orderPrizePrice", "trade"}) {
            item.put(key, order.get(key));
        }
        item.put("status", numericStatus ? (Object) order.getIntValue("status") : String.format("%02d", order.getIntValue("status")));
        return item;
    }

    List<JSONObject> ordersOf(Driver driver) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject order : orders.values()) {
            if (driver != null && driver.id().equals(order.getString("driverId"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    JSONObject unfinishedOrders(JSONObject header, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        JSONArray list = new JSONArray();
        for (JSONObject order : ordersOf(driver)) {
            if (UNFINISHED.contains(order.getIntValue("status"))) {
                list.add(listed(order, false));
            }
        }
        return answer(header, OK, new JSONObject(Map.of("list", list)));
    }

    JSONObject historyOrders(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        JSONArray finished = new JSONArray();
        for (JSONObject order : ordersOf(driver)) {
            if (!UNFINISHED.contains(order.getIntValue("status"))) {
                finished.add(listed(order, true));
            }
        }
        return answer(header, OK, new JSONObject(Map.of("list", page(finished, body))));
    }

    JSONObject orderDetail(JSONObject header, JSONObject body) {
        JSONObject order = orders.get(body.getString("orderId"));
        return order == null ? answer(header, FAILED, null) : answer(header, OK, order);
    }

    JSONObject grab(JSONObject header, JSONObject body, Driver driver) {
        JSONObject order = orders.get(body.getString("orderId"));
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        if (!"1".equals(driver.profile.getString("authStatus"))) {
            return answer(header, NOT_CERTIFIED, new JSONObject());
        }
        if (order == null || !GRABBABLE.contains(order.getIntValue("status"))) {
            return answer(header, ORDER_TAKEN, new JSONObject());
        }
        order.put("status", 2);
        order.put("driverId", driver.id());
        String prize = body.getString("orderPrizePrice");
        if (prize != null && !prize.isEmpty()) {
            order.put("orderPrizePrice", prize);
        }
        return answer(header, OK, new JSONObject());
    }

    JSONObject changeStatus(JSONObject header, JSONObject body, Driver driver) {
        JSONObject order = orders.get(body.getString("orderId"));
        if (driver == null || order == null || !driver.id().equals(order.getString("driverId"))) {
            return answer(header, FAILED, new JSONObject());
        }
        int status = parseInt(body.getString("status"), -1);
        if (status < 0) {
            return answer(header, FAILED, new JSONObject());
        }
        driver.lat = body.getString("lat");
        driver.lng = body.getString("lng");
        if (status == 7) {
            // One stop signed; the order is signed once every stop is, and then waits for the
            // cash it collected (service 03) to be remitted (11).
            boolean allSigned = true;
            for (Object item : order.getJSONArray("trade")) {
                JSONObject trade = (JSONObject) item;
                if (trade.getString("tradeId").equals(body.getString("tradeId"))) {
                    trade.put("tradeStatus", "07");
                }
                allSigned &= "07".equals(trade.getString("tradeStatus"));
            }
            if (allSigned) {
                boolean collectsCash = Arrays.asList(String.valueOf(order.getString("appreContent")).split(",")).contains("03");
                order.put("status", collectsCash ? 11 : 7);
            }
        } else {
            order.put("status", status);
        }
        if (status == 8) {
            earn(driver, order);
        } else if (status == 9) {
            order.put("customerScore", body.getString("score"));
        }
        return answer(header, OK, new JSONObject());
    }

    /** Receipt returned: the driver's fee and bounty go to the wallet, and points are earned. */
    void earn(Driver driver, JSONObject order) {
        long money = parseInt(order.getString("orderDriverPrice"), 0) + parseInt(order.getString("orderPrizePrice"), 0);
        JSONObject entry = new JSONObject(new LinkedHashMap<String, Object>());
        entry.put("detailType", "I");
        entry.put("detailNo", nextId("D"));
        entry.put("createTime", now("yyyy-MM-dd HH:mm"));
        entry.put("money", String.valueOf(money));
        entry.put("detailDesc", "运费 " + order.getString("orderId"));
        driver.wallet.add(entry);
        driver.profile.put("betAcnt", String.valueOf(Long.parseLong(driver.profile.getString("betAcnt")) + money));
        JSONObject score = new JSONObject(new LinkedHashMap<String, Object>());
        score.put("detailType", "I");
        score.put("detailNo", nextId("J"));
        score.put("createTime", now("yyyy-MM-dd"));
        score.put("score", String.valueOf(data.getIntValue("pointsPerOrder")));
        score.put("scoreDesc", "完成订单");
        driver.points.add(score);
    }

    JSONObject orderStates(JSONObject header, JSONObject body) {
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(body.getString("orderIds")).split(",")) {
            JSONObject order = orders.get(id.trim());
            if (order != null) {
                list.add(new JSONObject(Map.of("orderId", id.trim(), "state", String.format("%02d", order.getIntValue("status")))));
            }
        }
        return answer(header, OK, new JSONObject(Map.of("list", list)));
    }

    JSONObject products(JSONObject header, JSONObject body) {
        JSONObject order = orders.get(body.getString("orderId"));
        if (order == null) {
            return answer(header, FAILED, null);
        }
        JSONArray bs = new JSONArray();
        for (Object trade : order.getJSONArray("trade")) {
            JSONArray items = ((JSONObject) trade).getJSONArray("bs");
            if (items != null) {
                bs.addAll(items);
            }
        }
        return answer(header, OK, new JSONObject(Map.of("bs", bs)));
    }

    // ---- assist ----

    JSONObject evaluations(JSONObject header, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        int[] counts = new int[3];
        int[] sums = new int[3];
        String[] speeds = {"pickSpeed", "serviceAttitude", "sendSpeed"};
        for (int n = 0; n < driver.evaluations.size(); n++) {
            JSONObject evaluation = driver.evaluations.getJSONObject(n);
            int scores = parseInt(evaluation.getString("scores"), 3);
            counts[Math.min(scores, 3) - 1]++;
            for (int s = 0; s < 3; s++) {
                sums[s] += parseInt(evaluation.getString(speeds[s]), 0);
            }
        }
        int all = driver.evaluations.size();
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("scoresRate", String.valueOf(all == 0 ? 0 : 100 * counts[0] / all));
        out.put("scoresA", String.valueOf(counts[0]));
        out.put("scoresB", String.valueOf(counts[1]));
        out.put("scoresC", String.valueOf(counts[2]));
        out.put("pickSpeedAvg", String.valueOf(all == 0 ? 0 : 10 * sums[0] / all));
        out.put("serviceAttitudeAvg", String.valueOf(all == 0 ? 0 : 10 * sums[1] / all));
        out.put("sendSpeedAvg", String.valueOf(all == 0 ? 0 : 10 * sums[2] / all));
        out.put("desc", driver.evaluations);
        return answer(header, OK, out);
    }

    /** A customer rates the driver of an order: scores 1 good, 2 neutral, 3 bad; speeds 1..5. */
    public synchronized boolean evaluate(String orderId, JSONObject evaluation) {
        JSONObject order = orders.get(orderId);
        Driver driver = order == null ? null : driverById(order.getString("driverId"));
        if (driver == null) {
            return false;
        }
        evaluation.put("scoresDate", now("yyyy-MM-dd HH:mm:ss"));
        driver.evaluations.add(evaluation);
        int good = 0;
        for (int n = 0; n < driver.evaluations.size(); n++) {
            good += "1".equals(driver.evaluations.getJSONObject(n).getString("scores")) ? 1 : 0;
        }
        driver.profile.put("praise", String.valueOf(100 * good / driver.evaluations.size()));
        return true;
    }

    JSONObject giveCoupon(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        String to = body.getString("tMobile");
        if (to == null || to.equals(body.getString("fMobile"))) {
            return answer(header, GIVE_TO_SELF, new JSONObject());
        }
        if (drivers.containsKey(to)) {
            return answer(header, RECIPIENT_NOT_CUSTOMER, new JSONObject());
        }
        if (!data.getJSONArray("customers").contains(to)) {
            return answer(header, NO_RECIPIENT, new JSONObject());
        }
        for (int n = 0; n < driver.coupons.size(); n++) {
            JSONObject coupon = driver.coupons.getJSONObject(n);
            if (coupon.getString("preferentialId").equals(body.getString("preferentialId"))
                    && "01".equals(coupon.getString("preferentialState"))) {
                driver.coupons.remove(n);
                return answer(header, OK, new JSONObject());
            }
        }
        return answer(header, NO_COUPON, new JSONObject());
    }

    JSONObject activities(JSONObject header, JSONObject body) {
        JSONArray served = new JSONArray();
        for (Object item : data.getJSONArray("activities")) {
            JSONObject activity = (JSONObject) item;
            String city = body.getString("cityId");
            if (city == null || city.isEmpty() || activity.getJSONArray("cities").contains(city)) {
                JSONObject shown = (JSONObject) activity.clone();
                shown.remove("cities");
                served.add(0, shown);
            }
        }
        return answer(header, OK, new JSONObject(Map.of("list", page(served, body))));
    }

    JSONObject gps(JSONObject header, JSONObject body, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        driver.lat = body.getString("lat");
        driver.lng = body.getString("lng");
        return answer(header, OK, new JSONObject());
    }

    JSONObject grade(JSONObject header, Driver driver) {
        if (driver == null) {
            return answer(header, NO_USER, null);
        }
        JSONArray levels = data.getJSONArray("levels");
        int level = parseInt(driver.profile.getString("userLevel"), 1);
        int goodOrders = 0;
        for (int n = 0; n < driver.evaluations.size(); n++) {
            goodOrders += "1".equals(driver.evaluations.getJSONObject(n).getString("scores")) ? 1 : 0;
        }
        JSONObject current = levels.getJSONObject(level - 1);
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("currentLevel", level);
        out.put("goodOrders", goodOrders);
        if (level < levels.size()) {
            out.put("nextLevel", String.valueOf(level + 1));
            out.put("nextLevelOrders", levels.getJSONObject(level).getIntValue("goodOrders"));
        } else {
            out.put("nextLevel", String.valueOf(level));
            out.put("nextLevelOrders", null);
        }
        out.put("list", current.getJSONArray("privileges"));
        return answer(header, OK, out);
    }

    JSONObject bounty(JSONObject header, JSONObject body) {
        for (JSONObject order : orders.values()) {
            if (String.valueOf(order.getString("packageId")).equals(body.getString("packageId"))) {
                String prize = order.getString("orderPrizePrice");
                return answer(header, OK, new JSONObject(Map.of("orderPrizePrice", prize == null || prize.isEmpty() ? "0" : prize)));
            }
        }
        return answer(header, OK, new JSONObject(Map.of("orderPrizePrice", "0")));
    }
}
