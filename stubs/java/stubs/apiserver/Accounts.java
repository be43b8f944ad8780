// Stands in for the API server's account service: client ids, SMS and picture codes, users, sessions and passwords.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.ERR_PASSPORT_SESSION;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

final class Accounts {

    static final class User {
        final String uid;
        String phone, pwd, sid;
        /** The sessions, each valid until its own logout; sid is the one of the user's latest call. */
        final Set<String> sids = new HashSet<>();
        String tradePwd = "", realName = "", idNo = "", nick = "", avatar = "", riskLevel = "0";
        String gestPwd = "", gestUse = "0", gestWarn = "1", address = "", addressDetail = "";
        JsonObject profession = obj("key", "", "value", "");
        int openStatus, taxType;
        String verifyCode, resetApply;
        boolean resetVerified;
        final List<JsonObject> msgs = new ArrayList<>();
        final JsonArray feedback = new JsonArray();
        final List<JsonObject> cards = new ArrayList<>();
        final Map<String, String> optional = new java.util.LinkedHashMap<>();
        final List<Trades.Order> orders = new ArrayList<>();
        final List<JsonObject> plans = new ArrayList<>();
        final Map<String, JsonObject> pending = new HashMap<>();
        /** The entry positions of the user's open-account reports (jump 10027). */
        final List<String> openReports = new ArrayList<>();

        User(String uid, String phone, String pwd) {
            this.uid = uid;
            this.phone = phone;
            this.pwd = pwd;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, String> clients = new HashMap<>();
    private final Set<String> clientIds = new HashSet<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> pics = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** The risk test's questions and levels (risk-test.json). */
    private final JsonObject riskTest;

    Accounts() throws IOException {
        riskTest = JsonParser.parseReader(new InputStreamReader(ApiServer.resource("risk-test.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }
    private PrivateKey fundKey;
    private int nextUid = 10000001;

    boolean knownClient(String cid) {
        return clientIds.contains(cid);
    }

    User session(String uid, String sid) {
        User u = byUid.get(uid);
        if (u == null || !u.sids.contains(sid)) {
            return null;
        }
        u.sid = sid;
        return u;
    }

    synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    synchronized String lastPic(String phone) {
        return pics.get(phone);
    }

    User userByPhone(String phone) {
        return byPhone.get(phone);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String phone(ApiServer.Call c, String key) {
        String phone = c.need(key, "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.Fail(ERR_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    void sendSms(String phone) {
        String code = digits(6);
        sms.put(phone, code);
        lastSms.put(phone, code);
    }

    /** An SMS code is good for one check. */
    void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            throw new ApiServer.Fail(1005, "短信验证码错误");
        }
        sms.remove(phone);
    }

    private void sendSmsFor(ApiServer.Call c) {
        String phone = phone(c, "phone");
        String biz = c.get("biztype");
        User u = byPhone.get(phone);
        if ("1".equals(biz) && u != null) {
            throw new ApiServer.Fail(1006, "该手机号已注册");
        }
        if ("2".equals(biz) && u == null) {
            throw new ApiServer.Fail(1007, "该手机号未注册");
        }
        sendSms(phone);
    }

    private User login(String phone) {
        User u = byPhone.get(phone);
        u.sid = token();
        u.sids.add(u.sid);
        return u;
    }

    private JsonObject passportUser(User u) {
        return obj("uid", u.uid, "email", "", "phone", u.phone, "refer", "", "sid", u.sid);
    }

    /** Trade passwords come RSA-encrypted with the app's fund public key (GxqUtils.encryptRSA). */
    String tradePassword(String sent) {
        try {
            if (fundKey == null) {
                String pem = new String(ApiServer.resource("fund_private.pem").readAllBytes(), StandardCharsets.US_ASCII);
                byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
                fundKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, fundKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiServer.Fail(1008, "交易密码格式不正确");
        }
    }

    void checkTradePassword(User u, String sent) {
        if (u.tradePwd.isEmpty()) {
            throw new ApiServer.Fail(1009, "请先设置交易密码");
        }
        if (!u.tradePwd.equals(tradePassword(sent))) {
            // 5008: the code the app's pay view (GxqFundPayView.PWD_ERROR) and password screens read as a wrong trade password
            throw new ApiServer.Fail(5008, "交易密码错误");
        }
    }

    private static void checkPasswordRule(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new ApiServer.Fail(ERR_PARAM, "密码长度为6-20位");
        }
    }

    void message(User u, String title, String content) {
        u.msgs.add(0, obj("msgId", String.valueOf(u.msgs.size() + 1), "msgTitle", title, "type", "1", "tagName", "系统",
                "msgContent", content, "isRead", false, "msgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    JsonObject userInfo(User u) {
        return obj("isUsedGestPwd", u.gestUse, "idNumber", mask(u.idNo), "realName", u.realName, "nickName", u.nick,
                "tokenKey", u.uid, "avatar", u.avatar, "tokenSecret", u.sid, "gesturesPassward", u.gestPwd,
                "isGestPwdWarn", u.gestWarn, "userRankIco", "{root}img/rank.png", "userRank", "普通会员", "signupStatus", "1",
                "riskAssessmentLevel", riskName(Integer.parseInt(u.riskLevel)), "investorType", "0".equals(u.riskLevel) ? "未评测" : "普通投资者", "investorUrl", "{root}h5/investor.html",
                "profession", u.profession, "address", u.address, "addressDetail", u.addressDetail,
                "unreadFeedbackMsgNumber", 0, "openAccountStatus", u.openStatus, "userRiskLevel", Integer.parseInt(u.riskLevel),
                "admittanceStatus", 1, "taxResidentType", u.taxType, "taxResidentDesc", u.taxType == 0 ? "" : "仅为中国税收居民",
                "isAdmittanceSwitch", true);
    }

    static String mask(String id) {
        return id.length() < 8 ? id : id.substring(0, 3) + "***********" + id.substring(id.length() - 4);
    }

    void register(Map<String, ApiServer.Handler> h, Map<String, ApiServer.Handler> passport) {
        passport.put("service/checkAccount", c -> obj("isReg", byPhone.containsKey(c.get("account")) ? "1" : "0"));
        passport.put("service/signin", c -> {
            String phone = phone(c, "account");
            if (byPhone.containsKey(phone)) {
                throw new ApiServer.Fail(1006, "该手机号已注册");
            }
            checkPasswordRule(c.get("password"));
            checkSms(phone, c.get("verifyCode"));
            User u = new User(String.valueOf(nextUid++), phone, c.get("password"));
            u.nick = phone.substring(0, 3) + "****" + phone.substring(7);
            byPhone.put(phone, u);
            byUid.put(u.uid, u);
            message(u, "注册成功", "欢迎注册，开启您的理财之旅。");
            c.user = login(phone);
            return passportUser(u);
        });
        passport.put("service/login", c -> {
            User u = byPhone.get(c.get("account"));
            if (u == null || !u.pwd.equals(c.get("password"))) {
                throw new ApiServer.Fail(1011, "账号或密码错误");
            }
            c.user = login(u.phone);
            return passportUser(u);
        });
        passport.put("service/logout", c -> {
            User u = session(c.get("uid"), c.get("sid"));
            if (u != null) {
                u.sids.remove(u.sid);
            }
            return new JsonObject();
        });
        passport.put("service/password/modify", c -> {
            User u = passportSession(c);
            if (!u.pwd.equals(c.get("old"))) {
                throw new ApiServer.Fail(1012, "原密码错误");
            }
            checkPasswordRule(c.get("new"));
            u.pwd = c.get("new");
            c.user = u;
            return new JsonObject();
        });
        passport.put("service/password/recover", c -> {
            User u = byPhone.get(c.get("account"));
            if (u == null) {
                throw new ApiServer.Fail(1007, "该手机号未注册");
            }
            checkPasswordRule(c.get("password"));
            checkSms(u.phone, c.get("verifyCode"));
            u.pwd = c.get("password");
            u.sids.clear();
            return new JsonObject();
        });

        h.put("common/Common/GetClientID", c -> {
            String cid = clients.computeIfAbsent(c.need("machineCode", "设备码"), k -> token());
            clientIds.add(cid);
            return obj("cid", cid);
        });
        h.put("common/User/SendPicSms", c -> {
            String phone = phone(c, "phone");
            String code = digits(4);
            pics.put(phone, code);
            return obj("picBtye", Base64.getEncoder().encodeToString(picture(code)), "action", 2);
        });
        h.put("common/User/SendSms", c -> {
            String code = pics.remove(c.get("phone"));
            if (code == null || !code.equals(c.get("picCode"))) {
                throw new ApiServer.Fail(1004, "图形验证码错误");
            }
            sendSmsFor(c);
            return new JsonObject();
        });
        h.put("common/user/sendSms", c -> {
            sendSmsFor(c);
            return new JsonObject();
        });
        h.put("common/User/SendVoiceSms", c -> {
            sendSmsFor(c);
            return obj("notice", "语音验证码已发送，请注意接听来电");
        });
        h.put("common/common/CheckUpgrade", c -> obj("version", c.get("app_version"), "modify", "", "url", "", "upgradeType", "0", "forceUpgrade", arr()));
        h.put("more/FAQ/FAQSearch", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : ApiServer.data("more/FAQ/GetFAQList").getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                if (!c.get("keyword").isEmpty() && (q.get("faqTitle").getAsString() + q.get("faqContent").getAsString()).contains(c.get("keyword"))) {
                    found.add(obj("faqTitle", q.get("faqTitle"), "faqContent", q.get("faqContent")));
                }
            }
            return found;
        });
        h.put("common/Common/SyncUserData", c -> c.user == null ? obj("is_login", false)
                : obj("is_login", true, "uid", c.user.uid, "sid", c.user.sid, "user", userInfo(c.user)));
        h.put("user/Account/CheckPassword", c -> {
            User u = byPhone.get(c.get("phone"));
            if (u == null || !ApiServer.md5(ApiServer.md5(u.pwd)).equalsIgnoreCase(c.get("passwd"))) {
                throw new ApiServer.Fail(1011, "密码错误");
            }
            return new JsonObject();
        });
        h.put("user/Account/UploadGestPassword", c -> {
            c.user.gestPwd = c.get("gest_pass");
            c.user.gestUse = c.get("is_use_gest");
            c.user.gestWarn = c.get("isGestPwdWarn");
            return new JsonObject();
        });
        h.put("common/Util/UploadFile", c -> obj("fileKey", c.files.isEmpty() ? "" : ApiServer.upload(c.files.values().iterator().next())));
        h.put("user/Profile/UpdateUserProfile", c -> {
            JsonObject info = JsonParser.parseString(c.need("info", "资料")).getAsJsonObject();
            if (info.has("headImgUrl")) {
                c.user.avatar = info.get("headImgUrl").getAsString();
            }
            if (info.has("nickname")) {
                c.user.nick = info.get("nickname").getAsString();
            }
            JsonObject u = userInfo(c.user);
            u.addProperty("nickname", c.user.nick);
            return u;
        });
        h.put("user/profile/updateUserExtraDetail", c -> {
            c.user.address = c.get("address");
            c.user.addressDetail = c.get("addressDetail");
            String prof = c.get("profession");
            if (!prof.isEmpty()) {
                for (JsonElement e : ApiServer.data("_professions").getAsJsonArray()) {
                    if (prof.equals(e.getAsJsonObject().get("key").getAsString())) {
                        c.user.profession = e.getAsJsonObject();
                    }
                }
            }
            return obj("profession", c.user.profession, "addressDetail", c.user.addressDetail);
        });
        h.put("user/Profile/VerifyUser", c -> {
            User u = c.user;
            boolean named = u.realName.isEmpty() || (u.realName.equals(c.get("truename")) && u.idNo.equalsIgnoreCase(c.get("identify")));
            if (!named || !ApiServer.md5(ApiServer.md5(u.pwd)).equalsIgnoreCase(c.get("password"))) {
                throw new ApiServer.Fail(1013, "身份信息或登录密码不正确");
            }
            u.verifyCode = token();
            return obj("verifyCode", u.verifyCode);
        });
        h.put("user/Profile/UpdateUserPhone", c -> {
            User u = c.user;
            String newPhone = phone(c, "newPhone");
            if (u.verifyCode == null || !u.verifyCode.equals(c.get("verifyCode"))) {
                throw new ApiServer.Fail(1013, "请先验证身份");
            }
            if (byPhone.containsKey(newPhone)) {
                throw new ApiServer.Fail(1006, "该手机号已注册");
            }
            checkSms(sms.containsKey(newPhone) ? newPhone : u.phone, c.get("smsCode"));
            byPhone.remove(u.phone);
            u.phone = newPhone;
            byPhone.put(newPhone, u);
            u.verifyCode = null;
            return new JsonObject();
        });
        h.put("common/common/updateTaxResidentType", c -> {
            c.user.taxType = Integer.parseInt(c.need("type", "税收居民身份"));
            return obj("result", true, "type", c.user.taxType);
        });
        h.put("publicfunds/User/UpdateUserRiskLevel", c -> {
            c.user.riskLevel = c.need("riskLevel", "风险等级");
            return new JsonObject();
        });
        h.put("publicfunds/user/checkTradePassword", c -> {
            checkTradePassword(c.user, c.get("oldPassword"));
            return new JsonObject();
        });
        h.put("publicfunds/user/modifyTradePassword", c -> {
            checkTradePassword(c.user, c.get("oldPassword"));
            c.user.tradePwd = newTradePassword(c.get("newPassword"));
            return new JsonObject();
        });
        h.put("publicfunds/User/ApplyResetTradePassword", c -> {
            User u = c.user;
            if (u.verifyCode == null || !u.verifyCode.equals(c.get("verifyCode"))) {
                throw new ApiServer.Fail(1013, "请先验证身份");
            }
            u.resetApply = token();
            u.resetVerified = false;
            sendSms(u.phone);
            return obj("applyId", u.resetApply, "phone", u.phone);
        });
        h.put("publicfunds/User/VerifyResetTradePasswordSMS", c -> {
            checkApply(c);
            checkSms(c.user.phone, c.get("verificationCode"));
            c.user.resetVerified = true;
            return new JsonObject();
        });
        h.put("publicfunds/User/ResetTradePassword", c -> {
            checkApply(c);
            if (!c.user.resetVerified) {
                throw new ApiServer.Fail(1005, "请先完成短信验证");
            }
            c.user.tradePwd = newTradePassword(c.get("newPassword"));
            c.user.resetApply = null;
            c.user.verifyCode = null;
            return new JsonObject();
        });
        h.put("more/Msg/GetUserMsgList", c -> {
            int offset = num(c.get("cond[offset]"), 0);
            int limit = num(c.get("cond[limit]"), 20);
            JsonArray list = new JsonArray();
            for (int i = offset; i < c.user.msgs.size() && i < offset + limit; i++) {
                list.add(c.user.msgs.get(i));
            }
            return obj("msgTypeList", arr(obj("msgType", 1, "msgTypeDesc", "系统消息")), "msgList", list);
        });
        h.put("more/Msg/GetUserUnReadMsgCount", c -> obj("count", unread(c.user)));
        h.put("more/activity/getPointMsg", c -> {
            // the red dots: the user's unread messages, and each activity of the catalogue that is on
            JsonArray points = new JsonArray();
            if (c.user != null && unread(c.user) > 0) {
                points.add(obj("dotKey", "message", "dot", String.valueOf(unread(c.user)), "tip", "您有" + unread(c.user) + "条未读消息"));
            }
            for (JsonElement e : ApiServer.data("more/activity/getActivityList").getAsJsonObject().getAsJsonArray("historyActivity")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("status").getAsInt() == 1) {
                    points.add(obj("dotKey", "activity" + a.get("act_id").getAsString(), "dot", "1", "tip", a.get("title")));
                }
            }
            return obj("pointList", points);
        });
        h.put("more/Msg/UploadMsgRead", c -> {
            for (JsonObject m : c.user.msgs) {
                if (m.get("msgId").getAsString().equals(c.get("msg_id"))) {
                    m.addProperty("isRead", true);
                }
            }
            return new JsonObject();
        });
        h.put("more/Msg/MarkAllMessageAsRead", c -> {
            for (JsonObject m : c.user.msgs) {
                m.addProperty("isRead", true);
            }
            return new JsonObject();
        });
        h.put("more/Msg/DeleteUserMsg", c -> {
            String ids = c.get("msg");
            c.user.msgs.removeIf(m -> ids.matches(".*\\b" + m.get("msgId").getAsString() + "\\b.*"));
            return new JsonObject();
        });
        h.put("more/FeedBack/SaveFeedBack", c -> {
            c.user.feedback.add(obj("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "reply", "",
                    "text", c.need("content", "反馈内容"), "image", "", "thumb", "", "serviceHeadImage", "{root}img/service.png"));
            return obj("status", "1", "msg", "感谢您的反馈");
        });
        h.put("more/FeedBack/ListMessage", c -> {
            User u = byUid.get(c.get("uid"));
            return u == null ? new JsonArray() : u.feedback.deepCopy();
        });
        ApiServer.Handler report = c -> {
            reports.add(obj("uid", c.get("uid"), "type", c.get("msgtypeid") + c.get("type")));
            return new JsonObject();
        };
        for (String a : new String[]{"api/Index/ActionNotify", "api/Index/LogAppCatch", "user/account/passportLog",
                "common/MsgPush/ReportUserDeviceInfo", "app/order/uploadActionLog", "more/activity/appActionFinished",
                "common/common/riskChangedReport", "app/Activity/RecordInvitateAction", "publicfunds/optional/reportHotSearchFund"}) {
            h.put(a, report);
        }
    }

    private User passportSession(ApiServer.Call c) {
        User u = session(c.get("uid"), c.get("sid"));
        if (u == null) {
            throw new ApiServer.Fail(ERR_PASSPORT_SESSION, "登录已失效，请重新登录");
        }
        return u;
    }

    private void checkApply(ApiServer.Call c) {
        if (c.user.resetApply == null || !c.user.resetApply.equals(c.get("applyId"))) {
            throw new ApiServer.Fail(ERR_PARAM, "重置申请已失效，请重新申请");
        }
    }

    String newTradePassword(String sent) {
        String pwd = tradePassword(sent);
        if (!pwd.matches("\\d{6}")) {
            throw new ApiServer.Fail(ERR_PARAM, "交易密码为6位数字");
        }
        return pwd;
    }

    private static int unread(User u) {
        int n = 0;
        for (JsonObject m : u.msgs) {
            n += m.get("isRead").getAsBoolean() ? 0 : 1;
        }
        return n;
    }

    /** The name of a risk level (1 up) as the risk test gives it, "" for none. */
    private String riskName(int level) {
        JsonArray levels = riskTest.getAsJsonArray("levels");
        return level < 1 || level > levels.size() ? "" : levels.get(level - 1).getAsJsonObject().get("name").getAsString();
    }

    /**
     * The body of the risk test page (/h5/risk-test) for its query: the questions as a form, which the page sends back
     * with the answers; once all are answered, the level their scores reach, kept for the user of the session the page
     * was opened with and handed to the app through its bridge (finishRiskAssessment, as a Jockey event).
     */
    String riskTestPage(Map<String, String> q, String host) {
        JsonArray questions = riskTest.getAsJsonArray("questions"), levels = riskTest.getAsJsonArray("levels");
        User u = session(q.get("uid"), q.get("sid"));
        StringBuilder form = new StringBuilder("<form action=\"risk-test.html\">");
        int score = 0, answered = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i).getAsJsonObject();
            JsonArray options = question.getAsJsonArray("options");
            form.append("<p>").append(i + 1).append(". ").append(question.get("title").getAsString()).append("</p>");
            for (int j = 0; j < options.size(); j++) {
                boolean chosen = String.valueOf(j).equals(q.get("q" + i));
                score += chosen ? options.get(j).getAsJsonObject().get("score").getAsInt() : 0;
                answered += chosen ? 1 : 0;
                form.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(j).append(chosen ? "\" checked>" : "\">")
                        .append(options.get(j).getAsJsonObject().get("text").getAsString()).append("</label><br>");
            }
        }
        if (u != null) {
            form.append("<input type=\"hidden\" name=\"uid\" value=\"").append(u.uid).append("\"><input type=\"hidden\" name=\"sid\" value=\"")
                    .append(u.sid).append("\">");
        }
        form.append("<button type=\"submit\" name=\"done\" value=\"1\">提交</button></form>");
        if (answered < questions.size()) {
            return (q.containsKey("done") ? "<p>请回答全部题目</p>" : "") + form;
        }
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            level = score >= levels.get(i).getAsJsonObject().get("min").getAsInt() ? i + 1 : level;
        }
        if (u != null) {
            u.riskLevel = String.valueOf(level);
        }
        String event = obj("id", 1, "type", "finishRiskAssessment", "host", host, "payload", obj("level", level, "levelName", riskName(level))).toString();
        return "<p>您的风险承受能力：" + riskName(level) + "</p><a id=\"done\" href=\"jockey://event/1?"
                + URLEncoder.encode(event, StandardCharsets.UTF_8).replace("+", "%20") + "\">完成</a>"
                + "<script>location.href = document.getElementById(\"done\").href;</script>";
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The picture code as a PNG: each digit drawn from a 3x5 pixel font, scaled up. */
    private static byte[] picture(String code) {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int s = 6, w = (code.length() * 4 + 1) * s, hgt = 7 * s;
        byte[] rows = new byte[hgt * (1 + 3 * w)];
        for (int y = 0; y < hgt; y++) {
            for (int x = 0; x < w; x++) {
                int cx = x / s - 1, cy = y / s - 1, ch = cx / 4, col = cx % 4;
                boolean ink = cx >= 0 && ch < code.length() && col < 3 && cy >= 0 && cy < 5
                        && font[code.charAt(ch) - '0'].charAt(cy * 3 + col) == '1';
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                rows[i] = rows[i + 1] = rows[i + 2] = (byte) (ink ? 0x30 : 0xf0);
            }
        }
        try {
            return ApiServer.png(w, hgt, rows);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
