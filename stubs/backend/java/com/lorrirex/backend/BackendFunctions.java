// Stand-in for the app's backend: the router's function codes (with 1010 version check and 1011
// message pull), each answered from the records BackendServer loaded from
// stubs/backend/data.json. Submissions change the records. Test scope only.
package com.lorrirex.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class BackendFunctions {
    interface Fn {
        Object call(Call c);
    }

    /** A business error: the reply carries 20010999 and this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One router request: its params, the envelope userId and the Host header. */
    static class Call {
        final Map<String, Object> params;
        final String userId;
        final String host;

        Call(Map<String, Object> params, String userId, String host) {
            this.params = params;
            this.userId = userId;
            this.host = host;
        }

        String p(String key) {
            return s(params.get(key));
        }

        int i(String key, int def) {
            String v = p(key).trim();
            if (v.isEmpty()) {
                return def;
            }
            try {
                return new BigDecimal(v).intValueExact();
            } catch (RuntimeException e) {
                throw new Fail("参数" + key + "格式错误：" + v);
            }
        }

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list(String key) {
            Object v = params.get(key);
            if (v instanceof List) {
                return (List<Map<String, Object>>) v;
            }
            throw new Fail("参数" + key + "格式错误");
        }
    }

    /** Codes answered without a logged-in userId. */
    static final Set<String> OPEN = Set.of("20011001", "20011003", "10100001", "10100002");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?(.*)");
    private static final Pattern DAY = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})|(\\d{4})(\\d{2})(\\d{2})");

    private final BackendServer srv;
    final Map<String, Fn> table = new HashMap<>();

    BackendFunctions(BackendServer srv) {
        this.srv = srv;
        // session, base data, misc
        table.put("20011001", this::login);
        table.put("20011003", this::valueList);
        table.put("20014501", this::warehouses);
        table.put("20011024", this::webToken);
        table.put("20011026", this::weComAuth);
        table.put("20011022", this::messages);
        table.put("20011023", this::deleteMessages);
        // receive, pick, stock-in, stock-out
        table.put("20014522", this::noteByCode);
        table.put("20014503", this::receiveNotes);
        table.put("20014504", this::receiveNoteDetail);
        table.put("20014508", this::pickNotes);
        table.put("20014509", this::pickNoteDetail);
        table.put("20014502", this::places);
        table.put("20014523", this::scanHistory);
        table.put("20014520", this::stockIn);
        table.put("20014512", this::verifyPicker);
        table.put("20014510", this::departments);
        table.put("20014511", this::employees);
        table.put("20014521", this::stockOut);
        // parts inventory check
        table.put("20014505", this::checkLists);
        table.put("20014507", this::checkParts);
        table.put("20014519", this::checkSubmit);
        // spare parts query
        table.put("20014513", this::partQuery);
        table.put("20014517", c -> billQuery(c, "outStores", "OUT"));
        table.put("20014515", c -> billQuery(c, "inStores", "IN"));
        table.put("20014514", this::partStock);
        table.put("20014518", c -> billLines(c, "outStores", "OUT"));
        table.put("20014516", c -> billLines(c, "inStores", "IN"));
        // vehicle stocktake, car warehouse location
        table.put("20013501", this::stocktakes);
        table.put("20013502", this::openStocktake);
        table.put("20013503", this::submitPhoto);
        table.put("20013523", this::stocktakeVehicles);
        table.put("20013504", this::carWarehouses);
        table.put("20013505", this::saveLocation);
        // fast collection
        table.put("20013514", this::saveCustomer);
        table.put("20013515", this::carShows);
        table.put("20013516", this::showDealers);
        table.put("20013042", this::carBrands);
        table.put("20013520", this::carSeries);
        table.put("20013517", this::customerHistory);
        table.put("20013518", this::customerDetail);
        table.put("20013519", this::voidCustomer);
        // fixed assets
        table.put("20013601", this::missions);
        table.put("20013604", this::downloadMissions);
        table.put("20013603", this::uploadMission);
        // rights card
        table.put("20012212", this::cardByCode);
        table.put("20012196", this::redeemCard);
        table.put("20012197", this::cardByUse);
        table.put("20012211", this::cardHistory);
        // message pull (1011), version check (1010)
        table.put("10110001", this::pullMessages);
        table.put("10100001", this::versionInfo);
        table.put("10100002", c -> fileService(c.host));
    }

    // ---- loading ------------------------------------------------------------------------------

    /** Replaces "today", "today-2 09:00:00", "today+25" by dates relative to now. */
    @SuppressWarnings("unchecked")
    static Object resolveDates(Object v) {
        if (v instanceof Map) {
            ((Map<String, Object>) v).replaceAll((k, x) -> resolveDates(x));
        } else if (v instanceof List) {
            ((List<Object>) v).replaceAll(BackendFunctions::resolveDates);
        } else if (v instanceof String) {
            Matcher m = TODAY.matcher((String) v);
            if (m.matches()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
                return LocalDate.now().plusDays(days) + m.group(2);
            }
        }
        return v;
    }

    /** Generates the bulk rows, fills the cache columns and the check lists' parts. */
    void prepare() {
        List<Map<String, Object>> values = t("values");
        Map<String, Object> vb = srv.conf.get("valueBulk");
        if (vb != null) {
            for (int i = 1; i <= Integer.parseInt(s(vb.get("COUNT"))); i++) {
                values.add(rec("LOOKUP_TYPE_CODE", s(vb.get("LOOKUP_TYPE_CODE")), "CODE", String.format("%04d", i),
                        "NAME", s(vb.get("NAME")) + i));
            }
        }
        Map<String, Integer> order = new HashMap<>();
        for (Map<String, Object> v : values) {
            order.merge(s(v.get("LOOKUP_TYPE_CODE")), 1, Integer::sum);
            v.putIfAbsent("ORDER_NO", String.valueOf(order.get(s(v.get("LOOKUP_TYPE_CODE")))));
            for (String k : new String[] {"ATTRIBUTE1", "ATTRIBUTE2", "ATTRIBUTE3", "ATTRIBUTE4", "ATTRIBUTE5", "DLR_ID"}) {
                v.putIfAbsent(k, "");
            }
        }
        stamp(values, LocalDateTime.of(2024, 1, 1, 8, 0), 1);
        stamp(t("warehouses"), LocalDateTime.of(2024, 1, 2, 8, 0), 60);
        stamp(t("places"), LocalDateTime.of(2024, 1, 3, 8, 0), 60);
        Map<String, Object> pb = srv.conf.get("partBulk");
        if (pb != null) {
            for (int i = 1; i <= Integer.parseInt(s(pb.get("COUNT"))); i++) {
                Map<String, Object> p = new LinkedHashMap<>(pb);
                p.remove("COUNT");
                p.put("PART_ID", s(pb.get("PART_ID")) + String.format("%04d", i));
                p.put("PART_NO", s(pb.get("PART_NO")) + String.format("%04d", i));
                p.put("PART_NAME", s(pb.get("PART_NAME")) + i);
                p.putIfAbsent("PLACE_ID", "");
                p.putIfAbsent("BORROW_QTY", "0");
                p.putIfAbsent("REPAIR_QTY", "0");
                t("parts").add(p);
            }
        }
        stamp(t("parts"), LocalDateTime.of(2024, 2, 1, 8, 0), 60);
        for (Map<String, Object> cl : t("checkLists")) {
            cl.put("PARTS", checkLines(cl));
        }
    }

    /** A check list's lines, not yet counted: the parts of PART_IDS, or every part of its WAREHOUSE_ID. */
    private List<Map<String, Object>> checkLines(Map<String, Object> cl) {
        String wh = s(cl.get("WAREHOUSE_ID"));
        List<Map<String, Object>> parts = wh.isEmpty()
                ? ids(s(cl.get("PART_IDS"))).stream().map(id -> find("parts", "PART_ID", id)).collect(Collectors.toList())
                : filter(t("parts"), p -> wh.equals(s(p.get("WAREHOUSE_ID"))) && eq(p, "DLR_ID", s(cl.get("DLR_ID"))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : parts) {
            rows.add(rec("CHECK_STORE_D_ID", s(cl.get("CHECK_STORE_ID")) + "-" + String.format("%04d", rows.size() + 1),
                    "PART_ID", s(p.get("PART_ID")), "WAREHOUSE_ID", s(p.get("WAREHOUSE_ID")), "PLACE_ID", s(p.get("PLACE_ID")),
                    "FACT_QTY", "", "FACT_QTY_BAD", "", "BADNESS_RESON", "", "REMARK", ""));
        }
        return rows;
    }

    private static void stamp(List<Map<String, Object>> rows, LocalDateTime base, int stepSeconds) {
        for (int i = 0; i < rows.size(); i++) {
            String date = base.plusSeconds((long) i * stepSeconds).format(TIME);
            rows.get(i).putIfAbsent("CREATED_DATE", date);
            rows.get(i).putIfAbsent("LAST_UPDATED_DATE", date);
            rows.get(i).putIfAbsent("LAST_CACHE_DATE", date);
            rows.get(i).putIfAbsent("CACHE_FLAG", "1");
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private List<Map<String, Object>> t(String name) {
        return srv.db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, Object> find(String table, String key, String value) {
        return value.isEmpty() ? null : byKey(t(table), key, value);
    }

    /** The first of the rows whose key holds the value, or null. */
    private static Map<String, Object> byKey(List<Map<String, Object>> rows, String key, String value) {
        return first(filter(rows, r -> value.equals(s(r.get(key)))));
    }

    /** The table's record whose key holds the request's value, of the request's dealer (when sent). */
    private Map<String, Object> ofDealer(String table, String key, Call c) {
        return byKey(filter(t(table), r -> eq(r, "DLR_ID", c.p("DLR_ID"))), key, c.p(key));
    }

    /** The record, or a business error (20010999) with the message when there is none. */
    private static Map<String, Object> must(Map<String, Object> r, String message) {
        if (r == null) {
            throw new Fail(message);
        }
        return r;
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> keep) {
        return rows.stream().filter(keep).collect(Collectors.toList());
    }

    /** True when the request value is empty or equals the record's. */
    private static boolean eq(Map<String, Object> r, String key, String want) {
        return want.isEmpty() || want.equals(s(r.get(key)));
    }

    /** True when the request text is empty or found in the record's value (any case). */
    private static boolean has(Map<String, Object> r, String key, String part) {
        return part.isEmpty() || s(r.get(key)).toLowerCase().contains(part.trim().toLowerCase());
    }

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /** The given keys of a record, every value a string. */
    private static Map<String, Object> row(Map<String, Object> r, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, s(r.get(k)));
        }
        return out;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> rs, String... keys) {
        return rs.stream().map(r -> row(r, keys)).collect(Collectors.toList());
    }

    /** A list result: the empty JSON string when there are no rows. */
    private static Object orEmpty(List<?> rows) {
        return rows.isEmpty() ? "" : rows;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String newId() {
        return String.valueOf(++srv.seq);
    }

    private static double num(Object o, String what) {
        String v = s(o).trim();
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(what + "数量格式错误：" + v);
        }
    }

    private static String qty(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key, boolean desc) {
        Comparator<Map<String, Object>> byKey = Comparator.comparing(r -> s(r.get(key)));
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(desc ? byKey.reversed() : byKey);
        return out;
    }

    /**
     * One page of the rows sorted by dateKey (kept in their order when it is null): after the
     * PAGE_LAST_DATE cursor (the dateKey of the previous page's last row) when it is sent, else by
     * PAGE_NUM (or PAGE_NO), PAGE_SIZE rows.
     */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Call c, String dateKey, boolean desc, int defSize) {
        int size = c.i("PAGE_SIZE", defSize);
        size = size > 0 ? size : defSize;
        String cursor = c.p("PAGE_LAST_DATE");
        int from = 0;
        if (dateKey != null) {
            rows = sorted(rows, dateKey, desc);
        }
        if (dateKey != null && !cursor.isEmpty()) {
            rows = filter(rows, r -> desc ? s(r.get(dateKey)).compareTo(cursor) < 0 : s(r.get(dateKey)).compareTo(cursor) > 0);
        } else {
            from = (Math.max(1, c.i("PAGE_NUM", c.i("PAGE_NO", 1))) - 1) * size;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** One page of a list screen: newest first by dateKey, 20 rows unless PAGE_SIZE says otherwise. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, Call c, String dateKey) {
        return page(rows, c, dateKey, true, 20);
    }

    private static LocalDate day(String text) {
        Matcher m = DAY.matcher(text);
        if (!m.find()) {
            return null;
        }
        int g = m.group(1) != null ? 1 : 4;
        try {
            return LocalDate.of(Integer.parseInt(m.group(g)), Integer.parseInt(m.group(g + 1)), Integer.parseInt(m.group(g + 2)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The record's date lies within the request's begin/end days (a missing bound is open). */
    private static boolean inDays(Map<String, Object> r, String key, Call c, String beginKey, String endKey) {
        LocalDate d = day(s(r.get(key)));
        LocalDate b = day(c.p(beginKey));
        LocalDate e = day(c.p(endKey));
        return d == null || ((b == null || !d.isBefore(b)) && (e == null || !d.isAfter(e)));
    }

    private String lookup(String table, String key, String value, String field) {
        Map<String, Object> r = find(table, key, value);
        return r == null ? "" : s(r.get(field));
    }

    private Map<String, Object> user(String userid) {
        return must(find("users", "userid", userid), "用户不存在：" + userid);
    }

    /** A part with the names of its warehouse and place. */
    private Map<String, Object> part(String partId) {
        Map<String, Object> p = must(find("parts", "PART_ID", partId), "备件不存在：" + partId);
        Map<String, Object> out = row(p, "PART_ID", "PART_NO", "PART_NAME", "UNIT", "IN_PRICE", "WAREHOUSE_ID", "PLACE_ID", "CREATED_DATE");
        located(out);
        return out;
    }

    /** Adds WAREHOUSE_NAME and PLACE_CODE for the row's WAREHOUSE_ID and PLACE_ID. */
    private Map<String, Object> located(Map<String, Object> r) {
        r.put("WAREHOUSE_NAME", lookup("warehouses", "WAREHOUSE_ID", s(r.get("WAREHOUSE_ID")), "WAREHOUSE_NAME"));
        r.put("PLACE_CODE", lookup("places", "PLACE_ID", s(r.get("PLACE_ID")), "PLACE_CODE"));
        return r;
    }

    private String valueName(String type, String code) {
        Map<String, Object> v = first(filter(t("values"), x -> type.equals(s(x.get("LOOKUP_TYPE_CODE"))) && code.equals(s(x.get("CODE")))));
        return v == null ? "" : s(v.get("NAME"));
    }

    /** The name of a state code in one of data.json's state tables (customerStates, usedStates). */
    private String stateName(String states, Object code) {
        return s(srv.conf.getOrDefault(states, new HashMap<>()).get(s(code)));
    }

    private String billTypeName(boolean receive, String paUp, String billType) {
        String type = receive ? ("1".equals(paUp) ? "PAD0005" : "PA0020") : ("1".equals(paUp) ? "PAD0003" : "PA0022");
        return valueName(type, billType);
    }

    private static void checkControl(Map<String, Object> r, String sent) {
        if (!sent.equals(s(r.get("UPDATE_CONTROL_ID")))) {
            throw new Fail("单据已被修改，请重新下载后再提交");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> r, String key) {
        Object v = r.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    // ---- session, base data, misc -------------------------------------------------------------

    private Object login(Call c) {
        Map<String, Object> u = find("users", "LOGIN_NAME", c.p("LOGIN_NAME"));
        if (u == null || !s(u.get("PASSWORD")).equals(c.p("PASSWORD"))) {
            return "";
        }
        String userid = s(u.get("userid"));
        srv.sessions.add(userid);
        Map<String, Object> d = find("dealers", "DLR_ID", s(u.get("DLR_ID")));
        Map<String, Object> emp = row(u, "EMP_ID", "EMP_NAME", "STATION_NAME", "DLR_ID");
        emp.putAll(row(d, "DLR_CODE", "DLR_SHORT_NAME", "ORG_TYPE", "DLR_TYPE", "CAR_BRAND_CODE", "PARENT_DLR_ID", "PARENT_DLR_CODE"));
        emp.putAll(row(u, "ISQYWXACCESS", "USER_ID"));
        Map<String, Object> r = rec("userid", userid, "usernickname", s(u.get("EMP_NAME")), "dynamickey", "DK" + userid + newId());
        r.put("EMP_INFO", List.of(emp));
        r.put("SEC_DLR_INFO", ids(s(d.get("SEC_DLR_IDS"))).stream().map(id -> rec("DLR_ID", id)).collect(Collectors.toList()));
        List<String> menus = ids(s(u.get("MENUS")));
        r.put("EMP_AUTHORITY", orEmpty(menus.stream().map(m -> rec("MENU_CODE", m)).collect(Collectors.toList())));
        r.put("CA_INFO", d.get("CA_INFO"));
        r.putAll(fileService(c.host));
        Map<String, Object> flags = castMap(u.get("FLAGS"));
        r.putAll(row(flags, flags.keySet().toArray(new String[0])));
        return r;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    /**
     * A base-data download {DATA_COUNT, DATA_INFO}: the records changed after LAST_UPDATED_DATE (all
     * when it is not sent), oldest first, a page of 500 (or PAGE_SIZE), each with the given keys.
     */
    private static Object download(List<Map<String, Object>> records, Call c, String... keys) {
        String since = c.p("LAST_UPDATED_DATE");
        List<Map<String, Object>> all = filter(records, r -> since.isEmpty() || s(r.get("LAST_UPDATED_DATE")).compareTo(since) > 0);
        return rec("DATA_COUNT", String.valueOf(all.size()), "DATA_INFO", rows(page(all, c, "CREATED_DATE", false, 500), keys));
    }

    private Object valueList(Call c) {
        return download(t("values"), c, "CODE", "NAME", "LOOKUP_TYPE_CODE", "ORDER_NO", "ATTRIBUTE1", "ATTRIBUTE2", "ATTRIBUTE3",
                "ATTRIBUTE4", "ATTRIBUTE5", "DLR_ID", "CACHE_FLAG", "LAST_CACHE_DATE", "LAST_UPDATED_DATE", "CREATED_DATE");
    }

    private Object warehouses(Call c) {
        return download(filter(t("warehouses"), w -> eq(w, "DLR_ID", c.p("DLR_ID"))), c,
                "WAREHOUSE_ID", "WAREHOUSE_NAME", "DLR_ID", "CACHE_FLAG", "LAST_CACHE_DATE", "LAST_UPDATED_DATE", "CREATED_DATE");
    }

    private Object webToken(Call c) {
        Map<String, Object> u = user(c.userId);
        return rec("token", UUID.randomUUID().toString().replace("-", ""), "userid", c.userId, "empName", s(u.get("EMP_NAME")));
    }

    /** Succeeds when CODE is the WeCom code of USER_GUID's user; that user is then bound. */
    private Object weComAuth(Call c) {
        String guid = c.p("USER_GUID");
        Map<String, Object> u = find("users", "USER_ID", guid);
        if (u == null || !c.p("CODE").equals("WWCODE:" + guid)) {
            return "";
        }
        u.put("ISQYWXACCESS", "1");
        return rec("USER_GUID", guid);
    }

    private Object messages(Call c) {
        List<Map<String, Object>> mine = filter(t("messages"), m -> s(m.get("USER_ID")).equals(c.p("USER_ID")));
        return orEmpty(rows(newest(mine, c, "CREATED_DATE"), "MESSAGE_ID", "MESSAGE_CONTENT", "MESSAGE_STATUS", "CREATED_DATE"));
    }

    private Object deleteMessages(Call c) {
        List<String> del = ids(c.p("MESSAGE_IDS"));
        if (del.isEmpty()) {
            throw new Fail("请选择要删除的消息");
        }
        t("messages").removeIf(m -> del.contains(s(m.get("MESSAGE_ID"))));
        return "";
    }

    // ---- receive, pick, stock-in, stock-out ---------------------------------------------------

    private List<Map<String, Object>> openNotes(String table, Call c) {
        return filter(t(table), n -> !"1".equals(s(n.get("STATE"))) && eq(n, "DLR_ID", c.p("DLR_ID")) && eq(n, "PA_UP", c.p("PA_UP")));
    }

    private Map<String, Object> openNote(String table, Call c) {
        return byKey(openNotes(table, c), "RELATE_ORDER_ID", c.p("RELATE_ORDER_ID"));
    }

    private Object noteByCode(Call c) {
        String big = c.p("BILL_BIG_TYPE");
        boolean receive = "1".equals(big);
        if (!receive && !"3".equals(big)) {
            throw new Fail("单据大类错误：" + big);
        }
        String key = c.p("KEY_WORDS").trim();
        if (key.isEmpty()) {
            throw new Fail("请输入或扫描单号");
        }
        Map<String, Object> n = first(filter(openNotes(receive ? "receiveNotes" : "pickNotes", c),
                r -> (key.equalsIgnoreCase(s(r.get("RELATE_ORDER_CODE"))) || key.equalsIgnoreCase(s(r.get("SOURCE_ORDER_CODE"))))
                        && (receive || eq(r, "PICK_TYPE", c.p("PICK_TYPE")))));
        if (n == null) {
            return "";
        }
        t("scans").add(rec("DLR_ID", c.p("DLR_ID"), "BILL_BIG_TYPE", big, "RELATE_ORDER_CODE", s(n.get("RELATE_ORDER_CODE")),
                "BILL_TYPE_NAME", billTypeName(receive, s(n.get("PA_UP")), s(n.get("BILL_TYPE"))),
                "EMP_NAME", s(user(c.userId).get("EMP_NAME")), "SCAN_DATE", now()));
        return List.of(row(n, "RELATE_ORDER_ID", "RELATE_ORDER_CODE", "UPDATE_CONTROL_ID", "BILL_TYPE"));
    }

    private Object receiveNotes(Call c) {
        List<Map<String, Object>> all = filter(openNotes("receiveNotes", c), n -> eq(n, "BILL_TYPE", c.p("BILL_TYPE"))
                && has(n, "RELATE_ORDER_CODE", c.p("RELATE_ORDER_CODE")) && inDays(n, "CREATED_DATE", c, "DATE_BEGIN", "DATE_END"));
        return orEmpty(rows(newest(all, c, "CREATED_DATE"),
                "RELATE_ORDER_ID", "RELATE_ORDER_CODE", "SUPPLIER_NAME", "UPDATE_CONTROL_ID", "CREATED_DATE", "BILL_TYPE"));
    }

    private Object pickNotes(Call c) {
        List<Map<String, Object>> all = filter(openNotes("pickNotes", c), n -> eq(n, "BILL_TYPE", c.p("BILL_TYPE"))
                && eq(n, "PICK_TYPE", c.p("PICK_TYPE")) && has(n, "RELATE_ORDER_CODE", c.p("RELATE_ORDER_CODE"))
                && inDays(n, "CREATED_DATE", c, "DATE_BEGIN", "DATE_END"));
        return orEmpty(rows(newest(all, c, "CREATED_DATE"),
                "RELATE_ORDER_ID", "RELATE_ORDER_CODE", "CUST_NAME", "UPDATE_CONTROL_ID", "CREATED_DATE", "BILL_TYPE", "PICK_TYPE"));
    }

    private Object receiveNoteDetail(Call c) {
        return noteDetail(c, "receiveNotes", "CAN_IN_QTY", rec("IN_QTY", "0", "BADNESS_QTY", "0", "BADNESS_RESON", "",
                "LOCK_QTY", "0", "LOCK_RESON", "", "REMARK", ""), "RELATE_ORDER_ID", "RELATE_ORDER_CODE", "SOURCE_ORDER_CODE",
                "SUPPLIER_ID", "SUPPLIER_NAME", "BILL_TYPE", "TAXRATE", "REMARK", "UPDATE_CONTROL_ID");
    }

    private Object pickNoteDetail(Call c) {
        return noteDetail(c, "pickNotes", "CAN_OUT_STORE_QTY", rec("OUT_STORE_QTY", "0", "REMARK", ""),
                "RELATE_ORDER_ID", "RELATE_ORDER_CODE", "CUST_NAME", "PICK_TYPE", "UPDATE_CONTROL_ID", "REMARK", "BILL_TYPE");
    }

    /**
     * An open note of the request's BILL_TYPE: ORDER_INFO with the note's orderKeys; DETAIL_INFO with
     * each line's part where it lies, the line's quantity canKey and the blank columns to fill in.
     */
    private Object noteDetail(Call c, String table, String canKey, Map<String, Object> blank, String... orderKeys) {
        Map<String, Object> n = openNote(table, c);
        if (n == null || !eq(n, "BILL_TYPE", c.p("BILL_TYPE"))) {
            return "";
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Map<String, Object> l : lines(n, "LINES")) {
            Map<String, Object> d = rec("RELATE_ORDER_ID", s(n.get("RELATE_ORDER_ID")), "RELATE_ORDER_D_ID", s(l.get("RELATE_ORDER_D_ID")));
            d.putAll(part(s(l.get("PART_ID"))));
            d.remove("CREATED_DATE");
            d.put(canKey, s(l.get(canKey)));
            d.putAll(blank);
            detail.add(d);
        }
        return rec("ORDER_INFO", List.of(row(n, orderKeys)), "DETAIL_INFO", detail);
    }

    /** Place search (WAREHOUSE_ID, KEYWORD, PAGE_NUM), answered as a download; the app never starts the place download. */
    private Object places(Call c) {
        return download(filter(t("places"), p -> eq(p, "DLR_ID", c.p("DLR_ID")) && eq(p, "WAREHOUSE_ID", c.p("WAREHOUSE_ID"))
                && has(p, "PLACE_CODE", c.p("KEYWORD"))), c,
                "PLACE_ID", "PLACE_CODE", "WAREHOUSE_ID", "DLR_ID", "CACHE_FLAG", "LAST_CACHE_DATE", "LAST_UPDATED_DATE", "CREATED_DATE");
    }

    private Object scanHistory(Call c) {
        List<Map<String, Object>> all = filter(t("scans"), r -> eq(r, "DLR_ID", c.p("DLR_ID"))
                && eq(r, "BILL_BIG_TYPE", c.p("BILL_BIG_TYPE")) && has(r, "RELATE_ORDER_CODE", c.p("KEY_WORDS"))
                && inDays(r, "SCAN_DATE", c, "DATE_BEGIN", "DATE_END"));
        return orEmpty(rows(newest(all, c, "SCAN_DATE"), "RELATE_ORDER_CODE", "BILL_TYPE_NAME", "SCAN_DATE", "EMP_NAME", "BILL_BIG_TYPE"));
    }

    /** Stock-in of one receive note: closes it, adds the stock and an in-store bill. */
    private Object stockIn(Call c) {
        Map<String, Object> n = must(openNote("receiveNotes", c), "收货单不存在或已入库：" + c.p("RELATE_ORDER_CODE"));
        checkControl(n, c.p("UPDATE_CONTROL_ID"));
        List<Map<String, Object>> sent = c.list("DLR_IN_STORE_D");
        if (sent.isEmpty()) {
            throw new Fail("入库明细不能为空");
        }
        List<Map<String, Object>> billLines = new ArrayList<>();
        for (Map<String, Object> d : sent) {
            Map<String, Object> l = noteLine(n, d);
            double in = num(d.get("IN_QTY"), "入库");
            if (in < 0 || in > num(l.get("CAN_IN_QTY"), "可入库")) {
                throw new Fail("备件" + s(d.get("PART_NO")) + "入库数量超出可入库数量");
            }
            billLines.add(rec("PART_ID", s(l.get("PART_ID")), "IN_STORE_QTY", qty(in), "WAREHOUSE_ID", s(d.get("WAREHOUSE_ID")),
                    "PLACE_ID", "0".equals(s(d.get("PLACE_ID"))) ? "" : s(d.get("PLACE_ID"))));
        }
        for (Map<String, Object> b : billLines) {
            Map<String, Object> p = find("parts", "PART_ID", s(b.get("PART_ID")));
            p.put("STORE_QTY", qty(num(p.get("STORE_QTY"), "库存") + num(b.get("IN_STORE_QTY"), "入库")));
            if (s(p.get("WAREHOUSE_ID")).isEmpty()) {
                p.put("WAREHOUSE_ID", b.get("WAREHOUSE_ID"));
                p.put("PLACE_ID", b.get("PLACE_ID"));
            }
        }
        n.put("STATE", "1");
        String id = newId();
        t("inStores").add(rec("IN_STORE_ID", "IS" + id, "IN_STORE_CODE", "RK-" + id,
                "BILL_TYPE_NAME", billTypeName(true, c.p("PA_UP"), s(n.get("BILL_TYPE"))), "EMP_NAME", c.p("EMP_NAME"),
                "SUPPLIER_NAME", s(n.get("SUPPLIER_NAME")), "REMARK", c.p("REMARK"), "DLR_ID", c.p("DLR_ID"),
                "RELATE_ORDER_CODE", s(n.get("RELATE_ORDER_CODE")), "CREATED_DATE", now(), "LINES", billLines));
        return "";
    }

    private static Map<String, Object> noteLine(Map<String, Object> n, Map<String, Object> sent) {
        String dId = s(sent.get("RELATE_ORDER_D_ID"));
        return must(byKey(lines(n, "LINES"), "RELATE_ORDER_D_ID", dId), "单据明细不存在：" + dId);
    }

    private Object verifyPicker(Call c) {
        Map<String, Object> u = find("users", "LOGIN_NAME", c.p("LOGIN_NAME"));
        if (u == null || !s(u.get("PASSWORD")).equals(c.p("PASSWORD")) || !eq(u, "DLR_ID", c.p("DLR_ID"))) {
            throw new Fail("领料人账号或密码错误");
        }
        return List.of(row(u, "EMP_ID", "EMP_NAME"));
    }

    private Object departments(Call c) {
        return orEmpty(rows(filter(t("departments"), d -> eq(d, "DLR_ID", c.p("DLR_ID"))), "DEPT_ID", "DEPT_NAME"));
    }

    private Object employees(Call c) {
        Map<String, Object> d = ofDealer("departments", "DEPT_ID", c);
        return d == null ? "" : orEmpty(rows(lines(d, "EMPS"), "EMP_ID", "EMP_NAME"));
    }

    /** Stock-out of one pick note: closes it, takes the stock and returns the new out-store bill. */
    private Object stockOut(Call c) {
        Map<String, Object> n = must(openNote("pickNotes", c), "拣货单不存在或已出库：" + c.p("RELATE_ORDER_CODE"));
        checkControl(n, c.p("UPDATE_CONTROL_ID"));
        List<Map<String, Object>> sent = c.list("DLR_OUT_STORE_D");
        if (sent.isEmpty()) {
            throw new Fail("出库明细不能为空");
        }
        List<Map<String, Object>> billLines = new ArrayList<>();
        for (Map<String, Object> d : sent) {
            Map<String, Object> l = noteLine(n, d);
            double out = num(d.get("OUT_STORE_QTY"), "出库");
            Map<String, Object> p = find("parts", "PART_ID", s(l.get("PART_ID")));
            if (out < 0 || out > num(l.get("CAN_OUT_STORE_QTY"), "可出库")) {
                throw new Fail("备件" + s(p.get("PART_NO")) + "出库数量超出可出库数量");
            }
            if (out > num(p.get("STORE_QTY"), "库存")) {
                throw new Fail("备件" + s(p.get("PART_NO")) + "库存不足");
            }
            billLines.add(rec("PART_ID", s(l.get("PART_ID")), "OUT_STORE_QTY", qty(out)));
        }
        for (Map<String, Object> b : billLines) {
            Map<String, Object> p = find("parts", "PART_ID", s(b.get("PART_ID")));
            p.put("STORE_QTY", qty(num(p.get("STORE_QTY"), "库存") - num(b.get("OUT_STORE_QTY"), "出库")));
        }
        n.put("STATE", "1");
        String id = newId();
        String emp = c.p("PICKING_PERSON_NAME").isEmpty() ? s(user(c.userId).get("EMP_NAME")) : c.p("PICKING_PERSON_NAME");
        Map<String, Object> bill = rec("OUT_STORE_ID", "OS" + id, "OUT_STORE_CODE", "CK-" + id,
                "BILL_TYPE_NAME", billTypeName(false, c.p("PA_UP"), s(n.get("BILL_TYPE"))), "EMP_NAME", emp, "REMARK", c.p("REMARK"),
                "DLR_ID", c.p("DLR_ID"), "RELATE_ORDER_CODE", s(n.get("RELATE_ORDER_CODE")), "PICKING_PERSON_ID", c.p("PICKING_PERSON_ID"),
                "CREATED_DATE", now(), "LINES", billLines);
        t("outStores").add(bill);
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Map<String, Object> b : billLines) {
            Map<String, Object> p = part(s(b.get("PART_ID")));
            detail.add(rec("OUT_STORE_ID", "OS" + id, "PART_NAME", p.get("PART_NAME"), "PART_NO", p.get("PART_NO"), "OUT_STORE_QTY", b.get("OUT_STORE_QTY")));
        }
        return rec("ORDER_INFO", List.of(row(bill, "OUT_STORE_ID", "OUT_STORE_CODE", "BILL_TYPE_NAME", "EMP_NAME", "REMARK")), "DETAIL_INFO", detail);
    }

    // ---- parts inventory check ----------------------------------------------------------------

    private Object checkLists(Call c) {
        List<Map<String, Object>> all = filter(t("checkLists"), l -> eq(l, "DLR_ID", c.p("DLR_ID")) && eq(l, "PA_UP", c.p("PA_UP")));
        return orEmpty(rows(newest(all, c, "CREATED_DATE"),
                "CHECK_STORE_ID", "CHECK_STORE_CODE", "CHECK_MODEL", "WAREHOUSE_TYPE", "REMARK", "CREATED_DATE", "UPDATE_CONTROL_ID"));
    }

    private Map<String, Object> checkList(Call c) {
        return must(ofDealer("checkLists", "CHECK_STORE_ID", c), "盘点单不存在：" + c.p("CHECK_STORE_ID"));
    }

    private Object checkParts(Call c) {
        Map<String, Object> l = checkList(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : page(lines(l, "PARTS"), c, null, false, 500)) {
            Map<String, Object> r = rec("CHECK_STORE_D_ID", s(d.get("CHECK_STORE_D_ID")), "CHECK_STORE_ID", s(l.get("CHECK_STORE_ID")));
            Map<String, Object> p = part(s(d.get("PART_ID")));
            r.putAll(row(p, "PART_ID", "PART_NO", "PART_NAME"));
            r.putAll(located(row(d, "WAREHOUSE_ID", "PLACE_ID")));
            r.putAll(row(d, "FACT_QTY", "FACT_QTY_BAD", "BADNESS_RESON", "REMARK"));
            out.add(r);
        }
        return rec("DATA_INFO", orEmpty(out));
    }

    /** One batch of counted parts; each batch must carry the control id the previous one returned. */
    private Object checkSubmit(Call c) {
        Map<String, Object> l = checkList(c);
        checkControl(l, c.p("UPDATE_CONTROL_ID"));
        List<Map<String, Object>> sent = c.list("CHECK_DETAIL_LIST");
        List<Map<String, Object>> parts = lines(l, "PARTS");
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> d : sent) {
            String dId = s(d.get("CHECK_STORE_D_ID"));
            Map<String, Object> p = must(byKey(parts, "CHECK_STORE_D_ID", dId), "盘点明细不存在：" + dId);
            if (!s(p.get("PART_ID")).equals(s(d.get("PART_ID")))) {
                throw new Fail("盘点明细配件不符：" + dId);
            }
            num(d.get("FACT_QTY"), "实盘");
            num(d.get("FACT_QTY_BAD"), "坏件");
            hit.add(p);
        }
        for (int i = 0; i < sent.size(); i++) {
            Map<String, Object> d = sent.get(i);
            Map<String, Object> p = hit.get(i);
            p.putAll(row(d, "FACT_QTY", "FACT_QTY_BAD", "REMARK"));
            if (!s(d.get("WAREHOUSE_ID")).isEmpty()) {
                p.put("WAREHOUSE_ID", s(d.get("WAREHOUSE_ID")));
                p.put("PLACE_ID", "0".equals(s(d.get("PLACE_ID"))) ? "" : s(d.get("PLACE_ID")));
            }
        }
        l.put("UPDATE_CONTROL_ID", newId());
        return rec("EFFECT_COUNT", String.valueOf(sent.size()), "NEW_UPDATE_CONTROL_ID", s(l.get("UPDATE_CONTROL_ID")));
    }

    // ---- spare parts query --------------------------------------------------------------------

    private Object partQuery(Call c) {
        List<Map<String, Object>> all = filter(t("parts"), p -> eq(p, "DLR_ID", c.p("DLR_ID")) && has(p, "PART_NO", c.p("PART_NO")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : newest(all, c, "CREATED_DATE")) {
            out.add(row(part(s(p.get("PART_ID"))), "PART_ID", "PART_NO", "PART_NAME", "WAREHOUSE_ID", "WAREHOUSE_NAME", "CREATED_DATE"));
        }
        return orEmpty(out);
    }

    /** Out-store (kind OUT) or in-store (kind IN) bills by code. */
    private Object billQuery(Call c, String table, String kind) {
        List<Map<String, Object>> all = filter(t(table), b -> eq(b, "DLR_ID", c.p("DLR_ID")) && has(b, kind + "_STORE_CODE", c.p(kind + "_STORE_CODE")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : newest(all, c, "CREATED_DATE")) {
            Map<String, Object> r = "OUT".equals(kind)
                    ? row(b, "OUT_STORE_ID", "OUT_STORE_CODE", "BILL_TYPE_NAME", "EMP_NAME", "REMARK", "CREATED_DATE")
                    : row(b, "IN_STORE_ID", "IN_STORE_CODE", "BILL_TYPE_NAME", "EMP_NAME", "SUPPLIER_NAME", "REMARK", "CREATED_DATE");
            double sum = 0;
            for (Map<String, Object> l : lines(b, "LINES")) {
                sum += num(l.get(kind + "_STORE_QTY"), "单据");
            }
            r.put("SUM_" + kind + "_STORE_QTY", qty(sum));
            out.add(r);
        }
        return orEmpty(out);
    }

    private Object billLines(Call c, String table, String kind) {
        Map<String, Object> b = find(table, kind + "_STORE_ID", c.p(kind + "_STORE_ID"));
        if (b == null) {
            return "";
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : page(lines(b, "LINES"), c, null, false, 20)) {
            Map<String, Object> r = row(part(s(l.get("PART_ID"))), "PART_NAME", "PART_NO");
            r.put(kind + "_STORE_QTY", s(l.get(kind + "_STORE_QTY")));
            out.add(r);
        }
        return orEmpty(out);
    }

    private Object partStock(Call c) {
        Map<String, Object> p = find("parts", "PART_ID", c.p("PART_ID"));
        if (p == null || !eq(p, "DLR_ID", c.p("DLR_ID")) || !eq(p, "WAREHOUSE_ID", c.p("WAREHOUSE_ID"))) {
            return "";
        }
        Map<String, Object> r = row(part(c.p("PART_ID")), "PART_NAME", "PART_NO", "WAREHOUSE_NAME", "PLACE_CODE");
        r.putAll(row(p, "STORE_QTY", "BORROW_QTY", "REPAIR_QTY"));
        double canUse = num(p.get("STORE_QTY"), "库存") - num(p.get("BORROW_QTY"), "借出") - num(p.get("REPAIR_QTY"), "维修");
        r.put("CAN_USE_QTY_REAL", qty(Math.max(0, canUse)));
        return List.of(r);
    }

    // ---- vehicle stocktake, car warehouse location --------------------------------------------

    private static boolean pictured(Map<String, Object> st, String vin) {
        return lines(st, "PICS").stream().anyMatch(p -> vin.equals(s(p.get("VIN"))));
    }

    private Object stocktakes(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : newest(filter(t("stocktakes"), x -> eq(x, "DLR_ID", c.p("DLR_ID"))), c, "CHECK_BEGIN_DATE")) {
            Map<String, Object> r = row(st, "CHECK_M_ID", "CHECK_CODE", "CHECK_BEGIN_DATE");
            List<Map<String, Object>> vehicles = lines(st, "VEHICLES");
            r.put("CHECK_SUM", String.valueOf(vehicles.size()));
            r.put("CHECK_P_SUM", String.valueOf(vehicles.stream().filter(v -> pictured(st, s(v.get("VIN")))).count()));
            r.put("CHECK_STATUS", s(st.get("CHECK_STATUS")));
            out.add(r);
        }
        return orEmpty(out);
    }

    private Object openStocktake(Call c) {
        Map<String, Object> st = ofDealer("stocktakes", "CHECK_M_ID", c);
        if (st == null || lines(st, "VEHICLES").isEmpty()) {
            return "";
        }
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Map<String, Object> p : lines(st, "PICS")) {
            pics.add(rec("ID", s(p.get("ID")), "URL", BackendServer.fileUrl(c.host, s(p.get("ID"))), "CHECK_DATE", s(p.get("CHECK_DATE"))));
        }
        return rec("CHECK_CODE", s(st.get("CHECK_CODE")), "CHECK_M_ID", s(st.get("CHECK_M_ID")), "PICS", pics);
    }

    /**
     * Records an uploaded vehicle photo and returns its stored URL. The app calls it again with the
     * same params after the VIN photo is up; that call (the VIN photo now on the file service)
     * records and returns the VIN photo's URL.
     */
    private Object submitPhoto(Call c) {
        Map<String, Object> st = must(ofDealer("stocktakes", "CHECK_M_ID", c), "盘点单不存在：" + c.p("CHECK_M_ID"));
        if (!"0".equals(s(st.get("CHECK_STATUS")))) {
            throw new Fail("该盘点单已结束，不能上传照片");
        }
        String picId = c.p("PIC_ID");
        if (!srv.files.containsKey(picId)) {
            throw new Fail("照片尚未上传：" + picId);
        }
        List<Map<String, Object>> pics = lines(st, "PICS");
        Map<String, Object> pic = byKey(pics, "ID", picId);
        String vinPic = c.p("VIN_PICTURE_URL");
        if (pic != null && !vinPic.isEmpty() && srv.files.containsKey(vinPic)) {
            pic.put("VIN_PIC", vinPic);
            return BackendServer.fileUrl(c.host, vinPic);
        }
        if (pic == null) {
            pic = rec("ID", picId, "VIN_PIC", "");
            pics.add(pic);
            st.put("PICS", pics);
        }
        pic.put("VIN", c.p("APP_MODIFIED_VIN").isEmpty() ? c.p("AUTO_PICTURE_VIN") : c.p("APP_MODIFIED_VIN"));
        pic.putAll(rec("CHECK_DATE", now(), "LAT", c.p("LAT"), "LNG", c.p("LNG"), "ADDR", c.p("ADDR"), "MODIFIER", c.p("MODIFIER")));
        return BackendServer.fileUrl(c.host, picId);
    }

    private Object stocktakeVehicles(Call c) {
        Map<String, Object> st = must(ofDealer("stocktakes", "CHECK_M_ID", c), "盘点单不存在：" + c.p("CHECK_M_ID"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : lines(st, "VEHICLES")) {
            Map<String, Object> r = row(v, "VIN", "SMALL_CAR_TYPE_CODE", "CAR_SERIES_CODE", "QUALIFIED_CERT_NO", "CERT_PLACE");
            boolean done = pictured(st, s(v.get("VIN")));
            r.put("STATUS", done ? "1" : "0");
            r.put("STATUS_NAME", done ? "已上传" : "待盘点");
            out.add(r);
        }
        return out;
    }

    private Object carWarehouses(Call c) {
        return orEmpty(rows(filter(t("carWarehouses"), w -> eq(w, "DLR_ID", c.p("DLR_ID"))),
                "CAR_STOCK_HOUSE_ID", "CAR_HOUSE_NAME", "CAR_HOUSE_ADDR", "LNG", "LAT", "UPDATE_CONTROL_ID"));
    }

    private Object saveLocation(Call c) {
        Map<String, Object> w = must(ofDealer("carWarehouses", "CAR_STOCK_HOUSE_ID", c), "车库不存在：" + c.p("CAR_STOCK_HOUSE_ID"));
        if (!c.p("UPDATE_CONTROL_ID").isEmpty()) {
            checkControl(w, c.p("UPDATE_CONTROL_ID"));
        }
        w.putAll(rec("LNG", c.p("LNG"), "LAT", c.p("LAT"), "CAR_HOUSE_ADDR", c.p("CAR_HOUSE_ADDR"), "UPDATE_CONTROL_ID", newId()));
        return "";
    }

    // ---- fast collection ----------------------------------------------------------------------

    private Object saveCustomer(Call c) {
        if (c.p("CUST_NAME").trim().isEmpty() || c.p("PHONE").trim().isEmpty()) {
            throw new Fail("客户姓名和电话不能为空");
        }
        if (c.p("DLR_ID").isEmpty()) {
            throw new Fail("请选择专营店");
        }
        Map<String, Object> r = row(c.params, "CUST_NAME", "PHONE", "CRED_NO", "SEX", "BIRTHDAY", "ADDRESS", "VOLK", "ATTR1",
                "SHOW_ID", "DLR_ID", "BUSINESS_EMP", "CREATOR", "PAY_MODE");
        r.put("CUST_NO", "KH" + newId());
        r.put("CAR_BRAND_CODE", c.p("ATTR2"));
        r.put("CAR_SERIES_ID", c.p("CAR_TYPE"));
        r.put("STATE", "0");
        r.put("CREATED_DATE", now());
        t("customers").add(r);
        return "";
    }

    private Object carShows(Call c) {
        return orEmpty(rows(filter(t("carShows"), sh -> ids(s(sh.get("DLR_IDS"))).contains(c.p("DLR_ID"))), "SHOW_ID", "SHOW_NAME"));
    }

    private Object showDealers(Call c) {
        Map<String, Object> sh = find("carShows", "SHOW_ID", c.p("SHOW_ID"));
        if (sh == null) {
            return "";
        }
        return orEmpty(rows(filter(t("dealers"), d -> ids(s(sh.get("DLR_IDS"))).contains(s(d.get("DLR_ID")))), "DLR_ID", "DLR_NAME"));
    }

    private Object carBrands(Call c) {
        return orEmpty(rows(sorted(filter(t("carBrands"), b -> eq(b, "IS_PRODUCT", c.p("IS_PRODUCT"))), "ORDER_NO", false),
                "APP_CAR_BRAND_ID", "CAR_BRAND_ID", "CAR_BRAND_CN", "ORDER_NO"));
    }

    private Object carSeries(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sr : filter(t("carSeries"), x -> eq(x, "CAR_BRAND_CODE", c.p("CAR_BRAND_CODE")))) {
            Map<String, Object> r = row(sr, "CAR_BASE_SERIES_ID", "CAR_BASE_SERIES_NAME", "CAR_SERIES_ID", "CAR_SERIES_NAME", "CAR_BRAND_CODE");
            r.put("CAR_BRAND_NAME", lookup("carBrands", "CAR_BRAND_ID", s(sr.get("CAR_BRAND_CODE")), "CAR_BRAND_CN"));
            out.add(r);
        }
        return orEmpty(out);
    }

    /** A customer record with the names the screens show. */
    private Map<String, Object> customer(Map<String, Object> k) {
        Map<String, Object> r = row(k, "CUST_NO", "CUST_NAME", "PHONE", "CRED_NO", "SEX", "BIRTHDAY", "ADDRESS", "VOLK", "ATTR1",
                "CAR_BRAND_CODE", "CAR_SERIES_ID", "SHOW_ID", "DLR_ID", "BUSINESS_EMP", "CREATOR", "PAY_MODE", "STATE", "CREATED_DATE");
        r.put("SEX_NAME", "1".equals(s(k.get("SEX"))) ? "男" : "0".equals(s(k.get("SEX"))) ? "女" : "");
        r.put("CAR_BRAND_CN", lookup("carBrands", "CAR_BRAND_ID", s(k.get("CAR_BRAND_CODE")), "CAR_BRAND_CN"));
        r.put("CAR_SERIES_NAME", lookup("carSeries", "CAR_BASE_SERIES_ID", s(k.get("CAR_SERIES_ID")), "CAR_BASE_SERIES_NAME"));
        r.put("SHOW_NAME", lookup("carShows", "SHOW_ID", s(k.get("SHOW_ID")), "SHOW_NAME"));
        r.put("DLR_NAME", lookup("dealers", "DLR_ID", s(k.get("DLR_ID")), "DLR_NAME"));
        String emp = "";
        for (Map<String, Object> d : t("dealers")) {
            for (Map<String, Object> ca : lines(d, "CA_INFO")) {
                emp = s(ca.get("EMP_ID")).equals(s(k.get("BUSINESS_EMP"))) ? s(ca.get("EMP_NAME")) : emp;
            }
        }
        r.put("BUSINESS_EMP_NAME", emp);
        r.put("STATE_NAME", stateName("customerStates", k.get("STATE")));
        return r;
    }

    private Object customerHistory(Call c) {
        List<Map<String, Object>> all = filter(t("customers"), k -> eq(k, "CREATOR", c.p("CREATOR"))
                && has(k, "CUST_NAME", c.p("CUST_NAME")) && has(k, "PHONE", c.p("PHONE"))
                && inDays(k, "CREATED_DATE", c, "BEGIN_DATE", "END_DATE"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : newest(all, c, "CREATED_DATE")) {
            out.add(row(customer(k), "CUST_NO", "CUST_NAME", "CAR_SERIES_NAME", "CREATED_DATE", "STATE", "STATE_NAME"));
        }
        return orEmpty(out);
    }

    private Object customerDetail(Call c) {
        Map<String, Object> k = find("customers", "CUST_NO", c.p("CUST_NO"));
        return k == null ? "" : customer(k);
    }

    private Object voidCustomer(Call c) {
        Map<String, Object> k = must(find("customers", "CUST_NO", c.p("CUST_NO")), "客户信息不存在：" + c.p("CUST_NO"));
        if (!"0".equals(s(k.get("STATE")))) {
            throw new Fail("只有未付款的客户信息可以作废");
        }
        k.put("STATE", "2");
        return "";
    }

    // ---- fixed assets -------------------------------------------------------------------------

    private Object missions(Call c) {
        LocalDate from = day(c.p("BEGIN_DATE"));
        LocalDate to = day(c.p("END_DATE"));
        return orEmpty(rows(filter(t("missions"), m -> ids(s(m.get("USER_IDS"))).contains(c.p("USER_ID"))
                        && (to == null || !day(s(m.get("BEGIN_DATE"))).isAfter(to))
                        && (from == null || !day(s(m.get("END_DATE"))).isBefore(from))),
                "PK_INVENTORY", "PROPERTY_CHECK_CODE", "PROPERTY_CHECK_NAME", "ORG_CODE", "ORG_NAME", "BEGIN_DATE"));
    }

    private Object downloadMissions(Call c) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String pk : ids(c.p("PK_INVENTORY"))) {
            Map<String, Object> m = must(find("missions", "PK_INVENTORY", pk), "盘点任务不存在：" + pk);
            Map<String, Object> done = castMap(m.get("RESULTS"));
            List<Map<String, Object>> detail = new ArrayList<>();
            for (Map<String, Object> d : lines(m, "DETAIL")) {
                Map<String, Object> r = row(m, "PK_INVENTORY", "PROPERTY_CHECK_CODE");
                r.putAll(row(d, "PK_INVENTORY_B", "PK_CARD", "PROPERTY_CODE", "PROPERTY_NAME", "USE_DEPT", "NUM"));
                r.putAll(rec("ALREADY_NUM", "0", "DIFFERENT_TYPE", "", "DIFFERENT_RESON", "", "CHECK_STATUS", "0", "CHECK_PEOPLE_ID", "", "SWEEP_CODE_DATE", ""));
                r.putAll(row(d, "USER_NAME", "USER_CODE", "USER_ID", "MODEL_CODE", "MODEL", "PK_USEDEPT_BEFORE_CODE", "NAME"));
                Map<String, Object> up = castMap(done.get(s(d.get("PK_INVENTORY_B"))));
                for (String k : new String[] {"ALREADY_NUM", "DIFFERENT_TYPE", "DIFFERENT_RESON", "CHECK_STATUS", "CHECK_PEOPLE_ID", "SWEEP_CODE_DATE"}) {
                    if (up.containsKey(k)) {
                        r.put(k, s(up.get(k)));
                    }
                }
                detail.add(r);
            }
            result.add(rec("PROPERTY_CHECK_CODE", s(m.get("PROPERTY_CHECK_CODE")), "DETAIL", detail));
        }
        if (result.isEmpty()) {
            throw new Fail("请选择盘点任务");
        }
        return rec("DIFFERENT_TYPE", rows(t("differenceTypes"), "LOOKUP_TYPE_CODE", "DIFFERENT_CODE", "DIFFERENT_NAME"), "RESULT", result);
    }

    /** Stores the uploaded rows by PK_INVENTORY_B (rows without it are surplus finds). */
    private Object uploadMission(Call c) {
        String pk = c.p("PK_INVENTORY");
        Map<String, Object> m = must(first(filter(t("missions"), x -> pk.equals(s(x.get("PK_INVENTORY"))) || pk.equals(s(x.get("PROPERTY_CHECK_CODE"))))),
                "盘点任务不存在：" + pk);
        Map<String, Object> done = new LinkedHashMap<>(castMap(m.get("RESULTS")));
        List<Map<String, Object>> surplus = new ArrayList<>();
        for (Map<String, Object> d : c.list("DETAIL")) {
            Map<String, Object> up = new LinkedHashMap<>();
            d.forEach((k, v) -> up.put(k.toUpperCase(), s(v)));
            if (s(up.get("PK_INVENTORY_B")).isEmpty()) {
                surplus.add(up);
            } else {
                done.put(s(up.get("PK_INVENTORY_B")), up);
            }
        }
        m.putAll(rec("RESULTS", done, "SURPLUS", surplus, "UPLOADED_BY", c.p("USER_ID"), "UPLOADED_DATE", now()));
        return "";
    }

    // ---- rights card --------------------------------------------------------------------------

    private Map<String, Object> card(Map<String, Object> k, String dlrCode, String empName) {
        Map<String, Object> r = new LinkedHashMap<>();
        k.forEach((key, v) -> r.put(key, s(v)));
        r.remove("USED");
        r.remove("LOGO");
        r.put("VERI_DLR_NAME", lookup("dealers", "DLR_CODE", dlrCode, "DLR_NAME"));
        r.put("EMP_NAME", empName);
        return r;
    }

    private Object cardByCode(Call c) {
        Map<String, Object> k = find("rightsCards", "VERIFICATION_CODE", c.p("VERIFICATION_CODE").trim());
        if (k == null || "1".equals(s(k.get("USED")))) {
            return "";
        }
        return List.of(card(k, c.p("VERI_DLR_CODE"), c.p("EMP_NAME")));
    }

    private Object redeemCard(Call c) {
        Map<String, Object> k = must(find("rightsCards", "VERIFICATION_CODE", c.p("VERIFICATION_CODE").trim()), "核销码不存在：" + c.p("VERIFICATION_CODE"));
        if ("1".equals(s(k.get("USED")))) {
            return rec("FLAG", "0", "USER_MSG", "核销码已使用");
        }
        k.put("USED", "1");
        t("rightsUses").add(rec("USED_ID", "UD" + newId(), "VERIFICATION_CODE", s(k.get("VERIFICATION_CODE")), "BALANCE_DATE", now(),
                "USED_STATUS", "2", "DLR_CODE", c.p("VERI_DLR_CODE"), "EMP_NAME", c.p("EMP_NAME"), "USER_ID", c.p("USER_ID")));
        return rec("FLAG", "1", "USER_MSG", "核销成功");
    }

    private Object cardByUse(Call c) {
        Map<String, Object> use = find("rightsUses", "USED_ID", c.p("USED_ID"));
        Map<String, Object> k = use == null ? null : find("rightsCards", "VERIFICATION_CODE", s(use.get("VERIFICATION_CODE")));
        return k == null ? "" : List.of(card(k, s(use.get("DLR_CODE")), s(use.get("EMP_NAME"))));
    }

    private Object cardHistory(Call c) {
        List<Map<String, Object>> all = filter(t("rightsUses"), u -> eq(u, "DLR_CODE", c.p("DLR_CODE"))
                && eq(u, "USED_STATUS", c.p("USED_STATUS")) && has(u, "VERIFICATION_CODE", c.p("KEY_WORD")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : newest(all, c, "BALANCE_DATE")) {
            Map<String, Object> k = find("rightsCards", "VERIFICATION_CODE", s(u.get("VERIFICATION_CODE")));
            Map<String, Object> r = row(u, "USED_ID", "VERIFICATION_CODE", "BALANCE_DATE");
            r.put("ITEM_DESCRIPTION", k == null ? "" : s(k.get("ITEM_NAME")));
            r.put("ITEM_LOGO", k == null || s(k.get("LOGO")).isEmpty() ? "" : BackendServer.fileUrl(c.host, s(k.get("LOGO"))));
            r.put("USED_STATUS", s(u.get("USED_STATUS")));
            r.put("USED_STATUS_NAME", stateName("usedStates", u.get("USED_STATUS")));
            out.add(r);
        }
        return orEmpty(out);
    }

    // ---- message pull, version check ----------------------------------------------------------

    /** Hands each pending push message of the user out once, at most "number" per pull. */
    private Object pullMessages(Call c) {
        String user = c.p("user_id").isEmpty() ? c.userId : c.p("user_id");
        int max = c.i("number", 10);
        List<Map<String, Object>> mine = filter(t("pushes"), m -> user.equals(s(m.get("USER_ID"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : mine.subList(0, Math.min(max, mine.size()))) {
            out.add(s(m.get("TEXT")));
            t("pushes").remove(m);
        }
        return orEmpty(out);
    }

    private Object versionInfo(Call c) {
        Map<String, Object> v = srv.conf.getOrDefault("version", new HashMap<>());
        byte[] apk = srv.files.get(s(v.get("FILE_GUID")));
        boolean newer = compareVersions(s(v.get("LATEST_VERSION")), c.p("appversion")) > 0;
        Map<String, Object> r = rec("HAS_NEW_VERSION", newer ? "1" : "0");
        r.putAll(row(v, "LATEST_VERSION"));
        r.put("FILE_SIZE", String.valueOf(apk == null ? 0 : apk.length));
        r.putAll(row(v, "REMARK", "IS_FORCED", "FILE_GUID"));
        return r;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int digits(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** The file service's upload and download URLs, on the host the request was sent to. */
    private static Map<String, Object> fileService(String host) {
        return rec("uploadfileservice", "http://" + host + "/TransferService/", "downloadfileservice", "http://" + host + "/TransferService/Download");
    }
}
