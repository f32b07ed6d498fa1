/*
 * Stand-in for the app's REST server (Api.BASE_URL), which cannot be had. Test code only.
 * JDK HttpServer on 127.0.0.1 (free port), form-encoded POST bodies (UTF-8) in, JSON
 * {"code":0,"msg":"","data":...} out (code != 0 = error, msg says why; unknown path = 404).
 * All state lives in memory; every answer is computed from the request and that state.
 * Only the endpoints the app calls are served. The SMS gateway is part of it: it prints
 * "SMS to <phone>: <code>" and remembers the code for login. Diamond balances start at 0 and
 * only a test's own addDiamonds(...) adds to them.
 */
package com.example.red_flower.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Backend {
    /** A user, sent in the shape of bean.UserInfoBean (id and userId hold the same value). */
    public static class User {
        public int id, userId, sex = -1, balance, authType = 1, isVip = 1, isGoddess = 1;
        public long vipTime, addTime = System.currentTimeMillis();
        public String phone, nickname, avatar = "";
        public String wxName = "", qqName = "";   // names of the linked accounts (relationOpt)
        public final transient Set<Integer> likes = new LinkedHashSet<>();   // ids of users this one likes
        public String qqId, wxId, inviteCode;   // sign-in identities; the invite code this user hands out
        public int inviterId;   // who invited this user (a man registers with an invite code or VIP)
        public String birthday, constellation, hobbyStr, principleStr, height, weight, introduction;   // profile
        public int provinceId = -1, cityId = -1, occupationOneId = -1, occupationTwoId = -1;   // profile
        public double lat, lon;   // profile
        public long lastSeen;   // when the location was last uploaded (uploadAddress; 0 = never)
        public int isPay = 1, payMoney, isActive = 1, state = 1;   // paid album (2 on) and its price, acts shown (2 on), 2 deactivated
        public int isPromote = 1;   // 2 = a promoter (sees 我的推广); only the server, here a test, makes one
        public transient int locProvinceId, locCityId;   // the region of the last uploaded location, apart from the profile's city
    }

    /** A post (type 2) or meet-up (type 1); flags as in bean.ActBean (1 = no/open, 2 = yes/closed). */
    public static class Act {
        public int id, userId, type = 1, isComment = 1, isDelete = 1, isOver = 1;
        public String introduce = "";
        public int titleType = 1, isSex = 1, provinceId, cityId;   // isSex: visible to 1 all, 2 women, 3 men
        public String address = "", timeType = "", imageUrlStr = "";
        public double lat, lon;
        public long planTime, addTime = System.currentTimeMillis();
        public final Set<Integer> praises = new LinkedHashSet<>();   // user ids
        public final List<Rec> records = new ArrayList<>();          // comments and joins
    }

    /** A comment (kind 2) or join (kind 3) record on an act. */
    public static class Rec {
        public int id, userId, kind;
        public String content;
        public long addTime = System.currentTimeMillis();
    }

    /** A paid single-post order (bean.ActSingleOrderBean reads id). */
    public static class Order {
        public int id, userId, money;
    }

    /** A diamond recharge order: package type 1..5, payType 1 Alipay / 2 WeChat (bean.OrderPayBean). */
    public static class Recharge {
        public int id, userId, type, payType, price;
        public String orderInfo, prepayid;
    }

    private interface Route { Object call(Map<String, String> p); }

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code; final Object data;
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    private static class Reply {
        int code; String msg; Object data;
        Reply(int code, String msg, Object data) { this.code = code; this.msg = msg; this.data = data; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Act> acts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, Integer> costs = new HashMap<>();    // getCostSet type -> diamonds
    private final List<Order> orders = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private static final int[] RECHARGE_PRICES = {18, 98, 198, 488, 998};  // yuan, package 1..5
    private int seq;
    private HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();   // uploaded images and placeholder art by name

    public Backend() {
        costs.put(5, 20); // type 5: price of one post for a non-VIP man

        // SMS gateway: send a 6-digit code
        routes.put("app/sms/getSmsCode", p -> {
            String phone = str(p, "phone"), code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return null;
        });
        // checks a code without using it up (LoginActivity logs in with the same code next)
        routes.put("app/sms/validateSms", p -> { checkCode(p, false); return null; });
        routes.put("app/me/getUserBasics", p -> user(p));

        // cost setting {type} -> {type, value}
        routes.put("app/public/getCostSet", p -> {
            int type = num(p, "type");
            Integer value = costs.get(type);
            if (value == null) throw fail("无此收费配置");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", type);
            m.put("value", value);
            return m;
        });
        // pay for one post {userId}: takes the type-5 cost from the balance -> order; code 1 = too few diamonds
        routes.put("app/active/activePay", p -> {
            User u = user(p);
            int cost = costs.containsKey(5) ? costs.get(5) : 0;
            pay(u, null, cost, "发布动态");
            Order o = new Order();
            o.id = ++seq; o.userId = u.id; o.money = cost;
            orders.add(o);
            return o;
        });
        // recharge order {userId, type 1..5, payType 1 Alipay | 2 WeChat}: the order to hand to the payment app
        routes.put("app/pay/rechargeOrder", p -> {
            User u = user(p);
            int type = num(p, "type"), payType = num(p, "payType");
            if (type < 1 || type > RECHARGE_PRICES.length || payType < 1 || payType > 2) throw fail("参数错误");
            Recharge r = new Recharge();
            r.id = ++seq; r.userId = u.id; r.type = type; r.payType = payType; r.price = RECHARGE_PRICES[type - 1];
            if (payType == 1) r.orderInfo = "out_trade_no=" + r.id + "&total_amount=" + r.price + ".00";
            else r.prepayid = String.valueOf(r.id);
            recharges.add(r);
            return r;
        });
        // image upload (multipart part "file"): data = the URL the image is served at
        routes.put("app/public/uploadImage", p -> {
            String name = (++seq) + "-" + str(p, "filename");
            files.put(name, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
            return fileUrl(name);
        });
        // users this one likes, a page at a time {userId, size, current} (bean.HeartBean.DataBean)
        routes.put("app/me/getBeckoningList", p -> {
            List<Map<String, Object>> page = new ArrayList<>();
            for (int id : page(new ArrayList<>(user(p).likes), p)) {
                User u = users.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("beUserId", u.id);
                row.put("nickname", u.nickname);
                row.put("avatar", u.avatar);
                row.put("sex", u.sex);
                row.put("isVip", u.isVip);
                row.put("authType", u.authType);
                row.put("isGoddess", u.isGoddess);
                row.put("newTime", u.addTime);
                row.put("distance", metres(dbl(p, "nowLat"), dbl(p, "nowLon"), u));
                row.put("ageStr", u.birthday != null ? age(u) + "岁" : "");
                page.add(row);
            }
            return page;
        });
        // like / unlike another user {optType 1 like | 2 unlike, beUserId, userId}
        routes.put("app/index/yesAndNoLikeOpt", p -> {
            User u = user(p);
            int other = num(p, "beUserId");
            if (!users.containsKey(other)) throw fail("用户不存在");
            int opt = num(p, "optType");
            if (opt == 1 && !u.likes.add(other)) throw fail("已经喜欢过了");
            if (opt == 2 && !u.likes.remove(other)) throw fail("还没有喜欢");
            if (opt != 1 && opt != 2) throw fail("optType错误");
            return null;
        });
        // {optType 1 praise | 2 comment | 3 join, activeId, userId, content}
        routes.put("app/active/praiseOpt", p -> {
            User u = user(p);
            Act a = act(p);
            int opt = num(p, "optType");
            if (opt == 1) {
                if (!a.praises.add(u.id)) throw fail("已经点赞过了");
            } else if (opt == 2) {
                if (a.isComment == 2) throw fail("评论已关闭");
                addRecord(a, u, 2, p);
            } else if (opt == 3) {
                if (a.isOver == 2) throw fail("活动已结束");
                if (a.userId == u.id) throw fail("不能参加自己的活动");
                for (Rec r : a.records) if (r.kind == 3 && r.userId == u.id) throw fail("已经参加，请不要重复参加");
                addRecord(a, u, 3, p);
            } else throw fail("optType错误");
            return null;
        });
        // {optType 1, activeId, userId}
        routes.put("app/active/cancelPraiseOpt", p -> {
            User u = user(p);
            if (!act(p).praises.remove(u.id)) throw fail("还没有点赞");
            return null;
        });
        // owner only {optType 1 close comments | 2 open | 3 delete | 4 end, activeId, userId}
        routes.put("app/active/onAndOffCommentOpt", p -> {
            User u = user(p);
            Act a = act(p);
            if (a.userId != u.id) throw fail("无权操作");
            switch (num(p, "optType")) {
                case 1: a.isComment = 2; break;
                case 2: a.isComment = 1; break;
                case 3: a.isDelete = 2; break;
                case 4: a.isOver = 2; break;
                default: throw fail("optType错误");
            }
            return null;
        });
        // delete a comment/join record {id, userId}: by the act's owner or the record's author
        routes.put("app/active/deleteRecordOpt", p -> {
            User u = user(p);
            int id = num(p, "id");
            for (Act a : acts.values()) {
                for (Rec r : a.records) {
                    if (r.id != id) continue;
                    if (a.userId != u.id && r.userId != u.id) throw fail("无权操作");
                    a.records.remove(r);
                    return null;
                }
            }
            throw fail("记录不存在");
        });

        webAndSettingRoutes();
        shareAndWalletRoutes();
        pickerAndCertRoutes();
        albumAndNoticeRoutes();
        startAndLoginRoutes();
        mainAndActRoutes();
        mineAndMessageRoutes();
    }

    private final Map<Integer, String> pages = new HashMap<>();                // getHtmlInfo type -> HTML
    private final List<String> feedback = new ArrayList<>();                  // "userId: content"
    private final Map<Integer, Map<String, Integer>> noticeSettings = new HashMap<>();  // userId -> switches
    private static final String[] NOTICE_KEYS = {"isChat", "isInteract", "isShake", "isSystem", "isVoice"};

    /** Endpoints for web pages, feedback, notice switches, bound phone, linked accounts. */
    private void webAndSettingRoutes() {
        pages.put(1, "<h3>用户服务协议</h3>");
        pages.put(2, "<h3>隐私政策</h3>");
        pages.put(5, "<h3>关于我们</h3>");
        // page by type (1 user agreement, 2 privacy policy, 5 about) -> {content}; type 4 in mainAndActRoutes
        routes.put("app/public/getHtmlInfo", p -> {
            String content = pages.get(num(p, "type"));
            if (content == null) throw fail("无此页面");
            return java.util.Collections.singletonMap("content", content);
        });
        // {userId, content}: kept
        routes.put("app/me/addFeedback", p -> {
            feedback.add(user(p).id + ": " + str(p, "content"));
            return null;
        });
        // the user's notice switches {userId}: 1 off / 2 on, all on until changed (NoticeSettings)
        routes.put("app/message/getUserMessageSetUp", p -> notices(user(p)));
        // {userId, isChat, isInteract, isShake, isSystem, isVoice}
        routes.put("app/message/messageSetUp", p -> {
            Map<String, Integer> m = notices(user(p));
            for (String k : NOTICE_KEYS) {
                int v = num(p, k);
                if (v != 1 && v != 2) throw fail("参数错误 " + k);
                m.put(k, v);
            }
            return null;
        });
        // {userId, phone}: the user's phone becomes the new one (after validateSms on the app's side)
        routes.put("app/me/bindPhoneOpt", p -> {
            User u = user(p);
            String phone = str(p, "phone");
            for (User o : users.values()) if (o != u && phone.equals(o.phone)) throw fail("该手机号已被绑定");
            u.phone = phone;
            return null;
        });
        // {optType 1 link | 2 unlink, type 1 WeChat | 2 QQ, userId, name, identification}
        routes.put("app/me/relationOpt", p -> {
            User u = user(p);
            int opt = num(p, "optType"), type = num(p, "type");
            if (opt != 1 && opt != 2 || type != 1 && type != 2) throw fail("参数错误");
            String id = opt == 1 ? str(p, "identification") : "", name = opt == 1 ? str(p, "name") : "";
            if (type == 1) { u.wxId = id; u.wxName = name; } else { u.qqId = id; u.qqName = name; }
            return null;
        });
    }

    private Map<String, Integer> notices(User u) {
        Map<String, Integer> m = noticeSettings.get(u.id);
        if (m == null) {
            m = new LinkedHashMap<>();
            for (String k : NOTICE_KEYS) m.put(k, 2);
            noticeSettings.put(u.id, m);
        }
        return m;
    }

    /** The feedback texts sent, each as "userId: content". */
    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

    /** The user's notice switches by key (isChat ...: 1 off / 2 on). */
    public synchronized Map<String, Integer> noticeSettings(int userId) { return new HashMap<>(notices(users.get(userId))); }

    /** The HTML content of page type (getHtmlInfo). */
    public synchronized String page(int type) { return pages.get(type); }

    private final List<Map<String, Object>> wallet = new ArrayList<>();   // wallet rows (bean.WalletListBean.DataBean) with their userId
    private final Map<String, String> remarks = new HashMap<>();         // "userId-beUserId" -> remark
    private final List<Map<String, String>> reports = new ArrayList<>(); // reports as sent, "kind" user | active
    // VIP plans: id, name, original price, price (diamonds), days
    private static final Object[][] VIP_PLANS = {{1, "月卡", 98, 68, 30}, {2, "季卡", 288, 188, 90}, {3, "年卡", 998, 588, 365}};

    /** Endpoints for sharing, remarks, reports, wallet, VIP. */
    private void shareAndWalletRoutes() {
        // promotion {userId, type 1 today | 2 this week | 3 this month | 4 timeStr "yyyy-MM-dd-yyyy-MM-dd"}: counts over the
        // users who registered with this user's invite code (bean.ShareInfoBean.DataBean); the list and the period counts
        // hold those registered in the period
        routes.put("app/user/promoteStatistical", p -> {
            User u = user(p);
            long[] period = period(num(p, "type"), str(p, "timeStr"));
            int allNum = 0, num = 0, allSum = 0, sum = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (User f : users.values()) {
                if (f.inviterId != u.id) continue;
                allNum++;
                for (Map<String, Object> row : wallet) {
                    if (!row.get("userId").equals(f.id) || !row.get("reason").equals("充值")) continue;
                    allSum += (Integer) row.get("money");
                    long t = (Long) row.get("addTime");
                    if (t >= period[0] && t < period[1]) sum += (Integer) row.get("money");
                }
                if (f.addTime < period[0] || f.addTime >= period[1]) continue;
                num++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("phone", f.phone);
                m.put("nickname", f.nickname);
                m.put("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(f.addTime)));
                m.put("sex", f.sex);
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("promoteAllNum", allNum);
            m.put("promoteNum", num);
            m.put("rechargeAllSum", allSum);
            m.put("rechargeSum", sum);
            m.put("registerUserList", list);
            return m;
        });
        // remark for another user {userId, beUserId, remark}
        routes.put("app/me/setRemarkOpt", p -> {
            User u = user(p);
            int other = num(p, "beUserId");
            if (!users.containsKey(other)) throw fail("用户不存在");
            remarks.put(u.id + "-" + other, str(p, "remark"));
            return null;
        });
        // report a user {userId, beUserId, reportReason, mark, phone = photo URLs} or an act {userId, activeId, reportReason, mark, imageUrlStr}
        routes.put("app/me/reportUserOpt", p -> {
            user(p);
            if (!users.containsKey(num(p, "beUserId"))) throw fail("用户不存在");
            return report("user", p);
        });
        routes.put("app/active/reportActiveOpt", p -> {
            user(p);
            act(p);
            return report("active", p);
        });
        // wallet rows of a user, newest first, a page at a time {userId, size, current}
        routes.put("app/me/getDetailedList", p -> {
            User u = user(p);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> row : wallet) if (row.get("userId").equals(u.id)) mine.add(0, row);
            return page(mine, p);
        });
        // VIP plans (bean.MemberSetMealBean.DataBean)
        routes.put("app/public/getVipList", p -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Object[] plan : VIP_PLANS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", plan[0]);
                m.put("name", plan[1]);
                m.put("originalPrice", plan[2]);
                m.put("buyPrice", plan[3]);
                plans.add(m);
            }
            return plans;
        });
        // open VIP {userId, vipId}: takes the plan's price from the balance and adds its days to the VIP time
        routes.put("app/user/openVip", p -> {
            User u = user(p);
            int id = num(p, "vipId");
            for (Object[] plan : VIP_PLANS) {
                if (!plan[0].equals(id)) continue;
                int price = (Integer) plan[3];
                pay(u, null, price, "开通会员" + plan[1]);
                u.vipTime = Math.max(u.vipTime, System.currentTimeMillis()) + (Integer) plan[4] * 86400000L;
                u.isVip = 2;
                return null;
            }
            throw fail("会员套餐不存在");
        });
    }

    public synchronized String remark(int userId, int beUserId) { return remarks.get(userId + "-" + beUserId); }

    public synchronized List<Map<String, String>> reports() { return new ArrayList<>(reports); }

    /** Serves bytes as an uploaded file; returns its URL. */
    public synchronized String addFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return fileUrl(name);
    }

    private String fileUrl(String name) { return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name; }

    /** A wallet row: state 1 = diamonds in, 2 = diamonds out. */
    private void walletRow(int userId, int state, int money, String reason) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("state", state);
        row.put("money", money);
        row.put("reason", reason);
        row.put("addTime", System.currentTimeMillis());
        wallet.add(row);
    }

    /** Moves money diamonds from payer to payee (null: to the app), a wallet row on each side; too few diamonds are refused. */
    private void pay(User payer, User payee, int money, String reason) {
        if (payer.balance < money) throw fail("钻石不足");
        payer.balance -= money;
        walletRow(payer.id, 2, money, reason);
        if (payee == null) return;
        payee.balance += money;
        walletRow(payee.id, 1, money, reason);
    }

    private Object report(String kind, Map<String, String> p) {
        str(p, "reportReason");
        Map<String, String> r = new HashMap<>(p);
        r.put("kind", kind);
        reports.add(r);
        return null;
    }

    /** [from, to) in ms of a promotion period: 1 today, 2 this week, 3 this month, 4 the days of "yyyy-MM-dd-yyyy-MM-dd". */
    private static long[] period(int type, String timeStr) {
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.set(java.util.Calendar.HOUR_OF_DAY, 0);
        from.set(java.util.Calendar.MINUTE, 0);
        from.set(java.util.Calendar.SECOND, 0);
        from.set(java.util.Calendar.MILLISECOND, 0);
        long to = Long.MAX_VALUE;
        if (type == 2) from.set(java.util.Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
        if (type == 3) from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        if (type == 4) {
            try {
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
                from.setTime(day.parse(timeStr.substring(0, 10)));
                to = day.parse(timeStr.substring(11)).getTime() + 86400000L;
            } catch (java.text.ParseException | StringIndexOutOfBoundsException e) {
                throw fail("参数错误 timeStr");
            }
        } else if (type < 1 || type > 3) throw fail("参数错误 type");
        return new long[]{from.getTimeInMillis(), to};
    }

    private final Set<Integer> faceMatched = new LinkedHashSet<>();   // users whose live photo matched
    private final Set<Integer> otherFaces = new LinkedHashSet<>();   // users whose live photo shows another face than their picked one

    /** From now on the face check finds this user's live photo unlike the picked one (a test's own call). */
    public synchronized void otherFace(int userId) { otherFaces.add(userId); }

    /** Endpoints for careers, regions, places, certification. */
    private void pickerAndCertRoutes() {
        // first-level careers (bean.CareerBean.DataBean: id, name)
        routes.put("app/public/getOccupationOneList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] r : dataRows("occupations.txt")) list.add(row("id", num(r[0]), "name", r[1]));
            return list;
        });
        // second-level careers of {oneId} (bean.CareerTwoBean.DataBean: id, oneId, name)
        routes.put("app/public/getOccupationTwoList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] r : dataRows("occupations.txt")) {
                if (num(r[0]) != num(p, "oneId")) continue;
                for (String two : r[2].split(",")) list.add(row("id", num(two.split(":")[0]), "oneId", num(r[0]), "name", two.split(":")[1]));
            }
            return list;
        });
        // provinces with their cities (bean.SiteBean.Province: name, id, appRegionList of CityBean: name, id, parentId)
        routes.put("app/public/getAllRegionList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] r : dataRows("regions.txt")) {
                List<Map<String, Object>> cities = new ArrayList<>();
                for (String c : r[2].split(",")) cities.add(row("name", c.split(":")[1], "id", num(c.split(":")[0]), "parentId", num(r[0])));
                list.add(row("name", r[1], "id", num(r[0]), "appRegionList", cities));
            }
            return list;
        });
        // face service {userId, imgUrl, baseUrl} -> {result}: the photos match when both were uploaded here (and no otherFace)
        routes.put("app/me/faceContrastOpt", p -> {
            User u = user(p);
            boolean result = uploaded(str(p, "imgUrl")) && uploaded(str(p, "baseUrl"));
            if (otherFaces.contains(u.id)) result = false;
            if (result) faceMatched.add(u.id);
            return row("result", result);
        });
        // certification {userId, type 2 real person (after a face match) | 1 goddess (to review), applyUrl}
        routes.put("app/user/userAuth", p -> {
            User u = user(p);
            str(p, "applyUrl");
            int type = num(p, "type");
            if (type == 2) {
                if (!faceMatched.contains(u.id)) throw fail("人脸比对未通过");
                u.authType = 2;
            } else if (type == 1) {
                u.isGoddess = 3;
            } else throw fail("type错误");
            return null;
        });
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(String s) { return Integer.parseInt(s); }

    /** The lines of a data file beside this class, split at "|" (lines starting with # left out). */
    private static List<String[]> dataRows(String name) {
        List<String[]> rows = new ArrayList<>();
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                Backend.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The name of entry id ("id:name" in a data file's third column: a city, a second-level career); "" when none. */
    private static String entryName(String file, int id) {
        for (String[] r : dataRows(file)) for (String e : r[2].split(",")) if (num(e.split(":")[0]) == id) return e.split(":")[1];
        return "";
    }

    /** True when url is a file uploaded to this server. */
    private boolean uploaded(String url) {
        int i = url.indexOf("/files/");
        return i >= 0 && files.containsKey(url.substring(i + "/files/".length()));
    }

    /**
     * An album photo or video (bean.PersionMainBean.UserAlbumListBean). type: 1 plain, 2 burn after
     * reading, 3 red (paid, money diamonds), 4 both; photoType 1 photo, 2 video.
     */
    public static class Photo {
        public int id, userId, type = 1, photoType = 1, money;
        public String imageUrl;
        public final transient Set<Integer> paidBy = new LinkedHashSet<>();   // viewers who paid for it
        public final transient Set<Integer> seenBy = new LinkedHashSet<>();   // viewers who looked at it
    }

    /** A system notice (bean.NoticeBean.DataBean). */
    public static class Notice {
        public int id;
        public String title, content;
        public long addTime = System.currentTimeMillis();
        public final transient Set<Integer> readBy = new LinkedHashSet<>();
    }

    private final List<Photo> photos = new ArrayList<>();     // every album, each in its owner's order
    private final List<Notice> notices = new ArrayList<>();   // oldest first

    /** Endpoints for albums, photos, notices. */
    private void albumAndNoticeRoutes() {
        // a user's home page {userId (viewer), beUserId, nowLat, nowLon[, size, current]}: the user
        // and the album (a page of it when size is given), flags seen by this viewer
        routes.put("app/me/lookPersonalHome", p -> {
            User viewer = user(p), u = users.get(num(p, "beUserId"));
            if (u == null) throw fail("用户不存在");
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", u.id);
            detail.put("nickname", u.nickname);
            detail.put("avatar", u.avatar);
            detail.put("sex", u.sex);
            List<Map<String, Object>> album = new ArrayList<>();
            for (Photo ph : album(u.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", ph.id);
                row.put("userId", ph.userId);
                row.put("imageUrl", ph.imageUrl);
                row.put("type", ph.type);
                row.put("photoType", ph.photoType);
                row.put("money", ph.money);
                row.put("isCan", ph.paidBy.contains(viewer.id) ? 2 : 1);
                row.put("isRuin", (ph.type == 2 || ph.type == 4) && ph.seenBy.contains(viewer.id) ? 2 : 1);
                album.add(row);
            }
            if (p.containsKey("size")) album = page(album, p);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userDetailVo", detail);
            data.put("userAlbumList", album);
            data.put("userEvaluateList", new ArrayList<>());
            return data;
        });
        // owner sets one photo's flags {userId, photoId, isReadDelete 1|2, isRedPhoto 1|2, num (diamonds)}
        routes.put("app/me/setSinglePhoto", p -> {
            Photo ph = ownPhoto(p);
            ph.type = num(p, "isRedPhoto") == 2 ? (num(p, "isReadDelete") == 2 ? 4 : 3) : (num(p, "isReadDelete") == 2 ? 2 : 1);
            ph.money = ph.type >= 3 ? num(p, "num") : 0;
            return null;
        });
        routes.put("app/me/deleteSinglePhoto", p -> { photos.remove(ownPhoto(p)); return null; });
        // viewer pays a red photo {userId, beUserId, photoId}: its money goes from viewer to owner
        routes.put("app/me/payRedPhotoOpt", p -> {
            User u = user(p);
            Photo ph = photo(p);
            if (ph.paidBy.contains(u.id)) return null;
            pay(u, users.get(ph.userId), ph.money, "红包照片");
            ph.paidBy.add(u.id);
            return null;
        });
        // viewer looked at a photo {userId, beUserId, photoId}: a burn-after-reading one is burnt for them
        routes.put("app/me/lookPhotoOpt", p -> { photo(p).seenBy.add(user(p).id); return null; });
        // upload to the album {userId, photoUrlStr, photoTypeStr (1 photo | 2 video, comma-joined),
        // isReadDelete 1|2, isRedPhoto 1|2[, num]}
        routes.put("app/me/addPhotoOpt", p -> {
            User u = user(p);
            String[] urls = str(p, "photoUrlStr").split(","), kinds = str(p, "photoTypeStr").split(",");
            boolean burn = num(p, "isReadDelete") == 2, red = num(p, "isRedPhoto") == 2;
            if (urls.length != kinds.length) throw fail("参数错误");
            for (int i = 0; i < urls.length; i++) {
                Photo ph = addPhoto(u.id, urls[i], red ? (burn ? 4 : 3) : (burn ? 2 : 1), red ? num(p, "num") : 0);
                ph.photoType = Integer.parseInt(kinds[i]);
            }
            return null;
        });
        // owner's new album order {userId, photoIdStr, sortStr}: photo ids, each with its 1-based place
        routes.put("app/me/setAlbumSort", p -> {
            User u = user(p);
            String[] ids = str(p, "photoIdStr").split(","), places = str(p, "sortStr").split(",");
            if (ids.length != places.length) throw fail("参数错误");
            Map<Integer, Integer> place = new HashMap<>();
            for (int i = 0; i < ids.length; i++) place.put(Integer.parseInt(ids[i]), Integer.parseInt(places[i]));
            List<Photo> mine = album(u.id);
            for (Photo ph : mine) if (!place.containsKey(ph.id)) throw fail("相册已变化");
            photos.removeAll(mine);
            mine.sort((a, b) -> place.get(a.id) - place.get(b.id));
            photos.addAll(mine);
            return null;
        });
        // notices, newest first, a page at a time {userId, size, current}; isLook 2 = read by this user
        routes.put("app/message/geNoticeList", p -> {
            User u = user(p);
            List<Notice> newest = new ArrayList<>(notices);
            java.util.Collections.reverse(newest);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Notice n : page(newest, p)) page.add(noticeRow(n, u));
            return page;
        });
        // read a notice {userId, noticeId}: marked read for this user; data = the notice
        routes.put("app/message/getNoticeList", p -> {
            User u = user(p);
            for (Notice n : notices) {
                if (n.id != num(p, "noticeId")) continue;
                n.readBy.add(u.id);
                return noticeRow(n, u);
            }
            throw fail("通知不存在");
        });
    }

    /** Adds a photo at the end of userId's album; type as in Photo, money its price when red. */
    public synchronized Photo addPhoto(int userId, String imageUrl, int type, int money) {
        Photo ph = new Photo();
        ph.id = ++seq; ph.userId = userId; ph.imageUrl = imageUrl; ph.type = type; ph.money = money;
        photos.add(ph);
        return ph;
    }

    /** userId's album in its order. */
    public synchronized List<Photo> album(int userId) {
        List<Photo> list = new ArrayList<>();
        for (Photo ph : photos) if (ph.userId == userId) list.add(ph);
        return list;
    }

    public synchronized Notice addNotice(String title, String content) {
        Notice n = new Notice();
        n.id = ++seq; n.title = title; n.content = content;
        notices.add(n);
        return n;
    }

    private Photo photo(Map<String, String> p) {
        for (Photo ph : photos) if (ph.id == num(p, "photoId")) return ph;
        throw fail("照片不存在");
    }

    private Photo ownPhoto(Map<String, String> p) {
        Photo ph = photo(p);
        if (ph.userId != user(p).id) throw fail("无权操作");
        return ph;
    }

    private Map<String, Object> noticeRow(Notice n, User reader) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", n.id);
        row.put("title", n.title);
        row.put("content", n.content);
        row.put("addTime", n.addTime);
        row.put("isLook", n.readBy.contains(reader.id) ? 2 : 1);
        return row;
    }

    private final Map<Integer, List<Map<String, String>>> banners = new HashMap<>();   // getParamInfo type -> banners

    /** Endpoints for start, guide, login, registration. */
    private void startAndLoginRoutes() {
        for (int i = 1; i <= 3; i++) addBanner(2, "引导页" + i, "");
        // banners of a kind {type}: name, imageUrl (the URL its picture is served at), linkUrl (bean.BannerBean)
        routes.put("app/public/getParamInfo", p -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> b : banners.getOrDefault(num(p, "type"), new ArrayList<>())) {
                Map<String, String> m = new LinkedHashMap<>(b);
                m.put("imageUrl", fileUrl(b.get("imageUrl")));
                list.add(m);
            }
            return list;
        });
        // type 1: the service agreement page, type 2: the agreement shown at first sign-in (bean.HtmlBean)
        routes.putIfAbsent("app/public/getHtmlInfo", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", num(p, "type") == 1 ? "<p>用户服务协议</p>" : "<p>请阅读并同意用户服务协议</p>");
            return m;
        });
        // phone login {phone, code}: data = UserInfoBean; errors carry bean.LoginBean's data {sex, phone, userId}:
        // 100002 = unknown phone (choose a sex), 100001 = a man without invite code or VIP, 100005 = no profile yet
        routes.put("app/user/login", p -> {
            checkCode(p, true);
            for (User u : users.values()) {
                if (str(p, "phone").equals(u.phone)) return signIn(u);
            }
            throw new Fail(100002, "请选择性别", null);
        });
        // registration step 1 {phone, sex}: the new user -> {userId} (bean.SelectSixBean)
        routes.put("app/user/setSex", p -> {
            int sex = num(p, "sex");
            if (sex != 1 && sex != 2) throw fail("参数错误 sex");
            for (User u : users.values()) if (str(p, "phone").equals(u.phone)) throw fail("该手机号已注册");
            User u = addUser(str(p, "phone"), "", sex);
            inviteCode(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            return m;
        });
        // a man's invite code {userId, inviteCode}: one that another user holds
        routes.put("app/user/addUserInviteCode", p -> {
            User u = user(p);
            for (User other : users.values()) {
                if (other != u && str(p, "inviteCode").equals(other.inviteCode)) {
                    u.inviterId = other.id;
                    return null;
                }
            }
            throw fail("邀请码不存在");
        });
        // the profile {userId, avatar, nickname, provinceId, cityId, birthday, ...}; getUserBasics returns it
        routes.put("app/user/setUserData", p -> {
            User u = user(p);
            u.avatar = str(p, "avatar"); u.nickname = str(p, "nickname");
            u.provinceId = num(p, "provinceId"); u.cityId = num(p, "cityId");
            u.birthday = str(p, "birthday"); u.constellation = p.get("constellation");
            u.occupationOneId = num(p, "occupationOneId"); u.occupationTwoId = num(p, "occupationTwoId");
            u.hobbyStr = str(p, "hobbyStr"); u.principleStr = str(p, "principleStr");
            u.height = p.get("height"); u.weight = p.get("weight"); u.introduction = p.get("introduction");
            u.lat = Double.parseDouble(p.getOrDefault("lat", "0")); u.lon = Double.parseDouble(p.getOrDefault("lon", "0"));
            return null;
        });
        // QQ / WeChat sign-in {qqId | wxId, avatar, nickname}: a known identity signs in as login does;
        // an unknown one is 100003 (bind a phone), unless a phone and its code come with it, which binds them
        routes.put("app/user/loginQQ", p -> identityLogin(p, "qqId"));
        routes.put("app/user/loginWeChat", p -> identityLogin(p, "wxId"));
    }

    private Object signIn(User u) {
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("sex", u.sex); who.put("phone", u.phone); who.put("userId", u.id);
        if (u.nickname != null && !u.nickname.isEmpty()) return u;
        if (u.sex == 1 && u.inviterId == 0 && u.isVip != 2) throw new Fail(100001, "请填写邀请码", who);
        throw new Fail(100005, "请完善资料", who);
    }

    private Object identityLogin(Map<String, String> p, String key) {
        String id = str(p, key);
        for (User u : users.values()) {
            if (id.equals("qqId".equals(key) ? u.qqId : u.wxId)) return signIn(u);
        }
        if (!p.containsKey("phone")) throw new Fail(100003, "请绑定手机号", null);
        checkCode(p, true);
        User bound = null;
        for (User u : users.values()) if (str(p, "phone").equals(u.phone)) bound = u;
        if (bound == null) {
            bound = addUser(str(p, "phone"), p.getOrDefault("nickname", ""), -1);
            bound.avatar = p.getOrDefault("avatar", "");
        }
        if ("qqId".equals(key)) bound.qqId = id; else bound.wxId = id;
        return signIn(bound);
    }

    /** Adds a banner of a kind (getParamInfo type; 2 = the first-launch guide), its picture a served placeholder of its own colour. */
    public synchronized void addBanner(int type, String name, String linkUrl) {
        List<Map<String, String>> list = banners.computeIfAbsent(type, k -> new ArrayList<>());
        Map<String, String> b = new LinkedHashMap<>();
        b.put("name", name);
        b.put("imageUrl", "banner-" + type + "-" + list.size() + ".png");
        b.put("linkUrl", linkUrl);
        files.put(b.get("imageUrl"), solidPng(PLACEHOLDER_COLOURS[(type + list.size()) % PLACEHOLDER_COLOURS.length]));
        list.add(b);
    }

    private static final int[] PLACEHOLDER_COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8};

    /** Placeholder art: a small PNG of one solid colour (0xRRGGBB). */
    private static byte[] solidPng(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** The invite code userId hands out to others. */
    public synchronized String inviteCode(int userId) {
        User u = users.get(userId);
        if (u.inviteCode == null) u.inviteCode = String.valueOf(100000 + u.id);
        return u.inviteCode;
    }

    private static final int CHAT_PRICE = 10, FREE_CHATS = 1, FREE_CHATS_VIP = 5;   // unlocking a private chat
    private final Map<Integer, Set<Integer>> chats = new HashMap<>();   // user id -> users unlocked for chat
    private final Map<Integer, Integer> freeChatsUsed = new HashMap<>();

    /** Endpoints for user list, location, versions, acts. */
    private void mainAndActRoutes() {
        addBanner(3, "活动推荐", "");   // the acts list's banner
        // type 4: the notice line over the acts list; other types as startAndLoginRoutes answers them
        Route html = routes.get("app/public/getHtmlInfo");
        routes.put("app/public/getHtmlInfo", p -> {
            if (num(p, "type") != 4) return html.call(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", "文明交友，谨防诈骗");
            return m;
        });
        // {userId, lat, lon, provinceId, cityId}: the user's location; marks the user online
        routes.put("app/user/uploadAddress", p -> {
            User u = user(p);
            u.lat = dbl(p, "lat"); u.lon = dbl(p, "lon");
            u.locProvinceId = optNum(p, "provinceId"); u.locCityId = optNum(p, "cityId");
            u.lastSeen = System.currentTimeMillis();
            return null;
        });
        // other registered users {userId, isSex 1|2 (else any), nowLat, nowLon, isNearby 2 = by distance,
        // ageRange "min-max" ("null" = open), isGoddess/isVip/isOnLine 2, provinceId, cityId, condition, current, size}
        routes.put("app/index/getUserList", p -> {
            User me = user(p);
            int sex = optNum(p, "isSex"), province = optNum(p, "provinceId"), city = optNum(p, "cityId");
            String[] ages = p.containsKey("ageRange") && p.get("ageRange").contains("-") ? p.get("ageRange").split("-") : null;
            String condition = p.containsKey("condition") ? p.get("condition").trim() : "";
            double lat = dbl(p, "nowLat"), lon = dbl(p, "nowLon");
            List<User> found = new ArrayList<>();
            for (User u : users.values()) {
                if (u == me || u.nickname == null || u.nickname.isEmpty()) continue;
                if ((sex == 1 || sex == 2) && u.sex != sex) continue;
                // by the region last located in, or the profile's city for a user never located
                int uCity = u.lastSeen > 0 ? u.locCityId : u.cityId, uProvince = u.lastSeen > 0 ? u.locProvinceId : u.provinceId;
                if (city > 0 ? uCity != city : province > 0 && uProvince != province) continue;
                if (optNum(p, "isGoddess") == 2 && u.isGoddess != 2 || optNum(p, "isVip") == 2 && u.isVip != 2) continue;
                if (optNum(p, "isOnLine") == 2 && !online(u)) continue;
                if (ages != null && (!"null".equals(ages[0]) && age(u) < Integer.parseInt(ages[0]) || !"null".equals(ages[1]) && age(u) > Integer.parseInt(ages[1]))) continue;
                if (!condition.isEmpty() && !u.nickname.contains(condition)) continue;
                found.add(u);
            }
            if (optNum(p, "isNearby") == 2) found.sort((a, b) -> Double.compare(metres(lat, lon, a), metres(lat, lon, b)));
            else found.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User u : page(found, p)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", u.id); row.put("sex", u.sex); row.put("avatar", u.avatar); row.put("nickname", u.nickname);
                row.put("distance", metres(lat, lon, u)); row.put("ageStr", u.birthday != null ? age(u) + "岁" : "");
                row.put("isBeckoning", me.likes.contains(u.id) ? 2 : 1);
                row.put("isVip", u.isVip); row.put("authType", u.authType); row.put("isGoddess", u.isGoddess);
                row.put("newDate", online(u) ? System.currentTimeMillis() : u.lastSeen > 0 ? u.lastSeen : u.addTime);
                rows.add(row);
            }
            return rows;
        });
        // acts the user may see {userId, isSort 1 newest | 2 by planned time, provinceId, cityId (0/0 = everywhere,
        // "" city = whole province), isSex 1 any | 2 women's | 3 men's, isType 1 all | 2 posts | 3 meet-ups,
        // titleTypeStr "2,5", current, size}
        routes.put("app/active/getActiveList", p -> {
            User me = user(p);
            int province = optNum(p, "provinceId"), city = optNum(p, "cityId"), sex = optNum(p, "isSex"), type = optNum(p, "isType");
            String titles = p.containsKey("titleTypeStr") ? "," + p.get("titleTypeStr") + "," : ",,";
            List<Act> found = new ArrayList<>();
            for (Act a : acts.values()) {
                User owner = users.get(a.userId);
                if (a.isDelete == 2 || owner == null) continue;
                if (a.userId != me.id && (a.isSex == 2 && me.sex != 2 || a.isSex == 3 && me.sex != 1)) continue;
                if (city > 0 ? a.cityId != city : province > 0 && a.provinceId != province) continue;
                if (sex == 2 && owner.sex != 2 || sex == 3 && owner.sex != 1) continue;
                if (type == 2 && a.type != 2 || type == 3 && a.type != 1) continue;
                if (!titles.equals(",,") && (a.type != 1 || !titles.contains("," + a.titleType + ","))) continue;
                found.add(a);
            }
            found.sort(optNum(p, "isSort") == 2 ? (a, b) -> Long.compare(b.planTime, a.planTime) : (a, b) -> Long.compare(b.addTime, a.addTime));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Act a : page(found, p)) rows.add(actJson(a, me));
            return rows;
        });
        // may the user publish a meet-up {userId}: only a real-person certified one
        routes.put("app/active/checkCondition", p -> {
            if (user(p).authType != 2) throw fail("您未通过真人认证，请认证后再发布");
            return null;
        });
        // publish {userId, type 1 meet-up | 2 post, introduce, isComment, isSex, titleType, provinceId, cityId,
        // address, lon, lat, planTime, timeType, imageUrlStr, orderId}: a man without VIP needs an unused paid order
        routes.put("app/active/sendActive", p -> {
            User u = user(p);
            Act a = new Act();
            a.type = num(p, "type"); a.introduce = str(p, "introduce");
            if (a.type == 1) { a.address = str(p, "address"); a.planTime = Long.parseLong(str(p, "planTime")); a.timeType = p.getOrDefault("timeType", ""); }
            if (u.sex == 1 && u.isVip != 2) {
                Order paid = null;
                for (Order o : orders) if (o.userId == u.id && String.valueOf(o.id).equals(p.get("orderId"))) paid = o;
                if (paid == null) throw fail("请先支付");
                orders.remove(paid);
            }
            a.id = ++seq; a.userId = u.id;
            a.isComment = optNum(p, "isComment") == 2 ? 2 : 1; a.isSex = optNum(p, "isSex") > 1 ? optNum(p, "isSex") : 1;
            a.titleType = Math.max(1, optNum(p, "titleType")); a.provinceId = optNum(p, "provinceId"); a.cityId = optNum(p, "cityId");
            a.lat = dbl(p, "lat"); a.lon = dbl(p, "lon"); a.imageUrlStr = p.getOrDefault("imageUrlStr", "");
            acts.put(a.id, a);
            return null;
        });
        // {activeId, userId}: the act, its praisers, joins and comments (bean.ActDetailsBean)
        routes.put("app/active/activeDetail", p -> {
            User me = user(p);
            Act a = act(p);
            List<Map<String, Object>> praises = new ArrayList<>(), joins = new ArrayList<>(), comments = new ArrayList<>();
            for (int id : a.praises) praises.add(actUser(users.get(id), 0, a.addTime, ""));
            for (Rec r : a.records) (r.kind == 3 ? joins : comments).add(actUser(users.get(r.userId), r.id, r.addTime, r.content));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activeDetailVo", actJson(a, me));
            m.put("activePraiseList", praises); m.put("activeJoinList", joins); m.put("activeCommentList", comments);
            return m;
        });
        // may the user chat with beUserId {userId, beUserId}: free unlocks left, VIP (1 no, 2 yes), price in diamonds
        routes.put("app/me/chatOneOpt", p -> {
            User u = user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("canNum", Math.max(0, (u.isVip == 2 ? FREE_CHATS_VIP : FREE_CHATS) - freeChatsUsed.getOrDefault(u.id, 0)));
            m.put("isVip", u.isVip);
            m.put("money", CHAT_PRICE);
            return m;
        });
        // unlock the chat with beUserId with a free unlock {userId, beUserId}
        routes.put("app/me/chatTwoOpt", p -> {
            User u = user(p);
            int used = freeChatsUsed.getOrDefault(u.id, 0);
            if (used >= (u.isVip == 2 ? FREE_CHATS_VIP : FREE_CHATS)) throw fail("免费解锁次数已用完");
            freeChatsUsed.put(u.id, used + 1);
            unlockChat(u, p);
            return null;
        });
        // unlock the chat with beUserId for CHAT_PRICE diamonds {userId, beUserId}
        routes.put("app/me/chatThreeOpt", p -> {
            User u = user(p);
            pay(u, null, CHAT_PRICE, "解锁私聊");
            unlockChat(u, p);
            return null;
        });
    }

    /** The acts userId published, oldest first. */
    public synchronized List<Act> actsOf(int userId) {
        List<Act> found = new ArrayList<>();
        for (Act a : acts.values()) if (a.userId == userId) found.add(a);
        return found;
    }

    /** Whether userId may chat privately with beUserId (lookPersonalHome's userDetailVo.isChat: 2 yes, 1 no). */
    private int isChat(int userId, int beUserId) {
        return chats.getOrDefault(userId, new LinkedHashSet<>()).contains(beUserId) ? 2 : 1;
    }

    private void unlockChat(User u, Map<String, String> p) {
        int other = num(p, "beUserId");
        if (!users.containsKey(other)) throw fail("用户不存在");
        chats.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(other);
    }

    /** An optional whole number: 0 when absent or not a number. */
    private static int optNum(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole years since the user's birthday (yyyy-MM-dd); 0 when unknown. */
    private static int age(User u) {
        if (u.birthday == null || u.birthday.length() < 10) return 0;
        return java.time.Period.between(java.time.LocalDate.parse(u.birthday.substring(0, 10)), java.time.LocalDate.now()).getYears();
    }

    private static boolean online(User u) { return System.currentTimeMillis() - u.lastSeen < 10 * 60 * 1000L; }

    /** Metres between a point and the user's last location (0 when either is unknown). */
    private static double metres(double lat, double lon, User u) {
        if (lat <= 0 || u.lastSeen == 0) return 0;
        double dLat = Math.toRadians(u.lat - lat), dLon = Math.toRadians(u.lon - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(u.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Page "current" (from 1) of "size" items. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = p.containsKey("size") ? num(p, "size") : 10, from = (Math.max(1, optNum(p, "current")) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** An act as bean.ActBean reads it, for the viewer me. */
    private Map<String, Object> actJson(Act a, User me) {
        User o = users.get(a.userId);
        int comments = 0, joins = 0, commented = 1, joined = 1;
        for (Rec r : a.records) {
            if (r.kind == 2) { comments++; if (r.userId == me.id) commented = 2; }
            if (r.kind == 3) { joins++; if (r.userId == me.id) joined = 2; }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id); m.put("userId", a.userId); m.put("type", a.type); m.put("nickname", o.nickname); m.put("avatar", o.avatar);
        m.put("sex", o.sex); m.put("isVip", o.isVip); m.put("isGoddess", o.isGoddess); m.put("authType", o.authType);
        m.put("addTime", a.addTime); m.put("address", a.address); m.put("provinceId", a.provinceId); m.put("cityId", a.cityId);
        m.put("introduce", a.introduce); m.put("imageUrlStr", a.imageUrlStr); m.put("titleType", a.titleType);
        m.put("planTime", a.planTime); m.put("timeType", a.timeType); m.put("lat", a.lat); m.put("lon", a.lon);
        m.put("isComment", a.isComment); m.put("isDelete", a.isDelete); m.put("isOver", a.isOver); m.put("isSexVisibility", a.isSex);
        m.put("praiseNum", a.praises.size()); m.put("isPraise", a.praises.contains(me.id) ? 2 : 1);
        m.put("commentNum", comments); m.put("commented", commented); m.put("joinNum", joins); m.put("isJoin", joined);
        return m;
    }

    /** A user on an act's lists (bean.ActUserBean); realId is the record's id. */
    private static Map<String, Object> actUser(User u, int realId, long addTime, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id); m.put("realId", realId); m.put("sex", u.sex); m.put("avatar", u.avatar);
        m.put("nickname", u.nickname); m.put("addTime", addTime); m.put("content", content);
        return m;
    }

    private static final int FREE_UNLOCKS = 1, FREE_UNLOCKS_VIP = 5;   // album unlocks without paying
    private final Map<Integer, Map<Integer, Long>> visits = new HashMap<>();   // user id -> visitor id -> last visit
    private final Map<Integer, Set<Integer>> blocked = new HashMap<>();        // user id -> users this one blocked
    private final Map<Integer, Set<Integer>> unlockedAlbums = new HashMap<>(); // user id -> albums this one unlocked
    private final Map<Integer, Integer> freeUnlocksUsed = new HashMap<>();
    private final Map<Integer, Map<Integer, Set<Integer>>> evaluations = new HashMap<>(); // user -> label type -> evaluators
    private final Set<Integer> inviteApplicants = new LinkedHashSet<>();
    private final Map<String, Integer> praiseIds = new HashMap<>();   // "actId:userId" -> interaction id of a praise
    private final Set<Integer> deletedInteractions = new LinkedHashSet<>();
    private String release = "1.0.0";   // the latest app release (getNewVersion), the manifest's versionName until a test sets another

    /** Endpoints for profiles, mine lists, account, interactions, visitors. */
    private void mineAndMessageRoutes() {
        // the profile as the viewer sees it: the album part (albumAndNoticeRoutes) plus the details,
        // evaluations, block, like, chat and album-unlock states and the distance; another user's
        // look is kept as a visit
        Route home = routes.get("app/me/lookPersonalHome");
        routes.put("app/me/lookPersonalHome", p -> {
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) home.call(p);
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) data.get("userDetailVo");
            User me = user(p), u = users.get(num(p, "beUserId"));
            if (me.id != u.id) visits.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(me.id, System.currentTimeMillis());
            d.put("authType", u.authType); d.put("isVip", u.isVip); d.put("isGoddess", u.isGoddess); d.put("state", u.state);
            d.put("newTime", online(u) ? System.currentTimeMillis() : u.lastSeen > 0 ? u.lastSeen : u.addTime);
            d.put("ageStr", age(u) + "岁");
            d.put("hobbyStr", u.hobbyStr); d.put("principleStr", u.principleStr); d.put("introduction", u.introduction);
            d.put("address", entryName("regions.txt", u.cityId)); d.put("occupationTwoName", entryName("occupations.txt", u.occupationTwoId));
            d.put("distance", metres(dbl(p, "nowLat"), dbl(p, "nowLon"), u));
            // unlocking the chat opens the album too, and unlocking the album the chat (the unlock dialogs say so)
            boolean unlocked = isChat(me.id, u.id) == 2 || unlockedAlbums.getOrDefault(me.id, new LinkedHashSet<>()).contains(u.id);
            d.put("isChat", unlocked ? 2 : 1);
            d.put("isBeckoning", me.likes.contains(u.id) ? 2 : 1);
            d.put("isOneBlack", blocked.getOrDefault(u.id, new LinkedHashSet<>()).contains(me.id) ? 2 : 1);
            d.put("isTwoBlack", blocked.getOrDefault(me.id, new LinkedHashSet<>()).contains(u.id) ? 2 : 1);
            d.put("isPhoto", unlocked ? 2 : 1);
            d.put("isPay", u.isPay); d.put("payMoney", u.payMoney);
            int red = 0;
            for (Photo ph : album(u.id)) if (ph.type >= 3) red++;
            d.put("redPhotoNum", red);
            boolean evaluated = false;
            List<Map<String, Object>> evals = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> e : evaluations.getOrDefault(u.id, new HashMap<>()).entrySet()) {
                evaluated |= e.getValue().contains(me.id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", e.getKey());
                row.put("num", String.valueOf(e.getValue().size()));
                evals.add(row);
            }
            d.put("isEvaluate", evaluated ? 2 : 1);
            data.put("userEvaluateList", evals);
            return data;
        });
        // evaluate a user {userId, beUserId, type: label types, comma-joined, 1-based}: once per evaluator
        routes.put("app/me/evaluateOpt", p -> {
            User me = user(p), u = other(p);
            Map<Integer, Set<Integer>> labels = evaluations.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            for (Set<Integer> by : labels.values()) if (by.contains(me.id)) throw fail("您已经评价过了");
            for (String t : str(p, "type").split(",")) labels.computeIfAbsent(Integer.parseInt(t.trim()), k -> new LinkedHashSet<>()).add(me.id);
            return null;
        });
        // block / unblock {userId, beUserId, optType: 2 removes the block, otherwise blocks}
        routes.put("app/me/addAndRemoveBlackList", p -> {
            User me = user(p), u = other(p);
            Set<Integer> mine = blocked.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            if (num(p, "optType") == 2) mine.remove(u.id); else mine.add(u.id);
            return null;
        });
        // the users this one blocked, a page at a time {userId, size, current} (bean.BlackBean.DataBean)
        routes.put("app/me/getBlackList", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int id : blocked.getOrDefault(user(p).id, new LinkedHashSet<>())) {
                User u = users.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("beUserId", u.id); row.put("nickname", u.nickname); row.put("avatar", u.avatar);
                rows.add(row);
            }
            return page(rows, p);
        });
        // who opened this user's profile, latest visit first {userId, size, current} (bean.HistoryBean.DataBean)
        routes.put("app/me/getHistoryVisitor", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> v : visits.getOrDefault(user(p).id, new HashMap<>()).entrySet()) {
                User u = users.get(v.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", u.id); row.put("avatar", u.avatar); row.put("nickname", u.nickname);
                row.put("addTime", v.getValue()); row.put("sex", u.sex); row.put("isVip", u.isVip);
                row.put("authType", u.authType); row.put("isGoddess", u.isGoddess);
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare((Long) b.get("addTime"), (Long) a.get("addTime")));
            return page(rows, p);
        });
        // may the user unlock beUserId's paid album {userId, beUserId}: free unlocks left and VIP (bean.PhoneOneBean)
        routes.put("app/me/unLockOneOpt", p -> {
            User me = user(p);
            other(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("canNum", Math.max(0, (me.isVip == 2 ? FREE_UNLOCKS_VIP : FREE_UNLOCKS) - freeUnlocksUsed.getOrDefault(me.id, 0)));
            m.put("isVip", me.isVip);
            return m;
        });
        // unlock the album with a free unlock {userId, beUserId}
        routes.put("app/me/unLockTwoOpt", p -> {
            User me = user(p), u = other(p);
            int used = freeUnlocksUsed.getOrDefault(me.id, 0);
            if (used >= (me.isVip == 2 ? FREE_UNLOCKS_VIP : FREE_UNLOCKS)) throw fail("免费解锁次数已用完");
            freeUnlocksUsed.put(me.id, used + 1);
            unlockedAlbums.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(u.id);
            return null;
        });
        // unlock the album for its price {userId, beUserId}: the owner's payMoney goes from viewer to owner
        routes.put("app/me/unLockThreeOpt", p -> {
            User me = user(p), u = other(p);
            pay(me, u, u.payMoney, "解锁相册");
            unlockedAlbums.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(u.id);
            return null;
        });
        // paid album on / off {userId, optType 1 on (payMoney diamonds) | 2 off}; getUserBasics shows isPay
        routes.put("app/me/yesAndNoPayOpt", p -> {
            User me = user(p);
            if (num(p, "optType") == 1) { me.payMoney = num(p, "payMoney"); me.isPay = 2; } else me.isPay = 1;
            return null;
        });
        // ended acts still shown to others on / off {userId, optType 1 on | 2 off}; getUserBasics shows isActive
        routes.put("app/me/yesAndNoActiveOpt", p -> { user(p).isActive = num(p, "optType") == 1 ? 2 : 1; return null; });
        // burnt photos of this user's album can be seen again {userId}
        routes.put("app/me/resetOpt", p -> {
            for (Photo ph : album(user(p).id)) ph.seenBy.clear();
            return null;
        });
        // apply for invite codes {userId}: once; a second application is refused
        routes.put("app/me/helpFriends", p -> {
            if (!inviteApplicants.add(user(p).id)) throw fail("您最近已经申请过了，请耐心等待审核");
            return null;
        });
        // a user's own acts, newest first {userId, size, current} (bean.MineActBean: ActBean rows)
        routes.put("app/me/getUserActiveList", p -> page(actRows(user(p), user(p)), p));
        // another user's acts {userId, beUserId, size, current}
        routes.put("app/me/lookOtherUserActiveList", p -> page(actRows(other(p), user(p)), p));
        // the latest app release {userId, type 1 Android} (bean.VersionBean: versions, linkUrl)
        routes.put("app/me/getNewVersion", p -> {
            user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versions", release);
            m.put("linkUrl", fileUrl("red_flower-" + release + ".apk"));
            return m;
        });
        // deactivate {userId}: the account shows as deactivated and its phone and sign-in identities are freed
        routes.put("app/me/logoutOpt", p -> {
            User me = user(p);
            me.state = 2;
            me.phone = null; me.qqId = null; me.wxId = null;
            return null;
        });
        // praises (1), comments (2) and joins (3) on this user's acts, newest first {userId, size, current}
        routes.put("app/message/geInteractionList", p -> {
            User me = user(p);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Act a : acts.values()) {
                if (a.userId != me.id || a.isDelete == 2) continue;
                for (int uid : a.praises) interaction(rows, praiseIds.computeIfAbsent(a.id + ":" + uid, k -> ++seq), users.get(uid), a, 1, System.currentTimeMillis());
                for (Rec r : a.records) interaction(rows, r.id, users.get(r.userId), a, r.kind, r.addTime);
            }
            rows.sort((x, y) -> (Integer) y.get("id") - (Integer) x.get("id"));
            return page(rows, p);
        });
        // remove one interaction from this user's list {userId, interactionId}
        routes.put("app/message/deleteInteraction", p -> {
            user(p);
            if (!deletedInteractions.add(num(p, "interactionId"))) throw fail("消息不存在");
            return null;
        });
    }

    /** A newer app release comes out (getNewVersion answers it). */
    public synchronized void release(String version) { release = version; }

    /** userId blocks otherId, as addAndRemoveBlackList does. */
    public synchronized void block(int userId, int otherId) { blocked.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(otherId); }

    /** The users userId blocked. */
    public synchronized Set<Integer> blocked(int userId) { return new LinkedHashSet<>(blocked.getOrDefault(userId, new LinkedHashSet<>())); }

    /** visitorId opens userId's profile, as lookPersonalHome records it. */
    public synchronized void visit(int visitorId, int userId) { visits.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(visitorId, System.currentTimeMillis()); }

    /** Users who opened userId's profile, in order of their first visit. */
    public synchronized Set<Integer> visitors(int userId) { return new LinkedHashSet<>(visits.getOrDefault(userId, new HashMap<>()).keySet()); }

    private User other(Map<String, String> p) {
        User u = users.get(num(p, "beUserId"));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private void interaction(List<Map<String, Object>> rows, int id, User by, Act a, int type, long time) {
        if (deletedInteractions.contains(id)) return;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id); row.put("userId", by.id); row.put("activeId", a.id); row.put("sex", by.sex);
        row.put("avatar", by.avatar); row.put("nickname", by.nickname); row.put("type", type);
        row.put("activeType", a.type); row.put("addTime", time);
        rows.add(row);
    }

    private List<Object> actRows(User owner, User viewer) {
        List<Object> rows = new ArrayList<>();
        for (Act a : actsOf(owner.id)) {
            // ended acts show to others only when the owner chose so (isActive 2)
            if (a.isDelete != 2 && (owner == viewer || a.isOver != 2 || owner.isActive == 2)) rows.add(0, actJson(a, viewer));
        }
        return rows;
    }

    // ---- test API ----

    /** Starts on 127.0.0.1 at a free port; returns the base URL, ending in "/". */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private volatile boolean offline;

    /** While offline, every request fails as it does when the network is down. */
    public void offline(boolean down) { offline = down; }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Adds a registered user (an empty nickname means the profile is not filled in yet). */
    public synchronized User addUser(String phone, String nickname, int sex) {
        User u = new User();
        u.id = u.userId = ++seq;
        u.phone = phone; u.nickname = nickname; u.sex = sex;
        users.put(u.id, u);
        return u;
    }

    /** Adds an act of userId; type 1 = meet-up, 2 = post. */
    public synchronized Act addAct(int userId, int type, String introduce) {
        Act a = new Act();
        a.id = ++seq; a.userId = userId; a.type = type; a.introduce = introduce;
        acts.put(a.id, a);
        return a;
    }

    public synchronized void addDiamonds(int userId, int n) { users.get(userId).balance += n; walletRow(userId, 1, n, "充值"); }

    public synchronized void setCost(int type, int value) { costs.put(type, value); }

    public synchronized User user(int id) { return users.get(id); }

    public synchronized Act act(int id) { return acts.get(id); }

    /** The last SMS code sent to phone (null if none is pending). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    public synchronized List<Order> orders() { return new ArrayList<>(orders); }

    public synchronized List<Recharge> recharges() { return new ArrayList<>(recharges); }

    public synchronized void like(int userId, int otherId) { users.get(userId).likes.add(otherId); }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        if (offline) {   // the connection ends without an answer
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("files/")) {
            byte[] file;
            synchronized (this) { file = files.get(path.substring("files/".length())); }
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = ex.getResponseBody()) { if (file != null) out.write(file); }
            return;
        }
        Route route = routes.get(path);
        Reply reply;
        if (route == null) {
            reply = new Reply(404, "no such endpoint: " + path, null);
        } else {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = type.startsWith("multipart/form-data")
                    ? parseMultipart(read(ex.getRequestBody(), StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9))
                    : parseForm(read(ex.getRequestBody(), StandardCharsets.UTF_8));
            try {
                synchronized (this) { reply = new Reply(0, "", route.call(params)); }
            } catch (Fail f) {
                reply = new Reply(f.code, f.getMessage(), f.data);
            } catch (RuntimeException e) {
                reply = new Reply(500, String.valueOf(e), null);
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String read(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), charset);
    }

    /** Each part's content under its field name (bytes kept as ISO-8859-1 chars), and "filename" of a file part. */
    private static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> m = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String name = headers.replaceFirst("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) m.put("filename", headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            m.put(name, part.substring(headerEnd + 4, part.length() - 2));
        }
        return m;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static Fail fail(String msg) { return new Fail(1, msg, null); }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw fail("缺少参数 " + key);
        return v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            throw fail("参数错误 " + key);
        }
    }

    private User user(Map<String, String> p) {
        User u = users.get(num(p, "userId"));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Act act(Map<String, String> p) {
        Act a = acts.get(num(p, "activeId"));
        if (a == null || a.isDelete == 2) throw fail("动态不存在");
        return a;
    }

    private void checkCode(Map<String, String> p, boolean useUp) {
        String phone = str(p, "phone");
        if (!str(p, "code").equals(smsCodes.get(phone))) throw fail("验证码错误");
        if (useUp) smsCodes.remove(phone);
    }

    private void addRecord(Act a, User u, int kind, Map<String, String> p) {
        Rec r = new Rec();
        r.id = ++seq; r.userId = u.id; r.kind = kind;
        r.content = p.containsKey("content") ? p.get("content") : "";
        a.records.add(r);
    }
}
