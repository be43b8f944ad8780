// Stands in for the app's API server (root, passport and logger services): one loopback port speaking plain HTTP and HTTPS.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Paths: {@code /<action>} for the root service (GxqBaseRequestParam and com.renvavel.net.Request),
 * {@code /passport/<action>} for PBaseRequestParam, {@code /logger/<action>} for the log reports,
 * {@code /img/<name>.png} for placeholder images, {@code /h5/...} for web pages and
 * {@code /files/<version>.csv} for the fund list the app keeps in its database.
 */
public final class ApiServer {
    /** The key GxqBaseRequestParam.getSignatureKey() names. */
    static final String SIGN_KEY = "YOUR_SIGNATURE_KEY";
    /** The key the environment's getPassPortKey() gives. */
    public static final String PASSPORT_KEY = "YOUR_PASSPORT_KEY";
    static final String STORE_PASSWORD = "apiserver";

    static final int ERR_ACTION = 1001, ERR_SIGN = 1002, ERR_PARAM = 1003, ERR_CID = 2101, ERR_SESSION = 3005;
    /** PBaseRequestParam's USER_SESSION_FAILED. */
    static final int ERR_PASSPORT_SESSION = 101007;

    /** Actions that need a logged-in uid and sid. */
    private static final Pattern NEEDS_LOGIN = Pattern.compile("(?i)(?!user/Coupon/GetCouponInfoByUid|user/Account/CheckPassword"
            + "|more/FeedBack/ListMessage|fund/User/TradeSuccess|tfund/Trade/TradeSuccess|tfund/TargetSave/GetTargetList"
            + "|publicfunds/pledge/queryNextPayDate)(user/"
            + "|publicfunds/(?-i:User|Trade|Optional|pledge|user)/|publicfunds/strategy/getConversionRecord|strategy/balance/|fund/(Trade|User)/|p2p/(Trade|User)/"
            + "|safe/(Trade|User)/|tfund/(Trade|User|TargetSave)/|more/(Msg|Setting|AlarmClock|treasureBox|FeedBack|RedeemCode)/"
            + "|more/discover/moneyPack|common/User/(AssetTaskList|FinishUserScoinTask|RecordScoinTaskAlertStatus|UserIdentity)"
            + "|common/common/(updateTaxResidentType|riskChangedReport)|common/Common/CheckIDCardExists"
            + "|newerplan/Product/(BankCardSubmitIdentity|MarkedUser|Userp2pauthtype)).*");

    /** A failure answer: the code and message the app reads. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final Map<String, String> p;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String root;
        Accounts.User user;

        Call(Map<String, String> p, String root) {
            this.p = p;
            this.root = root;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String need(String key, String what) {
            String v = get(key).trim();
            if (v.isEmpty()) {
                throw new Fail(ERR_PARAM, "请填写" + what);
            }
            return v;
        }
    }

    interface Handler {
        JsonElement handle(Call c);
    }

    static final Map<String, Handler> HANDLERS = new HashMap<>();
    static final Map<String, Handler> PASSPORT = new HashMap<>();

    private static ServerSocket sSocket;
    private static ServerSocket sTlsSocket;
    private static ExecutorService sPool;
    private static SSLContext sTls;
    private static JsonObject sCatalog;
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static Accounts accounts;
    static Trades trades;
    static Assets assets;
    static Products products;
    static Strategies strategies;
    static AccountScreens accountScreens;

    private ApiServer() {
    }

    /** Starts on 127.0.0.1:port (0 for a free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (sSocket != null) {
            return sSocket.getLocalPort();
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = resource("apiserver.p12")) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            sTls = SSLContext.getInstance("TLS");
            sTls.init(kmf.getKeyManagers(), null, null);
            trustThisServer(ks);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        sCatalog = JsonParser.parseReader(new InputStreamReader(resource("catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        UPLOADS.clear();
        accounts = new Accounts();
        trades = new Trades(JsonParser.parseReader(new InputStreamReader(resource("funds.json"), StandardCharsets.UTF_8)).getAsJsonArray());
        HANDLERS.clear();
        PASSPORT.clear();
        accounts.register(HANDLERS, PASSPORT);
        trades.register(HANDLERS);
        assets = new Assets(JsonParser.parseReader(new InputStreamReader(resource("cash.json"), StandardCharsets.UTF_8)).getAsJsonObject());
        assets.register(HANDLERS);
        products = new Products();
        products.register(HANDLERS);
        new Rankings(JsonParser.parseReader(new InputStreamReader(resource("funds.json"), StandardCharsets.UTF_8)).getAsJsonArray(),
                JsonParser.parseReader(new InputStreamReader(resource("rankings.json"), StandardCharsets.UTF_8)).getAsJsonObject())
                .register(HANDLERS);
        accountScreens = new AccountScreens();
        accountScreens.register(HANDLERS);
        // after accounts: keeps the registration ids that accounts only logs
        Pushes.register(HANDLERS);
        Shares.register(HANDLERS);
        new MainTabs().register(HANDLERS);
        new Popups(JsonParser.parseReader(new InputStreamReader(resource("popups.json"), StandardCharsets.UTF_8)).getAsJsonObject()).register(HANDLERS);
        new TianTian().register(HANDLERS);
        new Balance().register(HANDLERS);
        strategies = new Strategies();
        strategies.register(HANDLERS);
        sSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        sTlsSocket = sTls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        sPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        accept(sSocket, false);
        accept(sTlsSocket, true);
        return sSocket.getLocalPort();
    }

    /** The public port takes both: a TLS handshake is passed on to the inner TLS socket. */
    private static void accept(final ServerSocket ss, final boolean tls) {
        sPool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    final Socket s = ss.accept();
                    sPool.execute(() -> {
                        try {
                            s.setSoTimeout(30000);
                            if (tls) {
                                serve(s, s.getInputStream(), true);
                            } else {
                                route(s);
                            }
                        } catch (IOException e) {
                            // a broken connection ends only this exchange
                        } finally {
                            close(s);
                        }
                    });
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void route(Socket raw) throws IOException {
        InputStream in = raw.getInputStream();
        int first = in.read();
        if (first < 0) {
            return;
        }
        if (first != 0x16) {
            serve(raw, new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), in), false);
            return;
        }
        try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), sTlsSocket.getLocalPort())) {
            inner.getOutputStream().write(first);
            sPool.execute(() -> pump(raw, inner));
            pump(inner, raw);
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        } finally {
            close(to);
        }
    }

    private static void close(java.io.Closeable s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    public static synchronized void stop() {
        if (sSocket != null) {
            try {
                sSocket.close();
            } catch (IOException ignored) {
            }
            close(sTlsSocket);
            sPool.shutdownNow();
            sSocket = null;
        }
    }

    /** The last SMS code sent to a phone (what the user would read on the phone). */
    public static String lastSmsCode(String phone) {
        return accounts == null ? null : accounts.lastSms(phone);
    }

    /** The picture code last drawn for a phone (what the user would read off the picture). */
    public static String lastPicCode(String phone) {
        return accounts == null ? null : accounts.lastPic(phone);
    }

    /** The entry positions the user's open-account reports named, as the server keeps them. */
    public static synchronized List<String> openAccountReports(String phone) {
        return new ArrayList<>(accounts.userByPhone(phone).openReports);
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("API server stand-in on http://127.0.0.1:" + port + "/ (passport /passport/, logger /logger/)");
        Thread.currentThread().join();
    }

    /**
     * The app's HTTPS actions reach this same port; the JVM hosting the app trusts this server's
     * certificate the way a device trusts the real server's.
     */
    private static void trustThisServer(KeyStore ks) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name);
        if (in == null) {
            throw new IOException("missing resource /apiserver/" + name);
        }
        return in;
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(Socket sock, InputStream in, boolean https) throws IOException {
        String[] line = readLine(in).split(" ");
        if (line.length < 2) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int i = h.indexOf(':');
            if (i > 0) {
                headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
        }
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int n = 0; n < body.length; ) {
            int r = in.read(body, n, body.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        String target = line[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String host = headers.getOrDefault("host", "127.0.0.1:" + sock.getLocalPort());
        OutputStream out = sock.getOutputStream();
        if (path.startsWith("/img/")) {
            byte[] up;
            synchronized (ApiServer.class) {
                up = UPLOADS.get(path);
            }
            reply(out, 200, "image/png", up != null ? up : png(path));
        } else if (path.startsWith("/files/") && path.endsWith(".csv")) {
            reply(out, 200, "text/csv; charset=utf-8", trades.csv(path.substring(7, path.length() - 4)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/h5/") || path.endsWith(".html")) {
            reply(out, 200, "text/html; charset=utf-8", page(path, q < 0 ? "" : target.substring(q + 1), host).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (q >= 0) {
                parseForm(target.substring(q + 1), p);
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String url = (https ? "https://" : "http://") + host + path;
            String json = api(path, url, "POST".equals(line[0]), p, files, "http://" + host + "/");
            reply(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static void parseForm(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; file parts are kept apart, as they are out of the sign. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (m.find()) {
                String v = part.substring(end + 4);
                byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, end).contains("filename=")) {
                    files.put(m.group(1), bytes);
                } else {
                    p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    // ---------------------------------------------------------------- protocol

    private static synchronized String api(String path, String url, boolean post, Map<String, String> p,
            Map<String, byte[]> files, String root) {
        boolean passport = path.startsWith("/passport/");
        String action = path.replaceFirst("^/+(passport/+|logger/+)?", "").replaceAll("/+", "/");
        Call c = new Call(p, root);
        c.files.putAll(files);
        JsonElement res;
        Fail fail = null;
        try {
            if (passport) {
                if (!passportSignOk(url, post, p)) {
                    throw new Fail(ERR_SIGN, "签名校验失败");
                }
                Handler h = PASSPORT.get(action);
                if (h == null) {
                    throw new Fail(ERR_ACTION, "该功能暂未开放");
                }
                res = h.handle(c);
            } else {
                if (!signOk(p)) {
                    throw new Fail(ERR_SIGN, "签名校验失败");
                }
                if (!c.get("cid").isEmpty() && !accounts.knownClient(c.get("cid"))) {
                    throw new Fail(ERR_CID, "客户端校验失败，请重试");
                }
                c.user = accounts.session(c.get("uid"), c.get("sid"));
                if (c.user == null && NEEDS_LOGIN.matcher(action).matches()) {
                    throw new Fail(ERR_SESSION, "登录已失效，请重新登录");
                }
                Handler h = HANDLERS.get(action);
                if (h != null) {
                    res = h.handle(c);
                } else if (sCatalog.has(action)) {
                    res = sCatalog.get(action).deepCopy();
                } else {
                    throw new Fail(ERR_ACTION, "该功能暂未开放");
                }
            }
        } catch (Fail f) {
            fail = f;
            res = null;
        } catch (RuntimeException e) {
            fail = new Fail(ERR_PARAM, "请求参数有误");
            res = null;
        }
        long nonce = System.currentTimeMillis() / 1000;
        String sid = c.user != null ? c.user.sid : null;
        JsonObject o = new JsonObject();
        o.addProperty("ret", fail == null);
        if (fail != null) {
            o.add("res", obj(passport ? "errorCode" : "errCode", fail.code, passport ? "errorMsg" : "errMsg", fail.getMessage()));
        } else if (passport) {
            o.add("res", obj("data", res == null ? new JsonObject() : res, "nonce", nonce));
        } else {
            o.add("res", res == null ? new JsonObject() : res);
        }
        o.addProperty("nonce", nonce);
        if (sid != null) {
            o.addProperty("sid", sid);
        }
        return o.toString().replace("{root}", root);
    }

    /** GxqBaseRequestParam.signatureParams: md5(md5(sorted "k=v&..." + key)). */
    static boolean signOk(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        return sign.equals(md5(md5(join(sorted) + SIGN_KEY)));
    }

    /** PBaseRequestParam.createSignatureParams: url, method and sorted params, lower-cased, md5'd twice with the key. */
    private static boolean passportSignOk(String url, boolean post, Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        String full = url + (post ? "&post&" : "&get&") + join(sorted);
        return sign.equals(md5(md5(full.toLowerCase() + "&" + PASSPORT_KEY) + "&" + PASSPORT_KEY));
    }

    /** JavaUtils.createUrlGetParams: "k=v&k=v" with the values as they are. */
    private static String join(TreeMap<String, String> sorted) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    static String upload(byte[] file) {
        String path = "/img/upload" + (UPLOADS.size() + 1) + ".png";
        UPLOADS.put(path, file);
        return "{root}" + path.substring(1);
    }

    /** A catalog entry by name (deep copy), for handlers that build on the data files. */
    static JsonElement data(String name) {
        JsonElement e = sCatalog.get(name);
        return e == null ? new JsonObject() : e.deepCopy();
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(el(i));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object i : (Collection<?>) v) {
                a.add(el(i));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    // ---------------------------------------------------------------- images and pages

    /** A 32x32 solid PNG whose colour comes from the image name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        int w = 32;
        byte[] rows = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                rows[i] = (byte) (rgb >> 16);
                rows[i + 1] = (byte) (rgb >> 8);
                rows[i + 2] = (byte) rgb;
            }
        }
        return png(w, w, rows);
    }

    /** Encodes filtered RGB rows (a 0 filter byte before each row) as a PNG. */
    static byte[] png(int w, int h, byte[] rows) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A plain page per path; titles for known pages come from the catalog's "_pages"; the risk test asks its questions. */
    private static synchronized String page(String path, String query, String host) {
        JsonObject pages = sCatalog.getAsJsonObject("_pages");
        String key = path.replaceFirst("^/h5/", "").replaceFirst("\\.html$", "");
        String title = pages.has(key) ? pages.get(key).getAsString() : key;
        String body = "";
        if (key.startsWith("fund/")) {
            JsonObject f = trades.fund(key.substring(5));
            if (f != null) {
                title = f.get("fundName").getAsString() + " " + f.get("fundCode").getAsString() + " 单位净值 " + f.get("nav").getAsString();
                body = Trades.navTable(f);
            }
        }
        if (key.equals("risk-test")) {
            Map<String, String> p = new HashMap<>();
            parseForm(query, p);
            body = accounts.riskTestPage(p, host);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
