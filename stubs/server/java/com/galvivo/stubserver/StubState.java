// Back-end stand-in: the server's state and rules (users, tokens, points, sign-ins, tasks, comments, ratings, favourites, invites, withdrawals, orders, danmu), started from seed.json.
package com.galvivo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** All methods run under the object's lock; a refused call throws {@link Refusal}. */
public class StubState {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 24L * 3600 * 1000;

    /** A refused request: HTTP 401 for code 401, else HTTP 200 carrying code and msg. */
    public static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    static class User {
        int id, level, inviter;
        double point;
        String username, password, phone, uncode, nickname, avatar = "", inviteCode, signature = "", ex2 = "";
        long vipUntil;
    }

    static class Comment {
        int id, movieId, parent, userId, baseUp;
        String movieKey, content;
        long time;
        final Set<Integer> up = new HashSet<>(), down = new HashSet<>(), report = new HashSet<>();
    }

    final JsonObject seed;
    final Random random = new SecureRandom();
    final long started = System.currentTimeMillis();
    long clockOffset;
    int nextId = 1000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<Integer, Set<String>> signDays = new HashMap<>();
    final Map<String, Set<String>> taskDays = new HashMap<>();
    final List<JsonObject> dramas = new ArrayList<>();
    final Map<Integer, List<Long>> hits = new HashMap<>();
    final Map<String, Float> ratings = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Map<String, Object>> favorites = new ArrayList<>(), addresses = new ArrayList<>(),
            withdrawals = new ArrayList<>(), orders = new ArrayList<>(), danmu = new ArrayList<>(),
            feedback = new ArrayList<>();
    final Map<Integer, Integer> online = new HashMap<>();
    final Map<String, String> shortUrls = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    JsonObject version;

    public StubState() {
        seed = JsonParser.parseReader(new InputStreamReader(
                StubState.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.username = str(o, "username");
            u.password = str(o, "password");
            u.phone = str(o, "phone");
            u.nickname = str(o, "nickname");
            u.inviteCode = str(o, "inviteCode");
            u.level = o.get("level").getAsInt();
            u.point = o.get("point").getAsDouble();
            u.signature = o.has("signature") ? str(o, "signature") : "";
            u.inviter = o.has("inviter") ? o.get("inviter").getAsInt() : 0;
            u.avatar = "/upload/avatar_" + u.id + ".png";
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("dramas")) dramas.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = ++nextId;
            c.movieId = o.get("movieId").getAsInt();
            c.movieKey = str(o, "movieKey");
            c.userId = o.get("userId").getAsInt();
            c.content = str(o, "content");
            c.baseUp = o.has("up") ? o.get("up").getAsInt() : 0;
            c.parent = o.has("reply") ? comments.get(o.get("reply").getAsInt() - 1).id : 0;
            c.time = started - (10 - comments.size()) * 3600_000L;
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("danmu")) {
            JsonObject o = e.getAsJsonObject();
            danmu.add(map("movieId", o.get("movieId").getAsInt(), "movieKey", str(o, "movieKey"),
                    "danmuTime", o.get("time").getAsLong(), "danmuContent", str(o, "content"), "danmuAttrs", str(o, "attrs")));
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject();
            online.put(o.get("id").getAsInt(), o.get("online").getAsInt());
        }
        version = seed.getAsJsonObject("version").deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Refusal refuse(int code, String msg) { return new Refusal(code, msg); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static int toInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    static float toFloat(String s, float def) {
        try { return Float.parseFloat(s.trim()); } catch (Exception e) { return def; }
    }

    static String enc(String s) {
        try { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { return s; }
    }

    long now() { return System.currentTimeMillis() + clockOffset; }

    String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date(now())); }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    JsonElement config(String key) { return seed.getAsJsonObject("config").get(key); }

    int id(Map<String, Object> m) { return ((Number) m.get("id")).intValue(); }

    // ---------------------------------------------------------------- test hooks

    /** The SMS code last sent to this phone (a test reads what the user would get by SMS). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** The captcha text shown to this cookie session (what the user would read off the image). */
    public synchronized String captcha(String session) { return captchas.get(session); }

    /** Only a test's own call marks an order paid; it then grants the product's level. */
    public synchronized void markOrderPaid(String orderNo) {
        for (Map<String, Object> o : orders) {
            if (orderNo.equals(o.get("orderNo"))) {
                o.put("status", 1);
                JsonObject p = product(((Number) o.get("productId")).intValue());
                User u = users.get(((Number) o.get("userId")).intValue());
                u.level = Math.max(u.level, p.get("level").getAsInt());
                u.vipUntil = Math.max(u.vipUntil, now()) + p.get("days").getAsLong() * DAY;
                return;
            }
        }
        throw new IllegalArgumentException("no order " + orderNo);
    }

    /** Moves the server's clock on (e.g. one day, to sign again). */
    public synchronized void advanceClock(long millis) { clockOffset += millis; }

    /** Publishes a newer app version for the update check. */
    public synchronized void publishVersion(String verCode, String verName, int type) {
        version.addProperty("verCode", verCode);
        version.addProperty("verName", verName);
        version.addProperty("type", type);
    }

    /** Sets (a JSON text) or, with null, removes a config key the app reads. */
    public synchronized void setConfig(String key, String json) {
        if (json == null) seed.getAsJsonObject("config").remove(key);
        else seed.getAsJsonObject("config").add(key, JsonParser.parseString(json));
    }

    /** Forgets every login token, as a server restart or expiry would. */
    public synchronized void expireTokens() { tokens.clear(); }

    public synchronized List<Map<String, Object>> orders() { return new ArrayList<>(orders); }

    // ---------------------------------------------------------------- users

    synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User need(User u) {
        if (u == null) throw refuse(401, "请先登录");
        return u;
    }

    synchronized Map<String, Object> userModel(User u, String token) {
        User inviter = users.get(u.inviter);
        Map<String, Object> user = map("id", u.id, "token", token, "username", u.username, "nickname", enc(u.nickname),
                "name", u.nickname, "signature", u.signature, "inviter", inviter == null ? "" : inviter.nickname,
                "ex2", u.ex2, "avatar", u.avatar, "phone", u.phone);
        return map("user", user,
                "userDetail", map("avatar", u.avatar, "inviteCode", u.inviteCode, "level", u.level),
                "pointResult", map("level", u.level, "point", u.point));
    }

    private Map<String, Object> loginAs(User u, String uncode) {
        if (!empty(uncode)) u.uncode = uncode;
        String token = newToken();
        tokens.put(token, u.id);
        return userModel(u, token);
    }

    private User newUser(String username, String password, String phone, String uncode) {
        User u = new User();
        u.id = ++nextId;
        u.username = username;
        u.password = password;
        u.phone = phone;
        u.uncode = uncode;
        u.nickname = username != null ? username : "用户" + u.id;
        u.inviteCode = Integer.toString(u.id * 7919 + 100000, 36).toUpperCase();
        u.avatar = "/upload/avatar_" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private User findUser(String field, String value) {
        for (User u : users.values()) {
            String v = field.equals("username") ? u.username : field.equals("phone") ? u.phone : u.uncode;
            if (value.equals(v)) return u;
        }
        return null;
    }

    /** Name + password, or the device code alone (its account is made on first use). */
    public synchronized Map<String, Object> login(String username, String password, String uncode) {
        if (!empty(username)) {
            User u = findUser("username", username);
            if (u == null || u.password == null || !u.password.equals(password)) throw refuse(400, "用户名或密码错误");
            return loginAs(u, uncode);
        }
        if (empty(uncode)) throw refuse(400, "请输入用户名");
        User u = findUser("uncode", uncode);
        return loginAs(u != null ? u : newUser(null, null, null, uncode), uncode);
    }

    public synchronized boolean sendSms(String phone) {
        if (empty(phone) || !phone.matches("1\\d{10}")) throw refuse(400, "手机号格式错误");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    public synchronized Map<String, Object> loginByPhone(String phone, String code, String uncode) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw refuse(400, "验证码错误");
        smsCodes.remove(phone);
        User u = findUser("phone", phone);
        return loginAs(u != null ? u : newUser(phone, null, phone, null), uncode);
    }

    public synchronized String newCaptcha(String session) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(session, code);
        return code;
    }

    /** Name + password + the captcha of the caller's cookie session, or the device code alone. */
    public synchronized Map<String, Object> register(String username, String password, String verifycode, String uncode, String session) {
        if (empty(username)) {
            if (empty(uncode)) throw refuse(400, "请输入用户名");
            if (findUser("uncode", uncode) != null) throw refuse(400, "该设备已注册");
            return loginAs(newUser(null, null, null, uncode), uncode);
        }
        // a form that shows no captcha (user/UserRegisterFragment) sends none: checked only when one was shown or sent
        if (!empty(verifycode) || (session != null && captchas.containsKey(session))) {
            String captcha = session == null ? null : captchas.remove(session);
            if (captcha == null || !captcha.equalsIgnoreCase(verifycode)) throw refuse(400, "验证码错误");
        }
        if (password == null || password.length() < 6) throw refuse(400, "密码至少6位");
        if (findUser("username", username) != null) throw refuse(400, "用户名已存在");
        return loginAs(newUser(username, password, null, uncode), uncode);
    }

    public synchronized Map<String, Object> editUser(User u, String nickname, String avatar) {
        if (nickname != null) {
            if (empty(nickname)) throw refuse(400, "昵称不能为空");
            u.nickname = nickname.trim();
        }
        if (!empty(avatar)) u.avatar = avatar;
        return userModel(u, tokenOf(u));
    }

    synchronized String tokenOf(User u) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == u.id) return e.getKey();
        return null;
    }

    // ---------------------------------------------------------------- points, sign-in, tasks

    JsonObject levelConfig(int level) {
        for (JsonElement e : config("config.user.levels").getAsJsonArray())
            if (e.getAsJsonObject().get("roleType").getAsInt() == level) return e.getAsJsonObject();
        return null;
    }

    int effectiveLevel(User u) {
        return u.vipUntil != 0 && u.vipUntil < now() ? 0 : u.level;
    }

    /** One sign-in a calendar day; it pays the level's daily points and activates the user's invite. */
    public synchronized String dailySign(User u) {
        Set<String> days = signDays.computeIfAbsent(u.id, k -> new HashSet<>());
        if (days.contains(today())) throw refuse(400, "今日已签到");
        boolean first = days.isEmpty();
        days.add(today());
        JsonObject lv = levelConfig(effectiveLevel(u));
        int reward = lv == null ? 0 : lv.get("signReward").getAsInt();
        u.point += reward;
        User inviter = users.get(u.inviter);
        if (first && inviter != null) inviter.point += seed.get("inviteReward").getAsInt();
        return String.valueOf(reward);
    }

    boolean taskDone(User u, JsonObject task) {
        Set<String> days = u == null ? null : taskDays.get(u.id + ":" + task.get("id").getAsInt());
        if (days == null || days.isEmpty()) return false;
        return task.get("type").getAsInt() == 1 || days.contains(today());
    }

    public synchronized List<Map<String, Object>> tasks(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            list.add(map("id", t.get("id").getAsInt(), "tkey", str(t, "tkey"), "name", str(t, "name"),
                    "reward", t.get("reward").getAsInt(), "des", str(t, "des"), "icon", "/upload/task_" + str(t, "tkey") + ".png",
                    "status", taskDone(u, t) ? 1 : 0, "type", t.get("type").getAsInt()));
        }
        return list;
    }

    /** Daily tasks pay once a day, newcomer tasks (type 1) once ever. */
    public synchronized String submitTask(User u, int taskId) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() != taskId) continue;
            if (taskDone(u, t)) throw refuse(400, "任务已完成");
            taskDays.computeIfAbsent(u.id + ":" + taskId, k -> new HashSet<>()).add(today());
            u.point += t.get("reward").getAsInt();
            return String.valueOf(t.get("reward").getAsInt());
        }
        throw refuse(404, "任务不存在");
    }

    /** RespConsumePoint: pays a play/download with points; refused when the balance is short. */
    public synchronized Map<String, Object> consumePoint(User u, int type) {
        JsonObject c = config("config.points.consume").getAsJsonObject();
        String key = type == 1 ? "normalPlay" : type == 2 ? "normalDownload" : type == 3 ? "vipPlay" : "vipDownload";
        int cost = type >= 1 && type <= 4 ? c.get(key).getAsInt() : 1;
        Map<String, Object> data = map("level", effectiveLevel(u), "point", u.point);
        if (u.point < cost) return map("code", 400, "msg", "金币不足", "data", data);
        u.point -= cost;
        data.put("point", u.point);
        return map("code", 200, "msg", "success", "data", data);
    }

    // ---------------------------------------------------------------- dramas

    JsonObject drama(int id) {
        for (JsonObject d : dramas) if (d.get("id").getAsInt() == id) return d;
        return null;
    }

    float stars(JsonObject d) {
        float sum = d.get("stars").getAsFloat() * d.get("starsCount").getAsInt();
        int n = d.get("starsCount").getAsInt();
        for (Map.Entry<String, Float> e : ratings.entrySet())
            if (e.getKey().endsWith(":" + d.get("id").getAsInt())) { sum += e.getValue(); n++; }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10f;
    }

    int starsCount(JsonObject d) {
        int n = d.get("starsCount").getAsInt();
        for (String k : ratings.keySet()) if (k.endsWith(":" + d.get("id").getAsInt())) n++;
        return n;
    }

    long hitsSince(int id, long since) {
        long n = 0;
        for (long t : hits.getOrDefault(id, Collections.emptyList())) if (t >= since) n++;
        return n;
    }

    static String title(JsonObject d, int ep) {
        return d.get("episodes").getAsInt() == 1 ? str(d, "name") : "第" + ep + "集";
    }

    synchronized Map<String, Object> dramaJson(JsonObject d, User u, boolean brief, String host) {
        int id = d.get("id").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "type", "cateType2", "area", "year", "actor", "director", "tag", "intro", "vip", "isEnd", "remark"})
            m.put(k, d.get(k));
        String intro = str(d, "intro");
        m.put("keyword", str(d, "name"));
        m.put("brief", intro.length() > 12 ? intro.substring(0, 12) : intro);
        m.put("stars", stars(d));
        m.put("starsCount", starsCount(d));
        m.put("hits", d.get("hits").getAsLong() + hitsSince(id, 0));
        m.put("coverImage", map("url", host + "/upload/cover_" + id + ".png"));
        m.put("updateTime", started - dramas.indexOf(d) * 3600_000L);
        m.put("config", GSON.toJson(map("freeDuration", d.has("freeDuration") ? d.get("freeDuration").getAsLong() : 0)));
        List<Map<String, Object>> fav = new ArrayList<>();
        for (Map<String, Object> f : favorites)
            if (u != null && f.get("userId").equals(u.id) && f.get("dramaId").equals(id)) fav.add(map("id", f.get("id")));
        m.put("favorite", fav);
        m.put("favoriteId", fav.isEmpty() ? 0 : fav.get(0).get("id"));
        m.put("userLikes", new ArrayList<>());
        if (!brief) {
            List<Map<String, Object>> videos = new ArrayList<>(), downloads = new ArrayList<>();
            for (int ep = 1; ep <= d.get("episodes").getAsInt(); ep++) {
                String base = host + "/media/" + id + "/" + ep;
                videos.add(map("title", title(d, ep), "episode", ep, "season", 1, "source", "stub", "dramaId", id,
                        "time", StubFiles.SEGMENTS * StubFiles.SEGMENT_SECONDS, "path", base + "/index.m3u8"));
                downloads.add(map("title", title(d, ep), "episode", ep, "season", 1, "source", "stub", "dramaId", id,
                        "time", StubFiles.SEGMENTS * StubFiles.SEGMENT_SECONDS, "path", base + ".mp4"));
            }
            m.put("videos", videos);
            m.put("downloads", downloads);
        }
        return m;
    }

    static boolean has(String hay, String needle) { return hay != null && hay.contains(needle); }

    /** The drama list: filters, topic/id lists (kept in their order), ordering; paging is the caller's. */
    public synchronized List<Map<String, Object>> dramaList(Map<String, String> p, User u, String host) {
        List<JsonObject> list = new ArrayList<>();
        String ids = !empty(p.get("vodIds")) ? p.get("vodIds") : empty(p.get("ids")) ? null : p.get("ids");
        if (!empty(p.get("topicName"))) {
            JsonArray topic = seed.getAsJsonObject("topics").getAsJsonArray(p.get("topicName"));
            StringBuilder sb = new StringBuilder();
            if (topic != null) for (JsonElement e : topic) sb.append(e.getAsInt()).append(',');
            ids = sb.toString();
        }
        if (ids != null) {
            for (String s : ids.split(",")) {
                JsonObject d = drama(toInt(s, -1));
                if (d != null && !list.contains(d)) list.add(d);
            }
        } else {
            list.addAll(dramas);
        }
        String keyword = p.containsKey("keyword") ? p.get("keyword") : p.containsKey("name") ? p.get("name") : p.get("wd");
        int typeId = toInt(p.get("typeId"), -1), typeId1 = toInt(p.get("typeId1"), -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list) {
            if (typeId > 0 && d.get("type").getAsInt() != typeId && d.get("cateType2").getAsInt() != typeId) continue;
            if (typeId1 > 0 && d.get("type").getAsInt() != typeId1 && d.get("cateType2").getAsInt() != typeId1) continue;
            if (!empty(p.get("vodYear")) && !p.get("vodYear").equals(str(d, "year"))) continue;
            if (!empty(p.get("vodArea")) && !p.get("vodArea").equals(str(d, "area"))) continue;
            if ("true".equals(p.get("vodLock")) && !d.get("vip").getAsBoolean()) continue;
            if (!empty(p.get("searchTag")) && !has(str(d, "tag"), p.get("searchTag"))) continue;
            if (!empty(p.get("searchActor")) && !has(str(d, "actor"), p.get("searchActor"))) continue;
            if (!empty(keyword) && !has(str(d, "name"), keyword) && !has(str(d, "actor"), keyword) && !has(str(d, "tag"), keyword)) continue;
            out.add(d);
        }
        String order = p.get("orderBy");
        if ("true".equals(p.get("randomEnable"))) {
            Collections.shuffle(out, random);
        } else if (order != null && order.startsWith("vod_")) {
            final long since = order.endsWith("_day") ? now() - DAY : order.endsWith("_week") ? now() - 7 * DAY
                    : order.endsWith("_month") ? now() - 30 * DAY : -1;
            Comparator<JsonObject> c;
            if (order.equals("vod_year")) c = Comparator.comparingInt(d -> -d.get("year").getAsInt());
            else if (order.equals("vod_score")) c = Comparator.comparingDouble(d -> -stars(d));
            else if (order.equals("vod_id")) c = Comparator.comparingInt(d -> d.get("id").getAsInt());
            else if (since < 0) c = Comparator.comparingLong(d -> -(d.get("hits").getAsLong() + hitsSince(d.get("id").getAsInt(), 0)));
            else c = Comparator.<JsonObject>comparingLong(d -> -hitsSince(d.get("id").getAsInt(), since))
                    .thenComparingLong(d -> -d.get("hits").getAsLong());
            out.sort(c);
        }
        List<Map<String, Object>> res = new ArrayList<>();
        boolean brief = "true".equals(p.get("brief"));
        for (JsonObject d : out) res.add(dramaJson(d, u, brief, host));
        return res;
    }

    public synchronized Map<String, Object> dramaDetail(int id, User u, String host) {
        JsonObject d = drama(id);
        if (d == null) throw refuse(404, "影片不存在");
        return dramaJson(d, u, false, host);
    }

    /** type 0 = a play: counted into the hit rankings. */
    public synchronized String dramaStatistics(int type, int id) {
        if (drama(id) == null) throw refuse(404, "影片不存在");
        if (type == 0) hits.computeIfAbsent(id, k -> new ArrayList<>()).add(now());
        return String.valueOf(drama(id).get("hits").getAsLong() + hitsSince(id, 0));
    }

    /** type 0 = first rating (refused when the user already rated), 1 = change it; answers the new average. */
    public synchronized Float rate(User u, int id, int type, float score) {
        JsonObject d = drama(id);
        if (d == null) throw refuse(404, "影片不存在");
        if (score < 0 || score > 10) throw refuse(400, "评分无效");
        String key = u.id + ":" + id;
        if (type == 0 && ratings.containsKey(key)) throw refuse(400, "已经评过分了");
        ratings.put(key, score);
        return stars(d);
    }

    public synchronized List<Map<String, Object>> categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            list.add(map("id", c.get("id").getAsInt(), "name", str(c, "name"), "type", c.get("type").getAsInt(),
                    "status", c.has("status") ? c.get("status").getAsInt() : 1, "sort", c.get("sort").getAsInt(),
                    "iconUrl", "/upload/cate_" + c.get("id").getAsInt() + ".png"));
        }
        list.sort(Comparator.<Map<String, Object>>comparingInt(m -> (Integer) m.get("type")).thenComparingInt(m -> (Integer) m.get("id")));
        return list;
    }

    public synchronized String addFavorite(User u, int dramaId) {
        if (drama(dramaId) == null) throw refuse(404, "影片不存在");
        for (Map<String, Object> f : favorites)
            if (f.get("userId").equals(u.id) && f.get("dramaId").equals(dramaId)) return String.valueOf(f.get("id"));
        int id = ++nextId;
        favorites.add(map("id", id, "userId", u.id, "dramaId", dramaId, "time", now()));
        return String.valueOf(id);
    }

    /** The user's favourites, newest first, as RespFavorites items (id = the drama's id). */
    public synchronized List<Map<String, Object>> favoriteList(User u, String host) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : favorites) {
            if (!f.get("userId").equals(u.id)) continue;
            JsonObject d = drama((Integer) f.get("dramaId"));
            out.add(0, map("id", d.get("id").getAsInt(), "favoriteId", f.get("id"), "movieType", d.get("type").getAsInt(),
                    "coverUrl", host + "/upload/cover_" + d.get("id").getAsInt() + ".png", "keyword", str(d, "name"), "name", str(d, "name"),
                    "intro", str(d, "intro"), "actor", str(d, "actor"), "type", d.get("type").getAsInt(), "starsCount", starsCount(d), "stars", stars(d)));
        }
        return out;
    }

    public synchronized String deleteFavorites(User u, String ids) {
        int n = 0;
        for (String s : ids == null ? new String[0] : ids.split(",")) {
            int id = toInt(s, -1);
            n += favorites.removeIf(f -> id(f) == id && f.get("userId").equals(u.id)) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- comments

    Map<String, Object> commentUser(int userId) {
        User u = users.get(userId);
        if (u == null) return null;
        return map("username", u.username, "nickname", enc(u.nickname), "level", u.level, "userDetail", map("avatar", u.avatar));
    }

    Map<String, Object> commentJson(Comment c, boolean withReplies) {
        List<Map<String, Object>> replies = new ArrayList<>();
        int n = 0;
        for (Comment r : comments) {
            if (r.parent != c.id) continue;
            n++;
            if (withReplies && replies.size() < 3) replies.add(commentJson(r, false));
        }
        return map("id", c.id, "movieId", c.movieId, "movieKey", c.movieKey, "commentId", c.parent, "userId", c.userId,
                "commentContent", c.content, "commentStatus", 0, "commentUp", c.baseUp + c.up.size(), "commentDown", c.down.size(),
                "commentReply", n, "commentReport", c.report.size(), "updateTime", c.time,
                "commentReplyList", replies, "user", commentUser(c.userId));
    }

    /** Top-level comments of a movie (or the replies to commentId): hot (orderBy=comment_up), newest (desc=true) or oldest. */
    public synchronized List<Map<String, Object>> comments(Map<String, String> p) {
        int movieId = toInt(p.get("movieId"), -1), parent = toInt(p.get("commentId"), 0);
        String key = p.get("movieKey");
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments)
            if (c.movieId == movieId && c.parent == parent && (parent != 0 || empty(key) || key.equals(c.movieKey))) list.add(c);
        boolean desc = !"false".equals(p.get("desc"));
        Comparator<Comment> byTime = Comparator.comparingLong(c -> c.time);
        if (desc) byTime = byTime.reversed();
        if ("comment_up".equals(p.get("orderBy")))
            list.sort(Comparator.<Comment>comparingInt(c -> -(c.baseUp + c.up.size())).thenComparing(byTime));
        else list.sort(byTime.thenComparingInt(c -> desc ? -c.id : c.id));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : list) out.add(commentJson(c, parent == 0));
        return out;
    }

    public synchronized String commentCount(int movieId, String movieKey) {
        int n = 0;
        for (Comment c : comments) {
            Comment top = c;
            while (top.parent != 0) top = comment(top.parent);
            if (c.movieId == movieId && (empty(movieKey) || movieKey.equals(top.movieKey))) n++;
        }
        return String.valueOf(n);
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    public synchronized String addComment(User u, Map<String, String> p) {
        String content = p.containsKey("commentContent") ? p.get("commentContent") : p.get("content");
        if (empty(content)) throw refuse(400, "评论内容不能为空");
        Comment c = new Comment();
        c.parent = toInt(p.get("commentId"), 0);
        Comment parent = c.parent == 0 ? null : comment(c.parent);
        if (c.parent != 0 && parent == null) throw refuse(404, "评论不存在");
        c.movieId = parent != null ? parent.movieId : toInt(p.get("movieId"), -1);
        if (drama(c.movieId) == null) throw refuse(404, "影片不存在");
        c.movieKey = parent != null ? parent.movieKey : p.get("movieKey");
        c.id = ++nextId;
        c.userId = u.id;
        c.content = content.trim();
        c.time = now();
        comments.add(c);
        return String.valueOf(c.id);
    }

    /** type 0 like, 1 dislike, 2 report; isUp false takes the user's mark back. */
    public synchronized String optComment(User u, int type, int commentId, boolean isUp) {
        Comment c = comment(commentId);
        if (c == null) throw refuse(404, "评论不存在");
        Set<Integer> set = type == 0 ? c.up : type == 1 ? c.down : c.report;
        if (isUp) set.add(u.id); else set.remove(u.id);
        return String.valueOf(set.size() + (type == 0 ? c.baseUp : 0));
    }

    // ---------------------------------------------------------------- danmu

    public synchronized List<Map<String, Object>> danmu(int movieId, String movieKey, long start, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : danmu) {
            long t = ((Number) d.get("danmuTime")).longValue();
            if (((Number) d.get("movieId")).intValue() == movieId && (empty(movieKey) || movieKey.equals(d.get("movieKey")))
                    && t >= start && (end <= 0 || t < end))
                out.add(map("danmuTime", t, "danmuAttrs", d.get("danmuAttrs"), "danmuContent", d.get("danmuContent")));
        }
        out.sort(Comparator.comparingLong(d -> (Long) d.get("danmuTime")));
        return out;
    }

    public synchronized String sendDanmu(User u, Map<String, String> p) {
        if (empty(p.get("danmuContent"))) throw refuse(400, "弹幕内容不能为空");
        int id = ++nextId;
        danmu.add(map("id", id, "userId", u.id, "movieId", toInt(p.get("movieId"), -1), "movieKey", p.get("movieKey"),
                "danmuTime", (long) toFloat(p.get("danmuTime"), 0), "danmuContent", p.get("danmuContent"),
                "danmuAttrs", empty(p.get("danmuAttrs")) ? "{\"type\":0}" : p.get("danmuAttrs")));
        return String.valueOf(id);
    }

    // ---------------------------------------------------------------- invites, account, withdrawals

    List<User> invitees(int userId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (u.inviter == userId) out.add(u);
        return out;
    }

    boolean activated(User u) { return signDays.containsKey(u.id) && !signDays.get(u.id).isEmpty(); }

    /** firstCount = friends not yet activated (list status 0), secondCount = activated (status 3), thirdCount = all. */
    public synchronized Map<String, Object> inviteStatistic(User u) {
        int active = 0, all = invitees(u.id).size();
        for (User x : invitees(u.id)) if (activated(x)) active++;
        return map("firstCount", all - active, "secondCount", active, "thirdCount", all,
                "reward", (float) active * seed.get("inviteReward").getAsInt());
    }

    /** status 3 = the friend has signed in once (paid), 0 = not yet. */
    public synchronized List<Map<String, Object>> inviteList(User u, int status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User x : invitees(u.id)) {
            if ((activated(x) ? 3 : 0) != status) continue;
            out.add(map("name", x.nickname, "time", String.valueOf(started - x.id * 60_000L), "reward",
                    status == 3 ? seed.get("inviteReward").getAsInt() : 0));
        }
        return out;
    }

    public synchronized String bindInvite(User u, String code) {
        User inviter = null;
        for (User x : users.values()) if (x.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) inviter = x;
        if (inviter == null) throw refuse(404, "邀请码不存在");
        if (inviter.id == u.id) throw refuse(400, "不能填写自己的邀请码");
        if (u.inviter != 0) throw refuse(400, "已经绑定过邀请码");
        for (User x = inviter; x != null; x = users.get(x.inviter))
            if (x.inviter == u.id) throw refuse(400, "不能填写你邀请的好友的邀请码");
        u.inviter = inviter.id;
        return inviter.nickname;
    }

    int ratio() { return config("config.account.setting").getAsJsonObject().get("ratio").getAsInt(); }

    public synchronized Map<String, Object> addAddress(User u, Map<String, String> p) {
        if (empty(p.get("name")) || empty(p.get("number"))) throw refuse(400, "请填写姓名和账号");
        Map<String, Object> a = map("id", ++nextId, "userId", u.id, "name", p.get("name"), "number", p.get("number"),
                "type", empty(p.get("type")) ? "支付宝" : p.get("type"), "mark", p.get("mark") == null ? "" : p.get("mark"));
        addresses.add(a);
        return a;
    }

    public synchronized List<Map<String, Object>> addresses(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addresses) if (a.get("userId").equals(u.id)) out.add(a);
        return out;
    }

    public synchronized Map<String, Object> deleteAddress(User u, int id) {
        if (!addresses.removeIf(a -> id(a) == id && a.get("userId").equals(u.id))) throw refuse(404, "账户不存在");
        return map("id", id);
    }

    /** coin = yuan x ratio, taken from the balance at once; the request stays pending (status 0). */
    public synchronized String withdraw(User u, int addrId, float coin) {
        Map<String, Object> addr = null;
        for (Map<String, Object> a : addresses) if (id(a) == addrId && a.get("userId").equals(u.id)) addr = a;
        if (addr == null) throw refuse(404, "请选择提现账户");
        if (coin <= 0) throw refuse(400, "金额无效");
        if (coin > u.point) throw refuse(400, "余额不足");
        u.point -= coin;
        int id = ++nextId;
        withdrawals.add(map("id", id, "userId", u.id, "orderTitle", "提现" + coin / ratio() + "元", "accountNumber", addr.get("number"),
                "accountName", addr.get("name"), "bankName", addr.get("type"), "fee", 0, "remark", enc(""), "status", 0,
                "amount", coin / ratio(), "coin", coin, "createTime", now()));
        return String.valueOf(id);
    }

    public synchronized List<Map<String, Object>> withdrawals(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : withdrawals) if (w.get("userId").equals(u.id)) out.add(0, w);
        return out;
    }

    // ---------------------------------------------------------------- products, orders, feedback, live

    JsonObject product(int id) {
        for (JsonElement e : seed.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    public synchronized JsonArray products() { return seed.getAsJsonArray("products"); }

    /** A new order is unpaid (status 0); nothing here pays it. */
    public synchronized Map<String, Object> createOrder(User u, int productId, String host) {
        JsonObject p = product(productId);
        if (p == null) throw refuse(404, "商品不存在");
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (++nextId);
        Map<String, Object> o = map("orderNo", no, "userId", u.id, "productId", productId, "name", str(p, "name"),
                "amount", p.get("price").getAsDouble(), "status", 0, "payUrl", host + "/static/pay.html?orderNo=" + no, "createTime", now());
        orders.add(o);
        return o;
    }

    public synchronized String postFeedback(User u, Map<String, String> p) {
        if (empty(p.get("content"))) throw refuse(400, "请填写反馈内容");
        int id = ++nextId;
        feedback.add(map("id", id, "userId", u == null ? 0 : u.id, "content", p.get("content"), "contact",
                p.get("contact") == null ? "" : p.get("contact"), "source", p.get("source"), "reply", "", "createTime", now()));
        return String.valueOf(id);
    }

    public synchronized List<Map<String, Object>> feedbackList(User u, int feedbackId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : feedback)
            if (f.get("userId").equals(u == null ? 0 : u.id) && (feedbackId <= 0 || id(f) == feedbackId)) out.add(f);
        return out;
    }

    Map<String, Object> roomJson(JsonObject r, String host) {
        int id = r.get("id").getAsInt();
        JsonObject d = drama(r.get("dramaId").getAsInt());
        return map("id", id, "cateId", r.get("cateId").getAsInt(), "name", str(r, "name"), "des", str(r, "des"),
                "imgCover", host + "/upload/room_" + id + ".png", "online", online.get(id),
                "dramaId", d.get("id").getAsInt(), "playUrl", host + "/media/" + d.get("id").getAsInt() + "/1/index.m3u8");
    }

    public synchronized List<Map<String, Object>> rooms(Map<String, String> p, String host) {
        List<Map<String, Object>> out = new ArrayList<>();
        String ids = p.get("ids");
        int cate = toInt(p.get("cateId"), 0);
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (!empty(ids) && !("," + ids + ",").contains("," + r.get("id").getAsInt() + ",")) continue;
            if (cate > 0 && r.get("cateId").getAsInt() != cate) continue;
            out.add(roomJson(r, host));
        }
        return out;
    }

    public synchronized Map<String, Object> room(int id, String host) {
        for (JsonElement e : seed.getAsJsonArray("rooms"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return roomJson(e.getAsJsonObject(), host);
        throw refuse(404, "房间不存在");
    }

    /** type 0 = someone enters, 1 = leaves; answers the room's count. */
    public synchronized String liveCount(int id, int type) {
        if (!online.containsKey(id)) throw refuse(404, "房间不存在");
        if (type == 0) online.put(id, online.get(id) + 1);
        if (type == 1) online.put(id, Math.max(0, online.get(id) - 1));
        return String.valueOf(online.get(id));
    }

    public synchronized String shortUrl(String url, String host) {
        if (empty(url)) throw refuse(400, "链接为空");
        String code = Integer.toString(Math.abs(url.hashCode()), 36);
        shortUrls.put(code, url);
        return host + "/s/" + code;
    }
}
