// Replacement backend (the real one can't be had): an in-memory HTTP server on 127.0.0.1 for the
// endpoints the app's code calls. Every answer is {code, msg, result} with HTTP 200; code 200 is
// success, 400 a refusal, 401 a request that needs a user and has no valid token.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refusal: answered as {code, msg, result: null}. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success answered with its own msg instead of "成功". */
    static class Answer {
        final String msg;
        final Object result;

        Answer(String msg, Object result) {
            this.msg = msg;
            this.result = result;
        }
    }

    static class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    interface Api {
        Object call(Req r);
    }

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private State s = new State();

    private StubServer(HttpServer http) {
        this.http = http;
        // login and account
        routes.put("user/sendSmsCode", r -> sendSms(r.p("mobile"), "login"));
        routes.put("user/sendForgetPwdSmsCode", r -> {
            if (!s.users.containsKey(r.p("mobile"))) throw new Refuse(400, "该手机号未注册");
            return sendSms(r.p("mobile"), "forget");
        });
        routes.put("user/mobileSmsCodeLogin", r -> {
            String mobile = decodeTwice(r.p("mobile"));
            useCode("login", mobile, decodeTwice(r.p("smsCode")));
            return login(mobile);
        });
        routes.put("user/userLogin", r -> {
            State.User u = s.users.get(decodeTwice(r.p("mobile")));
            if (u == null) throw new Refuse(400, "该手机号未注册");
            if (u.password == null) throw new Refuse(400, "尚未设置密码，请使用验证码登录");
            if (!u.password.equals(decodeTwice(r.p("password")))) throw new Refuse(400, "密码错误");
            return login(u.mobile);
        });
        routes.put("user/userOneClickLogin", r -> {
            String t = r.p("accessToken");
            String mobile = "";
            if (t.startsWith("oneclick:")) {
                try {
                    mobile = new String(Base64.getDecoder().decode(t.substring(9)), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    mobile = "";
                }
            }
            if (!isMobile(mobile)) throw new Refuse(400, "一键登录失败，请使用其他方式登录");
            return login(mobile);
        });
        routes.put("user/getUserTodayIsRights", r -> once(user(r), "rights") ? "1" : "0");
        routes.put("user/userInfo", r -> userInfo(user(r)));
        routes.put("user/sendSetPwdSms", r -> sendSms(user(r).mobile, "setpwd"));
        routes.put("user/forgetPassword", r -> {
            State.User u = s.users.get(r.p("mobile"));
            if (u == null) throw new Refuse(400, "该手机号未注册");
            String pwd = r.p("password");
            if (pwd.isEmpty()) throw new Refuse(400, "请输入密码");
            if (!pwd.equals(r.p("confirmPassword"))) throw new Refuse(400, "两次输入的密码不一致");
            String code = r.p("smsCode");
            if (code.isEmpty() || !(code.equals(s.codes.get("forget:" + u.mobile)) || code.equals(s.codes.get("setpwd:" + u.mobile))))
                throw new Refuse(400, "验证码错误");
            s.codes.remove(code.equals(s.codes.get("forget:" + u.mobile)) ? "forget:" + u.mobile : "setpwd:" + u.mobile);
            u.password = pwd;
            return "修改成功";
        });
        routes.put("user/logout", r -> {
            s.sessions.remove(r.token);
            return "退出成功";
        });
        routes.put("user/userLogAccountSmsCode", r -> sendSms(user(r).mobile, "close"));
        routes.put("user/userLogAccount", r -> {
            State.User u = user(r);
            if ("3".equals(r.p("type")) && r.p("reason").isEmpty()) throw new Refuse(400, "请填写注销原因");
            useCode("close", u.mobile, r.p("smsCode"));
            s.users.remove(u.mobile);
            s.sessions.values().removeIf(x -> x == u);
            return "注销成功";
        });
        // profile
        routes.put("user/photoUploadss", r -> {
            State.User u = user(r);
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.p("image"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) throw new Refuse(400, "请选择图片");
            String name = r.p("fileName");
            String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
            String file = (++s.fileSeq) + "." + ext;
            s.files.put(file, bytes);
            u.headPhoto = base() + "files/" + file;
            return u.headPhoto;
        });
        routes.put("user/updateUserInfo", r -> {
            State.User u = user(r);
            if (r.params.containsKey("nickName")) u.nickName = r.p("nickName");
            if (r.params.containsKey("sex")) u.gender = r.p("sex");
            if (r.params.containsKey("birthday")) u.birthday = r.p("birthday");
            if (r.params.containsKey("personalSignature")) u.personalSignature = r.p("personalSignature");
            if (r.params.containsKey("headPhoto")) u.headPhoto = r.p("headPhoto");
            return "修改成功";
        });
        // configuration, ads, version, guestbook
        routes.put("ad2/mallappv3", r -> GSON.fromJson(s.ads, JsonArray.class));
        routes.put("ad2/action", r -> {
            if (!adNos().contains(r.p("adNo"))) throw new Refuse(400, "广告不存在");
            State.User u = s.sessions.get(r.token);
            s.adEvents.add(r.p("adNo") + " " + r.p("action") + " " + r.p("client") + " " + (u == null ? "" : u.mobile));
            return null;
        });
        routes.put("ad2/getDate", r -> today().format(DAY));
        routes.put("usersportstep/getMonth", r -> String.valueOf(today().getMonthValue()));
        routes.put("appsportversion/getNewAppVersion", r -> {
            State.Version v = s.versions.get(s.versions.size() - 1);
            return map("versionNum", v.versionNum, "versionUrl", apkUrl(v.versionNum),
                    "updateContent", v.updateContent, "isForceUpdate", v.isForceUpdate);
        });
        routes.put("appcalendareminder/getAppCalendarReminderByTaskType", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] e : s.reminders.getOrDefault(r.p("taskType"), List.of()))
                list.add(map("title", e[0], "remindTime", e[1]));
            return list.isEmpty() ? new Answer("暂无提醒", list) : list;
        });
        routes.put("guestbook/getContactQQ", r -> s.contactQq);
        routes.put("guestbook/save", r -> {
            if (r.p("name").isEmpty() || r.p("phoneNumber").isEmpty() || r.p("content").isEmpty())
                throw new Refuse(400, "请填写完整的留言信息");
            State.User u = s.sessions.get(r.token);
            s.messages.add(r.p("channel") + " " + r.p("name") + " " + r.p("phoneNumber") + " " + r.p("content")
                    + (u == null ? "" : " " + u.mobile));
            return "提交成功";
        });
        // steps
        routes.put("usersportstep/saveUserSportStep", r -> {
            State.User u = user(r);
            int step;
            try {
                step = Integer.parseInt(r.p("step"));
            } catch (NumberFormatException e) {
                step = -1;
            }
            if (step < 0) throw new Refuse(400, "步数错误");
            u.steps.put(parseDay(r.p("createTime")), step);
            return "保存成功";
        });
        routes.put("usersportstep/getUserHomeSportStep", r -> {
            State.User u = user(r);
            return map("toDayStep", str(step(u, today())), "yesterDayStep", str(step(u, today().minusDays(1))),
                    "cumulativeStep", str(totalSteps(u)), "continueDays", str(streak(d -> step(u, d) > 0)),
                    "calorie", String.format(Locale.ROOT, "%.1f", step(u, today()) * s.kcalPerStep));
        });
        routes.put("usersportstep/getUserStepIsEmpty", r -> {
            State.User u = user(r);
            return map("isEmpty", u.steps.containsKey(today()) ? "0" : "1",
                    "lastDate", u.steps.isEmpty() ? "" : u.steps.lastKey().format(DAY));
        });
        routes.put("usersportstep/getUserSportStep", r -> {
            State.User u = user(r);
            int month;
            try {
                month = Integer.parseInt(r.p("queryTime"));
            } catch (NumberFormatException e) {
                month = 0;
            }
            if (month < 1 || month > 12) throw new Refuse(400, "月份错误");
            LocalDate first = today().withMonth(month).withDayOfMonth(1);
            List<Map<String, Object>> days = new ArrayList<>();
            int monthSumDay = 0;
            for (LocalDate d = first; d.getMonthValue() == month && d.getYear() == first.getYear(); d = d.plusDays(1)) {
                days.add(map("step", str(step(u, d))));
                if (step(u, d) > 0) monthSumDay++;
            }
            return map("userSportMonthStepVoList", days, "month", first.getYear() + "年" + month + "月",
                    "sumDay", str(u.steps.values().stream().filter(x -> x > 0).count()),
                    "continueDays", str(streak(d -> step(u, d) > 0)), "cumulativeStep", str(totalSteps(u)),
                    "toDayStep", str(step(u, today())), "monthSumDay", str(monthSumDay),
                    "yesterDayStep", str(step(u, today().minusDays(1))));
        });
        routes.put("usersportstep/getUserSportStepDefeat", r -> {
            State.User u = user(r);
            int mine = step(u, today()), others = 0, beaten = 0;
            for (State.User o : s.users.values()) {
                if (o == u) continue;
                others++;
                if (step(o, today()) < mine) beaten++;
            }
            return map("step", str(mine), "defeat", str(others == 0 ? 0 : beaten * 100 / others));
        });
        routes.put("sportsharepoliteconfig/getSportSharePoliteConfig", r -> {
            State.User u = user(r);
            return map("gold", str(s.shareGold), "status", u.daily.contains("share@" + today()) ? "1" : "0");
        });
        routes.put("sportsharepoliteconfig/receiveShareRewards", r -> bonus(user(r), "share", s.shareGold));
        // sign-in and gold
        routes.put("usersign/sign", r -> {
            State.User u = user(r);
            if (!u.signs.add(today())) throw new Refuse(400, "今日已签到");
            u.gold += s.signGold;
            return map("continueDays", str(streak(u.signs::contains)), "gold", str(s.signGold), "signDate", today().format(DAY));
        });
        routes.put("usersign/getUserSignData", r -> {
            State.User u = user(r);
            List<String> signList = new ArrayList<>();
            for (LocalDate d : u.signs)
                if (d.getYear() == today().getYear() && d.getMonth() == today().getMonth()) signList.add(str(d.getDayOfMonth()));
            List<Map<String, Object>> awards = new ArrayList<>();
            for (Map.Entry<Integer, Integer> a : s.signAwards.entrySet())
                awards.add(map("continueDays", str(a.getKey()), "jbAmout", str(a.getValue()), "status", awardStatus(u, a.getKey())));
            return map("signList", signList, "nowDay", today().getDayOfMonth(), "continueDays", str(streak(u.signs::contains)),
                    "isSign", u.signs.contains(today()) ? "1" : "0", "gold", str(u.gold),
                    "memberEndTime", isMember(u) ? u.memberUntil.format(DAY) : "", "awardVoList", awards);
        });
        routes.put("usersign/receiveContinueSignAward", r -> {
            State.User u = user(r);
            int days;
            try {
                days = Integer.parseInt(r.p("continueDays"));
            } catch (NumberFormatException e) {
                days = 0;
            }
            Integer gold = s.signAwards.get(days);
            if (gold == null) throw new Refuse(400, "奖励不存在");
            String status = awardStatus(u, days);
            if (status.equals("3")) throw new Refuse(400, "奖励已领取");
            if (status.equals("1")) throw new Refuse(400, "连续签到天数未达到");
            u.awards.add(days + "@" + streakStart(u));
            u.gold += gold;
            return "+" + gold + "金币";
        });
        routes.put("usersign/receiveSignWatchVideoAward", r -> {
            State.User u = user(r);
            if (!u.signs.contains(today())) throw new Refuse(400, "请先签到");
            return bonus(u, "video", s.videoGold);
        });
        routes.put("usersign/memberSign", r -> {
            State.User u = user(r);
            if (!isMember(u)) throw new Refuse(400, "开通会员后才能领取");
            return bonus(u, "member", s.memberSignGold);
        });
        routes.put("usersign/getUserPop", r -> {
            State.User u = user(r);
            return map("isPop", once(u, "pop") ? "1" : "0");
        });
        // membership and payment
        routes.put("sportmembermeal/getSportMemberMealList", r -> s.meals);
        routes.put("sportmembermeal/getSportPayMemberSwitchList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            s.paySwitches.forEach((id, status) -> list.add(map("id", id, "status", status)));
            return list;
        });
        routes.put("sportmembermeal/appWxPayMember", r -> {
            State.Order o = order(user(r), r.p("mealId"), "wx", "3", "微信支付未开启");
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appId", s.wxAppId);
            pay.put("partnerId", s.wxPartnerId);
            // With WeChat Pay the prepayId is issued by WeChat's unified order API; this stub
            // passes its own order number, which names no payment WeChat knows.
            pay.put("prepayId", o.no);
            pay.put("packageValue", "Sign=WXPay");
            pay.put("nonceStr", hex(16));
            pay.put("timeStamp", str(System.currentTimeMillis() / 1000));
            pay.put("sign", md5("appid=" + s.wxAppId + "&noncestr=" + pay.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                    + s.wxPartnerId + "&prepayid=" + o.no + "&timestamp=" + pay.get("timeStamp") + "&key=" + s.payKey).toUpperCase());
            return pay;
        });
        routes.put("sportmembermeal/appZfbPayMember", r -> {
            State.Order o = order(user(r), r.p("mealId"), "zfb", "2", "支付宝支付未开启");
            String biz = GSON.toJson(map("out_trade_no", o.no, "total_amount", o.amount, "subject", o.meal.content,
                    "product_code", "QUICK_MSECURITY_PAY"));
            String body = "app_id=" + s.aliAppId + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=MD5&timestamp=" + enc(LocalDateTime.now(s.clock).format(TIME)) + "&version=1.0";
            // Alipay's app payment accepts RSA or RSA2 as sign_type; this stub signs with MD5 over
            // the encoded body plus payKey, a signature Alipay does not accept.
            return map("body", body + "&sign=" + md5(body + s.payKey), "orderNo", o.no);
        });
        routes.put("sportmembermeal/queryOrder", r -> {
            State.Order o = s.orders.get(r.p("outTradeNo"));
            if (o == null || o.user != user(r)) throw new Refuse(400, "订单不存在");
            if (!o.paid) throw new Refuse(400, "订单未支付");
            return "支付成功";
        });
        // the payment provider's notification: only tests send it, playing WeChat Pay or Alipay
        routes.put("pay/notify", r -> {
            State.Order o = s.orders.get(r.p("orderNo"));
            if (o == null || !o.provider.equals(r.p("provider"))) throw new Refuse(400, "订单不存在");
            if (!o.paid) {
                o.paid = true;
                State.User u = o.user;
                LocalDate from = isMember(u) ? u.memberUntil : today();
                u.memberUntil = from.plusDays(o.meal.days);
            }
            return "success";
        });
    }

    // ---------------------------------------------------------------- public API and test hooks

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StubServer listening on " + server.base());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Clears all state back to the seed. */
    public synchronized void reset() {
        s = new State();
    }

    /** The newest SMS code sent to this mobile, whatever its purpose; null if none. */
    public synchronized String lastSms(String mobile) {
        for (int i = s.outbox.size() - 1; i >= 0; i--)
            if (s.outbox.get(i)[0].equals(mobile)) return s.outbox.get(i)[2];
        return null;
    }

    /** Publishes a newer app version; force is "1" for a forced update, else "0". */
    public synchronized void setLatestVersion(String versionNum, String content, String force) {
        State.Version v = new State.Version();
        v.versionNum = versionNum;
        v.updateContent = content;
        v.isForceUpdate = force;
        s.versions.add(v);
    }

    /** Replaces the ad configuration of ad2/mallappv3: a JSON array of ad beans. */
    public synchronized void setAds(String jsonArray) {
        s.ads = GSON.fromJson(jsonArray, JsonArray.class).toString();
    }

    /** Pay switch id "1" (all), "2" (Alipay) or "3" (WeChat) to status "1" (on) or "0" (off). */
    public synchronized void setPaySwitch(String id, String status) {
        s.paySwitches.put(id, status);
    }

    /** The number of the newest order of this mobile's user; null if none. */
    public synchronized String lastOrder(String mobile) {
        String no = null;
        for (State.Order o : s.orders.values())
            if (o.user.mobile.equals(mobile)) no = o.no;
        return no;
    }

    /** Recorded ad2/action events, each "adNo action client mobile". */
    public synchronized List<String> adEvents() {
        return new ArrayList<>(s.adEvents);
    }

    /** Replaces the calendar reminders of a task type ("1" sign-in), each {title, "HH:mm"}. */
    public synchronized void setReminders(String taskType, String[]... entries) {
        s.reminders.put(taskType, List.of(entries));
    }

    /** Saved guestbook messages, each "channel name phoneNumber content [mobile]". */
    public synchronized List<String> messages() {
        return new ArrayList<>(s.messages);
    }

    /** The server's clock ("today"); reset() goes back to the system clock. */
    public synchronized void setClock(Clock clock) {
        s.clock = clock;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("apk/") || path.startsWith("files/")) {
                byte[] file = file(path);
                send(ex, file == null ? 404 : 200, path.startsWith("apk/") ? "application/vnd.android.package-archive"
                        : "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "application/json; charset=UTF-8", envelope(404, "接口不存在", null));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(body, JsonObject.class).entrySet())
                    if (!e.getValue().isJsonNull())
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                parseForm(body, params);
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            byte[] answer;
            synchronized (this) {
                try {
                    Object result = api.call(new Req(params, token == null ? "" : token.trim()));
                    answer = result instanceof Answer ? envelope(200, ((Answer) result).msg, ((Answer) result).result)
                            : envelope(200, "成功", result);
                } catch (Refuse r) {
                    answer = envelope(r.code, r.getMessage(), null);
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", envelope(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] file(String path) throws IOException {
        if (path.startsWith("files/")) return s.files.get(path.substring(6));
        for (State.Version v : s.versions) {
            if (path.equals("apk/" + v.versionNum + ".apk")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(v.versionNum.getBytes(StandardCharsets.UTF_8));
                }
                return out.toByteArray();
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] envelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", GSON.toJsonTree(result));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- rules

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private String apkUrl(String versionNum) {
        return base() + "apk/" + versionNum + ".apk";
    }

    private LocalDate today() {
        return LocalDate.now(s.clock);
    }

    private State.User user(Req r) {
        State.User u = s.sessions.get(r.token);
        if (u == null) throw new Refuse(401, "请先登录");
        return u;
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    private String sendSms(String mobile, String purpose) {
        if (!isMobile(mobile)) throw new Refuse(400, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(purpose + ":" + mobile, code);
        s.outbox.add(new String[]{mobile, purpose, code});
        System.out.println("SMS " + mobile + " " + code);
        return "发送成功";
    }

    /** A live code for this purpose and mobile, used up when it matches. */
    private void useCode(String purpose, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.codes.get(purpose + ":" + mobile))) throw new Refuse(400, "验证码错误");
        s.codes.remove(purpose + ":" + mobile);
    }

    /** The app sends login values Base64-encoded twice. */
    private static String decodeTwice(String value) {
        try {
            Base64.Decoder d = Base64.getMimeDecoder();
            String once = new String(d.decode(value), StandardCharsets.UTF_8).trim();
            return new String(d.decode(once), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new Refuse(400, "参数错误");
        }
    }

    /** Finds the user of this mobile or creates one, and opens a session. */
    private Map<String, Object> login(String mobile) {
        State.User u = s.users.get(mobile);
        if (u == null) {
            u = new State.User();
            u.id = String.valueOf(++s.userSeq);
            u.mobile = mobile;
            u.createTime = LocalDateTime.now(s.clock);
            s.users.put(mobile, u);
        }
        String token = hex(32);
        s.sessions.put(token, u);
        return map("token", token);
    }

    private Map<String, Object> userInfo(State.User u) {
        Map<String, Object> m = map("id", u.id, "mobile", u.mobile.substring(0, 3) + "****" + u.mobile.substring(7),
                "mobiles", u.mobile, "nickName", u.nickName, "username", u.mobile, "headPhoto", u.headPhoto,
                "gender", u.gender, "birthday", u.birthday, "personalSignature", u.personalSignature,
                "parentInviteCode", "", "bindWx", false, "bindZfb", false, "createTime", u.createTime.format(TIME));
        m.put("isMember", String.valueOf(isMember(u)));
        m.put("memberText", isMember(u) ? "会员有效期至" + u.memberUntil.format(DAY) : "未开通会员");
        return m;
    }

    private boolean isMember(State.User u) {
        return u.memberUntil != null && !u.memberUntil.isBefore(today());
    }

    /** True the first time this kind happens today, and records it. */
    private boolean once(State.User u, String kind) {
        return u.daily.add(kind + "@" + today());
    }

    private String bonus(State.User u, String kind, int gold) {
        if (!once(u, kind)) throw new Refuse(400, "今日已领取");
        u.gold += gold;
        return "+" + gold + "金币";
    }

    private int step(State.User u, LocalDate d) {
        return u.steps.getOrDefault(d, 0);
    }

    private long totalSteps(State.User u) {
        return u.steps.values().stream().mapToLong(Integer::longValue).sum();
    }

    /** Consecutive days that pass, ending today, or yesterday when today does not pass yet. */
    private int streak(Predicate<LocalDate> day) {
        LocalDate d = day.test(today()) ? today() : today().minusDays(1);
        int n = 0;
        while (day.test(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private LocalDate streakStart(State.User u) {
        LocalDate end = u.signs.contains(today()) ? today() : today().minusDays(1);
        return end.minusDays(streak(u.signs::contains) - 1);
    }

    /** "1" not reached, "2" claimable, "3" claimed in the current streak. */
    private String awardStatus(State.User u, int days) {
        if (u.awards.contains(days + "@" + streakStart(u))) return "3";
        return streak(u.signs::contains) >= days ? "2" : "1";
    }

    private LocalDate parseDay(String time) {
        try {
            if (time.matches("\\d{10,13}"))
                return java.time.Instant.ofEpochMilli(time.length() == 13 ? Long.parseLong(time) : Long.parseLong(time) * 1000)
                        .atZone(s.clock.getZone()).toLocalDate();
            if (time.matches("\\d{8}")) return LocalDate.parse(time, DateTimeFormatter.BASIC_ISO_DATE);
            return LocalDate.parse(time.length() > 10 ? time.substring(0, 10) : time, DAY);
        } catch (RuntimeException e) {
            throw new Refuse(400, "日期错误");
        }
    }

    private State.Order order(State.User u, String mealId, String provider, String switchId, String closed) {
        if (!"1".equals(s.paySwitches.get("1")) || !"1".equals(s.paySwitches.get(switchId))) throw new Refuse(400, closed);
        State.Meal meal = null;
        for (State.Meal m : s.meals) if (m.id.equals(mealId)) meal = m;
        if (meal == null) throw new Refuse(400, "套餐不存在");
        State.Order o = new State.Order();
        o.no = today().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++s.orderSeq);
        o.user = u;
        o.meal = meal;
        o.provider = provider;
        o.amount = meal.discountPrice;
        s.orders.put(o.no, o);
        return o;
    }

    private List<String> adNos() {
        List<String> nos = new ArrayList<>();
        for (JsonElement ad : GSON.fromJson(s.ads, JsonArray.class)) {
            JsonElement list = ad.getAsJsonObject().get("adV3Dto");
            if (list != null && list.isJsonArray())
                for (JsonElement e : (JsonArray) list)
                    if (e.getAsJsonObject().has("adNo")) nos.add(e.getAsJsonObject().get("adNo").getAsString());
        }
        return nos;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(long n) {
        return String.valueOf(n);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes / 2];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
