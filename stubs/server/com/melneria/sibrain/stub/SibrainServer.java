// Stands in for the Sibrain API server (api.example), which is not reachable here: the app's encrypted form POST
// on 127.0.0.1, answers computed from stubs/server/seed.json and the state the calls build up, plus the OSS upload
// the Aliyun SDK makes and small generated PNGs under /static/. Runs in tests and the start command, never in the app.
package com.melneria.sibrain.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class SibrainServer implements HttpHandler {
    private static final SecureRandom RND = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ServerSocket oss;                                 // OSS uploads, see ossLoop
    private final KeyPair keys;
    private final JsonObject seed;
    private final String pages;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // user_token -> user id
    private final Map<String, String> sms = new HashMap<>();        // phone -> last code sent
    private final Map<String, String[]> vcodes = new HashMap<>();   // vcode_sn -> {phone, code}
    private final Map<String, Integer> sends = new HashMap<>();     // cookie_id -> sends since the last captcha
    private final Map<String, String> captchas = new HashMap<>();   // turing_sn -> answer drawn
    private final Map<String, String> turings = new HashMap<>();    // open turing_sn -> cookie_id
    private String lastCaptcha;
    private final Map<String, byte[]> objects = new HashMap<>();    // OSS object key -> bytes

    private SibrainServer() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] json = Files.readAllBytes(Paths.get("stubs/server/seed.json"));
        seed = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        pages = str(seed, "pages");
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        oss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static SibrainServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        SibrainServer s = new SibrainServer();
        s.server.start();
        Thread t = new Thread(s::ossLoop, "oss-stand-in");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void useForApp() {
        System.setProperty("sibrain.server", baseUrl());
        System.setProperty("sibrain.publickey", publicKey());
    }

    public void stop() {
        server.stop(0);
        try {
            oss.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** The answer of the captcha drawn last (the app shows it as an image only). */
    public synchronized String captchaAnswer() {
        return lastCaptcha;
    }

    public synchronized byte[] storedObject(String objectKey) {
        return objects.get(objectKey);
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String verb = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (verb.equals("POST") && path.equals("/")) {
                api(ex, body);
            } else if (verb.equals("GET") && path.matches("/static/[\\w-]+\\.png")) {
                send(ex, 200, "image/png", picture(path.substring(8, path.length() - 4)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    // The SDK puts an IP endpoint's object at "//<key>", which HttpServer answers with 400 before any handler runs,
    // so uploads come to this plain loopback listener: one request per connection, a PUT stores its body.
    private void ossLoop() {
        while (!oss.isClosed()) {
            try (Socket c = oss.accept()) {
                InputStream in = new BufferedInputStream(c.getInputStream());
                String[] line = readLine(in).split(" ");
                int length = 0;
                for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                    if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(h.substring(15).trim());
                    }
                }
                byte[] body = in.readNBytes(length);
                String head = "404 Not Found";
                // Unlike OSS, which keeps connections alive and answers GetObject with a stored
                // object's bytes, this loop serves one request per connection, stores a PUT's body
                // under its path less leading slashes, and answers every other verb with 404.
                if (line[0].equals("PUT")) {
                    synchronized (this) {
                        objects.put(line[1].replaceFirst("^/+", ""), body);
                    }
                    head = "200 OK\r\nETag: \"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase()
                            + "\"\r\nx-oss-request-id: " + hex(randomBytes(12));
                }
                c.getOutputStream().write(("HTTP/1.1 " + head + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException | GeneralSecurityException e) {
                // closed by stop(), or a broken request
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch != '\n' && ch != -1; ch = in.read()) {
            if (ch != '\r') {
                b.append((char) ch);
            }
        }
        return b.toString();
    }

    private void api(HttpExchange ex, byte[] body) throws IOException, GeneralSecurityException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String key;
        String iv;
        JsonObject params;
        try {
            String data = form.get("encrypt_data");
            String timestamp = form.get("timestamp");
            String sign = form.get("sign");
            if (data == null || timestamp == null || sign == null || !form.containsKey("appid")) {
                throw new IllegalArgumentException("missing fields");
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            key = new String(rsa.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
            iv = key.substring(0, 6) + timestamp;
            if (key.length() != 16 || !timestamp.matches("\\d{10}")) {
                throw new IllegalArgumentException("bad key or timestamp");
            }
            byte[] plain = aes(Cipher.DECRYPT_MODE, key, iv, Base64.getMimeDecoder().decode(data));
            params = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=utf-8", ("Bad Request: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String answer = gson.toJson(absolute(call(params)));
        byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, iv, answer.getBytes(StandardCharsets.UTF_8));
        send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encodeToString(sealed).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(JsonObject p) throws GeneralSecurityException {
        String method = arg(p, "method");
        switch (method) {
            case "sbr.vcode.send": return vcodeSend(p);
            case "sbr.turing.set": return turingSet(p);
            case "sbr.mb.login": return phoneLogin(p);
            case "sbr.wxapp.login":
                if (arg(p, "wx_code").isEmpty()) {
                    return fail(400, "微信授权失败，请重试");
                }
                return ok("success", session(users.get(str(seed, "wx_user"))));
            case "kc.my.get": return myPage(p);
            case "kc.home.get": return cityPage(p, "home_groups", true);
            case "kc.course.home.get": return cityPage(p, "course_groups", false);
            case "kc.discover.group.gets": return discoverGroups();
            case "kc.discover.query": return discoverQuery(p);
            case "kc.discover.comment.query":
            case "kc.discover.comment.add":
            case "kc.discover.zan.add": return discoverItem(method, p);
            case "kc.tch.home.get": return orgPage(p);
            case "kc.tch.teacher.gets":
                JsonArray list = new JsonArray();
                for (JsonElement t : seed.getAsJsonArray("teachers")) {
                    list.add(pick(t.getAsJsonObject(), "id", "tch_name", "tch_tsn"));
                }
                return ok("success", list);
            case "kc.assistant.get": return assistant(p);
            case "sbr.oss.get": return ossGet(p);
            case "sbr.alapp.pay": return alipay(p);
            default:
                if (method.matches("sbr\\.wxapp\\.share\\.\\w+\\.get")) {
                    return share(method.substring(16, method.length() - 4), p);
                }
                return fail(404, "接口不存在：" + method);
        }
    }

    // ---- login ----

    private JsonObject vcodeSend(JsonObject p) throws GeneralSecurityException {
        String phone = arg(p, "bind_id");
        if (!phone.matches("\\d{11}")) {
            return fail(400, "请输入11位手机号码");
        }
        String cookie = arg(p, "cookie_id");
        int sent = sends.containsKey(cookie) ? sends.get(cookie) : 0;
        if (sent >= 2) {
            String sn = newSn();
            String answer = digits(4);
            captchas.put(sn, answer);
            turings.put(sn, cookie);
            lastCaptcha = answer;
            JsonObject data = new JsonObject();
            data.addProperty("turing_sn", sn);
            String image = "data:image/png;base64," + Base64.getEncoder().encodeToString(captcha(answer));
            return answer(300, "请先完成图形验证", image, data);
        }
        sends.put(cookie, sent + 1);
        String sn = newSn();
        String code = digits(4);
        vcodes.put(sn, new String[]{phone, code});
        sms.put(phone, code);
        return ok(sn, null);
    }

    private JsonObject turingSet(JsonObject p) {
        String sn = arg(p, "turing_sn");
        if (!turings.containsKey(sn)) {
            return fail(404, "图形验证码已失效，请重新获取");
        }
        if (!captchas.get(sn).equals(arg(p, "answer_value").trim())) {
            return fail(403, "验证码错误");
        }
        sends.remove(turings.remove(sn));
        return ok("success", null);
    }

    private JsonObject phoneLogin(JsonObject p) {
        String phone = arg(p, "bind_id");
        String[] sent = vcodes.get(arg(p, "vcode_sn"));
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(arg(p, "vcode_content"))) {
            return fail(401, "验证码错误或已失效");
        }
        vcodes.remove(arg(p, "vcode_sn"));
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "phone"))) {
                user = u;
            }
        }
        if (user == null) {
            user = seed.getAsJsonObject("new_user").deepCopy();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("phone", phone);
            user.addProperty("nick_name", str(user, "nick_name") + phone.substring(7));
            users.put(str(user, "id"), user);
        }
        return ok("success", session(user));
    }

    private JsonObject session(JsonObject user) {
        String token = hex(randomBytes(16));
        tokens.put(token, str(user, "id"));
        JsonObject data = pick(user, "nick_name", "user_pic", "signature");
        data.addProperty("user_token", token);
        return data;
    }

    private JsonObject myPage(JsonObject p) {
        JsonObject my = seed.getAsJsonObject("my");
        JsonObject user = users.get(tokens.get(arg(p, "user_token")));
        JsonObject data = new JsonObject();
        data.add("users", JsonNull.INSTANCE);
        data.add("teacher_org", JsonNull.INSTANCE);
        if (user != null) {
            JsonObject u = pick(user, "nick_name", "user_pic", "user_sex", "is_teacher");
            u.addProperty("user_url", str(my, "user_url") + str(user, "id"));
            data.add("users", u);
            JsonObject teacher = find("teachers", str(user, "teacher_id"));
            if (teacher != null) {
                data.add("teacher_org", pick(teacher, "id", "tch_name", "tch_tsn"));
            }
        }
        for (String name : new String[]{"baby_course", "baby_instant", "coupon", "messge"}) {
            data.addProperty(name + "_num", user == null ? 0 : user.get(name + "_num").getAsInt());
            data.addProperty(name + "_url", str(my, name + "_url"));
        }
        data.addProperty("apply_url", str(my, "apply_url"));
        data.add("matrixs", my.get("matrixs").deepCopy());
        return ok("success", data);
    }

    // ---- home, course, organization pages ----

    private JsonObject city(String adcode) {
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            if (str(c.getAsJsonObject(), "adcode").equals(adcode)) {
                return c.getAsJsonObject();
            }
        }
        return city(str(seed, "default_adcode"));
    }

    private JsonObject cityPage(JsonObject p, String groupsName, boolean home) {
        JsonObject city = city(arg(p, "adcode"));
        JsonObject data = new JsonObject();
        data.addProperty("search_jump", pages + "search?adcode=" + str(city, "adcode"));
        if (home) {
            data.addProperty("city_jump", pages + "city?adcode=" + str(city, "adcode"));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : city.getAsJsonArray(groupsName)) {
            JsonObject group = pick(g.getAsJsonObject(), "id", "group_pic", "group_title");
            group.addProperty("jump_url", pages + "detail?group=" + str(group, "id"));
            JsonArray items = new JsonArray();
            for (JsonElement id : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject course = find("courses", id.getAsString()).deepCopy();
                course.addProperty("jump_url", pages + "course?cid=" + id.getAsString());
                items.add(course);
            }
            group.add("items", items);
            groups.add(group);
        }
        data.add("groups", groups);
        data.add("ads", city.get("ads").deepCopy());
        return ok("success", data);
    }

    private JsonObject orgPage(JsonObject p) {
        JsonObject city = city(arg(p, "adcode"));
        double lat = number(arg(p, "lat"), city.get("lat").getAsDouble());
        double lng = number(arg(p, "lng"), city.get("lng").getAsDouble());
        String orderBy = arg(p, "order_by");
        final Map<JsonObject, Double> sortKey = new IdentityHashMap<>();
        List<JsonObject> tchs = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tchs")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "adcode").equals(str(city, "adcode"))) {
                continue;
            }
            double km = haversine(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            JsonObject t = pick(s, "id", "td_name", "tch_pic", "tch_address", "summary");
            t.addProperty("range", s.get("range").getAsInt());
            t.addProperty("dist", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
            t.addProperty("jump_url", pages + "tch?tid=" + str(s, "id"));
            if (orderBy.equals("dist")) {
                sortKey.put(t, km);
            } else if (orderBy.equals("defalut")) {
                sortKey.put(t, Double.parseDouble(str(s, "id")));
            } else if (orderBy.equals("hot")) {
                sortKey.put(t, s.get("hot").getAsDouble());
            }
            tchs.add(t);
        }
        if (!sortKey.isEmpty()) {
            Collections.sort(tchs, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(sortKey.get(a), sortKey.get(b));
                }
            });
            if (arg(p, "order_val").equalsIgnoreCase("DESC")) {
                Collections.reverse(tchs);
            }
        }
        JsonObject data = new JsonObject();
        data.add("ads", city.get("ads").deepCopy());
        data.add("tchs", gson.toJsonTree(tchs));
        return ok("success", data);
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject assistant(JsonObject p) {
        String id = arg(p, "teacher_id");
        JsonObject t = find("teachers", id);
        if (t == null) {
            return fail(404, "没有找到这位教研员");
        }
        JsonObject user = pick(t, "nick_name", "user_pic", "user_sex");
        user.addProperty("user_url", pages + "teacher/home?tid=" + id);
        JsonObject task = pick(t, "study_num", "prepare_num", "task_num", "shot_num");
        task.addProperty("task_url", pages + "teach/task?tid=" + id);
        task.addProperty("study_url", pages + "teach/study?tid=" + id);
        task.addProperty("prepare_url", pages + "teach/prepare?tid=" + id);
        task.addProperty("shot_url", pages + "teach/shot?tid=" + id);
        JsonObject mid = new JsonObject();
        mid.addProperty("teach_task_url", pages + "teach/tasks?tid=" + id);
        mid.addProperty("teach_plan_url", pages + "teach/plan?tid=" + id);
        mid.addProperty("std_manage_url", pages + "teach/students?tid=" + id);
        JsonObject data = new JsonObject();
        data.add("users", user);
        data.add("task", task);
        data.add("mid", mid);
        data.add("matrixs", seed.get("assistant_matrixs").deepCopy());
        return ok("success", data);
    }

    // ---- discover ----

    private JsonObject discoverGroups() {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement g : seed.getAsJsonArray("discover_groups")) {
            groups.add(g.getAsJsonObject().deepCopy());
        }
        Collections.sort(groups, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(b.get("weigh").getAsInt(), a.get("weigh").getAsInt());
            }
        });
        return ok("success", gson.toJsonTree(groups));
    }

    private JsonObject discoverQuery(JsonObject p) {
        int size = Math.max(1, (int) number(arg(p, "page_size"), 10));
        int page = Math.max(1, (int) number(arg(p, "page_num"), 1));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("discovers")) {
            if (str(e.getAsJsonObject(), "discover_group_id").equals(arg(p, "discover_group_id"))) {
                items.add(e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            JsonObject item = items.get(i).deepCopy();
            item.remove("comments");
            item.addProperty("zan_num", str(item, "zan_num"));
            item.addProperty("comment_num", String.valueOf(items.get(i).getAsJsonArray("comments").size()));
            data.add(item);
        }
        return ok("success", data);
    }

    private JsonObject discoverItem(String method, JsonObject p) {
        JsonObject item = find("discovers", arg(p, "discover_id"));
        if (item == null) {
            return fail(404, "这条动态不存在或已删除");
        }
        JsonArray comments = item.getAsJsonArray("comments");
        if (method.equals("kc.discover.comment.query")) {
            return ok("success", comments.deepCopy());
        }
        if (method.equals("kc.discover.zan.add")) {
            int zan = item.get("zan_num").getAsInt() + 1;
            item.addProperty("zan_num", zan);
            JsonObject data = new JsonObject();
            data.addProperty("zan_num", String.valueOf(zan));
            return ok(String.valueOf(zan), data);
        }
        String content = arg(p, "comment_content").trim();
        if (content.isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        JsonObject user = users.get(tokens.get(arg(p, "user_token")));
        JsonObject comment = pick(user != null ? user : seed.getAsJsonObject("guest"), "user_pic", "nick_name");
        comment.addProperty("comment_content", content);
        comment.addProperty("crtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        comments.add(comment);
        return ok(String.valueOf(comments.size()), comment.deepCopy());
    }

    // ---- upload, pay, share ----

    private JsonObject ossGet(JsonObject p) {
        String type = arg(p, "type");
        if (!type.equals("image") && !type.equals("video")) {
            return fail(400, "不支持的上传类型：" + type);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bucket_name", str(seed, "bucket"));
        data.addProperty("access_key_id", "STS." + hex(randomBytes(8)));
        data.addProperty("access_key_secret", hex(randomBytes(16)));
        data.addProperty("endpoint", "http://127.0.0.1:" + oss.getLocalPort());
        data.addProperty("host", "http://127.0.0.1:" + oss.getLocalPort());
        data.addProperty("object_name", type + "/" + UUID.randomUUID() + (type.equals("image") ? ".png" : ".mp4"));
        return ok("success", data);
    }

    // An app-pay order string of the course and its price, unsigned (the Alipay SDK answers unpaid here either way).
    private JsonObject alipay(JsonObject p) {
        JsonObject course = find("courses", arg(p, "id"));
        if (course == null) {
            return fail(404, "课程不存在或已下架");
        }
        return ok("method=alipay.trade.app.pay&subject=" + encode(str(course, "pop_title"))
                + "&total_amount=" + str(course, "standard_price"), null);
    }

    // The fields Wechat reads for the type, the page's values over the seed's; a mini program's are read at the
    // answer's top level. Other types (text, music, video) carry none: PopUnit does nothing with them.
    private JsonObject share(String type, JsonObject p) {
        JsonObject s = seed.getAsJsonObject("share");
        if (type.equals("minpage")) {
            JsonObject answer = ok("success", null);
            answer.addProperty("app_id", str(s, "app_id"));
            answer.addProperty("gh_id", str(s, "gh_id"));
            answer.addProperty("path", or(arg(p, "path"), str(s, "path")));
            answer.addProperty("type", s.get("type").getAsInt());
            return answer;
        }
        JsonObject data = new JsonObject();
        if (type.equals("webpage")) {
            data.addProperty("title", or(arg(p, "title"), str(s, "title")));
            data.addProperty("description", or(arg(p, "description"), str(s, "description")));
            data.addProperty("webpageUrl", or(arg(p, "webpageUrl"), str(s, "url")));
            data.addProperty("thumbDataUrl", or(arg(p, "thumbDataUrl"), str(s, "thumb")));
        } else if (type.equals("image") || type.equals("minqrcode") || type.equals("mpqrcode")) {
            data.addProperty("imageDataUrl", or(arg(p, "imageDataUrl"), str(s, "thumb")));
        }
        return ok("success", data);
    }

    // ---- pictures ----

    // A captcha: the four digits, each tilted a little, over noise lines.
    private static byte[] captcha(String answer) {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F5FA));
        g.fillRect(0, 0, 120, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(0xFFFFFF)).brighter());
            g.setStroke(new BasicStroke(1.2f));
            g.drawLine(RND.nextInt(120), RND.nextInt(40), RND.nextInt(120), RND.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < answer.length(); i++) {
            double tilt = (RND.nextDouble() - 0.5) * 0.5;
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(160)));
            g.rotate(tilt, 18 + i * 27, 22);
            g.drawString(answer.substring(i, i + 1), 10 + i * 27, 31);
            g.rotate(-tilt, 18 + i * 27, 22);
        }
        g.dispose();
        return png(img);
    }

    // A 64x64 placeholder whose colour comes from the name.
    private static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int rgb = name.hashCode();
        g.setColor(new Color(0x80 | (rgb & 0x7F), 0x80 | ((rgb >> 8) & 0x7F), 0x80 | ((rgb >> 16) & 0x7F)));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private JsonObject ok(String value, JsonElement data) {
        return answer(200, "成功", value, data);
    }

    private JsonObject fail(int code, String msg) {
        return answer(code, msg, "", null);
    }

    private static JsonObject answer(int code, String message, String value, JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("message", message);
        if (code != 200) {
            a.addProperty("msg", message);
        }
        a.addProperty("value", value);
        a.add("data", data);
        return a;
    }

    // Seed pictures are written "/static/x.png": answers carry them as full URLs of this server.
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // A new object with those members of o, as strings.
    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject r = new JsonObject();
        for (String n : names) {
            r.addProperty(n, str(o, n));
        }
        return r;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // A request parameter as text ("" when absent).
    private static String arg(JsonObject p, String name) {
        JsonElement e = p.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static double number(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RND.nextInt(10));
        }
        return b.toString();
    }

    private static String newSn() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RND.nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, String iv, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c.doFinal(data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }
}
