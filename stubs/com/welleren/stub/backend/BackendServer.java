/*
 * Stand-in for the app's server (…/mobilewebservice/), which can't be had: a small HTTP server on
 * 127.0.0.1 that speaks the app's protocol (POST mobile.do with method + body, version.do,
 * upload.do?method=uploaduserlogo; reply {"msgcode":100,"msg":"<payload JSON as a string>"}).
 * It keeps its state in memory and computes each reply from the request. Seed data (stations,
 * prices, goods, offers, news, ads, prizes, cities, fuel-card templates) is seed.json beside it.
 * Payments through an outside payer (Alipay, WeChat, bank card, JD, Hfax, Wo) stay unpaid: no
 * payer confirms them here. Balance and oil-gold-bean payments go through.
 * Run alone (after the build): java -cp target/classes:<gson.jar>:<zxing core.jar> com.welleren.stub.backend.BackendServer [port]
 */
package com.welleren.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class BackendServer {

    /** Operations the app sends without auth; every other one needs a session when enforced. */
    private static final Set<String> NO_AUTH = new HashSet<String>(java.util.Arrays.asList("register", "login",
            "checkphoneimei", "getgasstationcoordlist", "homestationlist", "getgasstationdetails", "startconfig",
            "findbypage", "activecode", "cphonekcode", "sresetpwd", "findNearbyStationsByOilType", "fastlogin"));
    private static final String FAST_SIGN_SALT = "0Pd9ITy5";
    private static final List<String> WHITE_LIST = java.util.Arrays.asList("13800000001", "13800000002");
    private static final Pattern LENIENT = Pattern.compile("\"(\\w+)\":\"(.*?)\"(?=,\"\\w+\":\"|\\s*}\\s*$)", Pattern.DOTALL);

    /** One member with everything the server keeps for them. */
    public static class Member {
        public String id, phone, password, payPassword, code, nickName = "", photo = "", sex = "", birthday = "",
                province = "", city = "", district = "", idtype = "", idnumber = "", imei, wo56 = "", hfaxAuthKey = "";
        public long balance, ugold, smallMoney;
        public String smallPayStatus = "0";
        public boolean fastRegistered;
        public final List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> invoices = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> bankCards = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> assets = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> ugoldRecords = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> balanceRecords = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> oilCards = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> draws = new ArrayList<Map<String, Object>>();
        public final Set<String> collected = new HashSet<String>();
        public final Set<String> answered = new HashSet<String>();
    }

    /** A reply with a code other than 100. */
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, Object> seed;
    private final List<Map<String, Object>> stations;
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> valicodes = new HashMap<String, String>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final List<String> errorLogs = new ArrayList<String>();
    private final List<Map<String, Object>> goodsNotices = new ArrayList<Map<String, Object>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Set<String> unsizedFiles = new HashSet<String>();
    private volatile boolean enforceAuth;
    private volatile boolean gzip = true;
    private long seq = 1000;

    private BackendServer(int port) throws IOException {
        InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
        seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        in.close();
        stations = list(seed.get("stations"));
        for (Map<String, Object> sm : list(seed.get("members"))) {
            Member m = newMember(str(sm.get("phone")), str(sm.get("password")));
            m.payPassword = str(sm.get("payPassword"));
            m.nickName = str(sm.get("nickName"));
            m.balance = num(sm.get("balance"));
            m.ugold = num(sm.get("ugold"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    public static BackendServer start() { return start(0); }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** e.g. http://127.0.0.1:PORT, no trailing slash; the app appends /mobilewebservice/. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** When on, every operation that needs auth answers 103 without a known sessionid (off by default). */
    public void setEnforceAuth(boolean on) { enforceAuth = on; }

    public void setGzip(boolean on) { gzip = on; }

    /** Serves data at …/static/name; an unsized file goes out chunked, with no Content-Length. */
    public synchronized void putFile(String name, byte[] data, boolean unsized) {
        files.put(name, data);
        if (unsized) unsizedFiles.add(name);
    }

    /** Sets the version number of the latest release that the version check offers. */
    public synchronized void setLatestVersion(String versionno) { map0(seed.get("version")).put("versionno", versionno); }

    /** Ends every session, as a server restart or a login elsewhere would. */
    public synchronized void expireSessions() { sessions.clear(); }

    public synchronized Member memberByPhone(String phone) {
        for (Member m : members.values()) if (phone.equals(m.phone)) return m;
        return null;
    }

    public synchronized long balance(String phone) { Member m = memberByPhone(phone); return m == null ? 0 : m.balance; }

    public synchronized void setBalance(String phone, long fen) { memberByPhone(phone).balance = fen; }

    public synchronized String valicode(String phone) { return valicodes.get(phone); }

    /** Orders of one member (oil, recharge, goods, group-buying, beans, fuel card), oldest first. */
    public synchronized List<Map<String, Object>> orders(String phone) {
        Member m = memberByPhone(phone);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders.values()) if (m != null && m.id.equals(o.get("memberId"))) out.add(o);
        return out;
    }

    public synchronized List<Map<String, Object>> feedback() { return new ArrayList<Map<String, Object>>(feedback); }

    /** Taobao goods notices (tbgoodsnotice: memberid, goodsid, isvcode, state), oldest first. */
    public synchronized List<Map<String, Object>> goodsNotices() { return new ArrayList<Map<String, Object>>(goodsNotices); }

    public synchronized List<Map<String, Object>> comments(String stationId) {
        return new ArrayList<Map<String, Object>>(lst(comments, stationId));
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        byte[] raw = null;
        boolean unsized = false;
        String type = "application/json;charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            parseParams(ex, p, parts);
            synchronized (this) {
                if (path.contains("/static/") || path.contains("/member/help/")) { // help: …/member/help/<member>/android/<version>
                    String name = path.contains("/member/help/") ? "help.html" : path.substring(path.lastIndexOf('/') + 1);
                    raw = staticFile(name);
                    unsized = unsizedFiles.contains(name);
                    type = raw != null && name.endsWith(".html") ? "text/html;charset=UTF-8" : "image/png";
                    reply = null;
                } else if (path.endsWith("/version.do")) {
                    reply = reply(() -> version(p));
                } else if (path.endsWith("/upload.do")) {
                    String env = reply(() -> uploadLogo(body(p.get("body")), parts.get("portrait")));
                    Map<String, Object> enc = new LinkedHashMap<String, Object>();
                    enc.put("encodemsg", com.welleren.app.utils.Des3.encode(env.replace("{base}", baseUrl())));
                    reply = gson.toJson(enc);
                } else if (path.endsWith("/mobile.do")) {
                    String method = p.get("method");
                    Map<String, String> b = body(p.get("body"));
                    reply = reply(() -> dispatch(method, b, p));
                } else {
                    reply = null;
                }
            }
        } catch (Exception e) {
            reply = env(500, "server error: " + e);
        }
        if (reply == null && raw == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = raw != null ? raw : reply.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        String ae = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (gzip && ae != null && ae.contains("gzip")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bo);
            gz.write(out);
            gz.close();
            out = bo.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, unsized ? 0 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private interface Op { Object run(); }

    private String reply(Op op) {
        try {
            Object payload = op.run();
            return env(100, payload instanceof String ? (String) payload : gson.toJson(payload));
        } catch (Fail f) {
            return env(f.code, f.getMessage());
        }
    }

    private String env(int code, String msg) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("msgcode", code);
        e.put("msg", msg);
        return gson.toJson(e);
    }

    /** method, body and sessionid from the query string and from a form or multipart body, URL-decoded. */
    private void parseParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> parts) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] data = ex.getRequestBody().readAllBytes();
        if (data.length == 0) return;
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
            String all = new String(data, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int hEnd = part.indexOf("\r\n\r\n");
                if (hEnd < 0) continue;
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, hEnd));
                if (!nm.find()) continue;
                String value = part.substring(hEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, hEnd).contains("filename=")) parts.put(nm.group(1), bytes);
                else p.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            decodeForm(new String(data, StandardCharsets.UTF_8), p);
        }
    }

    private void decodeForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            p.put(urlDecode(kv.substring(0, eq)), urlDecode(kv.substring(eq + 1)));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The app builds body by concatenation: strict JSON first, then a lenient scan. */
    private Map<String, String> body(String text) {
        Map<String, String> b = new HashMap<String, String>();
        if (text == null) return b;
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                b.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            Matcher m = LENIENT.matcher(text.trim());
            while (m.find()) b.put(m.group(1), m.group(2));
        }
        return b;
    }

    // ---------------------------------------------------------------- dispatch

    private Object dispatch(String method, Map<String, String> b, Map<String, String> p) {
        if (method == null) throw new Fail(101, "缺少method参数");
        if (enforceAuth && !NO_AUTH.contains(method) && !"guest".equals(s(b, "memberid"))) {
            String sid = p.containsKey("sessionid") ? p.get("sessionid") : s(b, "sessionid");
            String mid = sessions.get(sid);
            if (mid == null || (!s(b, "memberid").isEmpty() && !mid.equals(s(b, "memberid"))))
                throw new Fail(103, "登录已失效，请重新登录");
        }
        switch (method) {
            // start-up and accounts
            case "startconfig": return seed.get("startconfig");
            case "appswitch": return seed.get("appswitch");
            case "apperrlog": errorLogs.add(urlDecode(s(b, "errstring"))); return "ok";
            case "activecode": return sendCode(s(b, "phone"));
            case "register": return register(b);
            case "login": return login(b);
            case "fastlogin": return fastLogin(b);
            case "checkphoneimei": return checkPhoneImei(b);
            case "cphonekcode": checkCode(s(b, "phone"), s(b, "valicode")); return "ok";
            case "sresetpwd": return resetPwd(b);
            case "homedata": return homeData(member(b));
            case "hfaxtradebalancequery": return "{\"banlance\":\"" + yuan(member(b).balance) + "\"}";
            case "hfaxinit": return hfaxInit(member(b));
            case "updatemember": return updateMember(member(b), b);
            case "updatepwd": return updatePwd(member(b), b);
            case "cuserphone": return cuserPhone(member(b), b);
            case "upmemberphone": return upMemberPhone(member(b), b);
            case "resetnewpwd": member(b).payPassword = s(b, "newpwd"); return "true";
            case "smoneynopwd": return smallMoney(member(b), b);
            case "verifypaypwd": checkPayPwd(member(b), s(b, "paypwd")); return "ok";
            case "sresetaccountpwd": return resetAccountPwd(member(b), b);
            case "saveperfectaccount": return perfectAccount(member(b), b);
            // home, stations, comments
            case "getadlist": return ads(s(b, "type"));
            case "getbury": return bury(b);
            case "discover": return seed.get("discover");
            case "stationinit": return stationInit(b);
            case "qrCodeAnalysis": return qrCode(b);
            case "getMyHabitOilTypes": return habitOil("guest".equals(s(b, "memberid")) ? null : member(b));
            case "messageCenter": return messageCenter(b);
            case "findNearbyStationsByOilType":
            case "homestationlist": return nearStations(b);
            case "getgasstationcoordlist": return coordList(b);
            case "getgasstationdetails": return stationDetails(b);
            case "getGasStationDetailInfo": return stationInfo(b);
            case "savememberattention": return collect(member(b), b);
            case "findmembercommemtpage": return commentPage(b);
            case "commentRevertList": return replies(s(b, "parentid"));
            case "savecommemt": return saveComment(b);
            case "CoordinateTransfer": return transfer(b);
            case "feedback": return saveFeedback(b);
            case "finderrorstandinfo": return errorStationInfo(member(b), b);
            case "saveerrorstand": return saveErrorStation(member(b), b);
            // refuel and pay
            case "nonpayment": return nonPayment(member(b));
            case "machinegun": return station(s(b, "stationId")).get("guns");
            case "configorder": return configOrder(member(b), b);
            case "temporder": return tempOrder(member(b), b);
            case "tradevoucherlist": return tradeVouchers(member(b), lng(b, "orderMoney"));
            case "payorder": return payOrder(member(b), b);
            case "buyoildetails": return gasRecord(order(member(b), s(b, "tradeno")));
            case "cancelorder": return cancelOrder(member(b), b);
            case "jdpayquery": return jdPayQuery(member(b), b);
            case "wo56code": return sendCode(member(b).phone);
            case "paywo56": throw new Fail(101, "联通支付未确认，订单待支付");
            case "getRandomcoupon": return randomCoupon(member(b), b);
            case "appDraw": return appDraw(member(b), b);
            case "historyoil": return historyOil(member(b), b);
            case "nooildata": return noOilData(member(b), b);
            // coupons and vouchers
            case "getcouponofunused": return coupons(member(b), b, 0);
            case "getCouponOfUsed": return coupons(member(b), b, 1);
            case "getcouponopast": return coupons(member(b), b, 2);
            case "getCouponDetailInfo": return couponInfo(coupon(member(b), s(b, "couponId")));
            case "couponQrCode": return couponQr(member(b), b);
            case "getCouponDetailStationList": return couponStations(b);
            case "membervoucherlist": return voucherList(member(b), b);
            // notices and news
            case "getNewsByRefTime": return newsByRefTime(b);
            case "findnewsbypage": return newsGroups(b);
            case "systemNotices": return page(member(b).notices, b, "pageNo", "pageSize");
            case "myAssets": return page(member(b).assets, b, "pageNo", "pageSize");
            case "findsystemmessagebypage": return systemMessages(member(b), b);
            case "findbypage": return sales(b);
            case "questionnaire": return questionnaires(member(b));
            case "saveanswer": return saveAnswer(member(b), b);
            // cars and invoices
            case "carinfo": return member(b).cars;
            case "lovecarinit": return seed.get("carProperty");
            case "savecarinfo": return saveCar(member(b), b, null);
            case "updatecar": return saveCar(member(b), b, s(b, "carid"));
            case "updatedefaultcar": return setDefault(member(b).cars, s(b, "carid"));
            case "deletecar": return remove(member(b).cars, s(b, "carid"));
            case "getinvoicelist": return member(b).invoices;
            case "addinvoice": return saveInvoice(member(b), b, null);
            case "updateinvoice": return saveInvoice(member(b), b, s(b, "invoiceid"));
            case "defaultinvoice": return setDefault(member(b).invoices, s(b, "invoiceid"));
            case "deleteinvoice": return remove(member(b).invoices, s(b, "invoiceid"));
            // wallet and bank cards
            case "fbalance": return String.valueOf(member(b).balance);
            case "getmemberaccountugoldnum": return String.valueOf(member(b).ugold);
            case "initmemberrecharge":
            case "initmemberbuyugold": return rechargeInit(member(b));
            case "recharge": return recharge(member(b), b);
            case "memberugold": return chargeResult(member(b), b);
            case "memberbuyugold": return buyUGold(member(b), b);
            case "newtradedetail": return ugoldRecords(member(b), b);
            case "savedonateugold": return donateUGold(member(b), b);
            case "findmemberbankcardlist": { // starts with a head row: every wallet version drops the first entry
                List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>(boundCards(member(b)));
                cards.add(0, map("id", "", "bankName", "", "bankCardNo", "", "cardType", "", "kind", "0"));
                return cards;
            }
            case "findcardtype": return cardType(s(b, "cardno"));
            case "savememberbankcard": return saveBankCard(member(b), b);
            case "updatememberbankcardphone": return confirmBankCard(member(b), b);
            case "firstbindpay": return firstBindPay(member(b), b);
            case "unbindbankcard": return unbindCard(member(b), b);
            // goods
            case "gasstationgoods": return stationGoods(b);
            case "stationmoregoods": return moreGoods(b);
            case "initpay": return payInit(member(b));
            case "memberbuygoods": return buyGoods(member(b), b);
            case "mygoods": return myGoods(member(b), b);
            case "alreadyboughtgoods": return boughtGoods(order(member(b), s(b, "memberbuygoodsid")));
            case "shipmentgoods": return goodsState(member(b), b, 1);
            case "confirmagoodsreceipt": return goodsState(member(b), b, 2);
            // group buying
            case "findgroupbuying": return groupBuying(b, null);
            case "moregroupbuying": return groupBuying(b, s(b, "businessid"));
            case "mygroupbuying": return myGroupBuying(member(b), b);
            case "initmemberGroupBuying": return groupPayInit(member(b));
            case "ordergroupbuying": return orderGroupBuying(member(b), b);
            case "initusegroupbuying": return useGroupInit(member(b), b);
            case "buyoilgroupbuying": return useGroupBuying(member(b), b);
            case "findrefund": return refundInfo(member(b), b);
            case "refundgroupbuying": return refundGroupBuying(member(b), b);
            // fuel cards
            case "cities": return cities();
            case "oilcardlist": return oilCardList(b);
            case "myoilcardlist": return myOilCards(member(b));
            case "myoilcarddetails": return oilCardDetails(member(b), s(b, "cardid"));
            case "oilcarddetails": return templateDetails(member(b), s(b, "cardid"));
            case "oilrardrecharge": return oilCardRecharge(member(b), b);
            // lottery and sharing
            case "finddraw": return findDrawList(s(b, "type"));
            case "saveclickdraw": return clickDraw(member(b), b);
            case "getwinningandnumlist": return drawLuck(member(b));
            case "saveclickaward": return clickDraw(member(b), b);
            case "tbgoodsnotice": member(b); goodsNotices.add(new LinkedHashMap<String, Object>(b)); return "ok";
            case "calltag":
            case "sharerecordservice": member(b); return "ok";
            default: throw new Fail(101, "未知的接口: " + method);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Member member(Map<String, String> b) {
        Member m = members.get(s(b, "memberid"));
        if (m == null) throw new Fail(103, "登录已失效，请重新登录");
        return m;
    }

    private Member newMember(String phone, String password) {
        Member m = new Member();
        m.id = String.valueOf(++seq);
        m.phone = phone;
        m.password = password;
        m.code = "M" + m.id;
        members.put(m.id, m);
        for (Object t : list(((Map<?, ?>) seed.get("welcome")).get("coupons"))) giveCoupon(m, template(str(t)));
        for (Map<String, Object> v : list(((Map<?, ?>) seed.get("welcome")).get("vouchers"))) {
            Map<String, Object> cv = new LinkedHashMap<String, Object>(v);
            cv.put("id", ++seq);
            cv.put("memberId", m.id);
            cv.put("status", 0);
            cv.put("beginTime", date(0));
            cv.put("endTime", date(num(v.get("days"))));
            cv.remove("days");
            m.vouchers.add(cv);
        }
        return m;
    }

    private String sendCode(String phone) {
        if (phone.isEmpty()) throw new Fail(101, "请输入手机号");
        // The code only goes into valicodes, where tests read it back through valicode(phone); no
        // text message goes to the phone, although the reply says one was sent.
        String code = String.format("%06d", random.nextInt(1000000));
        valicodes.put(phone, code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(valicodes.get(phone))) throw new Fail(101, "验证码错误");
    }

    private Object register(Map<String, String> b) {
        String phone = s(b, "phone");
        if (memberByPhone(phone) != null) throw new Fail(101, "该手机号已注册");
        checkCode(phone, s(b, "valicode"));
        if (s(b, "loginpass").isEmpty()) throw new Fail(101, "请输入密码");
        valicodes.remove(phone);
        Member m = newMember(phone, s(b, "loginpass"));
        m.imei = s(b, "imei");
        Map<String, Object> u = userInfo(m, s(b, "imei"));
        u.put("isRegister", true);
        if (!m.coupons.isEmpty()) { u.put("givenType", 1); u.put("couponMap", m.coupons.get(0)); }
        return u;
    }

    private Object login(Map<String, String> b) {
        Member m = memberByPhone(s(b, "phone"));
        if (m == null) throw new Fail(101, "该手机号未注册");
        if (!m.password.equals(s(b, "loginpass"))) throw new Fail(104, "密码错误");
        return userInfo(m, s(b, "imei"));
    }

    private Object fastLogin(Map<String, String> b) {
        String phone = s(b, "mobile");
        if (phone.isEmpty() || !md5(phone + FAST_SIGN_SALT).equals(s(b, "fastSign")))
            throw new Fail(101, "一键登录不可用，请使用密码登录");
        Member m = memberByPhone(phone);
        boolean created = m == null;
        if (created) {
            m = newMember(phone, "");
            m.fastRegistered = true;
        }
        Map<String, Object> u = userInfo(m, s(b, "imei"));
        u.put("isRegister", created);
        u.put("isFastRegister", m.fastRegistered);
        return u;
    }

    private Object checkPhoneImei(Map<String, String> b) {
        Member m = memberByPhone(s(b, "phone"));
        if (m == null) throw new Fail(101, "该手机号未注册");
        checkCode(m.phone, s(b, "valicode"));
        m.imei = s(b, "imei");
        return "ok";
    }

    private Object resetPwd(Map<String, String> b) {
        Member m = memberByPhone(s(b, "phone"));
        if (m == null) throw new Fail(101, "该手机号未注册");
        if (s(b, "loginpass").isEmpty()) throw new Fail(101, "请输入密码");
        m.password = s(b, "loginpass");
        return "ok";
    }

    private Map<String, Object> userInfo(Member m, String imei) {
        String sid = "S" + Long.toHexString(random.nextLong());
        sessions.put(sid, m.id);
        boolean verify = m.imei != null && !m.imei.isEmpty() && !imei.isEmpty() && !m.imei.equals(imei)
                && !WHITE_LIST.contains(m.phone);
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("memberid", m.id);
        u.put("sessionid", sid);
        u.put("imeiverify", verify ? 1 : 0);
        u.put("serviceurl", "");
        u.put("securepayurl", "");
        u.put("member", personal(m));
        u.put("memberSetting", map("id", m.id, "memberId", m.id, "money", m.smallMoney, "payStatus", m.smallPayStatus));
        u.put("balance", m.balance);
        u.put("uGoldNum", m.ugold);
        u.put("perfect", m.payPassword == null || m.payPassword.isEmpty() ? 0 : 1);
        u.put("bankOnOff", 1);
        u.put("buyUgoldOnOff", 1);
        u.put("rechargeOnOff", 1);
        u.put("myOilCard", 1);
        u.put("vipno", m.code);
        u.put("idtype", m.idtype);
        u.put("idnumber", m.idnumber);
        u.put("birthDay", m.birthday);
        u.put("wo56", m.wo56);
        Map<String, Object> car = byFlag(m.cars);
        u.put("licensePlate", car == null ? "" : car.get("licensePlate"));
        Map<String, Object> inv = byFlag(m.invoices);
        u.put("invoiceName", inv == null ? "" : inv.get("invoiceName"));
        u.put("invoiceList", defaultInvoices(m));
        u.put("bindToBankCard", boundCards(m).isEmpty() ? "0" : "1");
        u.put("securepay", securePay());
        u.put("hfzx", hfax(m));
        u.put("swap", recommend(m));
        u.put("isRegister", false);
        u.put("isFastRegister", m.fastRegistered);
        return u;
    }

    private Map<String, Object> personal(Member m) {
        return map("phone", m.phone, "code", m.code, "tags", m.code, "province", m.province, "city", m.city,
                "district", m.district, "loginName", m.phone, "nickName", m.nickName, "photo", m.photo, "sex", m.sex);
    }

    private Map<String, Object> securePay() {
        return map("ali", map("SellerID", "", "MD5_KEY", "", "PartnerID", "", "PartnerPrivKey", ""),
                "wx", seed.get("wxPay"));
    }

    private Map<String, Object> hfax(Member m) {
        return map("merchantId", "", "channelKey", "", "userId", m.id, "memberId", m.id, "authKey", m.hfaxAuthKey, "phone", m.phone);
    }

    /** Issues the member's wallet authorisation code on first use; later calls give the same one. */
    private Map<String, Object> hfaxInit(Member m) {
        if (m.hfaxAuthKey.isEmpty()) m.hfaxAuthKey = "AK" + Long.toHexString(random.nextLong());
        return hfax(m);
    }

    private Map<String, Object> recommend(Member m) {
        return map("sharemsg", "", "shareinvitemsg", "", "ugoldNum", m.ugold, "memberCount", 0, "phone", m.phone,
                "lv", "1", "shareamount", "0", "level", 1, "nextlevel", 2, "pointMap", map("point", "0", "lv", 1, "lvName", "V1"));
    }

    private Object homeData(Member m) {
        Map<String, Object> car = byFlag(m.cars), inv = byFlag(m.invoices); // reserve2/3: default car and invoice
        long spent = 0;
        for (Map<String, Object> o : orders.values())
            if (m.id.equals(o.get("memberId")) && "1".equals(o.get("state")) && !"recharge".equals(o.get("kind")))
                spent += num(o.get("payMoney"));
        return map("balance", m.balance, "totalBalance", m.balance, "totalConsumption", spent, "uGoldBalance", m.ugold,
                "reserve1", 0, "reserve2", car == null ? "" : car.get("licensePlate"), "reserve3", inv == null ? "" : inv.get("invoiceName"),
                "swap", recommend(m));
    }

    private Object updateMember(Member m, Map<String, String> b) {
        if (b.containsKey("nickname")) m.nickName = s(b, "nickname");
        if (b.containsKey("birthday")) m.birthday = s(b, "birthday");
        if (b.containsKey("province")) m.province = s(b, "province");
        if (b.containsKey("city")) m.city = s(b, "city");
        if (b.containsKey("district")) m.district = s(b, "district");
        if (b.containsKey("sex")) m.sex = s(b, "sex");
        if (b.containsKey("idnumber")) m.idnumber = s(b, "idnumber");
        if (b.containsKey("idtype")) m.idtype = s(b, "idtype");
        return personal(m);
    }

    private Object uploadLogo(Map<String, String> b, byte[] image) {
        Member m = member(b);
        if (image == null || image.length == 0) throw new Fail(101, "请选择头像");
        String name = "avatar_" + m.id + "_" + (++seq) + ".jpg";
        files.put(name, image);
        m.photo = baseUrl() + "/static/" + name;
        return m.photo;
    }

    private Object updatePwd(Member m, Map<String, String> b) {
        if (!m.password.equals(s(b, "oldloginpass"))) throw new Fail(101, "原密码错误");
        if (s(b, "newloginpass").isEmpty()) throw new Fail(101, "请输入新密码");
        m.password = s(b, "newloginpass");
        return "ok";
    }

    private Object cuserPhone(Member m, Map<String, String> b) {
        if (!m.phone.equals(s(b, "phone"))) throw new Fail(101, "手机号与账号不符");
        checkCode(m.phone, s(b, "valicode"));
        return s(b, "valicode");
    }

    private Object upMemberPhone(Member m, Map<String, String> b) {
        String phone = s(b, "phone");
        if (memberByPhone(phone) != null) throw new Fail(101, "该手机号已注册");
        checkCode(phone, s(b, "code"));
        m.phone = phone;
        if (!s(b, "imei").isEmpty()) m.imei = s(b, "imei");
        return "ok";
    }

    private void checkPayPwd(Member m, String pwd) {
        if (m.payPassword == null || m.payPassword.isEmpty()) throw new Fail(101, "请先设置支付密码");
        if (!m.payPassword.equals(pwd)) throw new Fail(104, "支付密码错误");
    }

    private Object resetAccountPwd(Member m, Map<String, String> b) {
        checkPayPwd(m, s(b, "oldaccountpwd"));
        if (s(b, "accountpwd").length() < 6) throw new Fail(101, "支付密码至少6位");
        m.payPassword = s(b, "accountpwd");
        return "ok";
    }

    private Object smallMoney(Member m, Map<String, String> b) {
        checkPayPwd(m, s(b, "smallmoneypwd"));
        m.smallPayStatus = s(b, "smallpaystatus").isEmpty() ? "0" : s(b, "smallpaystatus");
        m.smallMoney = lng(b, "smallmoney");
        return "ok";
    }

    private Object perfectAccount(Member m, Map<String, String> b) {
        if (s(b, "paypassword").isEmpty()) throw new Fail(101, "请输入支付密码");
        m.payPassword = s(b, "paypassword");
        m.smallPayStatus = s(b, "paystatus").isEmpty() ? "0" : s(b, "paystatus");
        m.smallMoney = lng(b, "paymoney");
        return "ok";
    }

    private Object version(Map<String, String> p) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(map0(seed.get("version")));
        if (compareVersion(str(v.get("versionno")), p.getOrDefault("mver", "")) <= 0) v.put("forcedupdate", 2);
        return v;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---------------------------------------------------------------- stations

    private Map<String, Object> station(String id) {
        for (Map<String, Object> st : stations) if (st.get("id").equals(id)) return st;
        throw new Fail(101, "加油站不存在");
    }

    private Map<String, Object> stationOfGun(String gunId) {
        for (Map<String, Object> st : stations)
            for (Map<String, Object> g : list(st.get("guns"))) if (g.get("id").equals(gunId)) return st;
        throw new Fail(101, "油枪不存在");
    }

    private static long distance(Map<String, Object> st, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(dbl(st.get("latitude")));
        double dla = la2 - la1, dlo = Math.toRadians(dbl(st.get("longitude")) - lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Stations sorted by distance from the request's latitude/longitude (or y/x). */
    private List<Map<String, Object>> byDistance(Map<String, String> b) {
        final double lat = dbl(b.containsKey("latitude") ? b.get("latitude") : b.get("y"));
        final double lng = dbl(b.containsKey("longitude") ? b.get("longitude") : b.get("x"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(stations);
        out.sort((a, c) -> Long.compare(distance(a, lat, lng), distance(c, lat, lng)));
        return out;
    }

    private long distance(Map<String, Object> st, Map<String, String> b) {
        return distance(st, dbl(b.containsKey("latitude") ? b.get("latitude") : b.get("y")),
                dbl(b.containsKey("longitude") ? b.get("longitude") : b.get("x")));
    }

    private String oilName(String oilType) {
        Map<String, Object> types = map0(seed.get("oilTypes"));
        if (types.containsKey(oilType)) return oilType;
        for (Map.Entry<String, Object> e : types.entrySet()) if (str(e.getValue()).equals(oilType)) return e.getKey();
        return "92#";
    }

    /** The station's price of the oil, "" where it doesn't sell it. */
    private String price(Map<String, Object> st, String oil) {
        return str(map0(st.get("oilPrices")).get(oil));
    }

    private int orderCount(String stationId) {
        int n = 0;
        for (Map<String, Object> o : orders.values()) if (stationId.equals(o.get("stationId")) && "1".equals(o.get("state"))) n++;
        return n;
    }

    private String logo(Map<String, Object> st) { return "{base}/static/logo_" + st.get("id") + ".png"; }

    /** The list form of a station (NearStationList.GasStationInfo, GasStationInfo, NearGasStation). */
    private Map<String, Object> listStation(Map<String, Object> st, Map<String, String> b, String oil) {
        List<Map<String, Object>> sub = list(st.get("subtract"));
        String p = price(st, oil);
        boolean lowest = true;
        for (Map<String, Object> o : stations) if (!price(o, oil).isEmpty() && dbl(price(o, oil)) < dbl(p)) lowest = false;
        return map("id", st.get("id"), "stationid", st.get("id"), "stationName", st.get("stationName"),
                "gasStationAddress", st.get("gasStationAddress"), "companyId", st.get("companyId"), "photogs", logo(st),
                "logo", logo(st), "longitude", st.get("longitude"), "latitude", st.get("latitude"),
                "consociation", st.get("consociation"), "starLevel", st.get("starLevel"), "oilMoney", p,
                "oilPrices", st.get("oilPrices"), "lowest", lowest ? 1 : 0, "orderNum", orderCount(str(st.get("id"))),
                "commentNum", String.valueOf(lst(comments, str(st.get("id"))).size()), "distance", distance(st, b),
                "subtract", sub.isEmpty() ? "" : sub.get(0).get("tip"), "city", st.get("city"));
    }

    /** The full record form of a station (StationBean, AKRGasStationInner, CouponStation.StationBean). */
    private Map<String, Object> stationBean(Map<String, Object> st) {
        return map("id", st.get("id"), "stationName", st.get("stationName"), "gasStationAddress", st.get("gasStationAddress"),
                "companyId", st.get("companyId"), "companyType", "1", "logo", logo(st), "photogs", logo(st),
                "province", st.get("province"), "city", st.get("city"), "district", st.get("district"),
                "longitude", str(st.get("longitude")), "latitude", str(st.get("latitude")),
                "gaodeLongitude", str(st.get("longitude")), "gaodeLatitude", str(st.get("latitude")),
                "stationCode", st.get("stationCode"), "consociation", st.get("consociation"), "starLevel", st.get("starLevel"),
                "oilMoney", price(st, "92#"), "orderCount", orderCount(str(st.get("id"))), "enabled", 1, "deleted", 0,
                "fee", 0, "stationQrCode", 1, "leaderName", "", "leaderPhone", "", "createdTime", "2020-01-01 00:00:00");
    }

    private Object nearStations(Map<String, String> b) {
        String oil = oilName(s(b, "oilType"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b))
            if (s(b, "oilType").isEmpty() || !price(st, oil).isEmpty()) out.add(listStation(st, b, oil)); // only stations selling it
        return map("commentcount", "0", "gasStationList", page(out, b, "pageno", "pagesize"));
    }

    private Object coordList(Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            if (!s(b, "stationname").isEmpty() && !str(st.get("stationName")).toLowerCase().contains(s(b, "stationname").toLowerCase())) continue;
            if (!s(b, "companyid").isEmpty() && !s(b, "companyid").equals(st.get("companyId"))) continue;
            Map<String, Object> ls = listStation(st, b, "92#");
            ls.put("groupBuying", groupOf(str(st.get("id"))).isEmpty() ? 0 : 1);
            ls.put("otherServices", "");
            out.add(ls);
        }
        return map("gasStationList", page(out, b, "pageno", "pagesize"), "companyList", new ArrayList<Object>());
    }

    private Object stationInit(Map<String, String> b) {
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>(), any = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            long d = distance(st, b);
            Map<String, Object> a = map("station", stationBean(st), "machineGunMap", map("empty", list(st.get("guns")).isEmpty()),
                    "distance", d, "oilPrices", st.get("oilPrices"));
            if (d <= 1000 && num(st.get("consociation")) == 1) near.add(a);
            else if (d <= 5000) any.add(a);
        }
        return map("buyOilTag", near.isEmpty() ? "0" : "1", "station", near.isEmpty() ? any : near, "url", "", "key", "",
                "remark", "", "coord", "gaode");
    }

    private Object qrCode(Map<String, String> b) {
        String url = s(b, "url");
        for (Map<String, Object> st : stations)
            if (url.contains(str(st.get("stationCode"))) || url.endsWith(str(st.get("id"))))
                return map("buyOilTag", "1", "station", Collections.singletonList(map("station", stationBean(st),
                        "machineGunMap", map("empty", false), "distance", 0, "oilPrices", st.get("oilPrices"))),
                        "url", url, "key", "buyOil", "remark", "", "coord", "gaode");
        throw new Fail(101, "无法识别的二维码");
    }

    private Object habitOil(Member m) {
        Map<String, Integer> count = new HashMap<String, Integer>();
        String best = "92#";
        for (Map<String, Object> o : orders.values())
            if (m != null && m.id.equals(o.get("memberId")) && "oil".equals(o.get("kind")) && "1".equals(o.get("state"))) {
                String oil = str(o.get("octaneRating"));
                count.merge(oil, 1, Integer::sum);
                if (count.get(oil) > count.getOrDefault(best, 0)) best = oil;
            }
        Map<String, Object> types = map0(seed.get("oilTypes"));
        return map("oilTypeHeader", map(best, types.get(best)), "oilTypeBody", types);
    }

    /** The seed's alert for the place asked about: a station by id (source 3), else a position within the alert's radius. */
    private Object bury(Map<String, String> b) {
        for (Map<String, Object> a : list(seed.get("alerts")))
            if (str(a.get("source")).equals(s(b, "source")) && (a.containsKey("stationid") ? a.get("stationid").equals(s(b, "stationid"))
                    : distance(a, b) <= num(a.get("radius"))))
                return map("bury", map("alertType", a.get("alertType"), "funType", a.get("funType"), "url", a.get("url"), "content", a.get("content")));
        return new LinkedHashMap<String, Object>();
    }

    private Object stationDetails(Map<String, String> b) {
        Map<String, Object> st = station(s(b, "stationid"));
        Member m = members.get(s(b, "memberid"));
        Map<String, Object> d = stationExtras(st, m);
        return d;
    }

    private Map<String, Object> stationExtras(Map<String, Object> st, Member m) {
        String id = str(st.get("id"));
        List<Map<String, Object>> cs = lst(comments, id);
        List<Map<String, Object>> oil = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Object> e : map0(st.get("oilPrices")).entrySet()) oil.add(map("oil", e.getKey(), "oilMoney", e.getValue()));
        List<Map<String, Object>> grp = groupOf(id), goods = goodsOf(id);
        // commentcount: how many comments the member may still post here, one per paid fuel order.
        int mayComment = 0;
        for (Map<String, Object> o : orders.values())
            if (m != null && m.id.equals(o.get("memberId")) && id.equals(o.get("stationId")) && "oil".equals(o.get("kind")) && "1".equals(o.get("state"))) mayComment++;
        for (Map<String, Object> c : cs) if (m != null && m.id.equals(c.get("memberId"))) mayComment--;
        return map("attention", m != null && m.collected.contains(id) ? 1 : 0, "commentcount", Math.max(0, mayComment),
                "orderNum", orderCount(id), "commemt", map("list", cs.subList(0, Math.min(3, cs.size())), "totalCount", cs.size()),
                "stationservice", new ArrayList<Object>(),
                "stationfavorable", map("buyings", grp.isEmpty() ? null : grp.get(0), "nonoil", goods.isEmpty() ? null : goods.get(0)),
                "subtractList", st.get("subtract"), "oilDetail", oil);
    }

    private Object stationInfo(Map<String, String> b) {
        Map<String, Object> st = station(s(b, "stationid"));
        Map<String, Object> d = stationExtras(st, members.get(s(b, "memberid")));
        d.put("distance", distance(st, b));
        d.put("Station", stationBean(st));
        return d;
    }

    private Object collect(Member m, Map<String, String> b) {
        String id = str(station(s(b, "stationid")).get("id"));
        if ("1".equals(s(b, "collect"))) m.collected.add(id);
        else m.collected.remove(id);
        return "ok";
    }

    private Object commentPage(Map<String, String> b) {
        List<Map<String, Object>> cs = lst(comments, str(station(s(b, "stationid")).get("id")));
        return map("list", page(cs, b, "pageno", "pagesize"), "totalCount", cs.size());
    }

    private Object replies(String parentId) {
        for (List<Map<String, Object>> cs : comments.values())
            for (Map<String, Object> c : cs) if (c.get("id").equals(parentId)) return c.get("replies");
        throw new Fail(101, "评论不存在");
    }

    private Object saveComment(Map<String, String> b) {
        Member m = member(b);
        if (s(b, "content").isEmpty()) throw new Fail(101, "请输入评论内容");
        Map<String, Object> c = map("id", "CM" + (++seq), "memberId", m.id, "userName", m.nickName.isEmpty() ? mask(m.phone) : m.nickName,
                "photo", m.photo, "content", s(b, "content"), "showTime", now(), "createdTime", now(),
                "star", (int) ((lng(b, "environmentstar") + lng(b, "servicestar") + lng(b, "hardwarestar")) / 3),
                "environmentstar", lng(b, "environmentstar"), "servicestar", lng(b, "servicestar"),
                "hardwarestar", lng(b, "hardwarestar"), "commentCount", 0, "replies", new ArrayList<Object>());
        if (!s(b, "parentid").isEmpty()) {
            for (List<Map<String, Object>> cs : comments.values())
                for (Map<String, Object> p : cs)
                    if (p.get("id").equals(s(b, "parentid"))) {
                        list(p.get("replies")).add(c);
                        p.put("commentCount", list(p.get("replies")).size());
                        return "ok";
                    }
            throw new Fail(101, "评论不存在");
        }
        lst(comments, str(station(s(b, "stationid")).get("id"))).add(0, c);
        return "ok";
    }

    /** GCJ-02 (AMap) to BD-09 (Baidu) and back; transferType 1 = to Baidu. */
    private Object transfer(Map<String, String> b) {
        double x = dbl(b.get("longitude")), y = dbl(b.get("latitude")), pi = Math.PI * 3000.0 / 180.0;
        if (!"1".equals(s(b, "transferType"))) { x -= 0.0065; y -= 0.006; }
        double z = Math.sqrt(x * x + y * y) + ("1".equals(s(b, "transferType")) ? 0.00002 : -0.00002) * Math.sin(y * pi);
        double t = Math.atan2(y, x) + ("1".equals(s(b, "transferType")) ? 0.000003 : -0.000003) * Math.cos(x * pi);
        double lng = z * Math.cos(t), lat = z * Math.sin(t);
        if ("1".equals(s(b, "transferType"))) { lng += 0.0065; lat += 0.006; }
        return map("longitude", String.valueOf(lng), "latitude", String.valueOf(lat));
    }

    private Object saveFeedback(Map<String, String> b) {
        if (s(b, "content").isEmpty()) throw new Fail(101, "请输入反馈内容");
        feedback.add(map("memberId", s(b, "memberid"), "content", s(b, "content"), "createdTime", now()));
        return "ok";
    }

    private Object errorStationInfo(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "payno"));
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            if (price(st, str(o.get("octaneRating"))).isEmpty()) continue;
            Map<String, Object> ls = listStation(st, b, str(o.get("octaneRating")));
            // The station's guns grouped by oil machine (OilInfo{Id, oilMachineName, oilGun:[{Id, OilGunName}]}).
            Map<String, Map<String, Object>> machines = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> g : list(st.get("guns"))) {
                String name = str(g.get("oilMachineName"));
                if (!machines.containsKey(name)) machines.put(name, map("Id", name, "oilMachineName", name, "oilGun", new ArrayList<Object>()));
                list(machines.get(name).get("oilGun")).add(map("Id", g.get("id"), "OilGunName", g.get("oilGunName")));
            }
            ls.put("oilMachine", new ArrayList<Object>(machines.values()));
            near.add(ls);
        }
        return map("MachineId", o.get("gunId"), "OctaneRating", o.get("octaneRating"), "OrderMoney", num(o.get("orderMoney")) / 100.0,
                "SerialCode", o.get("tradeNo"), "BuyOilAddress", o.get("stationName"), "station", near);
    }

    private Object saveErrorStation(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "payno"));
        Map<String, Object> st = station(s(b, "stationid"));
        o.put("stationId", st.get("id"));
        o.put("stationName", st.get("stationName"));
        if (!s(b, "oilgunid").isEmpty()) o.put("gunId", s(b, "oilgunid"));
        return "ok";
    }

    // ---------------------------------------------------------------- refuel and pay

    private Map<String, Object> newOrder(Member m, String kind, long orderMoney) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("orderId", "O" + (++seq));
        o.put("tradeNo", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq);
        o.put("memberId", m.id);
        o.put("kind", kind);
        o.put("orderMoney", orderMoney);
        o.put("payMoney", orderMoney);
        o.put("state", "0");
        o.put("createdTime", now());
        orders.put(str(o.get("orderId")), o);
        return o;
    }

    /** An order of the member by order id, trade number, goods-order id or voucher serial code. */
    private Map<String, Object> order(Member m, String key) {
        for (Map<String, Object> o : orders.values())
            if (m.id.equals(o.get("memberId")) && (key.equals(o.get("orderId")) || key.equals(o.get("tradeNo"))
                    || key.equals(o.get("memberbuygoodsid")) || key.equals(o.get("serialcode")))) return o;
        throw new Fail(101, "订单不存在");
    }

    private Map<String, Object> initConfig(Member m) {
        Map<String, Object> r = map0(seed.get("recharge"));
        return map("moneyConfig", r.get("moneyConfig"), "chargeMoney", r.get("chargeMoney"), "payConfig", payConfig(m));
    }

    /** The pay ways; the bank-card way (key "5") carries the member's bound card. */
    private List<Map<String, Object>> payConfig(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(), cards = boundCards(m);
        for (Map<String, Object> w : list(seed.get("payConfig"))) {
            Map<String, Object> c = new LinkedHashMap<String, Object>(w);
            if ("5".equals(c.get("key")) && !cards.isEmpty()) c.put("memberBankCard", cards.get(0));
            out.add(c);
        }
        return out;
    }

    private List<Map<String, Object>> defaultInvoices(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : m.invoices) out.add(map("invoiceName", i.get("invoiceName")));
        return out;
    }

    private List<Map<String, Object>> defaultCars(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : m.cars)
            out.add(map("licensePlate", c.get("licensePlate"), "octaneRating", c.get("octaneRating"), "isDefault", c.get("isDefault")));
        return out;
    }

    private Object nonPayment(Member m) {
        Map<String, Object> o = null;
        for (Map<String, Object> x : orders.values())
            if (m.id.equals(x.get("memberId")) && "oil".equals(x.get("kind")) && "0".equals(x.get("state"))) o = x;
        if (o == null) return new LinkedHashMap<String, Object>();
        Map<String, Object> buyOil = map("id", o.get("orderId"), "memberId", m.id, "stationId", o.get("stationId"),
                "gunId", o.get("gunId"), "machineId", o.get("gunId"), "buyOilAddress", o.get("stationName"),
                "buyOilMoney", str(o.get("orderMoney")), "octaneRating", o.get("octaneRating"), "licensePlate", o.get("licensePlate"),
                "invoiceName", o.get("invoiceName"), "invoiceId", o.get("invoiceId"), "createdTime", o.get("createdTime"),
                "memberOrderId", o.get("orderId"), "companyId", "", "code", "");
        Map<String, Object> order = map("id", o.get("orderId"), "memberId", m.id, "money", str(o.get("orderMoney")),
                "serialCode", o.get("tradeNo"), "createdTime", o.get("createdTime"), "state", o.get("state"), "orderType", "1");
        Map<String, Object> pay = map("id", o.get("orderId"), "memberId", m.id, "memberOrderId", o.get("orderId"),
                "orderMoney", o.get("orderMoney"), "payMoney", o.get("payMoney"), "serialCode", o.get("tradeNo"),
                "payStatus", "0", "buyStatus", "0", "payType", str(o.get("payType")), "createdTime", o.get("createdTime"),
                "balance", num(o.get("orderMoney")) - num(o.get("payMoney")), "phone", m.phone, "uniqueness", o.get("uniqueness"), "subtractId", o.get("subtractId"));
        return map("orderGroupDto", map("buyOil", buyOil, "order", order, "pay", pay), "couponDto", usableCoupons(m, num(o.get("orderMoney"))),
                "orderTime", o.get("createdTime"), "buyoilMsg", "", "ugoldSwitch", 1, "ugoldNumAstrict", 0, "uGoldNum", m.ugold,
                "balance", m.balance, "ugoldRate", seed.get("ugoldRate"), "memberBankCardList", boundCards(m), "initConfig", initConfig(m));
    }

    private Object configOrder(Member m, Map<String, String> b) {
        Map<String, Object> st = station(s(b, "stationId"));
        List<Map<String, Object>> sub = list(st.get("subtract"));
        Map<String, Object> active = sub.isEmpty() ? null : map("isPrivilege", "1", "oil", sub.get(0).get("productId"),
                "discount", sub.get(0).get("discount"), "activeType", "1", "payType", "", "privilegeType", "1", "templateId", "",
                "useRuleList", sub);
        return map("stationName", st.get("stationName"), "orderTime", now(), "historyOctaneRating", str(habitOilName(m)),
                "memberCarList", defaultCars(m), "invoiceList", m.invoices, "activeMap", active);
    }

    private String habitOilName(Member m) {
        return map0(((Map<?, ?>) habitOil(m)).get("oilTypeHeader")).keySet().iterator().next();
    }

    private Object tempOrder(Member m, Map<String, String> b) {
        long money = lng(b, "ordermoney");
        if (money <= 0) throw new Fail(101, "请输入加油金额");
        Map<String, Object> o = null;
        for (Map<String, Object> x : orders.values())
            if (!s(b, "uniqueness").isEmpty() && s(b, "uniqueness").equals(x.get("uniqueness")) && m.id.equals(x.get("memberId"))) o = x;
        if (o == null) {
            Map<String, Object> st = stationOfGun(s(b, "gunid"));
            o = newOrder(m, "oil", money);
            o.put("stationId", st.get("id"));
            o.put("stationName", st.get("stationName"));
            o.put("gunId", s(b, "gunid"));
            for (Map<String, Object> g : list(st.get("guns"))) if (g.get("id").equals(s(b, "gunid"))) o.put("octaneRating", g.get("oil"));
            o.put("licensePlate", s(b, "licenseplate"));
            o.put("invoiceName", s(b, "invoicename"));
            o.put("invoiceId", s(b, "invoiceId"));
            o.put("subtractId", s(b, "subtractid"));
            o.put("uniqueness", s(b, "uniqueness"));
        }
        return payInfo(m, o);
    }

    private Map<String, Object> payInfo(Member m, Map<String, Object> o) {
        return map("orderId", o.get("orderId"), "tradeNo", o.get("tradeNo"), "memberId", m.id, "payMoney", o.get("payMoney"),
                "orderMoney", o.get("orderMoney"), "balance", m.balance, "uGoldNum", m.ugold, "ugoldRate", seed.get("ugoldRate"),
                "ugoldSwitch", 1, "ugoldNumAstrict", 0, "couponDto", usableCoupons(m, num(o.get("orderMoney"))),
                "memberBankCardList", boundCards(m), "initConfig", initConfig(m), "buyoilMsg", "");
    }

    private List<Map<String, Object>> usableCoupons(Member m, long money) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : m.coupons)
            if (couponState(c) == 0 && num(c.get("leastCost")) <= money)
                out.add(map("coupon", c, "deductType", c.get("deductType"), "deductAmount", c.get("deductAmount"),
                        "deductMaxAmount", c.get("deductMaxAmount")));
        return out;
    }

    private Object tradeVouchers(Member m, long money) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : m.vouchers)
            if (num(v.get("status")) == 0 && num(v.get("leastCostAmount")) <= money && str(v.get("endTime")).compareTo(now()) >= 0) out.add(v);
        return out;
    }

    /** Balance ("1") and beans are the server's own; every other payer leaves the order waiting. */
    private Object payOrder(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "orderid"));
        if (!"0".equals(o.get("state"))) throw new Fail(101, "订单已支付或已取消");
        long pay = lng(b, "paymoney");
        long beans = "1".equals(s(b, "ugoldflag")) ? lng(b, "ugoldnum") : 0;
        if (pay < 0 || beans < 0) throw new Fail(101, "支付金额错误");
        if (beans > m.ugold) throw new Fail(101, "油金豆不足");
        Map<String, Object> coupon = s(b, "couponid").isEmpty() ? null : coupon(m, s(b, "couponid"));
        if (coupon != null && (couponState(coupon) != 0 || num(coupon.get("leastCost")) > num(o.get("orderMoney"))))
            throw new Fail(101, "优惠券不可用");
        List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
        for (String vid : s(b, "voucherIdsStr").split(","))
            for (Map<String, Object> v : m.vouchers) if (!vid.isEmpty() && str(v.get("id")).equals(vid) && num(v.get("status")) == 0) vouchers.add(v);
        String type = s(b, "paytype");
        if (!s(b, "paypwd").isEmpty()) checkPayPwd(m, s(b, "paypwd"));
        Map<String, Object> card = null;
        if ("7".equals(type)) {
            for (Map<String, Object> c : m.oilCards) if (str(c.get("cardId")).equals(s(b, "cardid"))) card = c;
            if (card == null) throw new Fail(101, "油卡不存在");
            if (num(card.get("balance")) < pay) throw new Fail(101, "油卡余额不足");
        } else if ("1".equals(type) && m.balance < pay) {
            throw new Fail(101, "余额不足");
        }
        o.put("payType", type);
        o.put("payMoney", pay);
        o.put("ugoldNum", beans);
        o.put("couponId", coupon == null ? "" : coupon.get("id"));
        o.put("couponMoney", coupon == null ? 0 : coupon.get("deductAmount"));
        long vm = 0;
        List<Object> vids = new ArrayList<Object>();
        for (Map<String, Object> v : vouchers) { vm += num(v.get("voucherAmount")); vids.add(v.get("id")); }
        o.put("voucherMoney", vm);
        o.put("voucherIds", vids);
        if ("1".equals(type) || "7".equals(type) || pay == 0) {
            if ("7".equals(type)) card.put("balance", num(card.get("balance")) - pay);
            else { m.balance -= pay; if (pay > 0) balanceRecord(m, -pay, "加油", str(o.get("tradeNo"))); }
            m.ugold -= beans;
            if (beans > 0) ugoldRecord(m, -beans, "加油抵扣", str(o.get("tradeNo")));
            if (coupon != null) { coupon.put("state", 1); coupon.put("useTime", now()); coupon.put("useAddress", o.get("stationName")); }
            for (Map<String, Object> v : vouchers) v.put("status", 1);
            paid(m, o, "加油");
        }
        // Rewards of a paid order: a coupon from the seed threshold, the share red packet, the draw page, the station's goods.
        boolean done = "1".equals(o.get("state"));
        Map<String, Object> rules = map0(seed.get("fuelRewards"));
        List<Object> coupons = new ArrayList<Object>();
        if (done && num(o.get("orderMoney")) >= num(rules.get("couponAt"))) coupons.add(giveCoupon(m, template(str(rules.get("couponTemplate")))));
        Map<String, Object> share = map0(map0(map0(seed.get("startconfig")).get("shareConfigList")).get("shareType2"));
        List<Map<String, Object>> sold = done ? goodsOf(str(o.get("stationId"))) : new ArrayList<Map<String, Object>>();
        Map<String, Object> goods = sold.isEmpty() ? null : goodsStation(station(str(o.get("stationId"))), b, sold);
        if (goods != null) goods.put("distance", 0); // the payer stands at the station
        return map("orderId", o.get("orderId"), "tradeNo", o.get("tradeNo"), "outTradeNo", o.get("tradeNo"), "memberId", m.id,
                "buyOilMoney", pay, "orderCreatedTime", o.get("createdTime"), "payInfo", "", "notifyUrl", "",
                "payTemplate", "加油", "hfaxOrderNotify", "", "securepay", securePay(), "holderName", "",
                "firstBuyOil", done ? firstFuelBeans(m, o) : 0, "callTag", 0, "givenType", 0, "activityugold", 0,
                "memberGiveUgold", map("giveSign", 0, "giveNum", 0), "couponMapList", coupons,
                "redEnvelope", done ? map("shareType", 2, "shareWhere", share.get("shareWhere"), "shareContent", share.get("content"),
                        "shareUrl", share.get("shareUrl"), "shareLogo", share.get("logo")) : null,
                "randomCouponURL", done ? "{base}/static/draw.html?orderid=" + o.get("orderId") : "", "convenienttobuy", goods);
    }

    /** Fuel bought so far (paid fuel orders and used vouchers, by fuel value), leaving one order out. */
    private long fuelSpent(Member m, Map<String, Object> except) {
        long sum = 0;
        for (Map<String, Object> o : orders.values())
            if (o != except && m.id.equals(o.get("memberId"))) {
                if ("oil".equals(o.get("kind")) && "1".equals(o.get("state"))) sum += num(o.get("orderMoney"));
                if ("group".equals(o.get("kind")) && num(o.get("used")) == 1) sum += num(o.get("originalprice")) * num(o.get("buyamount"));
            }
        return sum;
    }

    /** The seed's bean gift for a member's first fuel purchase, credited; 0 for any later one. */
    private long firstFuelBeans(Member m, Map<String, Object> o) {
        if (fuelSpent(m, o) > 0) return 0;
        long beans = num(map0(seed.get("fuelRewards")).get("firstBuyOilBeans"));
        m.ugold += beans;
        ugoldRecord(m, beans, "首次加油奖励", str(o.get("tradeNo")));
        return beans;
    }

    /** Marks an order paid and posts the payment notice the message centre lists. */
    private void paid(Member m, Map<String, Object> o, String commodity) {
        o.put("state", "1");
        o.put("payTime", now());
        Map<String, Object> info = map("commodity", commodity, "paytype", str(o.get("payType")), "hint", "",
                "tradeno", o.get("tradeNo"), "paytime", now(), "paymoney", yuan(num(o.get("payMoney"))));
        m.notices.add(0, map("title", "支付成功", "content", commodity + " " + yuan(num(o.get("payMoney"))) + "元",
                "createdTime", now(), "msgType", 1, "jsonMsg", gson.toJson(info), "sysNotifyJsonMsg", info));
    }

    private Object cancelOrder(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "orderid"));
        if (!"0".equals(o.get("state"))) throw new Fail(101, "订单不可取消");
        o.put("state", "2");
        return "1";
    }

    private Object jdPayQuery(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "payno"));
        return map("state", "1".equals(o.get("state")) ? 1 : 0, "record", gasRecord(o));
    }

    private Map<String, Object> gasRecord(Map<String, Object> o) {
        long order = num(o.get("orderMoney")), pay = num(o.get("payMoney"));
        return map("buyOid", o.get("orderId"), "orderMoney", order, "paymoney", pay, "balance", 0,
                "couponMoney", num(o.get("couponMoney")), "voucherAmount", num(o.get("voucherMoney")),
                "saveMoney", Math.max(0, order - pay), "subtractBalance", "1".equals(o.get("payType")) ? pay : 0,
                "MemberId", o.get("memberId"), "CreatedTime", o.get("createdTime"), "TradeNo", o.get("tradeNo"),
                "LicensePlate", o.get("licensePlate"), "OctaneRating", o.get("octaneRating"), "BuyOilAddress", o.get("stationName"),
                "PayType", str(o.get("payType")), "rawPayMoney", pay, "UGoldNum", num(o.get("ugoldNum")), "rawUGoldNum", num(o.get("ugoldNum")),
                "buyOilMoney", order, "paymentDescription", "1".equals(o.get("state")) ? "已支付" : "0".equals(o.get("state")) ? "待支付" : "已取消",
                "groupOrderId", o.get("orderId"));
    }

    private Object historyOil(Member m, Map<String, String> b) {
        List<Map<String, Object>> recs = new ArrayList<Map<String, Object>>();
        long sum = 0, saved = 0, beans = 0;
        for (Map<String, Object> o : orders.values())
            if (m != null && m.id.equals(o.get("memberId")) && "oil".equals(o.get("kind")) && "1".equals(o.get("state"))) {
                recs.add(0, gasRecord(o));
                sum += num(o.get("payMoney"));
                saved += Math.max(0, num(o.get("orderMoney")) - num(o.get("payMoney")));
                beans += num(o.get("ugoldNum"));
            }
        return map("sunmoney", sum, "amountsaved", saved, "ugold", beans,
                "payhistorylist", map("list", page(recs, b, "pageno", "pagesize"), "totalCount", recs.size()));
    }

    private Object noOilData(Member m, Map<String, String> b) {
        List<Map<String, Object>> recs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders.values())
            if (m.id.equals(o.get("memberId")) && "goods".equals(o.get("kind")) && "1".equals(o.get("state")))
                recs.add(0, map("stationname", o.get("stationName"), "goodsname", o.get("goodname"), "licenseplate", "",
                        "paytime", o.get("payTime"), "originalprice", num(o.get("originalprice")) * num(o.get("buyamount")),
                        "price", o.get("payMoney"), "paytype", parse(str(o.get("payType"))), "ugoldnum", 0, "buyamount", o.get("buyamount")));
        return map("nooil", map("list", page(recs, b, "pageno", "pagesize"), "totalCount", recs.size()));
    }

    private Object randomCoupon(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "orderid"));
        List<Map<String, Object>> prizes = new ArrayList<Map<String, Object>>(list(seed.get("prizes")));
        Collections.shuffle(prizes, random);
        return map("memberId", m.id, "orderId", o.get("orderId"), "platesDishes", prizes);
    }

    private Object appDraw(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "orderid"));
        if (!"1".equals(o.get("state"))) throw new Fail(101, "订单未支付");
        if (o.containsKey("drawn")) throw new Fail(101, "该订单已抽奖");
        List<Map<String, Object>> prizes = list(seed.get("prizes"));
        Map<String, Object> p = prizes.get(random.nextInt(prizes.size()));
        o.put("drawn", p.get("templateId"));
        if ("bad_luck".equals(p.get("templateId"))) return map("templateId", "", "name", p.get("itemName"));
        Map<String, Object> c = giveCoupon(m, template(str(p.get("templateId"))));
        return map("templateId", c.get("templateId"), "name", c.get("name"), "shortTitle", c.get("shortTitle"),
                "deductType", c.get("deductType"), "deductAmount", c.get("deductAmount"), "leastCost", c.get("leastCost"),
                "beginTime", c.get("strBeginTime"), "endTime", c.get("strEndTime"));
    }

    // ---------------------------------------------------------------- coupons and vouchers

    private Map<String, Object> template(String id) {
        for (Map<String, Object> t : list(seed.get("couponTemplates"))) if (t.get("templateId").equals(id)) return t;
        throw new Fail(101, "券模板不存在");
    }

    private Map<String, Object> giveCoupon(Member m, Map<String, Object> t) {
        Map<String, Object> c = new LinkedHashMap<String, Object>(t);
        c.put("id", "CP" + (++seq));
        c.put("coupon", c.get("id"));
        c.put("state", 0);
        c.put("strBeginTime", date(0));
        c.put("strEndTime", date(num(t.get("days"))));
        c.put("beginTime", c.get("strBeginTime"));
        c.put("endTime", c.get("strEndTime"));
        c.put("useLimit", t.get("ruleDes"));
        c.put("rule1", t.get("ruleDes"));
        c.put("deductTypeP", t.get("deductType"));
        c.remove("days");
        m.coupons.add(c);
        m.assets.add(0, map("msgType", 1, "title", "获得优惠券", "content", c.get("name"), "createdTime", now(),
                "jsonMsg", gson.toJson(map("title", c.get("name"), "subTitle", c.get("shortTitle"), "content", t.get("ruleDes"),
                        "amount", c.get("deductAmount"), "count", 1, "hint", "", "memberId", m.id))));
        return c;
    }

    /** 0 unused, 1 used, 2 expired. */
    private int couponState(Map<String, Object> c) {
        if (num(c.get("state")) == 1) return 1;
        return str(c.get("strEndTime")).compareTo(now().substring(0, 10)) < 0 ? 2 : 0;
    }

    private Map<String, Object> coupon(Member m, String id) {
        for (Map<String, Object> c : m.coupons) if (c.get("id").equals(id)) return c;
        throw new Fail(101, "优惠券不存在");
    }

    private Object coupons(Member m, Map<String, String> b, int state) {
        List<Map<String, Object>> sel = new ArrayList<Map<String, Object>>();
        Map<String, Object> desc = new LinkedHashMap<String, Object>();
        for (Map<String, Object> c : m.coupons)
            if (couponState(c) == state) {
                Map<String, Object> v = new LinkedHashMap<String, Object>(c);
                v.put("state", state + 1); // the app numbers them 1 unused, 2 used, 3 expired
                sel.add(v);
                desc.put(str(c.get("templateId")), couponInfo(c));
            }
        return map("couponPage", map("list", page(sel, b, "pageno", "pagesize"), "totalCount", sel.size()), "descriptionMap", desc);
    }

    private Map<String, Object> couponInfo(Map<String, Object> c) {
        return map("activityName", c.get("activityName"), "templateId", c.get("templateId"), "goodsDes", c.get("useAtOils"),
                "areaDes", c.get("areaDes"), "ruleDes", c.get("ruleDes"), "useStartTime", c.get("strBeginTime"),
                "useEndTime", c.get("strEndTime"), "useProductType", c.get("useProductType"), "showAreaDes", Collections.singletonList(c.get("areaDes")),
                "type", c.get("deductType"), "leastCost", c.get("leastCost"), "useNotice", c.get("ruleDes"), "useArea", c.get("areaDes"),
                "useDetail", map("useLimit", c.get("ruleDes"), "deductType", c.get("deductType"), "useTime", c.get("useTime"), "useAddress", c.get("useAddress")));
    }

    /** The coupon's id as a QR code, a base64 PNG (ImageUtil.stringToBitmap). */
    private Object couponQr(Member m, Map<String, String> b) {
        Map<String, Object> c = coupon(m, s(b, "couponId"));
        try {
            com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(str(c.get("id")), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            return map("image", Base64.getEncoder().encodeToString(bo.toByteArray()));
        } catch (Exception e) {
            throw new Fail(101, "二维码生成失败");
        }
    }

    private Object couponStations(Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            if (num(st.get("consociation")) != 1) continue;
            if (!s(b, "searchKey").isEmpty() && !str(st.get("stationName")).toLowerCase().contains(s(b, "searchKey").toLowerCase())) continue;
            out.add(map("station", stationBean(st), "distance", distance(st, b), "lowestPrice", false));
        }
        List<Map<String, Object>> pg = page(out, b, "pageNo", "pageSize");
        long size = Math.max(1, lng(b, "pageSize"));
        return map("pageSize", size, "currentPage", Math.max(1, lng(b, "pageNo")), "totalPage", (out.size() + size - 1) / size,
                "totalCount", out.size(), "resultList", pg);
    }

    private Object voucherList(Member m, Map<String, String> b) {
        List<Map<String, Object>> sel = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : m.vouchers) { // the list asks 1 usable, 2 used, 3 expired
            long asked = num(v.get("status")) == 1 ? 2 : str(v.get("endTime")).compareTo(now()) < 0 ? 3 : 1;
            if (s(b, "status").isEmpty() || String.valueOf(asked).equals(s(b, "status"))) sel.add(v);
        }
        return map("resultList", page(sel, b, "pageNo", "pageSize"), "totalCount", sel.size());
    }

    // ---------------------------------------------------------------- notices and news

    private Object messageCenter(Map<String, String> b) {
        Member m = members.get(s(b, "memberid"));
        List<Map<String, Object>> news = list(seed.get("news"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(center(1, "油价资讯", news, "showTime", "title", s(b, "newsRefTime")));
        if (m != null) {
            out.add(center(2, "我的资产", m.assets, "createdTime", "title", s(b, "assetsRefTime")));
            out.add(center(3, "系统通知", m.notices, "createdTime", "title", s(b, "sysMsgRefTime")));
        }
        return out;
    }

    private Map<String, Object> center(int type, String name, List<Map<String, Object>> items, String timeKey, String titleKey, String ref) {
        int fresh = 0;
        Map<String, Object> top = null;
        for (Map<String, Object> i : items) {
            if (ref.isEmpty() || "-1".equals(ref) || str(i.get(timeKey)).compareTo(ref) > 0) fresh++;
            if (top == null || str(i.get(timeKey)).compareTo(str(top.get(timeKey))) > 0) top = i;
        }
        return map("msgType", type, "newCount", fresh, "typeName", name, "iconUrl", "{base}/static/msg" + type + ".png",
                "topTitle", top == null ? "" : top.get(titleKey), "topTime", top == null ? "" : top.get(timeKey));
    }

    private Object newsByRefTime(Map<String, String> b) {
        List<Map<String, Object>> sel = new ArrayList<Map<String, Object>>();
        String ref = s(b, "refTime"); // "-1" (or none) asks for all, a time for what came after it
        for (Map<String, Object> n : list(seed.get("news")))
            if (ref.isEmpty() || "-1".equals(ref) || str(n.get("showTime")).compareTo(ref) > 0) sel.add(0, n);
        return map("pageNo", lng(b, "pageNo"), "pageSize", lng(b, "pageSize"), "list", page(sel, b, "pageNo", "pageSize"));
    }

    private Object newsGroups(Map<String, String> b) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> n : page(list(seed.get("news")), b, "pageno", "pagesize")) {
            Map<String, Object> g = groups.computeIfAbsent(str(n.get("newsGroup")), k -> map("time", System.currentTimeMillis(),
                    "newsGroup", k, "newsInfo", new ArrayList<Object>()));
            list(g.get("newsInfo")).add(map("id", n.get("id"), "title", n.get("title"), "showTitle", n.get("showTitle"),
                    "url", n.get("detailUrl"), "imgUrl", n.get("thumbnailsUrl"), "thumbnailsUrl", n.get("thumbnailsUrl"),
                    "beginTime", n.get("showTime"), "showTop", 0));
        }
        return new ArrayList<Object>(groups.values());
    }

    private Object systemMessages(Member m, Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : m.notices)
            out.add(map("id", n.get("createdTime"), "title", n.get("title"), "content", n.get("content"), "createdTime", n.get("createdTime"),
                    "msgType", n.get("msgType"), "flag", 1, "msg", n.get("sysNotifyJsonMsg")));
        return map("list", page(out, b, "pageno", "pagesize"));
    }

    private Object sales(Map<String, String> b) {
        List<Map<String, Object>> all = list(seed.get("sales"));
        return map("list", page(all, b, "pageno", "pagesize"), "totalCount", all.size(), "url", "{base}/static/sales.html");
    }

    private Object ads(String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : list(seed.get("ads"))) if (type.isEmpty() || type.equals(a.get("type"))) out.add(a);
        return map("ads", out);
    }

    // ---------------------------------------------------------------- cars and invoices

    private Object saveCar(Member m, Map<String, String> b, String id) {
        if (s(b, "licenseplate").isEmpty()) throw new Fail(101, "请输入车牌号");
        Map<String, Object> c = id == null ? map("id", "CAR" + (++seq), "isDefault", m.cars.isEmpty() ? 1 : 0) : find(m.cars, id);
        for (Map<String, Object> o : m.cars) if (o != c && s(b, "licenseplate").equals(o.get("licensePlate"))) throw new Fail(101, "该车牌已添加");
        c.put("licensePlate", s(b, "licenseplate"));
        c.put("models", s(b, "models"));
        c.put("brand", s(b, "brand"));
        c.put("octaneRating", s(b, "octanerating"));
        c.put("colorMode", s(b, "colormode"));
        if (id == null) m.cars.add(c);
        return c;
    }

    private Object saveInvoice(Member m, Map<String, String> b, String id) {
        if (s(b, "invoicename").isEmpty()) throw new Fail(101, "请输入发票抬头");
        Map<String, Object> i = id == null ? map("id", "INV" + (++seq), "memberId", m.id, "createdTime", now()) : find(m.invoices, id);
        String[][] keys = {{"invoiceName", "invoicename"}, {"consigneeName", "consigneename"}, {"consigneePhone", "consigneephone"},
                {"consigneeAddress", "consigneeaddress"}, {"consigneePostCode", "consigneepostcode"}, {"consigneeProvince", "consigneeprovince"},
                {"consigneeCity", "consigneecity"}, {"consigneeArea", "consigneearea"}, {"taxPayerId", "taxPayerId"}, {"issend", "issend"}};
        for (String[] k : keys) i.put(k[0], s(b, k[1]));
        i.put("invoiceType", lng(b, "invoicetype"));
        i.put("lastUpdateTime", now());
        if (id == null) { i.put("isDefault", 0); m.invoices.add(i); }
        if ("1".equals(s(b, "isdefault")) || m.invoices.size() == 1) setDefault(m.invoices, str(i.get("id")));
        return i;
    }

    private Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> i : items) if (str(i.get("id")).equals(id)) return i;
        throw new Fail(101, "记录不存在");
    }

    private Object setDefault(List<Map<String, Object>> items, String id) {
        Map<String, Object> hit = find(items, id);
        for (Map<String, Object> i : items) i.put("isDefault", i == hit ? 1 : 0);
        return "ok";
    }

    private Object remove(List<Map<String, Object>> items, String id) {
        Map<String, Object> hit = find(items, id);
        items.remove(hit);
        if (num(hit.get("isDefault")) == 1 && !items.isEmpty()) items.get(0).put("isDefault", 1);
        return "ok";
    }

    private static Map<String, Object> byFlag(List<Map<String, Object>> items) {
        for (Map<String, Object> i : items) if (num(i.get("isDefault")) == 1) return i;
        return null;
    }

    // ---------------------------------------------------------------- wallet and bank cards

    private Object rechargeInit(Member m) {
        Map<String, Object> r = map0(seed.get("recharge"));
        Map<String, Object> config = initConfig(m); // top-ups are paid from outside: no balance way (key 1)
        List<Map<String, Object>> ways = new ArrayList<Map<String, Object>>(list(config.get("payConfig")));
        ways.removeIf(w -> "1".equals(w.get("key")));
        config.put("payConfig", ways);
        return map("minMoney", r.get("minMoney"), "hintMsg", r.get("hintMsg"), "memberBankCardList", boundCards(m),
                "initConfig", config, "invoiceList", defaultInvoices(m));
    }

    /** Top-ups come from an outside payer only, so the order is recorded and waits. */
    private Object recharge(Member m, Map<String, String> b) {
        long money = lng(b, "rechargemoney");
        if (money < num(map0(seed.get("recharge")).get("minMoney")) * 100) throw new Fail(101, "充值金额过低");
        if ("1".equals(s(b, "paytype"))) throw new Fail(101, "不支持余额充值");
        Map<String, Object> o = newOrder(m, "recharge", money);
        o.put("payType", s(b, "paytype"));
        return o.get("tradeNo");
    }

    private Object chargeResult(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "tradeno"));
        if (!"1".equals(o.get("state"))) throw new Fail(101, "订单未支付");
        return String.valueOf(num(o.get("ugoldNum")));
    }

    /** Beans cost 1 fen each; paid by balance they go through, by any outside payer they wait. */
    private Object buyUGold(Member m, Map<String, String> b) {
        long money = lng(b, "money");
        if (money <= 0) throw new Fail(101, "请输入购买金额");
        Map<String, Object> o = newOrder(m, "ugold", money);
        o.put("payType", s(b, "paytype"));
        o.put("ugoldNum", money);
        payByBalance(m, o, b, "油金豆");
        if ("1".equals(o.get("state"))) {
            m.ugold += money;
            ugoldRecord(m, money, "购买油金豆", str(o.get("tradeNo")));
        }
        return map("paySerialCode", o.get("tradeNo"), "payMoney", money);
    }

    /** Seed questionnaires, each marked answered for this member or not; the reward stays on the server. */
    private Object questionnaires(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : list(seed.get("questionnaires")))
            out.add(map("PSQID", q.get("PSQID"), "PSQ", q.get("PSQ"), "QA", q.get("QA"), "isAnswer", m.answered.contains(str(q.get("PSQID"))) ? 1 : 0));
        return map("questionList", out);
    }

    /** answer is "1:A;2:C;…", one option per question of the questionnaire; the reply is the beans given. */
    private Object saveAnswer(Member m, Map<String, String> b) {
        Map<String, Object> q = null;
        for (Map<String, Object> c : list(seed.get("questionnaires"))) if (str(c.get("PSQID")).equals(s(b, "question"))) q = c;
        if (q == null) throw new Fail(101, "问卷不存在");
        if (m.answered.contains(s(b, "question"))) throw new Fail(104, "您已参与过本次问卷");
        if (s(b, "answer").split(";").length != list(q.get("QA")).size()) throw new Fail(101, "请回答全部问题");
        long gold = num(q.get("gold"));
        m.answered.add(s(b, "question"));
        m.ugold += gold;
        ugoldRecord(m, gold, "问卷奖励", "");
        return String.valueOf(gold);
    }

    /** Called after the change: beans (tradeType 1) and balance (tradeType 0) each keep their own records. */
    private void ugoldRecord(Member m, long change, String remark, String tradeNo) { record(m, 1, m.ugold, change, remark, tradeNo); }

    private void balanceRecord(Member m, long change, String remark, String tradeNo) { record(m, 0, m.balance, change, remark, tradeNo); }

    /** The amount goes unsigned: the app signs it by changeType (2 = out). */
    private void record(Member m, int tradeType, long after, long change, String remark, String tradeNo) {
        (tradeType == 1 ? m.ugoldRecords : m.balanceRecords).add(0, map("id", "U" + (++seq), "phone", m.phone, "memberID", m.id,
                "changeMoney", Math.abs(change), "changeType", change >= 0 ? 1 : 2, "payStatus", 1, "tradeType", tradeType,
                "oldMoney", after - change, "remark", remark, "tradeNo", tradeNo, "createdTime", now(),
                "swap", map("inorOut", change >= 0 ? "收入" : "支出", "tradeDate", now())));
    }

    /** type "1" the bean records, "0" the balance records. */
    private Object ugoldRecords(Member m, Map<String, String> b) {
        List<Map<String, Object>> sel = "1".equals(s(b, "type")) ? m.ugoldRecords : m.balanceRecords;
        return map("list", page(sel, b, "pageno", "pagesize"), "totalCount", sel.size());
    }

    private Object donateUGold(Member m, Map<String, String> b) {
        long n = lng(b, "num");
        Member to = memberByPhone(s(b, "phone"));
        if (to == null || to == m) throw new Fail(101, "受赠手机号未注册");
        checkPayPwd(m, s(b, "pwd"));
        if (n <= 0 || n > m.ugold) throw new Fail(101, "油金豆不足");
        m.ugold -= n;
        to.ugold += n;
        ugoldRecord(m, -n, "赠送", "");
        ugoldRecord(to, n, "受赠", "");
        return "ok";
    }

    private List<Map<String, Object>> boundCards(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : m.bankCards) if (Boolean.TRUE.equals(c.get("bound"))) out.add(c);
        return out;
    }

    private Object cardType(String cardNo) {
        if (cardNo.length() < 12) throw new Fail(101, "卡号错误");
        for (Map<String, Object> bin : list(seed.get("bankBins")))
            if (cardNo.startsWith(str(bin.get("prefix"))))
                return Collections.singletonList(map("bankName", bin.get("bankName"), "cardType", bin.get("cardType"), "kind", "1"));
        throw new Fail(101, "不支持该银行卡");
    }

    /** Stores the card unbound and sends a code to its phone; the app confirms it with updatememberbankcardphone. */
    private Object saveBankCard(Member m, Map<String, String> b) {
        String no = s(b, "cardno");
        @SuppressWarnings("unchecked")
        Map<String, Object> type = ((List<Map<String, Object>>) cardType(no)).get(0);
        Map<String, Object> c = map("id", "BC" + (++seq), "bankName", s(b, "bankname").isEmpty() ? type.get("bankName") : s(b, "bankname"),
                "bankCardNo", "****" + no.substring(no.length() - 4), "cardType", s(b, "type").isEmpty() ? type.get("cardType") : s(b, "type"),
                "kind", "1", "phone", s(b, "phone"), "holderName", s(b, "holdername"), "bound", false);
        m.bankCards.add(c);
        sendCode(s(b, "phone"));
        return "{\"Id\":\"" + c.get("id") + "\"}";
    }

    private Map<String, Object> bankCardInfo(Map<String, Object> c, long bindMoney) {
        return map("bankCard", c, "presentedMsg", "", "channel", "1", "bindmoney", String.valueOf(bindMoney), "bankverifymsg", "");
    }

    private Object confirmBankCard(Member m, Map<String, String> b) {
        Map<String, Object> c = find(m.bankCards, s(b, "id"));
        checkCode(str(c.get("phone")), s(b, "code"));
        c.put("bound", true);
        return bankCardInfo(c, 0);
    }

    /** The first bank-card payment goes to the bank, an outside payer: nothing is charged here. */
    private Object firstBindPay(Member m, Map<String, String> b) {
        return bankCardInfo(find(boundCards(m), s(b, "bankid")), lng(b, "bindmoney"));
    }

    private Object unbindCard(Member m, Map<String, String> b) {
        Map<String, Object> c = find(m.bankCards, s(b, "bankid"));
        checkPayPwd(m, s(b, "paypassword"));
        m.bankCards.remove(c);
        return "ok";
    }

    // ---------------------------------------------------------------- goods

    private List<Map<String, Object>> goodsOf(String stationId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : list(seed.get("goods"))) if (g.get("stationid").equals(stationId)) out.add(g);
        return out;
    }

    private Map<String, Object> goods(String id) {
        for (Map<String, Object> g : list(seed.get("goods"))) if (g.get("stationgoodsid").equals(id)) return g;
        throw new Fail(101, "商品不存在");
    }

    private Map<String, Object> goodsStation(Map<String, Object> st, Map<String, String> b, List<Map<String, Object>> group) {
        return map("distance", distance(st, b), "stationlogo", logo(st), "stationname", st.get("stationName"),
                "gasstationaddress", st.get("gasStationAddress"), "stationid", st.get("id"), "size", group.size(), "group", group);
    }

    private Object stationGoods(Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            if (!s(b, "stationid").isEmpty() && !s(b, "stationid").equals(st.get("id"))) continue;
            List<Map<String, Object>> g = goodsOf(str(st.get("id")));
            if (!g.isEmpty()) out.add(goodsStation(st, b, g));
        }
        return map("list", page(out, b, "pageno", "pagesize"), "totalCount", out.size());
    }

    private Object moreGoods(Map<String, String> b) {
        return map("list", page(goodsOf(str(station(s(b, "stationid")).get("id"))), b, "pageno", "pagesize"));
    }

    private Object payInit(Member m) {
        return map("memberBankCardList", boundCards(m), "memberCarList", defaultCars(m), "invoiceList", defaultInvoices(m),
                "payConfig", payConfig(m));
    }

    private Object buyGoods(Member m, Map<String, String> b) {
        Map<String, Object> g = goods(s(b, "gasstationgoodsid"));
        long amount = Math.max(1, lng(b, "buyamount"));
        long pay = lng(b, "paymoney");
        Map<String, Object> o = newOrder(m, "goods", num(g.get("saleprice")) * amount);
        Map<String, Object> st = station(str(g.get("stationid")));
        o.putAll(map("payMoney", pay, "payType", s(b, "paytype"), "memberbuygoodsid", "MG" + (++seq), "serialcode", String.valueOf(100000 + seq),
                "stationgoodsid", g.get("stationgoodsid"), "goodname", g.get("goodname"), "thumbnail", g.get("thumbnail"),
                "originalprice", g.get("originalprice"), "saleprice", g.get("saleprice"), "buyamount", amount, "deliverstatus", 0,
                "stationId", st.get("id"), "stationName", st.get("stationName"), "licensePlate", s(b, "licenseplate")));
        payByBalance(m, o, b, "商品");
        return map("payInfo", "", "securepay", securePay(), "outTradeNo", o.get("tradeNo"), "money", pay, "payTemplate", "商品",
                "memberbuygoodsid", o.get("memberbuygoodsid"), "tradeNo", o.get("tradeNo"));
    }

    private void payByBalance(Member m, Map<String, Object> o, Map<String, String> b, String commodity) {
        if (!"1".equals(s(b, "paytype"))) return;
        long pay = num(o.get("payMoney"));
        if (!s(b, "paypwd").isEmpty()) checkPayPwd(m, s(b, "paypwd"));
        if (m.balance < pay) { orders.remove(o.get("orderId")); throw new Fail(101, "余额不足"); }
        m.balance -= pay;
        balanceRecord(m, -pay, commodity, str(o.get("tradeNo")));
        paid(m, o, commodity);
    }

    private Map<String, Object> boughtGoods(Map<String, Object> o) {
        Map<String, Object> st = station(str(o.get("stationId")));
        return map("deliverstatus", o.get("deliverstatus"), "price", o.get("payMoney"), "serialcode", o.get("serialcode"),
                "stationgoodsid", o.get("stationgoodsid"), "Stationgoodsid", o.get("stationgoodsid"), "memberbuygoodsid", o.get("memberbuygoodsid"),
                "goodname", o.get("goodname"), "goodspic", o.get("thumbnail"), "thumbnail", o.get("thumbnail"),
                "stationname", st.get("stationName"), "stationid", st.get("id"), "gasstationaddress", st.get("gasStationAddress"),
                "stationlogo", logo(st), "longitude", str(st.get("longitude")), "latitude", str(st.get("latitude")),
                "originalprice", o.get("originalprice"), "saleprice", o.get("saleprice"), "saledamount", o.get("buyamount"),
                "buyamount", o.get("buyamount"), "paytime", o.get("payTime"), "sendtime", o.get("sendtime"), "collecttime", o.get("collecttime"),
                "discountamount", num(o.get("originalprice")) - num(o.get("saleprice")));
    }

    private Object myGoods(Member m, Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders.values())
            if (m.id.equals(o.get("memberId")) && "goods".equals(o.get("kind")) && "1".equals(o.get("state"))) out.add(0, boughtGoods(o));
        return map("list", page(out, b, "pageno", "pagesize"), "totalCount", out.size());
    }

    private Object goodsState(Member m, Map<String, String> b, int state) {
        Map<String, Object> o = order(m, s(b, "memberbuygoodsid"));
        if (!"1".equals(o.get("state")) || num(o.get("deliverstatus")) >= state) throw new Fail(101, "订单状态不符");
        o.put("deliverstatus", state);
        o.put(state == 1 ? "sendtime" : "collecttime", now());
        return "ok";
    }

    // ---------------------------------------------------------------- group buying

    private List<Map<String, Object>> groupOf(String stationId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : list(seed.get("groupBuying"))) if (g.get("stationid").equals(stationId)) out.add(groupView(g));
        return out;
    }

    private Map<String, Object> groupView(Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(g);
        int sold = 0;
        for (Map<String, Object> o : orders.values()) if (g.get("groupBuyId").equals(o.get("groupBuyId")) && "1".equals(o.get("state"))) sold += num(o.get("buyamount"));
        v.put("saledamount", String.valueOf(sold));
        v.put("count", sold);
        v.put("size", 1);
        return v;
    }

    private Object groupBuying(Map<String, String> b, String stationId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : byDistance(b)) {
            if (stationId != null && !stationId.equals(st.get("id"))) continue;
            for (Map<String, Object> g : groupOf(str(st.get("id")))) {
                g.putAll(map("stationName", st.get("stationName"), "gasStationAddress", st.get("gasStationAddress"), "logo", logo(st),
                        "distance", distance(st, b), "stationid", st.get("id"), "businessid", st.get("id")));
                out.add(g);
            }
        }
        return map("list", page(out, b, "pageno", "pagesize"), "totalCount", out.size(), "pageNo", lng(b, "pageno"));
    }

    private Object myGroupBuying(Member m, Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders.values())
            if (m.id.equals(o.get("memberId")) && "group".equals(o.get("kind")) && !"0".equals(o.get("state"))) out.add(0, myVoucher(o, b));
        return map("list", page(out, b, "pageno", "pagesize"), "totalCount", out.size());
    }

    /** A bought voucher in the MyGroupBuying form; state 1 refunding, 2 paid, 3 used, 4 expired, 5 refunded. */
    private Map<String, Object> myVoucher(Map<String, Object> o, Map<String, String> b) {
        Map<String, Object> st = station(str(o.get("stationId"))), memo = null;
        for (Map<String, Object> g : list(seed.get("groupBuying"))) if (g.get("groupBuyId").equals(o.get("groupBuyId"))) memo = map0(g.get("memo"));
        return map("businessname", st.get("stationName"), "consumptionAddress", st.get("gasStationAddress"),
                "longitude", st.get("longitude"), "latitude", st.get("latitude"), "octaneRating", o.get("octaneRating"),
                "goodName", o.get("goodname"), "payId", o.get("orderId"), "serialCode", o.get("serialcode"), "memo", memo,
                "originalPrice", o.get("originalprice"), "salePrice", o.get("saleprice"), "distance", distance(st, b),
                "goodspic", logo(st), "createdtime", o.get("createdTime"), "refundTime", str(o.get("refundTime")),
                "dealTime", str(o.get("dealTime")), "lastConsumptionTime", o.get("endtime"),
                "state", "3".equals(o.get("state")) ? 5 : num(o.get("used")) == 1 ? 3 : 2);
    }

    private Object groupPayInit(Member m) {
        return map("memberBankCardList", boundCards(m), "invoiceList", defaultInvoices(m), "payConfig", payConfig(m));
    }

    private Object orderGroupBuying(Member m, Map<String, String> b) {
        Map<String, Object> g = null;
        for (Map<String, Object> x : list(seed.get("groupBuying"))) if (x.get("groupBuyId").equals(s(b, "businessid"))) g = x;
        if (g == null) throw new Fail(101, "团购不存在");
        long amount = Math.max(1, lng(b, "buyamount"));
        if (amount > num(g.get("perAmount"))) throw new Fail(101, "超过限购数量");
        Map<String, Object> o = newOrder(m, "group", num(g.get("saleprice")) * amount);
        o.putAll(map("payMoney", lng(b, "paymoney"), "payType", s(b, "paytype"), "groupBuyId", g.get("groupBuyId"), "buyamount", amount,
                "serialcode", String.valueOf(200000 + seq), "goodname", g.get("goodname"), "octaneRating", g.get("octaneRating"),
                "stationId", g.get("stationid"), "saleprice", g.get("saleprice"), "originalprice", g.get("originalprice"),
                "endtime", g.get("endtime"), "used", 0, "invoiceName", s(b, "invoicename")));
        payByBalance(m, o, b, "团购");
        return map("tradeNo", o.get("tradeNo"), "money", o.get("payMoney"), "payTemplate", "团购", "notifyUrl", "", "securepay", securePay());
    }

    private Object useGroupInit(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "serialcode"));
        if (num(o.get("used")) == 1) throw new Fail(110, "该团购券已使用");
        List<Map<String, Object>> guns = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : list(station(str(o.get("stationId"))).get("guns")))
            if (g.get("oil").equals(o.get("octaneRating"))) guns.add(map("Id", g.get("id"), "OilGunName", g.get("oilGunName")));
        return map("buyOilSumMoney", fuelSpent(m, null), "memberCarList", defaultCars(m), "oilgun", guns);
    }

    private Object useGroupBuying(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "serialcode"));
        if (num(o.get("used")) == 1) throw new Fail(110, "该团购券已使用");
        o.put("used", 1);
        o.put("dealTime", now());
        o.put("licensePlate", s(b, "licenseplate"));
        o.put("gunId", s(b, "oilgunid"));
        return map("buyOilMoney", num(o.get("originalprice")) * num(o.get("buyamount")), "payMoney", o.get("payMoney"),
                "firstBuyOil", firstFuelBeans(m, o), "octaneRating", o.get("octaneRating"));
    }

    private Object refundInfo(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "serialcode"));
        return map("refundMsg", "退款 " + yuan(num(o.get("payMoney"))) + " 元将退回原支付账户", "causeList", seed.get("refundCauses"));
    }

    private Object refundGroupBuying(Member m, Map<String, String> b) {
        Map<String, Object> o = order(m, s(b, "serialcode"));
        if (!"1".equals(o.get("state")) || num(o.get("used")) == 1) throw new Fail(101, "该团购券不可退款");
        o.put("state", "3");
        o.put("refundTime", now());
        o.put("refundCause", s(b, "causeid"));
        if ("1".equals(o.get("payType"))) { m.balance += num(o.get("payMoney")); balanceRecord(m, num(o.get("payMoney")), "团购退款", str(o.get("tradeNo"))); }
        return "ok";
    }

    // ---------------------------------------------------------------- fuel cards

    private Object cities() {
        Map<String, Object> c = map0(seed.get("cities"));
        return map("cityList", c, "provinceList", new ArrayList<String>(c.keySet()));
    }

    private Object oilCardList(Map<String, String> b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : list(seed.get("oilCardTemplates")))
            if (s(b, "city").isEmpty() || s(b, "city").equals(t.get("cityid"))) out.add(t);
        return map("list", page(out, b, "pageno", "pagesize"), "totalCount", out.size());
    }

    private Map<String, Object> cardTemplate(String id) {
        for (Map<String, Object> t : list(seed.get("oilCardTemplates"))) if (t.get("templateId").equals(id) || t.get("id").equals(id)) return t;
        throw new Fail(101, "油卡不存在");
    }

    private Object oilCardDetails(Member m, String cardId) {
        Map<String, Object> c = find(m.oilCards, cardId);
        Map<String, Object> d = new LinkedHashMap<String, Object>(cardTemplate(str(c.get("templateId"))));
        d.putAll(c);
        d.put("isExistId", m.idnumber.isEmpty() ? 0 : 1);
        return d;
    }

    /** The member's cards, each with its template's name and logo. */
    private Object myOilCards(Member m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : m.oilCards) {
            Map<String, Object> t = cardTemplate(str(c.get("templateId")));
            Map<String, Object> row = new LinkedHashMap<String, Object>(c);
            row.put("name", t.get("name"));
            row.put("logo", t.get("logo"));
            out.add(row);
        }
        return out;
    }

    /** A card template to apply for; carId names the member's card of that template, if any. */
    private Object templateDetails(Member m, String templateId) {
        Map<String, Object> d = new LinkedHashMap<String, Object>(cardTemplate(templateId));
        for (Map<String, Object> c : m.oilCards) if (c.get("templateId").equals(d.get("templateId"))) d.put("carId", c.get("id"));
        d.put("isExistId", m.idnumber.isEmpty() ? 0 : 1);
        return d;
    }

    /** A fuel-card top-up: by balance it goes through (and opens the card on first use), otherwise it waits. */
    private Object oilCardRecharge(Member m, Map<String, String> b) {
        long money = lng(b, "rechargemoney");
        if (money <= 0) throw new Fail(101, "请输入充值金额");
        Map<String, Object> t = cardTemplate(s(b, "templateid").isEmpty() ? str(find(m.oilCards, s(b, "cardid")).get("templateId")) : s(b, "templateid"));
        Map<String, Object> o = newOrder(m, "card", money);
        o.put("payType", s(b, "paytype"));
        if ("5".equals(s(b, "paytype"))) throw new Fail(101, "银行卡支付未确认，订单待支付"); // the bank is an outside payer
        payByBalance(m, o, b, "油卡充值");
        if ("1".equals(o.get("state"))) {
            Map<String, Object> card = null;
            for (Map<String, Object> c : m.oilCards) if (c.get("id").equals(s(b, "cardid")) || c.get("templateId").equals(t.get("templateId"))) card = c;
            if (card == null) {
                card = map("id", "CARD" + (++seq), "templateId", t.get("templateId"), "balance", 0L, "rechargeAmount", 0L, "giftAmount", 0L);
                card.put("cardId", card.get("id"));
                m.oilCards.add(card);
            }
            long gift = money * num(t.get("giftRate")) / 100;
            card.put("balance", num(card.get("balance")) + money + gift);
            card.put("rechargeAmount", num(card.get("rechargeAmount")) + money);
            card.put("giftAmount", num(card.get("giftAmount")) + gift);
        }
        String payInfo = "out_trade_no=\"" + o.get("tradeNo") + "\"&subject=\"油卡充值\"&total_fee=\"" + yuan(money) + "\"&notify_url=\"\"";
        return map("amount", money, "payNo", o.get("tradeNo"), "payInfo", "3".equals(s(b, "paytype")) ? payInfo : "", "securepay", securePay(), "outTradeNo", o.get("tradeNo"),
                "payTemplate", "油卡充值");
    }

    // ---------------------------------------------------------------- lottery

    private Object findDraw(String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : list(seed.get("draws"))) if (type.isEmpty() || type.equals(d.get("type"))) out.add(d);
        return out;
    }

    /** One draw per member a day: the prize's beans are credited and the draw recorded. */
    private Object clickDraw(Member m, Map<String, String> b) {
        String today = now().substring(0, 10);
        for (Map<String, Object> d : m.draws) if (str(d.get("CreatedTime")).startsWith(today)) throw new Fail(101, "今天已经抽过奖了");
        List<Map<String, Object>> ds = findDrawList(s(b, "type"));
        Map<String, Object> d = ds.get(random.nextInt(ds.size()));
        long beans = num(d.get("beans"));
        m.ugold += beans;
        if (beans > 0) ugoldRecord(m, beans, "抽奖", "");
        m.draws.add(0, map("Phone", mask(m.phone), "DrawName", d.get("drawName"), "CreatedTime", now()));
        return map("content", d.get("content"), "drawId", d.get("id"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> findDrawList(String type) {
        List<Map<String, Object>> ds = (List<Map<String, Object>>) findDraw(type);
        return ds.isEmpty() ? list(seed.get("draws")) : ds;
    }

    private Object drawLuck(Member m) {
        String today = now().substring(0, 10);
        int left = 1;
        for (Map<String, Object> d : m.draws) if (str(d.get("CreatedTime")).startsWith(today)) left = 0;
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Member x : members.values()) all.addAll(x.draws);
        all.sort((x, y) -> str(y.get("CreatedTime")).compareTo(str(x.get("CreatedTime"))));
        return map("drawData", seed.get("draws"), "num", left, "drawList", all);
    }

    // ---------------------------------------------------------------- static files (images in payloads)

    private byte[] staticFile(String name) throws IOException {
        if (files.containsKey(name)) return files.get(name);
        // A page with no stored content is only a placeholder body that shows its own name, e.g.
        // help.html gives a page whose whole text is help.html, in place of any real help or sales
        // content.
        if (name.endsWith(".html")) return ("<html><body>" + name + "</body></html>").getBytes(StandardCharsets.UTF_8);
        if (!name.endsWith(".png")) return null;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // With no stored image, a .png name gets an 8×8 square of a single colour taken from the
        // low 24 bits of the name's hash, so logos and message icons come out as plain squares
        // that are the same every time for the same name.
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map0(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) { return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o; }

    private static List<Map<String, Object>> lst(Map<String, List<Map<String, Object>>> m, String key) {
        return m.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    /** A body value; formatBody drops empty values and writes a null object as "null". */
    private static String s(Map<String, String> b, String key) {
        String v = b.get(key);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    private static long lng(Map<String, String> b, String key) { return parse(s(b, key)); }

    private static long parse(String v) {
        try {
            return v.isEmpty() ? 0 : Math.round(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) { return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : String.valueOf(o); }

    private static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : parse(str(o)); }

    private static double dbl(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> b, String noKey, String sizeKey) {
        int size = (int) lng(b, sizeKey), no = (int) Math.max(1, lng(b, noKey));
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<Map<String, Object>>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String date(long plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    private static String yuan(long fen) { return String.format("%d.%02d", fen / 100, Math.abs(fen % 100)); }

    private static String mask(String phone) { return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7); }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
