// Stands in for the app's backend server (every /api/ path the app calls, the uploaded pictures and the billing), on the JDK's com.sun.net.httpserver.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers {"code":"0","msg":..,"data":..} for the path after /api/, whatever host the app named.
 * What the app posts is kept per user (collection#userId) and comes back from the matching list path;
 * data nobody in the app posts is put in by {@link #put}/{@link #set} or a JSON seed file.
 * Lists answer the user's own records (newest first) followed by the ones put in, paged by page/page_size.
 */
public class BackendServer {
    /** Billing: every payment answers unpaid while this is false. Only test code sets it. */
    public static volatile boolean paid;

    /** Collections an order_number is looked up in. */
    private static final String ORDERS = "supplier_order_list,split_single_list,supplier_assign_order_list,receiver_order_list";
    /** The route filters of the cargo lists. */
    private static final String[] PLACE = {"begin_province", "begin_city", "end_province", "end_city"};
    /** Fields the app's beans read as numbers, per collection; "yyyy-MM-dd" becomes unix seconds. */
    private static final Map<String, String> NUMERIC = Map.of(
            "ship_trade_list", "id,uid,create_time,update_time,build_time,trade_type,trade_status",
            "goods_trade_list", "id,uid,create_time,update_time,trade_type,trade_status",
            "plus_oil_list", "id,uid,create_time,update_time,oil_time,oil_status",
            "ship_ins_list", "crew_type,third_type",
            "show_ship_map", "lat,lng,online",
            "ship_position", "lat,lng,online");
    /** Posted param names kept under the bean's field name. */
    private static final Map<String, String> RENAME = Map.of(
            "vehicle_ship_list.long", "longs",
            "vehicle_ship_list.ship_start", "empty_ship_start",
            "user_bank_list.user_name", "name");

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** "http://127.0.0.1:PORT" */
    public final String url;
    private final HttpServer http;
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, JsonElement> objects = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> wallets = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String> bodies = new HashMap<>();
    private int seq;

    private static final class Req {
        final Map<String, String> p;
        final JsonObject out;
        JsonObject user;

        Req(Map<String, String> p, JsonObject out) {
            this.p = p;
            this.out = out;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts on a free port of 127.0.0.1 and points the app's okhttputil setting at it. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer(port);
        System.setProperty("okhttputil.server", s.url);
        return s;
    }

    /** Runs on its own: optional port and JSON seed file, in any order. */
    public static void main(String[] args) throws IOException {
        int port = 0;
        String seed = null;
        for (String a : args) {
            if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            } else {
                seed = a;
            }
        }
        BackendServer s = start(port);
        if (seed != null) {
            s.seed(seed);
        }
        System.out.println("BackendServer at " + s.url);
    }

    private BackendServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        routes();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- Java API for tests and tries

    /** Adds an item (a Map, JsonObject or bean) to a collection that a list path pages through; returns it. */
    public synchronized JsonObject put(String collection, Object item) {
        JsonObject o = GSON.toJsonTree(item).getAsJsonObject();
        if (!o.has("id")) {
            o.addProperty("id", String.valueOf(++seq));
        }
        numeric(collection, o);
        lists.computeIfAbsent(collection, k -> new ArrayList<>()).add(o);
        return o;
    }

    /** Sets the whole data of a path that answers one object: "get_version", "reference_price_list". */
    public synchronized void set(String path, Object value) {
        objects.put(path, GSON.toJsonTree(value));
    }

    /** Keeps a file (a wharf's picture...) as an upload would; returns its served path, "files/N_name". */
    public synchronized String file(String name, byte[] bytes) {
        String f = "files/" + (++seq) + "_" + name;
        files.put(f, bytes);
        return f;
    }

    /** Makes a path answer body as it is (a proxy's error page, a reply short of its fields) in place of its route's reply. */
    public synchronized void answer(String path, String body) {
        bodies.put(path, body);
    }

    /** Registers a user (password in plain text; kept as the app sends it, MD5 upper-case hex); returns the live user record. */
    public synchronized JsonObject addUser(String phone, String password) {
        return newUser(phone, md5(password), "shipoperator");
    }

    /** The live record of a registered user (LoginBean/UserInfoBean fields), or null. */
    public synchronized JsonObject user(String phone) {
        return users.get(phone);
    }

    /** The live AmountBean of a registered user (balance, bond, freeze, freeze_cash...). */
    public synchronized JsonObject wallet(String phone) {
        return wallets.get(phone);
    }

    /** Signs a registered user in as user_login does; returns the LoginBean with a fresh token. */
    public synchronized JsonObject login(String phone) {
        JsonObject u = users.get(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.addProperty("last_login_time", now());
        JsonObject c = u.deepCopy();
        c.addProperty("token", token);
        return c;
    }

    /** What a user posted to a collection (the live list, oldest first). */
    public synchronized List<JsonObject> records(String phone, String collection) {
        return own(collection, users.get(phone));
    }

    /** The last verification code user_send_verify made for a phone. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Params (files as their served path) of every request to a path, oldest first; a served file counts under "files/N_name". */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /**
     * Loads a JSON file: {"users":[{"phone","password" (plain),"wallet":{..},other fields}],
     * "COLLECTION":[items], "PATH":{object}}.
     */
    public synchronized void seed(String file) throws IOException {
        JsonObject s = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (e.getKey().equals("users")) {
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    JsonObject o = el.getAsJsonObject();
                    JsonObject u = addUser(str(o, "phone"), str(o, "password"));
                    for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                        if (f.getKey().equals("wallet")) {
                            f.getValue().getAsJsonObject().entrySet().forEach(w -> wallet(str(o, "phone")).add(w.getKey(), w.getValue()));
                        } else if (!f.getKey().equals("password")) {
                            u.add(f.getKey(), f.getValue());
                        }
                    }
                }
            } else if (e.getValue().isJsonArray()) {
                e.getValue().getAsJsonArray().forEach(el -> put(e.getKey(), el));
            } else {
                set(e.getKey(), e.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        routes.put("get_version", r -> objects.getOrDefault("get_version", GSON.toJsonTree("")));
        routes.put("user_send_verify", r -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(r.get("phone"), code);
            System.out.println("[backend] verify code for " + r.get("phone") + ": " + code);
            return new JsonObject();
        });
        routes.put("check_user_phone", r -> {
            if (users.containsKey(r.get("phone"))) {
                throw new Fail("1", "该手机号已注册");
            }
            return new JsonObject();
        });
        routes.put("user_register", r -> {
            checkCode(r);
            if (users.containsKey(r.get("phone"))) {
                throw new Fail("1", "该手机号已注册");
            }
            JsonObject u = newUser(r.get("phone"), r.get("password"), r.p.getOrDefault("role", "shipoperator"));
            u.addProperty("device", r.get("device"));
            u.addProperty("device_id", r.get("device_id"));
            return login(r.get("phone"));
        });
        routes.put("user_reset_password", r -> {
            checkCode(r);
            if (!users.containsKey(r.get("phone"))) {
                throw new Fail("1", "该手机号未注册");
            }
            passwords.put(r.get("phone"), r.get("password"));
            return new JsonObject();
        });
        routes.put("user_login", r -> {
            if (!users.containsKey(r.get("phone")) || !r.get("password").equals(passwords.get(r.get("phone")))) {
                throw new Fail("1", "账号或密码错误");
            }
            users.get(r.get("phone")).addProperty("device", r.get("device"));
            users.get(r.get("phone")).addProperty("device_id", r.get("device_id"));
            return login(r.get("phone"));
        });
        routes.put("user_logout", r -> {
            me(r);
            tokens.remove(r.get("token"));
            return new JsonObject();
        });
        routes.put("user", r -> me(r).deepCopy());
        routes.put("user_amount", r -> wallets.get(str(me(r), "phone")).deepCopy());
        routes.put("user_upavatar", r -> setUser(r, "avatar>avatar"));
        routes.put("user_upfile", r -> setUser(r, "service_department>service_department"));
        routes.put("user_validate", r -> {
            JsonObject u = me(r);
            boolean ok = !r.get("user_name").isEmpty() && r.get("id_card").matches("\\d{17}[\\dXx]");
            if (ok) {
                setUser(r, "user_name>user_name,id_card>id_card");
                u.addProperty("status", "1");
            }
            JsonObject c = u.deepCopy();
            if (!ok) {
                c.addProperty("status", "2");
            }
            return c;
        });
        Function<Req, JsonElement> logistics = r -> {
            JsonObject u = me(r);
            if (str(u, "logistics_id").isEmpty()) {
                u.addProperty("logistics_id", String.valueOf(++seq));
            }
            u.addProperty("logistics_status", "1");
            return setUser(r, "name>logistics_name,address>logistics_address,avatar>logistics_avatar,"
                    + "business_license>logistics_business_license,tablets>logistics_tablets");
        };
        routes.put("user_add_logistics", logistics);
        routes.put("user_edit_logistics", logistics);

        routes.put("vehicle_ship_list", list("vehicle_ship_list"));
        routes.put("ship_create", add("vehicle_ship_list", "status=0,real_status=3"));
        routes.put("ship_edit", update("vehicle_ship_list", "id", "id", ""));
        routes.put("ship_del", del("vehicle_ship_list", "id", "id"));
        routes.put("ship_empty_create", update("vehicle_ship_list", "ship_id", "id", "real_status=0"));
        routes.put("ship_empty_cancel", update("vehicle_ship_list", "ship_id", "id", "real_status=3"));
        routes.put("ship_pic_upload", r -> {
            me(r);
            JsonObject o = new JsonObject();
            o.addProperty("img", r.get("pic_name"));
            return o;
        });
        routes.put("boatman_list", list("boatman_list"));
        routes.put("boatman_add", r -> {
            JsonObject me = me(r), o = record("boatman_list", r, "user_name=,avatar=");
            JsonObject c = users.get(r.get("phone"));
            if (c != null) {
                for (String k : "id,user_name,avatar,gender,role,status".split(",")) {
                    o.add(k, c.get(k));
                }
            }
            own("boatman_list", me).add(o);
            return o;
        });
        routes.put("boatman_del", del("boatman_list", "id", "id"));
        routes.put("show_ship_map", this::shown);
        routes.put("add_show_ship", r -> {
            own("show_ship_map", me(r)).add(record("show_ship_map", r, "lat=0,lng=0,online=0"));
            return shown(r);
        });
        routes.put("del_show_ship", del("show_ship_map", "ship_number", "ship_number"));
        routes.put("report_location", r -> {
            List<JsonObject> l = own("report_location", me(r));
            l.clear();
            l.add(record("report_location", r, ""));
            return l.get(0);
        });

        routes.put("supplier_order_list", r -> page(r, all("supplier_order_list", r.user), PLACE,
                o -> (r.get("status").isEmpty() || r.get("status").equals(stage(str(o, "status")))) && cargo(r, o)));
        routes.put("split_single_list", r -> page(r, all("split_single_list", r.user), PLACE, o -> cargo(r, o)));
        routes.put("supplier_assign_order_list", list("supplier_assign_order_list"));
        routes.put("receiver_order_list", list("receiver_order_list"));
        routes.put("supplier_order_details", r -> {
            JsonObject o = find(ORDERS, r.user, "order_number", r.get("order_number")).deepCopy();
            for (JsonObject q : r.user == null ? List.<JsonObject>of() : own("order_quote_list", r.user)) {
                if (str(q, "order_number").equals(str(o, "order_number"))) {
                    o.add("quote", q.get("quote"));
                }
            }
            return o;
        });
        routes.put("add_quote", r -> {
            JsonObject u = me(r);
            if (!"1".equals(str(u, "status"))) {
                throw new Fail("1042", "未实名认证");
            }
            find(ORDERS, u, "order_number", r.get("order_number"));
            own("order_quote_list", u).removeIf(q -> str(q, "order_number").equals(r.get("order_number")));
            return add("order_quote_list", "").apply(r);
        });
        routes.put("order_quote_list", list("order_quote_list", "order_number"));
        routes.put("quote_cancel", del("order_quote_list", "order_number", "order_number"));
        routes.put("vehicle_assign", add("vehicle_assign_list", ""));
        routes.put("vehicle_assign_list", list("vehicle_assign_list", "order_number"));
        routes.put("order_change_status", update(ORDERS, "order_number", "order_number", ""));
        routes.put("car_deliver", update(ORDERS, "order_number", "order_number", ""));
        routes.put("order_cancel", update(ORDERS, "order_number", "order_number", "status=0"));

        routes.put("insure_create", add("insure_list", "insure_id=$id,nid=$nid,status=0,insure_status=0"));
        routes.put("insure_list", list("insure_list", "order_number"));
        routes.put("insure_order_list", list("insure_list", "order_number"));
        routes.put("insure_get", r -> find("insure_list", me(r), "id", r.get("insure_id")));
        routes.put("insure_cancel", update("insure_list", "insure_id", "id", "status=3"));
        routes.put("ship_ins_create", add("ship_ins_list", "insure_id=$id,nid=$nid,status=0"));
        routes.put("ship_ins_list", list("ship_ins_list"));

        routes.put("ship_trade_list", list("ship_trade_list", "trade_type"));
        routes.put("apply_ship_trade", add("ship_trade_list", "trade_status=0"));
        routes.put("goods_trade_list", list("goods_trade_list", "trade_type"));
        routes.put("apply_goods_trade", add("goods_trade_list", "trade_status=0"));
        routes.put("update_goods_trade_state", update("goods_trade_list", "trade_id", "id", ""));
        routes.put("reference_price_list", r -> objects.getOrDefault("reference_price_list", JsonParser.parseString("{\"a\":[],\"b\":[]}")));
        routes.put("gas_station_list", list("gas_station_list"));
        routes.put("wharf_list", list("wharf_list"));
        routes.put("apply_plus_oil", add("plus_oil_list", "oil_status=0"));
        routes.put("plus_oil_list", list("plus_oil_list"));
        routes.put("oilcard_create", add("oilcard_list", "nid=$nid,pay_status=0,send_status=0"));
        routes.put("oilcard_list", list("oilcard_list"));
        routes.put("oilcard_cancel", del("oilcard_list", "nid", "nid"));

        routes.put("amount_log_list", list("amount_log_list", "type"));
        routes.put("cash_list", list("cash_list"));
        routes.put("apply_cash", r -> {
            JsonObject u = me(r), w = wallets.get(str(u, "phone"));
            double money = dbl(r.p.getOrDefault("money", r.get("amount"))), balance = dbl(str(w, "balance"));
            if (!(money > 0) || money > balance) {
                throw new Fail("1", "提现金额超出可用余额");
            }
            JsonObject o = record("cash_list", r, "status=0,fee=0.00");
            o.addProperty("money", String.format("%.2f", money));
            if (r.p.containsKey("bind_id")) {
                JsonObject card = find("user_bank_list", u, "id", r.get("bind_id"));
                o.add("bank", card.get("bank_name"));
                o.add("account", card.get("card_no"));
            }
            w.addProperty("balance", String.format("%.2f", balance - money));
            w.addProperty("freeze_cash", String.format("%.2f", dbl(str(w, "freeze_cash")) + money));
            own("cash_list", u).add(o);
            return o;
        });
        routes.put("user_bank_list", list("user_bank_list"));
        routes.put("user_bind_bank", r -> {
            JsonObject o = add("user_bank_list", "").apply(r).getAsJsonObject();
            o.add("bank_number", o.get("card_no"));
            return o;
        });
        routes.put("user_relieve_bind_bank", del("user_bank_list", "bind_id", "id"));
        routes.put("get_bank_info", r -> {
            JsonObject best = null;
            for (JsonObject b : lists.getOrDefault("get_bank_info", List.of())) {
                if (r.get("card_no").startsWith(str(b, "prefix")) && (best == null || str(b, "prefix").length() > str(best, "prefix").length())) {
                    best = b;
                }
            }
            if (best == null) {
                throw new Fail("1", "未查询到该银行卡信息");
            }
            return best;
        });
        for (String n : "get_alipay_post_data,get_weixinpay_post_data,get_llpay_post_data,get_yeepay_post_data,balance_payment".split(",")) {
            routes.put(n, r -> {
                me(r);
                if (!paid) {
                    throw new Fail("1", "支付未完成");
                }
                if (n.equals("get_yeepay_post_data")) {
                    return GSON.toJsonTree(url + "/pay/" + r.get("order_number"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("order_number", r.get("order_number"));
                o.addProperty("pay_status", "1");
                return o;
            });
        }
    }

    // ---------------------------------------------------------------- generic handlers

    private Function<Req, JsonElement> list(String coll, String... filters) {
        return r -> page(r, all(coll, r.user), filters, o -> true);
    }

    private Function<Req, JsonElement> add(String coll, String defaults) {
        return r -> {
            JsonObject u = me(r), o = record(coll, r, defaults);
            own(coll, u).add(o);
            return o;
        };
    }

    /** Sets the posted params (and the fixed "k=v" values) on the record whose field equals the param. */
    private Function<Req, JsonElement> update(String colls, String param, String field, String fixed) {
        return r -> {
            JsonObject o = find(colls, me(r), field, r.get(param));
            String coll = colls.split(",")[0];
            r.p.forEach((k, v) -> {
                if (!k.equals("token") && !k.equals(param)) {
                    o.addProperty(RENAME.getOrDefault(coll + "." + k, k), v);
                }
            });
            fill(o, fixed, "");
            o.addProperty("update_time", now());
            numeric(coll, o);
            return o;
        };
    }

    private Function<Req, JsonElement> del(String coll, String param, String field) {
        return r -> {
            if (!own(coll, me(r)).removeIf(o -> r.get(param).equals(str(o, field)))) {
                throw new Fail("1", "记录不存在");
            }
            return new JsonObject();
        };
    }

    private JsonArray page(Req r, List<JsonObject> items, String[] filters, java.util.function.Predicate<JsonObject> keep) {
        int size = Math.max(1, (int) dbl(r.p.getOrDefault("page_size", r.p.getOrDefault("pagesize", "10"))));
        int from = (Math.max(1, (int) dbl(r.p.getOrDefault("page", "1"))) - 1) * size;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : items) {
            boolean ok = keep.test(o);
            for (String k : filters) {
                ok &= r.get(k).isEmpty() || r.get(k).equals(str(o, k));
            }
            if (ok) {
                l.add(o);
            }
        }
        JsonArray a = new JsonArray();
        l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())).forEach(a::add);
        r.out.addProperty("has_more", l.size() > from + size ? "1" : "0");
        r.out.addProperty("server_time", now());
        return a;
    }

    /** supplier_order_list's status param: 1 open sources, 2 orders under way (order status 2..6), 3 history. */
    private static String stage(String status) {
        return status.equals("1") ? "1" : status.matches("[2-6]") ? "2" : "3";
    }

    /** The cargo lists' tonnage range (meter_start..meter_end, an empty end open) and loading day (loading_time, its midnight in unix seconds). */
    private static boolean cargo(Req r, JsonObject o) {
        double m = dbl(str(o, "meter")), t = dbl(str(o, "loading_time")) - dbl(r.get("loading_time"));
        return (r.get("meter_start").isEmpty() || m >= dbl(r.get("meter_start"))) && (r.get("meter_end").isEmpty() || m <= dbl(r.get("meter_end")))
                && (r.get("loading_time").isEmpty() || t >= 0 && t < 86400);
    }

    /** Every watched ship with its latest position; the ship_number sent is only the app's selection. */
    private JsonArray shown(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : own("show_ship_map", me(r))) {
            JsonObject c = o.deepCopy();
            for (JsonObject pos : lists.getOrDefault("ship_position", List.of())) {
                if (str(pos, "ship_number").equals(str(o, "ship_number"))) {
                    pos.entrySet().stream().filter(e -> !e.getKey().equals("id")).forEach(e -> c.add(e.getKey(), e.getValue()));
                }
            }
            a.add(c);
        }
        return a;
    }

    // ---------------------------------------------------------------- store

    private JsonObject me(Req r) {
        if (r.user == null) {
            throw new Fail("2001", "请先登录");
        }
        return r.user;
    }

    private List<JsonObject> own(String coll, JsonObject user) {
        return lists.computeIfAbsent(coll + "#" + str(user, "id"), k -> new ArrayList<>());
    }

    private List<JsonObject> all(String coll, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        if (user != null) {
            List<JsonObject> own = own(coll, user);
            for (int i = own.size() - 1; i >= 0; i--) {
                l.add(own.get(i));
            }
        }
        l.addAll(lists.getOrDefault(coll, List.of()));
        return l;
    }

    private JsonObject find(String colls, JsonObject user, String field, String value) {
        for (String coll : colls.split(",")) {
            for (JsonObject o : all(coll, user)) {
                if (str(o, field).equals(value)) {
                    return o;
                }
            }
        }
        throw new Fail("1", "记录不存在");
    }

    /** A new record of the signed-in user: id, owner, times, the "k=v" defaults ($id, $nid) and the posted params. */
    private JsonObject record(String coll, Req r, String defaults) {
        JsonObject o = new JsonObject();
        String id = String.valueOf(++seq), now = now();
        o.addProperty("id", id);
        o.addProperty("user_id", str(r.user, "id"));
        o.addProperty("uid", str(r.user, "id"));
        for (String k : new String[]{"add_time", "create_time", "update_time"}) {
            o.addProperty(k, now);
        }
        fill(o, defaults, id);
        r.p.forEach((k, v) -> {
            if (!k.equals("token")) {
                o.addProperty(RENAME.getOrDefault(coll + "." + k, k), v);
            }
        });
        numeric(coll, o);
        return o;
    }

    private static void fill(JsonObject o, String pairs, String id) {
        for (String kv : pairs.split(",")) {
            if (!kv.isEmpty()) {
                String v = kv.substring(kv.indexOf('=') + 1);
                o.addProperty(kv.substring(0, kv.indexOf('=')), v.equals("$id") ? id : v.equals("$nid") ? now() + id : v);
            }
        }
    }

    private static void numeric(String coll, JsonObject o) {
        for (String k : NUMERIC.getOrDefault(coll, "").split(",")) {
            if (!o.has(k) || !o.get(k).isJsonPrimitive()) {
                continue;
            }
            String v = str(o, k);
            Number n;
            try {
                n = v.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(v).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
                        : v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v);
            } catch (NumberFormatException e) {
                n = 0;
            }
            o.addProperty(k, n);
        }
    }

    private JsonObject newUser(String phone, String md5Password, String role) {
        JsonObject u = new JsonObject();
        for (String k : ("user_name,avatar,gender,address,invitation,referee,last_login_ip,last_login_time,device,device_id,"
                + "shipoperator_id,drivers_license,qr_code,logistics_id,logistics_name,logistics_tablets,logistics_address,"
                + "logistics_avatar,logistics_business_license,id_card,id_card_back,id_card_positive,car_id,service_department").split(",")) {
            u.addProperty(k, "");
        }
        for (String k : "complete_order,status,score,evaluate,driver_status,drivers_status,logistics_status".split(",")) {
            u.addProperty(k, "0");
        }
        String id = String.valueOf(++seq);
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("role", role);
        u.addProperty("add_time", now());
        u.addProperty("update_time", now());
        JsonObject w = new JsonObject();
        for (String k : "amount,balance,bond,income_total,expend_total,cash_total,freeze,freeze_cash,freeze_insurance,profit,experience".split(",")) {
            w.addProperty(k, "0.00");
        }
        w.addProperty("id", id);
        w.addProperty("user_id", id);
        users.put(phone, u);
        passwords.put(phone, md5Password);
        wallets.put(phone, w);
        return u;
    }

    /** Copies "param>field" pairs that were posted onto the signed-in user; answers a copy of the user. */
    private JsonObject setUser(Req r, String pairs) {
        JsonObject u = me(r);
        for (String pair : pairs.split(",")) {
            String[] pf = pair.split(">");
            if (r.p.containsKey(pf[0])) {
                u.addProperty(pf[1], r.p.get(pf[0]));
            }
        }
        u.addProperty("update_time", now());
        return u.deepCopy();
    }

    private void checkCode(Req r) {
        if (r.get("verify").isEmpty() || !r.get("verify").equals(codes.get(r.get("phone")))) {
            throw new Fail("1", "验证码错误");
        }
        codes.remove(r.get("phone"));
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            received.computeIfAbsent(path.substring(1), k -> new ArrayList<>()).add(Map.of());
            byte[] f = files.get(path.substring(1));
            String type = f == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(f));
            send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, type == null ? "application/octet-stream" : type);
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type, p);
        } else {
            form(new String(body, UTF_8), p);
        }
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
        if (bodies.containsKey(name)) {
            send(ex, 200, bodies.get(name).getBytes(UTF_8), "text/html; charset=utf-8");
            return;
        }
        Function<Req, JsonElement> route = path.contains("/api/") ? routes.get(name) : null;
        JsonObject out = new JsonObject();
        Req r = new Req(p, out);
        try {
            if (route == null) {
                throw new Fail("404", "no such path: " + path);
            }
            String token = r.get("token");
            if (!token.isEmpty() && (r.user = tokens.get(token)) == null) {
                throw new Fail("2001", "登录已失效，请重新登录");
            }
            JsonElement data = route.apply(r);
            out.addProperty("code", "0");
            out.addProperty("msg", "成功");
            out.add("data", data);
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        }
        send(ex, route == null ? 404 : 200, GSON.toJson(out).getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts become params; file parts are kept and served at /files/N_PART, their param being that path. */
    private void multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(h + 4);
            byte[] bytes = (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                String f = "files/" + (++seq) + "_" + m.group(1);
                files.put(f, bytes);
                p.put(m.group(1), f);
            } else {
                p.put(m.group(1), new String(bytes, UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- values

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
