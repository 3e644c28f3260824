package com.biz.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.biz.stub.server.J.*;

/**
 * The stand-in's whole state, in memory: named collections of JSON records loaded from the seed
 * file, plus tokens, SMS codes and the folder of uploaded and published files.
 */
public final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int SGDW = 7, LINE = 8, BD = 9, GD = 10;
    private static final Pattern REL_DATE = Pattern.compile("^@(-?\\d+)( \\d\\d:\\d\\d:\\d\\d)?$");
    private static final Pattern ID_NO = Pattern.compile("\\d{17}[\\dXx]");

    private final Map<String, List<JsonObject>> data = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, JsonObject> sms = new HashMap<>();
    private final File files;
    private long nextId = 1000;
    /** Minimum gap between two SMS codes to one phone. */
    public long smsGapMillis = 60_000;

    Store(File seed, File files) throws IOException {
        this.files = files;
        files.mkdirs();
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                list.add(resolveDates(x).getAsJsonObject());
            }
            data.put(e.getKey(), list);
        }
        for (JsonObject r : list("releases")) {
            publish(r);
        }
    }

    static File seedFile() {
        String p = System.getProperty("stub.server.seed");
        File f = new File(p != null ? p : "stubs/server/seed.json");
        if (!f.isFile()) {
            throw new IllegalStateException("seed file not found: " + f.getAbsolutePath());
        }
        return f;
    }

    /** Seed strings "@-N" / "@-N HH:mm:ss" become the date N days from today. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                x.setValue(resolveDates(x.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_DATE.matcher(e.getAsString());
            if (m.matches()) {
                String day = LocalDate.now().plusDays(Long.parseLong(m.group(1))).format(DAY);
                return new JsonPrimitive(m.group(2) == null ? day : day + m.group(2));
            }
        }
        return e;
    }

    // ---- collections

    /** A named collection (users, orgs, clocks, complaints, ...), created empty when new. */
    public List<JsonObject> list(String name) {
        return data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject byId(String name, long id) {
        for (JsonObject o : list(name)) {
            if (l(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Adds a record with a new id. */
    public JsonObject add(String name, JsonObject o) {
        o.addProperty("id", nextId++);
        list(name).add(o);
        return o;
    }

    // ---- users and sessions

    public JsonObject user(long id) {
        return byId("users", id);
    }

    /** The user whose username or phone is the given text. */
    public JsonObject userByLogin(String login) {
        for (JsonObject u : list("users")) {
            if (login != null && (login.equals(s(u, "username")) || login.equals(s(u, "tel")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, l(user, "id"));
        return token;
    }

    // ---- SMS codes

    /** Stores a fresh code for the phone and prints it to the server log, as the SMS gateway would send it. */
    String sendCode(String phone) {
        JsonObject last = sms.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && now - l(last, "sent") < smsGapMillis) {
            throw new Server.ApiError(-10, "验证码已发送，请" + ((smsGapMillis - (now - l(last, "sent"))) / 1000 + 1) + "秒后再试");
        }
        String code = String.format("%06d", new Random().nextInt(1_000_000));
        sms.put(phone, o("code", code, "sent", now));
        System.out.println("[stub-server] SMS to " + phone + ": 您的验证码是 " + code + "，5分钟内有效。");
        return code;
    }

    /** The last code sent to the phone (what the user reads on the handset). */
    public String smsCode(String phone) {
        return s(sms.get(phone), "code");
    }

    /** Checks and uses up the code sent to the phone. */
    void useCode(String phone, String code) {
        JsonObject c = phone == null ? null : sms.get(phone);
        if (c == null || !t(c, "code").equals(code)) {
            throw new Server.ApiError(-80, "验证码错误");
        }
        if (System.currentTimeMillis() - l(c, "sent") > 5 * 60_000) {
            throw new Server.ApiError(-80, "验证码已过期，请重新获取");
        }
        sms.remove(phone);
    }

    // ---- the org tree: company -> construction unit (7) -> line (8) -> bid section (9) -> work point (10)

    public JsonObject node(long id) {
        return byId("orgs", id);
    }

    /** The node and its ancestors, nearest first. */
    List<JsonObject> path(long id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n = node(id); n != null; n = node(l(n, "parentId"))) {
            list.add(n);
        }
        return list;
    }

    JsonObject up(long id, int orgType) {
        for (JsonObject n : path(id)) {
            if (l(n, "orgType") == orgType) {
                return n;
            }
        }
        return null;
    }

    List<JsonObject> children(Long parentId, int orgType) {
        return where(list("orgs"), n -> l(n, "orgType") == orgType && (parentId == null || l(n, "parentId") == parentId));
    }

    /** The ids of every org node a user belongs to: company, lines, sections, point and their ancestors. */
    Set<Long> userNodes(JsonObject u) {
        Set<Long> set = new LinkedHashSet<>();
        List<Long> own = new ArrayList<>();
        own.add(l(u, "orgId"));
        own.add(l(u, "pointId"));
        own.addAll(ids(u, "lineIds"));
        own.addAll(ids(u, "bidSectionIds"));
        own.addAll(ids(u, "supervisionIds"));
        for (long id : own) {
            for (JsonObject n : path(id)) {
                set.add(l(n, "id"));
            }
            if (id != 0) {
                set.add(id);
            }
        }
        return set;
    }

    /** The ids of a record's place: its org, unit, line, section and point fields and their ancestors. */
    Set<Long> recordNodes(JsonObject r) {
        Set<Long> set = new LinkedHashSet<>();
        for (String k : new String[]{"orgId", "sgdwId", "lineId", "dbstId", "pointId"}) {
            for (JsonObject n : path(l(r, k))) {
                set.add(l(n, "id"));
            }
        }
        return set;
    }

    /** Sets xxxName/xxxCode from the tree where a record names a node only by xxxId. */
    void fillNames(JsonObject r) {
        for (String k : new String[]{"org", "sgdw", "line", "dbst", "point"}) {
            JsonObject n = node(l(r, k + "Id"));
            if (n != null && s(r, k + "Name") == null) {
                r.addProperty(k + "Name", s(n, "orgName"));
            }
            if (n != null && s(r, k + "Code") == null) {
                r.addProperty(k + "Code", s(n, "orgCode"));
            }
        }
    }

    // ---- identity cards

    /** The ID-card number written in an uploaded file's name (the stand-in for reading the photo). */
    static String idFromFileName(String fileName) {
        Matcher m = ID_NO.matcher(fileName == null ? "" : fileName);
        return m.find() ? m.group().toUpperCase() : null;
    }

    /** The card holder: a user or an entry of the ID-card registry. */
    JsonObject cardHolder(String idcard) {
        for (JsonObject u : list("users")) {
            if (idcard.equalsIgnoreCase(t(u, "idcard"))) {
                return u;
            }
        }
        for (JsonObject c : list("idCards")) {
            if (idcard.equalsIgnoreCase(t(c, "idcard"))) {
                return c;
            }
        }
        return null;
    }

    static String birthday(String idcard) {
        return idcard == null || idcard.length() != 18 ? null
                : idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
    }

    static int age(String idcard) {
        String b = birthday(idcard);
        if (b == null) {
            return 0;
        }
        LocalDate birth = LocalDate.parse(b, DAY);
        return java.time.Period.between(birth, LocalDate.now()).getYears();
    }

    static String sex(String idcard) {
        return idcard == null || idcard.length() != 18 ? null : (idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    // ---- time

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** Reads "yyyy-M-d" or "yyyy-MM-dd" (padded or not) as "yyyy-MM-dd"; null when empty. */
    static String day(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] p = text.trim().split("[-/ ]");
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ---- files

    /** Keeps an uploaded file under the files folder; returns its name there. */
    String saveUpload(String fileName, byte[] bytes) throws IOException {
        String name = "uploads/" + System.nanoTime() + "_" + new File(fileName).getName();
        File f = new File(files, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return name;
    }

    /** A file kept under the files folder, or null. */
    public File file(String name) {
        File f = new File(files, name);
        try {
            return f.isFile() && f.getCanonicalPath().startsWith(files.getCanonicalPath()) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Publishes an app release: writes its package file and lists it for the update check. */
    public JsonObject publish(JsonObject release) throws IOException {
        String name = "releases/cddtfy-" + s(release, "version") + ".apk";
        File f = new File(files, name);
        f.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionCode=" + s(release, "version") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        release.addProperty("file", name);
        if (!list("releases").contains(release)) {
            list("releases").add(release);
        }
        return release;
    }
}
