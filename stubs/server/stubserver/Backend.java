// Stand-in for the app's own backend and the weather API: the rules and the in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Login and weather need no token; every other /api/ call answers 401 without a known token.
 * Data files: ads.json (ad slots and the coins each pays), config.json (invite reward, pay price and
 * page, policy paths, default button flags), weather.json (per adcode; a string value names the
 * adcode whose data it shares).
 */
class Backend {
    static class User {
        int id;
        String openId;
        String wxName;
        int coin;
        BigDecimal inviteMoney = BigDecimal.ZERO;
        final List<Map<String, Object>> invited = new ArrayList<>();
        boolean showAd, showCoin, showInvite;
        int appStatus;
    }

    static class Watch {
        int id;
        int userId;
        JsonObject ad;
        String state = "open"; // open, cancelled, claimed
    }

    private final JsonArray ads;
    private final JsonObject config;
    private final JsonObject weather;

    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byOpenId = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<Integer, Watch> watches = new HashMap<>();
    private final LinkedList<String> rewardMsgs = new LinkedList<>();
    private final Set<String> sessions = new HashSet<>();
    private int nextUserId = 100001;
    private int nextRecordId = 1;
    private int nextOrder = 1;

    Backend(Path dir) throws IOException {
        ads = read(dir.resolve("ads.json")).getAsJsonArray();
        config = read(dir.resolve("config.json")).getAsJsonObject();
        weather = read(dir.resolve("weather.json")).getAsJsonObject();
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    synchronized boolean knownSession(String sid) {
        return sessions.contains(sid);
    }

    synchronized void addSession(String sid) {
        sessions.add(sid);
    }

    /** The JSON answer for a path, or null for an unknown path. base: "http://host:port" as asked. */
    synchronized Object answer(String path, Map<String, String> p, String token, String base) {
        switch (path) {
            case "/api/worldchina":
                return weather(p.get("adcode"));
            case "/api/user/wxLogin":
                return login(p.get("code"), p.get("invitationCode"));
            case "/api/policy":
                // no token: the login screen shows these pages before login
                return ok(config.get("policy"));
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        User u = token == null ? null : byToken.get(token);
        if (u == null) {
            return msg(401, "签名已失效");
        }
        switch (path) {
            case "/api/user/wxBind":
                return bind(u, p.get("code"));
            case "/api/user/info":
                return ok(map("wxName", u.wxName, "coin", u.coin));
            case "/api/user/btnStatus":
                return ok(map("showAd", u.showAd, "showCoin", u.showCoin, "showInvite", u.showInvite));
            case "/api/user/appStatus":
                String s = p.get("status");
                if (!"1".equals(s) && !"2".equals(s)) {
                    return msg(400, "状态值错误");
                }
                u.appStatus = Integer.parseInt(s);
                return ok(null);
            case "/api/ad/config":
                JsonArray list = ads.deepCopy();
                for (JsonElement e : list) {
                    e.getAsJsonObject().remove("coin");
                }
                return ok(list);
            case "/api/ad/watch":
                return watch(u, p.get("adId"), "BONUS");
            case "/api/ad/popupWatch":
                return watch(u, p.get("adId"), "POPUP");
            case "/api/ad/watchCancel":
                int n = 0;
                for (Watch w : watches.values()) {
                    if (w.userId == u.id && w.state.equals("open") && position(w.ad).equals("BONUS")) {
                        w.state = "cancelled";
                        n++;
                    }
                }
                return msg(200, n == 0 ? "没有进行中的观看" : "已取消");
            case "/api/ad/receive":
                return receive(u, p.get("recordId"), false);
            case "/api/ad/receiveFail":
                return receive(u, p.get("recordId"), true);
            case "/api/ad/receivePopup":
                return receivePopup(u, p.get("adId"));
            case "/api/invite/info":
                List<Map<String, Object>> invited = new ArrayList<>(u.invited);
                Collections.reverse(invited);
                return ok(map("money", money(u.inviteMoney), "total", u.invited.size(), "list", invited,
                        "msgList", new ArrayList<>(rewardMsgs), "inviteUrl", base + "/web/invite.html?code=" + u.id));
            case "/api/invite/withdraw":
                if (u.inviteMoney.signum() == 0) {
                    return msg(400, "暂无可提现金额");
                }
                String amount = money(u.inviteMoney);
                u.inviteMoney = BigDecimal.ZERO;
                return msg(200, "提现成功：" + amount + "元");
            case "/api/pay/code":
                // billing stand-in: nobody ever pays
                return ok(map("payUrl", base + config.get("payPath").getAsString() + "?uid=" + u.id + "&order=" + nextOrder++,
                        "price", config.get("payPrice").getAsString(), "paid", false));
            default:
                return null;
        }
    }

    private Object login(String code, String invitationCode) {
        if (code == null || code.isEmpty()) {
            return msg(400, "缺少微信授权码");
        }
        // The openId is built from the code itself, so sending the same code again logs into the
        // same user; WeChat instead accepts each authorization code only once and turns it into an
        // openId on its own servers.
        String openId = "wx_" + code;
        User u = byOpenId.get(openId);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.openId = openId;
            u.wxName = "微信用户" + u.id;
            JsonObject b = config.getAsJsonObject("buttons");
            u.showAd = b.get("showAd").getAsBoolean();
            u.showCoin = b.get("showCoin").getAsBoolean();
            u.showInvite = b.get("showInvite").getAsBoolean();
            byOpenId.put(openId, u);
            byId.put(u.id, u);
            User inviter = invitationCode == null || !invitationCode.matches("\\d{1,9}")
                    ? null : byId.get(Integer.parseInt(invitationCode));
            if (inviter != null && inviter != u) {
                BigDecimal reward = new BigDecimal(config.get("inviteReward").getAsString());
                inviter.inviteMoney = inviter.inviteMoney.add(reward);
                inviter.invited.add(map("wxName", u.wxName, "time", now("yyyy-MM-dd HH:mm")));
                rewardMsgs.addFirst(inviter.wxName + " 邀请好友获得" + money(reward) + "元");
                if (rewardMsgs.size() > 10) {
                    rewardMsgs.removeLast();
                }
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);
        return ok(map("token", token));
    }

    private Object bind(User u, String code) {
        if (code == null || code.isEmpty()) {
            return msg(400, "缺少微信授权码");
        }
        String openId = "wx_" + code;
        User other = byOpenId.get(openId);
        if (other != null && other != u) {
            return msg(400, "该微信已绑定其他账号");
        }
        byOpenId.remove(u.openId);
        u.openId = openId;
        byOpenId.put(openId, u);
        Map<String, Object> r = msg(200, "绑定成功");
        r.put("result", map("openId", u.openId, "wxName", u.wxName));
        return r;
    }

    private Object watch(User u, String adId, String wanted) {
        JsonObject ad = findAd(adId);
        if (ad == null) {
            return msg(404, "广告不存在");
        }
        if (!position(ad).equals(wanted)) {
            return msg(400, "广告位不符");
        }
        Watch w = new Watch();
        w.id = nextRecordId++;
        w.userId = u.id;
        w.ad = ad;
        watches.put(w.id, w);
        return ok(map("userId", String.valueOf(u.id), "recordId", String.valueOf(w.id)));
    }

    /** Pays the record's coins once; the fail claim of a paid record answers its coins again without paying. */
    private Object receive(User u, String recordId, boolean fail) {
        Watch w = recordId != null && recordId.matches("\\d{1,9}") ? watches.get(Integer.parseInt(recordId)) : null;
        if (w == null || w.userId != u.id || !position(w.ad).equals("BONUS")) {
            return msg(404, "观看记录不存在");
        }
        int coin = w.ad.get("coin").getAsInt();
        if (w.state.equals("cancelled")) {
            return msg(400, "观看已取消");
        }
        if (w.state.equals("claimed") && !fail) {
            return msg(400, "奖励已领取");
        }
        if (w.state.equals("open")) {
            w.state = "claimed";
            u.coin += coin;
        }
        return ok(map("processing", false, "adCoin", String.valueOf(coin)));
    }

    /** Pays the coins of the user's latest open watch of this POPUP ad; none open: 0 coins. */
    private Object receivePopup(User u, String adId) {
        JsonObject ad = findAd(adId);
        if (ad == null || !position(ad).equals("POPUP")) {
            return msg(404, "广告不存在");
        }
        Watch last = null;
        for (Watch w : watches.values()) {
            if (w.userId == u.id && w.ad == ad && w.state.equals("open") && (last == null || w.id > last.id)) {
                last = w;
            }
        }
        int coin = 0;
        if (last != null) {
            last.state = "claimed";
            coin = ad.get("coin").getAsInt();
            u.coin += coin;
        }
        return ok(map("coin", coin));
    }

    /** Weather parts for an adcode: hours from the next hour on, days from today on. */
    private Object weather(String adcode) {
        JsonElement e = adcode == null ? null : weather.get(adcode);
        if (e != null && e.isJsonPrimitive()) {
            e = weather.get(e.getAsString());
        }
        if (e == null) {
            return msg(404, "未知的地区编码");
        }
        // Every call returns the same forecast values from weather.json, and only the hour labels
        // and dates come from the local clock, so unlike a live weather service the numbers never
        // change over time.
        JsonObject w = e.getAsJsonObject().deepCopy();
        Calendar c = Calendar.getInstance();
        for (JsonElement h : w.getAsJsonArray("hours")) {
            c.add(Calendar.HOUR_OF_DAY, 1);
            h.getAsJsonObject().addProperty("time", String.format("%02d:00", c.get(Calendar.HOUR_OF_DAY)));
        }
        c = Calendar.getInstance();
        for (JsonElement d : w.getAsJsonArray("month")) {
            d.getAsJsonObject().addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        w.addProperty("code", 200);
        w.addProperty("msg", "ok");
        return w;
    }

    private JsonObject findAd(String adId) {
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().get("adId").getAsString().equals(adId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String position(JsonObject ad) {
        return ad.get("adPosition").getAsString();
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> msg(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = msg(200, "ok");
        m.put("data", data);
        return m;
    }
}
