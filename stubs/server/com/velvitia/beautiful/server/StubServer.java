// Stand-in for the app's backend: a loopback HTTP server whose in-memory state is seeded from seed.json.
package com.velvitia.beautiful.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    static final String APP_KEY = "velvitia-app-key";
    static final String SEED_PATH = "stubs/server/com/velvitia/beautiful/server/seed.json";
    static final long MIN = 60000L, DAY = 86400000L;
    static final int PAGE = 5;
    static final int[] LEVEL_STOPS = {1000, 5000, 20000, 50000};
    static final String[] LEVEL_NAMES = {"健康小白", "健康新星", "健康天使", "健康达人", "健康女王"};

    /** One dated entry: charm, coins (n = change, total = balance), notices, feedback (n = sender), trainings (n = item). */
    static class Rec {
        long time; int n, total; String title, text;
        Rec(long time, int n, String title, String text) { this.time = time; this.n = n; this.title = title; this.text = text; }
    }

    static class User {
        int id, experience, read; String phone, token, name, photo, openid, unionid, wxName, wxPhoto;
        double lon, lat; long memberUntil; boolean named;
        List<Long> checkins = new ArrayList<>();
        List<Rec> charm = new ArrayList<>(), coins = new ArrayList<>(), notices = new ArrayList<>(), feedback = new ArrayList<>(), trains = new ArrayList<>();
        Map<Integer, String> claimed = new HashMap<>();
    }

    static class Order {
        String id, kind, plan, status = "1", name, description, photo, type, doctorId; int userId; long time; boolean paid;
        List<Object> calls = new ArrayList<>();
    }

    static class Auction {
        JsonObject info; long start, end; boolean settled; String address;
        Map<Integer, Rec> bids = new HashMap<>();
    }

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<String> log = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), files = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Boolean> activation = new HashMap<>();
    private final Map<String, Auction> auctions = new LinkedHashMap<>();
    private final Map<Integer, Integer> reads = new HashMap<>();
    private String latest, oldest, apk, base = "";
    private long offset;
    private int seq = 1000;
    private int refusedUploads;
    private HttpServer http;

    public StubServer() {
        InputStream resource = StubServer.class.getResourceAsStream("seed.json");
        try (InputStream in = resource != null ? resource : new FileInputStream(SEED_PATH)) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
        collectFiles(seed, null);
        latest = str(seed.getAsJsonObject("version"), "latest");
        oldest = str(seed.getAsJsonObject("version"), "oldest");
        apk = str(seed.getAsJsonObject("version"), "url");
        // Seeded accounts, check-ins, charm and auction times are dated relative to the moment the
        // server is built, so the seed gives the same picture whichever day it runs.
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(str(s, "phone"), str(s, "name"), now - 30 * DAY);
            u.experience = s.get("experience").getAsInt();
            if (s.get("member").getAsBoolean()) u.memberUntil = now + 365 * DAY;
            for (JsonElement d : s.getAsJsonArray("checkins")) u.checkins.add(now - d.getAsInt() * DAY - MIN);
            Collections.sort(u.checkins);
            List<JsonElement> charm = new ArrayList<>();
            for (JsonElement c : s.getAsJsonArray("charm")) charm.add(c);
            charm.sort((x, y) -> y.getAsJsonArray().get(0).getAsInt() - x.getAsJsonArray().get(0).getAsInt());
            for (JsonElement c : charm) award(u, c.getAsJsonArray().get(1).getAsInt(), "魅力奖励", now - c.getAsJsonArray().get(0).getAsInt() * DAY - MIN);
        }
        for (JsonElement e : seed.getAsJsonArray("auctions")) {
            Auction a = new Auction();
            a.info = e.getAsJsonObject();
            a.start = now + a.info.get("start").getAsLong() * MIN;
            a.end = now + a.info.get("end").getAsLong() * MIN;
            for (JsonElement b : a.info.getAsJsonArray("bids")) {
                JsonArray bid = b.getAsJsonArray();
                a.bids.put(byPhone(bid.get(0).getAsString()).id, new Rec(now + bid.get(2).getAsLong() * MIN, bid.get(1).getAsInt(), null, null));
            }
            auctions.put(str(a.info, "id"), a);
        }
    }

    /** Starts on a free loopback port and answers the base URL, ending with "/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("started at " + base);
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The server's log: every request, and the SMS messages it would have sent. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The payment provider's notice that an order was paid (no HTTP route does this). */
    public synchronized void markOrderPaid(String orderId) {
        Order o = order(null, orderId);
        if (o.paid) return;
        o.paid = true;
        User u = users.get(o.userId);
        if ("member".equals(o.kind)) {
            extend(u, seed.getAsJsonObject("plans").getAsJsonObject(o.plan).get("days").getAsInt());
            notice(u, "会员开通成功", "您的会员已开通，有效期至" + fmt(u.memberUntil, "yyyy-MM-dd"));
        } else {
            o.status = "2";
            notice(u, "咨询单已支付", "咨询单" + o.id + "已支付，专家将尽快与您联系");
        }
    }

    /** The expert's side, done outside the app: a call on a paid consultation, with its time and length (no HTTP route does this). */
    public synchronized void addCall(String orderId, String timeline, String clong) {
        order(null, orderId).calls.add(m("timeline", timeline, "clong", clong));
    }

    /** The expert closes a consultation (no HTTP route does this). */
    public synchronized void endConsult(String orderId) {
        order(null, orderId).status = "3";
    }

    /** The uploader is out of service for the next files: it answers each with 404 (no HTTP route does this). */
    public synchronized void refuseUploads(int files) {
        refusedUploads = files;
    }

    /** Issues a one-year membership activation code (no HTTP route does this). */
    public synchronized String issueActivationCode() {
        String code = hex(4).toUpperCase();
        activation.put(code, false);
        log("activation code issued: " + code);
        return code;
    }

    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).id;
    }

    public synchronized void setVersions(String latestVersion, String oldestSupported) {
        setVersions(latestVersion, oldestSupported, str(seed.getAsJsonObject("version"), "url"));
    }

    /** The versions and the path of the file the latest one is downloaded from. */
    public synchronized void setVersions(String latestVersion, String oldestSupported, String file) {
        latest = latestVersion;
        oldest = oldestSupported;
        apk = file;
    }

    /** Moves the server's clock forward (auction deadlines, days). */
    public synchronized void moveClock(long millis) {
        offset += millis;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new TreeMap<>();
        Map<String, Object[]> parts = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody()), file = null;
        form(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p, parts);
        else form(new String(body, StandardCharsets.UTF_8), p);
        Object out;
        synchronized (this) {
            settle();
            try {
                out = route(path, p, parts);
            } catch (Fail f) {
                out = m("result", "ERROR", "msg", f.getMessage());
            } catch (RuntimeException e) {
                log(ex.getRequestMethod() + " /" + path + " " + p + " -> " + e);
                throw e;
            }
            if (out == null) file = file(path);
            log(ex.getRequestMethod() + " /" + path + " " + p + " -> " + (out instanceof Map ? ((Map<?, ?>) out).get("result") + " "
                    + ((Map<?, ?>) out).get("msg") : out != null ? out : file != null ? "file" : "404"));
        }
        if (out != null) {
            send(ex, 200, out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8));
        } else if (file == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(path), file);
        }
    }

    private Object route(String path, Map<String, String> p, Map<String, Object[]> parts) {
        User u;
        switch (path) {
            case "version":
                return ok("data", m("url", url(apk), "version", latest,
                        "update", compare(p.get("version"), latest) < 0, "compel", compare(p.get("version"), oldest) < 0));
            case "sms/send": return sendCode(p);
            case "login/phone": {
                String phone = phone(p);
                checkCode(phone, p.get("vercode"));
                u = byPhone(phone);
                return login(u != null ? u : newUser(phone, "用户" + phone.substring(7), now()));
            }
            case "login/wechat":
                required(p, "openid", "微信授权失败");
                u = byWechat(p);
                return u == null ? m("result", "NOBIND", "msg", "该微信尚未绑定手机号") : login(u);
            case "login/bind": return bindPhone(p);
            case "user/info": return userInfo(auth(p, true));
            case "user/mine": return mineInfo(auth(p, true));
            case "user/name": {
                u = auth(p, true);
                String name = required(p, "name", "昵称不能为空").trim();
                if (name.length() > 10) throw new Fail("昵称不能超过10个字");
                u.name = name;
                u.named = true;
                return done("修改成功");
            }
            case "upload/image": return ok("data", m("image", store(parts.get("image"))));
            case "user/photo": {
                u = auth(p, true);
                String image = rel(p.get("image"));
                if (!stored.containsKey(image)) throw new Fail("图片不存在");
                u.photo = image;
                return ok("data", m("photo", image));
            }
            case "user/wechat/bind": setWechat(auth(p, true), p); return done("绑定成功");
            case "user/wechat/unbind":
                u = auth(p, true);
                if (u.openid == null) throw new Fail("未绑定微信");
                u.openid = u.unionid = u.wxName = u.wxPhoto = null;
                return done("解绑成功");
            case "user/location":
                u = auth(p, true);
                try {
                    u.lon = Double.parseDouble(p.get("longitude"));
                    u.lat = Double.parseDouble(p.get("latitude"));
                } catch (RuntimeException e) {
                    throw new Fail("位置无效");
                }
                return done("成功");
            case "banner": {
                List<Object> list = new ArrayList<>();
                for (JsonObject b : items(seed, "banners")) list.add(m("image", url(str(b, "image")), "type", str(b, "type"), "url", url(str(b, "url"))));
                return ok("data", list);
            }
            case "home": {
                JsonObject h = seed.getAsJsonObject("home"), video = h.getAsJsonObject("video");
                int ongoing = 0;
                for (Auction a : auctions.values()) if ("ongoing".equals(state(a))) ongoing++;
                return ok("data", m("auction", ongoing, "service", titled(items(h, "service")), "course", titled(items(h, "course")),
                        "video", m("video", url(str(video, "video")), "image", url(str(video, "image")))));
            }
            case "poster":
                u = auth(p, false);
                for (JsonObject o : items(seed, "posters")) {
                    if (o.get("member").getAsBoolean() == (u != null && member(u))) return ok("data", m("image", url(str(o, "image"))));
                }
                throw new Fail("暂无海报");
            case "messages": {
                u = auth(p, true);
                List<Object> list = new ArrayList<>();
                for (Rec r : u.notices) list.add(m("title", r.title, "content", r.text, "time", fmt(r.time, "yyyy-MM-dd HH:mm")));
                u.read = u.notices.size();
                return ok("data", m("notice", list.isEmpty() ? null : list));
            }
            case "kegel/clockin": return clockIn(auth(p, true), p);
            case "kegel/records": return kegelRecords(auth(p, true), p.get("date"));
            case "kegel/rank": auth(p, false); return clockRank(p.get("type"));
            case "task/list": return taskList(auth(p, true));
            case "task/finish": return finishTask(auth(p, true), p.get("task"));
            case "course/list": auth(p, false); return courseList(p.get("subject"), toInt(p.get("page")));
            case "course/recommend": auth(p, true); return recommend(course(toInt(p.get("mediaid"))));
            case "statistics": return statistics(auth(p, true), p);
            case "train/list": return trainList(auth(p, false));
            case "auction/list": auth(p, false); return auctionList();
            case "auction/detail": return auctionDetail(auth(p, false), auction(p.get("id")));
            case "auction/bid": return bid(auth(p, true), auction(p.get("id")), toInt(p.get("price")));
            case "auction/address": {
                u = auth(p, true);
                Auction a = auction(p.get("id"));
                if (!"ended".equals(state(a)) || !Integer.valueOf(u.id).equals(winner(a))) throw new Fail("只有中标用户可以领取");
                a.address = required(p, "address", "请填写正确的收货地址").trim();
                return done("提交成功");
            }
            case "ranking": auth(p, false); return ranking();
            case "store/list": return storeList(p);
            case "store/detail":
                for (JsonObject s : items(seed, "stores")) {
                    if (String.valueOf(s.get("id").getAsInt()).equals(p.get("storeid"))) {
                        return ok("data", m("name", str(s, "name"), "telephone", str(s, "telephone"), "address", str(s, "address"),
                                "business", str(s, "business"), "latitude", str(s, "latitude"), "longitude", str(s, "longitude")));
                    }
                }
                throw new Fail("门店不存在");
            case "doctor/list": auth(p, true); return doctors(p.get("des"), null);
            case "doctor/search": auth(p, true); return doctors(null, required(p, "keyword", "请输入关键词").trim());
            case "doctor/info": auth(p, false); return ok("doctor", Collections.singletonList(doctorBean(doctor(p.get("id")))));
            case "uploader/imageUp.php":
                if (refusedUploads > 0) {
                    refusedUploads--;
                    return null;
                }
                return store(parts.get("upfile")).substring("uploader/".length());
            case "consult/create": return createConsult(auth(p, true), p);
            case "consult/orders": {
                u = auth(p, true);
                List<Object> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.userId == u.id && "consult".equals(o.kind)) {
                        list.add(0, m("number", o.id, "doctor", str(doctor(o.doctorId), "name"), "time", fmt(o.time, "yyyy-MM-dd HH:mm"),
                                "question", o.description, "status", o.status));
                    }
                }
                return m("result", "OK", "msg", "成功", "orders", list);
            }
            case "consult/order": {
                Order o = order(auth(p, true), p.get("orderid"));
                return m("result", "OK", "msg", "成功", "order", m("number", o.id, "name", o.name, "time", fmt(o.time, "yyyy-MM-dd HH:mm"),
                        "doctor", str(doctor(o.doctorId), "name"), "type", o.type, "status", o.status, "question", o.description,
                        "photo", o.photo, "call", o.calls));
            }
            case "consult/cancel": {
                Order o = order(auth(p, true), p.get("orderid"));
                if (!"1".equals(o.status)) throw new Fail("该咨询单不能取消");
                o.status = "4";
                return done("取消成功");
            }
            case "consult/update": {
                Order o = order(auth(p, true), p.get("orderid"));
                if (!"1".equals(o.status)) throw new Fail("该咨询单不能修改");
                o.description = required(p, "description", "病情描述不能为空");
                o.photo = photos(p.get("images"));
                return done("修改成功");
            }
            case "member/pay": {
                u = auth(p, true);
                JsonObject plan = p.get("type") == null ? null : seed.getAsJsonObject("plans").getAsJsonObject(p.get("type"));
                if (plan == null) throw new Fail("会员类型错误");
                Order o = newOrder(u, "member");
                o.plan = p.get("type");
                return ok("data", pay(o));
            }
            case "member/activate": {
                u = auth(p, true);
                String code = required(p, "code", "请输入激活码").trim().toUpperCase();
                if (!activation.containsKey(code)) throw new Fail("激活码无效");
                if (activation.put(code, true)) throw new Fail("激活码已被使用");
                extend(u, 365);
                notice(u, "会员开通成功", "您已通过激活码开通会员，有效期至" + fmt(u.memberUntil, "yyyy-MM-dd"));
                return done("会员开通成功");
            }
            case "asset/list": {
                List<Object> list = new ArrayList<>();
                for (Rec r : auth(p, true).coins) {
                    list.add(0, m("date", fmt(r.time, "yyyy-MM-dd HH:mm"), "dynamic", (r.n > 0 ? "+" : "") + r.n, "total", String.valueOf(r.total), "remarks", r.text));
                }
                return ok("data", list);
            }
            case "feedback/list": {
                List<Object> list = new ArrayList<>();
                for (Rec r : auth(p, true).feedback) list.add(m("sender", r.n, "time", fmt(r.time, "yyyy-MM-dd HH:mm"), "message", r.text));
                return ok("data", list);
            }
            case "feedback/send":
                auth(p, true).feedback.add(new Rec(now(), 0, null, required(p, "message", "请输入反馈内容")));
                return done("发送成功");
            default: return null;
        }
    }

    // ---- accounts

    private Object sendCode(Map<String, String> p) {
        String phone = phone(p);
        if (!md5(APP_KEY + phone + p.get("timestamp")).equals(p.get("key"))) throw new Fail("签名错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS to " + phone + ": 【美丽底蕴】您的验证码是" + code + "，5分钟内有效。");
        return done("验证码已发送");
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail("验证码不正确");
        codes.remove(phone);
    }

    private Object bindPhone(Map<String, String> p) {
        String phone = phone(p);
        required(p, "openid", "微信授权失败");
        checkCode(phone, p.get("vercode"));
        User u = byPhone(phone);
        if (u == null) u = newUser(phone, blank(p.get("name")) ? "用户" + phone.substring(7) : p.get("name"), now());
        if (u.openid != null && !u.openid.equals(p.get("openid"))) throw new Fail("该手机号已绑定其他微信");
        setWechat(u, p);
        return login(u);
    }

    private Object login(User u) {
        u.token = hex(16);
        return ok("data", m("userid", u.id, "token", u.token, "name", u.name, "level", member(u) ? 1 : 0, "phone", u.phone));
    }

    private void setWechat(User u, Map<String, String> p) {
        required(p, "openid", "微信授权失败");
        User other = byWechat(p);
        if (other != null && other != u) throw new Fail("该微信已绑定其他账号");
        u.openid = p.get("openid");
        u.unionid = p.get("unionid");
        u.wxName = p.get("name");
        u.wxPhoto = rel(p.get("photo"));
    }

    private Object userInfo(User u) {
        int claimable = 0;
        for (JsonObject t : items(seed, "tasks")) if ("done".equals(taskState(u, t))) claimable++;
        return ok("data", m("notice", u.notices.size() - u.read, "reddot", m("task", claimable, "kegel", !checkedToday(u)),
                "membership", member(u), "levelname", LEVEL_NAMES[level(u) - 1], "levelid", level(u),
                "experience", String.valueOf(u.experience), "charm", charm(u, startOfDay(now()), Long.MAX_VALUE), "mlb", balance(u)));
    }

    private Object mineInfo(User u) {
        return ok("data", m("membership", member(u), "expiry", member(u) ? fmt(u.memberUntil, "yyyy-MM-dd HH:mm:ss") : null,
                "photo", u.photo, "name", u.name, "levelname", LEVEL_NAMES[level(u) - 1], "levelid", level(u),
                "experience", String.valueOf(u.experience), "wechat", u.openid == null ? null : m("photo", u.wxPhoto, "name", u.wxName)));
    }

    private List<Object> titled(List<JsonObject> items) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : items) list.add(m("title", str(o, "title"), "image", url(str(o, "image"))));
        return list;
    }

    // ---- check-in and tasks

    private Object clockIn(User u, Map<String, String> p) {
        if (!md5(APP_KEY + u.token + u.id + p.get("timestamp")).equals(p.get("key"))) throw new Fail("签名错误");
        if (checkedToday(u)) throw new Fail("今天已经打卡，明天再来吧");
        u.checkins.add(now());
        int charm = member(u) ? 20 : 10;
        award(u, charm, "打卡奖励", now());
        return ok("data", m("charm", String.valueOf(charm)));
    }

    /** The user's check-ins in the month of date: running total, and the place among that day's check-ins. */
    private Object kegelRecords(User u, String date) {
        if (date == null || date.length() < 7) throw new Fail("日期无效");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < u.checkins.size(); i++) {
            long t = u.checkins.get(i);
            if (!fmt(t, "yyyy-MM").equals(date.substring(0, 7))) continue;
            int rank = 1;
            for (User o : users.values()) for (long c : o.checkins) if (c < t && c >= startOfDay(t)) rank++;
            list.add(m("time", fmt(t, "yyyy-MM-dd HH:mm:ss"), "total", i + 1, "rank", rank));
        }
        return ok("data", list);
    }

    private Object clockRank(String type) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(now()));
        if ("week".equals(type)) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        else if ("month".equals(type)) c.set(Calendar.DAY_OF_MONTH, 1);
        else if (!"day".equals(type)) throw new Fail("参数错误");
        Map<User, Integer> counts = new HashMap<>();
        for (User u : users.values()) {
            int n = 0;
            for (long t : u.checkins) if (t >= c.getTimeInMillis()) n++;
            if (n > 0) counts.put(u, n);
        }
        List<Object> list = new ArrayList<>();
        for (User u : sorted(counts)) list.add(m("name", u.name, "total", counts.get(u), "photo", u.photo, "membership", member(u), "rank", list.size() + 1));
        return ok("data", list);
    }

    private int measure(User u, String kind) {
        int n = 0;
        switch (kind) {
            case "kegel_today": return checkedToday(u) ? 1 : 0;
            case "kegel_total": return u.checkins.size();
            case "train_total": return u.trains.size();
            case "profile": return (u.named ? 1 : 0) + (u.photo.equals(str(seed, "avatar")) ? 0 : 1);
            case "wechat": return u.openid == null ? 0 : 1;
            default: for (Rec r : u.trains) if (r.time >= startOfDay(now())) n++;
                return n;
        }
    }

    private String taskState(User u, JsonObject t) {
        String claim = u.claimed.get(t.get("id").getAsInt());
        if (claim != null && (!t.has("daily") || claim.equals(fmt(now(), "yyyy-MM-dd")))) return "close";
        if (t.has("member") && !member(u)) return "disabled";
        return measure(u, str(t, "measure")) >= t.get("need").getAsInt() ? "done" : "going";
    }

    private Object taskList(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonObject t : items(seed, "tasks")) {
            int need = t.get("need").getAsInt(), have = Math.min(need, measure(u, str(t, "measure")));
            list.add(m("taskid", t.get("id").getAsInt(), "taskname", str(t, "name"), "taskinfo", str(t, "info"), "experience", t.get("experience").getAsInt(),
                    "percent", have * 100 / need, "state", taskState(u, t), "progress", have + "/" + need, "scheme", str(t, "scheme")));
        }
        return ok("data", m("task", list));
    }

    private Object finishTask(User u, String id) {
        for (JsonObject t : items(seed, "tasks")) {
            if (!String.valueOf(t.get("id").getAsInt()).equals(id)) continue;
            String state = taskState(u, t);
            if ("close".equals(state)) throw new Fail("已经领取过了");
            if (!"done".equals(state)) throw new Fail("任务还没有完成");
            u.experience += t.get("experience").getAsInt();
            u.claimed.put(t.get("id").getAsInt(), fmt(now(), "yyyy-MM-dd"));
            return done("领取成功");
        }
        throw new Fail("任务不存在");
    }

    // ---- courses and training

    private Object courseList(String subject, int page) {
        List<Object> all = new ArrayList<>();
        for (JsonObject c : items(seed, "courses")) {
            if (!String.valueOf(c.get("subject").getAsInt()).equals(subject)) continue;
            int id = c.get("id").getAsInt();
            all.add(m("type", str(c, "type"), "title", str(c, "title"), "reader", reads(id), "time", str(c, "time"), "thumb", url(str(c, "thumb")),
                    "url", url(str(c, "url")), "describe", str(c, "describe"), "mediaid", id));
        }
        page = Math.max(1, page);
        int last = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        return ok("data", m("current_page", page, "per_page", PAGE, "last_page", last,
                "data", page > last ? new ArrayList<>() : all.subList((page - 1) * PAGE, Math.min(all.size(), page * PAGE))));
    }

    private Object recommend(JsonObject course) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : items(seed, "courses")) {
            if (c == course || !"video".equals(str(c, "type")) || c.get("subject").getAsInt() != course.get("subject").getAsInt()) continue;
            list.add(m("id", c.get("id").getAsInt(), "name", str(c, "title"), "reader", reads(c.get("id").getAsInt()), "describe", str(c, "describe"),
                    "video_url", url(str(c, "url")), "thumbnail", url(str(c, "thumb"))));
        }
        return ok("data", list);
    }

    private Object statistics(User u, Map<String, String> p) {
        int length = toInt(p.get("length")), media = toInt(p.get("media")), factor = member(u) ? 2 : 1, charm;
        if (length < 0) throw new Fail("参数错误");
        if ("video".equals(p.get("type")) || "html".equals(p.get("type"))) {
            course(media);
            reads.put(media, reads(media) + 1);
            charm = Math.min(10, 1 + length / 60) * factor;
            award(u, charm, "video".equals(p.get("type")) ? "观看课程" : "阅读文章", now());
        } else if ("train".equals(p.get("type"))) {
            List<JsonObject> items = trainItems();
            int index = -1;
            for (int i = 0; i < items.size(); i++) if (items.get(i).get("id").getAsInt() == media) index = i;
            if (index < 0 || !enabled(u, index, media)) throw new Fail("该训练课程未解锁");
            u.trains.add(new Rec(now(), media, null, String.valueOf(length)));
            charm = 20 * factor;
            award(u, charm, "完成训练", now());
        } else {
            throw new Fail("参数错误");
        }
        return ok("data", m("charm", String.valueOf(charm)));
    }

    private Object trainList(User u) {
        List<Object> sections = new ArrayList<>();
        Set<Integer> finished = finished(u);
        int index = 0;
        for (JsonObject s : items(seed, "trainings")) {
            List<Object> videos = new ArrayList<>();
            int done = 0;
            for (JsonObject t : items(s, "video")) {
                int id = t.get("id").getAsInt();
                if (finished.contains(id)) done++;
                videos.add(m("id", id, "name", str(t, "name"), "enable", enabled(u, index++, id), "video_url", url(str(t, "video_url")),
                        "html_url", url(str(t, "html_url")), "thumbnail", url(str(t, "thumbnail"))));
            }
            sections.add(m("name", str(s, "name"), "percent", (double) done / videos.size(), "level", s.get("level").getAsInt(), "video", videos));
        }
        return ok("data", sections);
    }

    private List<JsonObject> trainItems() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : items(seed, "trainings")) list.addAll(items(s, "video"));
        return list;
    }

    private Set<Integer> finished(User u) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (u != null) for (Rec r : u.trains) ids.add(r.n);
        return ids;
    }

    /** The first item is open to all; a member opens the next one the day after finishing a new one. */
    private boolean enabled(User u, int index, int id) {
        if (index == 0) return true;
        if (u == null) return false;
        Set<Integer> finished = finished(u), seen = new HashSet<>();
        if (finished.contains(id)) return true;
        if (!member(u) || index != finished.size()) return false;
        for (Rec r : u.trains) if (seen.add(r.n) && r.time >= startOfDay(now())) return false;
        return true;
    }

    // ---- auctions

    private String state(Auction a) {
        return now() < a.start ? "ready" : now() < a.end ? "ongoing" : "ended";
    }

    private Integer winner(Auction a) {
        Integer best = null;
        for (Map.Entry<Integer, Rec> e : a.bids.entrySet()) if (best == null || e.getValue().n > a.bids.get(best).n) best = e.getKey();
        return best;
    }

    private int top(Auction a) {
        Integer w = winner(a);
        return w == null ? a.info.get("startprice").getAsInt() : a.bids.get(w).n;
    }

    /** Coins less those held by the user's bids in auctions not yet settled. */
    private int usable(User u) {
        int held = 0;
        for (Auction a : auctions.values()) if (!a.settled && a.bids.containsKey(u.id)) held += a.bids.get(u.id).n;
        return balance(u) - held;
    }

    /** Ended auctions: the winner pays and is told. */
    private void settle() {
        for (Auction a : auctions.values()) {
            if (a.settled || now() < a.end) continue;
            a.settled = true;
            Integer w = winner(a);
            if (w == null) continue;
            coin(users.get(w), -a.bids.get(w).n, "换购：" + str(a.info, "name"), a.end);
            notice(users.get(w), "换购成功", "恭喜您以" + a.bids.get(w).n + " MLB换购到" + str(a.info, "name") + "，请尽快填写收货地址");
        }
    }

    private Auction auction(String id) {
        if (id == null || !auctions.containsKey(id)) throw new Fail("换购不存在");
        return auctions.get(id);
    }

    private Object auctionList() {
        List<Object> list = new ArrayList<>();
        for (Auction a : auctions.values()) {
            list.add(m("id", str(a.info, "id"), "thumb", url(str(a.info, "thumb")), "state", state(a), "deadline", fmt(a.end, "yyyy-MM-dd HH:mm"),
                    "top", a.bids.isEmpty() ? "0" : String.valueOf(top(a)), "startime", fmt(a.start, "yyyy-MM-dd HH:mm"),
                    "name", str(a.info, "name"), "market", str(a.info, "market")));
        }
        return ok("data", list);
    }

    private Object auctionDetail(User u, Auction a) {
        String state = state(a);
        boolean won = "ended".equals(state) && u != null && Integer.valueOf(u.id).equals(winner(a));
        long left = "ongoing".equals(state) ? a.end - now() : "ready".equals(state) ? a.start - now() : 0;
        List<Map.Entry<Integer, Rec>> bids = new ArrayList<>(a.bids.entrySet());
        bids.sort((x, y) -> y.getValue().n - x.getValue().n);
        List<Object> records = new ArrayList<>();
        for (Map.Entry<Integer, Rec> e : bids) {
            User b = users.get(e.getKey());
            records.add(m("photo", b.photo, "member", member(b), "name", b.name, "price", String.valueOf(e.getValue().n),
                    "timeline", fmt(e.getValue().time, "yyyy-MM-dd HH:mm:ss")));
        }
        Rec own = u == null ? null : a.bids.get(u.id);
        return ok("data", m("thumb", url(str(a.info, "thumb")), "name", str(a.info, "name"), "market", str(a.info, "market"),
                "margin", str(a.info, "margin"), "startprice", str(a.info, "startprice"), "deadline", fmt(a.end, "yyyy-MM-dd HH:mm:ss"),
                "state", won ? "bingo" : state, "address", won ? a.address : null, "lefttime", String.valueOf(left / 1000),
                "price", own == null ? null : String.valueOf(own.n), "top", String.valueOf(top(a)),
                "usable", String.valueOf(u == null ? 0 : usable(u)), "record", records));
    }

    /** price is what the user adds to their own bid; the new bid must beat the top price by the margin. */
    private Object bid(User u, Auction a, int add) {
        if (!"ongoing".equals(state(a))) throw new Fail("换购不在进行中");
        int own = a.bids.containsKey(u.id) ? a.bids.get(u.id).n : 0, min = top(a) + a.info.get("margin").getAsInt() - own;
        if (add < min) throw new Fail("加价不能低于" + min + "MLB");
        if (add > usable(u)) throw new Fail("您的资产不足");
        a.bids.put(u.id, new Rec(now(), own + add, null, null));
        return done("加价成功");
    }

    // ---- rankings, stores, experts

    private Object ranking() {
        long today = startOfDay(now());
        Map<User, Integer> total = new HashMap<>(), before = new HashMap<>(), income = new HashMap<>();
        for (User u : users.values()) {
            total.put(u, charm(u, 0, Long.MAX_VALUE));
            before.put(u, charm(u, 0, today));
            if (charm(u, today - DAY, today) > 0) income.put(u, charm(u, today - DAY, today));
        }
        List<User> ranked = sorted(total), earlier = sorted(before);
        List<Object> data = new ArrayList<>(), yester = new ArrayList<>();
        for (User u : ranked) {
            data.add(m("photo", u.photo, "name", u.name, "total", String.valueOf(total.get(u)), "membership", member(u),
                    "trend", ranked.indexOf(u) < earlier.indexOf(u) ? "up" : ranked.indexOf(u) > earlier.indexOf(u) ? "down" : ""));
        }
        for (User u : sorted(income)) yester.add(m("photo", u.photo, "name", u.name, "income", income.get(u), "membership", member(u)));
        return m("result", "OK", "msg", "成功", "data", data, "yester", yester);
    }

    private Object storeList(Map<String, String> p) {
        Map<JsonObject, Double> distance = new HashMap<>();
        List<JsonObject> stores = items(seed, "stores");
        double lon = Double.NaN, lat = Double.NaN;
        try {
            lon = Double.parseDouble(p.get("longitude"));
            lat = Double.parseDouble(p.get("latitude"));
        } catch (RuntimeException ignored) {
        }
        for (JsonObject s : stores) {
            double sLat = s.get("latitude").getAsDouble(), dLat = Math.toRadians(sLat - lat), dLon = Math.toRadians(s.get("longitude").getAsDouble() - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sLat)) * Math.pow(Math.sin(dLon / 2), 2);
            distance.put(s, 12742000 * Math.asin(Math.sqrt(h)));
        }
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
        if (located) stores.sort((x, y) -> Double.compare(distance.get(x), distance.get(y)));
        List<Object> list = new ArrayList<>();
        for (JsonObject s : stores) {
            double d = distance.get(s);
            list.add(m("id", s.get("id").getAsInt(), "name", str(s, "name"), "district", str(s, "district"),
                    "distance", !located ? "未知" : d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000)));
        }
        return ok("data", list);
    }

    private Object doctors(String des, String keyword) {
        List<Object> list = new ArrayList<>();
        for (JsonObject d : items(seed, "doctors")) {
            String text = str(d, "name") + str(d, "rank") + str(d, "dep") + str(d, "begood");
            if ((des == null || des.equals(str(d, "des"))) && (keyword == null || text.contains(keyword))) list.add(doctorBean(d));
        }
        return ok("doctor", list.isEmpty() ? null : list);
    }

    private JsonObject doctor(String id) {
        for (JsonObject d : items(seed, "doctors")) if (str(d, "id").equals(id)) return d;
        throw new Fail("专家不存在");
    }

    private Object doctorBean(JsonObject d) {
        return m("id", str(d, "id"), "name", str(d, "name"), "np", str(d, "np"), "head", url(str(d, "head")),
                "rank", str(d, "rank"), "dep", str(d, "dep"), "begood", str(d, "begood"));
    }

    // ---- consultations and payment

    private Order newOrder(User u, String kind) {
        Order o = new Order();
        o.id = ("member".equals(kind) ? "M" : "C") + fmt(now(), "yyyyMMdd") + (++seq);
        o.kind = kind;
        o.userId = u.id;
        o.time = now();
        orders.add(o);
        return o;
    }

    private Order order(User u, String id) {
        for (Order o : orders) if (o.id.equals(id) && (u == null || o.userId == u.id)) return o;
        if (u == null) throw new IllegalArgumentException("no order " + id);
        throw new Fail("咨询单不存在");
    }

    /** WeChat Pay's app parameters for an order, signed as WeChat signs them (md5 of the sorted pairs and the key). */
    private Map<String, String> pay(Order o) {
        JsonObject w = seed.getAsJsonObject("wechatPay");
        Map<String, String> q = new TreeMap<>();
        q.put("appid", str(w, "appid"));
        q.put("noncestr", hex(8));
        q.put("package", "Sign=WXPay");
        q.put("partnerid", str(w, "partnerid"));
        // The prepay id is the server's own order number; WeChat Pay issues prepay ids from its
        // unified order, so these parameters cannot open a real payment in WeChat.
        q.put("prepayid", o.id);
        q.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        q.put("sign", md5(s + "key=" + str(w, "key")).toUpperCase());
        return q;
    }

    private Object createConsult(User u, Map<String, String> p) {
        JsonObject doctor = doctor(p.get("doctorid"));
        String name = required(p, "name", "就诊人姓名不能为空"), question = required(p, "description", "病情描述不能为空");
        int type = toInt(p.get("type"));
        if (type < 1 || type > 3) throw new Fail("咨询类型错误");
        Order o = newOrder(u, "consult");
        o.name = name;
        o.description = question;
        o.photo = photos(p.get("images"));
        o.type = String.valueOf(type);
        o.doctorId = str(doctor, "id");
        return m("result", "OK", "msg", "提交成功", "order", pay(o));
    }

    /** The app sends full URLs joined by ";"; the order keeps paths relative to the server. */
    private String photos(String images) {
        StringJoiner s = new StringJoiner(";");
        if (images != null) for (String i : images.split(";")) if (!blank(i)) s.add(rel(i.trim()));
        return s.toString();
    }

    // ---- state helpers

    private User newUser(String phone, String name, long time) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.name = name;
        u.photo = str(seed, "avatar");
        users.put(u.id, u);
        coin(u, 100, "注册奖励", time);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User byWechat(Map<String, String> p) {
        String union = p.get("unionid"), open = p.get("openid");
        for (User u : users.values()) if (!blank(union) ? union.equals(u.unionid) : open.equals(u.openid)) return u;
        return null;
    }

    /** The user the userid/token pair names; a guest when optional and no token is sent. */
    private User auth(Map<String, String> p, boolean need) {
        if (!need && blank(p.get("token"))) return null;
        User u = users.get(toInt(p.get("userid")));
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) throw new Fail("Token已失效");
        return u;
    }

    private String phone(Map<String, String> p) {
        if (p.get("phone") == null || !p.get("phone").matches("1[3-9]\\d{9}")) throw new Fail("手机号不正确");
        return p.get("phone");
    }

    private boolean member(User u) { return u.memberUntil > now(); }

    private void extend(User u, int days) { u.memberUntil = Math.max(now(), u.memberUntil) + days * DAY; }

    private int level(User u) {
        int level = 1;
        for (int stop : LEVEL_STOPS) if (u.experience >= stop) level++;
        return level;
    }

    private boolean checkedToday(User u) {
        return !u.checkins.isEmpty() && u.checkins.get(u.checkins.size() - 1) >= startOfDay(now());
    }

    /** Charm earned also comes in as the same number of coins (美丽币). */
    private void award(User u, int charm, String remark, long time) {
        u.charm.add(new Rec(time, charm, null, null));
        coin(u, charm, remark, time);
    }

    private int charm(User u, long from, long to) {
        int sum = 0;
        for (Rec r : u.charm) if (r.time >= from && r.time < to) sum += r.n;
        return sum;
    }

    private void coin(User u, int delta, String remark, long time) {
        Rec r = new Rec(time, delta, null, remark);
        r.total = balance(u) + delta;
        u.coins.add(r);
    }

    private int balance(User u) { return u.coins.isEmpty() ? 0 : u.coins.get(u.coins.size() - 1).total; }

    private void notice(User u, String title, String text) { u.notices.add(new Rec(now(), 0, title, text)); }

    private int reads(int id) { return reads.containsKey(id) ? reads.get(id) : 0; }

    private JsonObject course(int id) {
        for (JsonObject c : items(seed, "courses")) if (c.get("id").getAsInt() == id) return c;
        throw new Fail("课程不存在");
    }

    /** Users by their value, highest first (ties by id). */
    private static List<User> sorted(Map<User, Integer> values) {
        List<User> list = new ArrayList<>(values.keySet());
        list.sort((x, y) -> values.get(y).equals(values.get(x)) ? x.id - y.id : values.get(y) - values.get(x));
        return list;
    }

    private String store(Object[] upload) {
        if (upload == null) throw new Fail("没有上传文件");
        String name = (String) upload[0], path = "uploader/" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
        stored.put(path, (byte[]) upload[1]);
        return path;
    }

    // ---- files: uploads, and placeholders for every file path the seed names

    private void collectFiles(JsonElement e, String label) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> c : o.entrySet()) collectFiles(c.getValue(), o.has("title") ? str(o, "title") : o.has("name") ? str(o, "name") : label);
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectFiles(c, label);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w/.-]+\\.(png|jpg|mp4|html|apk)")) {
            files.put(e.getAsString(), label == null ? "美丽底蕴" : label);
        }
    }

    /**
     * Each path the seed names is answered with generated bytes: a 48x48 image of one colour taken
     * from the path's hash, a page showing the label, or random bytes (200000 for .mp4, 50000
     * otherwise). The videos and the apk therefore cannot be played or installed.
     */
    private byte[] file(String path) {
        if (stored.containsKey(path) || !files.containsKey(path)) return stored.get(path);
        byte[] bytes;
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, path.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, path.substring(path.length() - 3), out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = out.toByteArray();
        } else if (path.endsWith(".html")) {
            String title = files.get(path);
            bytes = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = new byte[path.endsWith(".mp4") ? 200000 : 50000];
            new Random(path.hashCode()).nextBytes(bytes);
        }
        stored.put(path, bytes);
        return bytes;
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    // ---- HTTP and small helpers

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> p) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Object[]> parts) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) parts.put(name, new Object[]{file, data});
            else p.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        Matcher mt = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    /**
     * Every time the server uses is the machine's clock plus moveClock's offset, so moving it lets
     * memberships lapse, auctions open and close, and new days begin without waiting.
     */
    private long now() { return System.currentTimeMillis() + offset; }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }

    private String url(String path) { return blank(path) ? path : base + path; }

    private String rel(String url) { return url != null && url.startsWith(base) ? url.substring(base.length()) : url; }

    private static int compare(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? toInt(x[i]) : 0) - (i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String required(Map<String, String> p, String key, String msg) {
        if (blank(p.get(key))) throw new Fail(msg);
        return p.get(key);
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : null; }

    private static List<JsonObject> items(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", b & 0xff));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String key, Object data) { return m("result", "OK", "msg", "成功", key, data); }

    private static Map<String, Object> done(String msg) { return m("result", "OK", "msg", msg); }
}
