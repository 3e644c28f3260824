/*
 * Registers the authenticated routes for supplies, work-point resumption, health checks,
 * complaints, dishonesty reports and salary. Supply counts are kept on bid-section nodes and check
 * and resumption status on work-point nodes, while checks, complaints, reports and salaries are
 * store lists filtered by the request's line, bid-section and point ids. Report routes mostly
 * return counts as strings, with rates to one decimal and "0" when there is nothing to divide by.
 * Health statuses map by index onto the excellent, good and notGood keys. The salary route lists
 * months up to the current month for the current year, all twelve for a past year and none for a
 * later one, with 未发放 where no salary record matches.
 */
package com.biz.stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Supplies, work-point resumption, health checks, complaints, dishonesty reports and salary (B-43..B-45, B-51..B-59, B-80..B-87). */
final class SiteApi extends Api {
    private static final String[] GOODS = {"masks", "disinfectant", "alcohol", "temperatureGun"};
    /** Status of the report keys excellent, good, notGood. */
    private static final String[] HEALTH = {"优秀", "良好", "差"};
    private static final List<String> COMPLAINT_TYPES = Arrays.asList("QUALITY_PROBLEM", "SAFETY_PROBLEM", "WAGE_ARREARS", "CIVILIZATION_CONSTRUCTION");

    SiteApi(Server server) {
        super(server);
    }

    @Override
    void routes() {
        auth("/api/goods/list", r -> page(sections(r.id("orgId"), r.id("lineId"), null).stream().map(this::goodsItem).collect(Collectors.toList()), r));
        auth("/api/goods/update", this::goodsUpdate);
        auth("/api/goods/report", this::goodsReport);
        auth("/api/resumption/list", r -> {
            JsonObject p = page(points(r).stream().map(n -> o("id", l(n, "id"), "dbstId", l(n, "parentId"), "pointName", s(n, "orgName"),
                    "dbstName", nameOf(st.node(l(n, "parentId"))), "checkStatus", l(n, "checkStatus"), "resumptionStatus", l(n, "resumptionStatus")))
                    .collect(Collectors.toList()), r);
            p.add("records", p.get("dataList"));
            return p;
        });
        auth("/api/resumption/update", this::workUpdate);
        auth("/api/resumption/report", r -> {
            List<JsonObject> pts = points(r);
            long pass = pts.stream().filter(n -> l(n, "checkStatus") == 0).count(), back = pts.stream().filter(n -> l(n, "resumptionStatus") == 0).count();
            return o("totalWorkPoints", String.valueOf(pts.size()), "checkPass", String.valueOf(pass), "checkNotPass", String.valueOf(pts.size() - pass),
                    "checkPassRate", rate(pass, pts.size()), "resumptionPass", String.valueOf(back),
                    "resumptionNotPass", String.valueOf(pts.size() - back), "resumptionPassRate", rate(back, pts.size()));
        });
        auth("/api/healthTest/list", this::healthList);
        auth("/api/healthTest/detail", this::healthDetail);
        auth("/api/healthTest/reportForm", this::healthYear);
        auth("/api/healthTest/reportCakeForm", this::healthMonth);
        auth("/api/healthTest/reportAgeCakeForm", r -> {
            List<JsonObject> people = testedPeople(r, s2(r.opt("month")));
            long old = people.stream().filter(u -> Store.age(s(u, "idcard")) >= 60).count();
            return Arrays.asList(people.size() - old, old);
        });
        auth("/api/healthTest/reportAgeFormNew", r -> {
            List<JsonObject> people = testedPeople(r, r.opt("year") == null ? String.valueOf(LocalDate.now().getYear()) : r.opt("year"));
            int[] lows = {18, 25, 30, 35, 40, 45, 50, 55, 60};
            List<Long> bands = new ArrayList<>();
            for (int i = 0; i < lows.length; i++) {
                int lo = lows[i], hi = i + 1 < lows.length ? lows[i + 1] : 200;
                bands.add(people.stream().filter(u -> Store.age(s(u, "idcard")) >= lo && Store.age(s(u, "idcard")) < hi).count());
            }
            return bands;
        });
        auth("/api/complaintRecord/pageList", this::complaintList);
        auth("/api/complaintRecord/detail", r -> complaintItem(complaint(r.num("id", 0))));
        auth("/api/complaintRecord/save", this::complaintSave);
        auth("/api/betray/countData", this::betrayCount);
        auth("/api/betray/detail", r -> {
            JsonObject b = st.byId("betrays", r.num("id", 0));
            if (b == null) {
                throw fail("失信记录不存在");
            }
            return betrayItem(b);
        });
        auth("/api/betray/pageList", r -> {
            String type = r.opt("betrayType"), user = r.opt("userName");
            Long line = r.id("lineId"), bid = r.id("dbstId"), point = r.id("pointId");
            return page(betrays(b -> (type == null || type.equals(s(b, "betrayType"))) && like(user, s(b, "userName"))
                    && within(st.recordNodes(b), line, bid, point)), r);
        });
        auth("/api/betray/save", this::betraySave);
        auth("/api/salary/list", this::salary);
    }

    private static String s2(String month) {
        return month == null ? LocalDate.now().format(Store.DAY).substring(0, 7) : month;
    }

    private static String rate(long part, long all) {
        return all == 0 ? "0" : String.format("%.1f", part * 100.0 / all);
    }

    // ---- supplies (kept per bid section)

    private List<JsonObject> sections(Long org, Long line, Long bid) {
        return where(st.children(null, Store.BD), n -> within(st.recordNodes(o("dbstId", l(n, "id"))), org, line, bid));
    }

    private JsonObject goodsItem(JsonObject n) {
        JsonObject unit = st.up(l(n, "id"), Store.SGDW), line = st.up(l(n, "id"), Store.LINE);
        JsonObject item = o("id", l(n, "id"), "orgId", l(unit, "id"), "orgName", nameOf(unit), "lineId", l(line, "id"), "lineName", nameOf(line),
                "dbstId", l(n, "id"), "dbstName", s(n, "orgName"));
        for (String g : GOODS) {
            item.addProperty(g, s(n, g));
        }
        return item;
    }

    private Object goodsUpdate(Server.Req r) {
        JsonObject n = st.node(r.num("id", 0));
        if (n == null || l(n, "orgType") != Store.BD) {
            throw fail("物资记录不存在");
        }
        for (String g : GOODS) {
            String v = r.opt(g);
            if (v != null && !v.matches("\\d+")) {
                throw fail("物资数量须为整数");
            }
        }
        for (String g : GOODS) {
            n.addProperty(g, r.opt(g) == null ? "0" : r.opt(g));
        }
        return true;
    }

    private Object goodsReport(Server.Req r) {
        Long org = r.id("orgId"), line = r.id("lineId"), bid = r.id("dbstId");
        List<JsonObject> secs = sections(org, line, bid);
        long people = approvedUsers().stream().filter(u -> within(st.userNodes(u), org, line, bid)).count();
        JsonObject d = o("userNumber", String.valueOf(people));
        for (String g : GOODS) {
            long total = secs.stream().mapToLong(n -> l(n, g)).sum();
            d.addProperty(g + "Total", String.valueOf(total));
            d.addProperty(g + "Average", people == 0 ? "0" : String.format("%.2f", total / (double) people));
        }
        return d;
    }

    // ---- work-point resumption (kept on the work points)

    private List<JsonObject> points(Server.Req r) {
        Long bid = r.id("dbstId"), unit = r.id("sgdwId"), org = r.id("orgId"), line = r.id("lineId");
        return where(st.children(null, Store.GD), n -> within(st.recordNodes(o("pointId", l(n, "id"))), bid, unit, org, line));
    }

    /** B-86: sets a point's check and resumption status; "save and notify" posts a home notice. */
    private Object workUpdate(Server.Req r) {
        JsonObject n = st.node(r.num("id", 0));
        if (n == null || l(n, "orgType") != Store.GD) {
            throw fail("工点不存在");
        }
        int check = r.num("checkStatus", 0), back = r.num("resumptionStatus", 0);
        n.addProperty("checkStatus", check);
        n.addProperty("resumptionStatus", back);
        if (r.num("buttonType", 0) == 1) {
            st.add("messages", o("title", "工点复工通知：" + s(n, "orgName"), "content", nameOf(st.node(l(n, "parentId"))) + s(n, "orgName")
                    + "，检查" + (check == 0 ? "通过" : "未通过") + "，" + (back == 0 ? "已复工" : "未复工") + "。",
                    "createTime", Store.now(), "creator", s(r.user, "name"), "status", "1"));
        }
        return true;
    }

    // ---- health checks

    private List<JsonObject> latestTests(JsonObject caller) {
        Map<Long, JsonObject> latest = new TreeMap<>();
        for (JsonObject h : st.list("healthTests")) {
            JsonObject prev = latest.get(l(h, "userId"));
            if (prev == null || t(h, "testTime").compareTo(t(prev, "testTime")) >= 0) {
                latest.put(l(h, "userId"), h);
            }
        }
        return where(new ArrayList<>(latest.values()), h -> st.user(l(h, "userId")) != null && inScope(caller, st.user(l(h, "userId"))));
    }

    private Object healthList(Server.Req r) {
        String status = r.opt("healthStatus"), keys = r.opt("keys"), point = r.opt("pointName");
        return page(latestTests(r.user).stream().filter(h -> {
            JsonObject u = st.user(l(h, "userId"));
            return (status == null || status.equals(s(h, "healthStatus"))) && like(keys, s(u, "name"), s(u, "tel"))
                    && like(point, nameOf(st.node(l(u, "pointId"))));
        }).map(h -> {
            JsonObject u = st.user(l(h, "userId"));
            return o("id", String.valueOf(l(h, "id")), "name", s(u, "name"), "healthStatus", s(h, "healthStatus"),
                    "age", String.valueOf(Store.age(s(u, "idcard"))), "enterTime", s(u, "enterTime"), "tel", s(u, "tel"));
        }).collect(Collectors.toList()), r);
    }

    /** B-55: one check; an empty id means the caller's latest (null when there is none). */
    private Object healthDetail(Server.Req r) {
        JsonObject h;
        if (r.id("id") == null) {
            h = st.list("healthTests").stream().filter(x -> l(x, "userId") == l(r.user, "id"))
                    .max(Comparator.comparing(x -> t(x, "testTime"))).orElse(null);
            if (h == null) {
                return null;
            }
        } else {
            h = st.byId("healthTests", r.id("id"));
            if (h == null) {
                throw fail("体检记录不存在");
            }
        }
        JsonObject u = st.user(l(h, "userId"));
        return o("name", s(u, "name"), "age", String.valueOf(Store.age(s(u, "idcard"))), "nation", s(u, "nation"),
                "birth", Store.birthday(s(u, "idcard")), "tel", s(u, "tel"), "idCard", s(u, "idcard"), "address", s(u, "address"),
                "healthStatus", s(h, "healthStatus"), "enterTime", s(u, "enterTime"), "testTime", s(h, "testTime"),
                "otherDiseases", b(h, "otherDiseases"), "imgUrl", r.abs(s(h, "img")));
    }

    /** Checks whose person matches the report filters, in a period ("yyyy" or "yyyy-MM"). */
    private List<JsonObject> tests(Server.Req r, String period) {
        Long org = r.id("orgId"), line = r.id("lineId"), bid = r.id("bidSectionId"), point = r.id("point");
        String position = filter(r.opt("position"));
        return where(st.list("healthTests"), h -> {
            JsonObject u = st.user(l(h, "userId"));
            return u != null && t(h, "testTime").startsWith(period) && within(st.userNodes(u), org, line, bid, point)
                    && (position == null || position.equals(s(u, "position")));
        });
    }

    private List<JsonObject> testedPeople(Server.Req r, String period) {
        return tests(r, period).stream().map(h -> l(h, "userId")).distinct().map(st::user).collect(Collectors.toList());
    }

    private Object healthYear(Server.Req r) {
        String year = r.opt("year") == null ? String.valueOf(LocalDate.now().getYear()) : r.opt("year");
        List<JsonObject> tests = tests(r, year);
        JsonObject d = new JsonObject();
        String[] keys = {"excellent", "good", "notGood"};
        for (int i = 0; i < 3; i++) {
            List<Long> series = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                String prefix = String.format("%s-%02d", year, m), status = HEALTH[i];
                series.add(tests.stream().filter(h -> t(h, "testTime").startsWith(prefix) && status.equals(s(h, "healthStatus"))).count());
            }
            d.add(keys[i], el(series));
        }
        return d;
    }

    private Object healthMonth(Server.Req r) {
        String month = s2(r.opt("month"));
        List<JsonObject> tests = tests(r, month);
        JsonObject d = new JsonObject();
        String[] keys = {"excellent", "good", "notGood"};
        for (int i = 0; i < 3; i++) {
            String status = HEALTH[i];
            d.add(keys[i], o("healthStatus", status, "month", Integer.parseInt(month.substring(5, 7)),
                    "num", tests.stream().filter(h -> status.equals(s(h, "healthStatus"))).count()));
        }
        return d;
    }

    // ---- complaints

    private JsonObject complaint(long id) {
        JsonObject c = st.byId("complaints", id);
        if (c == null) {
            throw fail("投诉记录不存在");
        }
        return c;
    }

    private Object complaintList(Server.Req r) {
        String solve = r.opt("complaintSolveType"), name = r.opt("name");
        Long line = r.id("lineId"), bid = r.id("dbstId"), point = r.id("pointId");
        boolean manager = "管理人员".equals(s(r.user, "personType"));
        return page(st.list("complaints").stream().filter(c -> (manager || l(c, "userId") == l(r.user, "id"))
                && (solve == null || solve.equals(s(c, "complaintSolveType"))) && like(name, s(st.user(l(c, "userId")), "name"))
                && within(st.recordNodes(c), line, bid, point))
                .sorted(Comparator.comparing((JsonObject c) -> t(c, "complaintDate")).reversed())
                .map(this::complaintItem).collect(Collectors.toList()), r);
    }

    /** B-45: stores the caller's complaint as unanswered. */
    private Object complaintSave(Server.Req r) {
        String type = r.opt("complaintType");
        if (!COMPLAINT_TYPES.contains(type)) {
            throw fail("请选择投诉类型");
        }
        JsonObject c = o("userId", l(r.user, "id"), "complaintType", type, "content", AccountApi.need(r.opt("content"), "请输入具体问题"),
                "complaintSolveType", "UNANSWERED", "complaintDate", Store.now());
        for (String k : new String[]{"line", "dbst", "point"}) {
            if (r.id(k + "Id") != null) {
                c.addProperty(k + "Id", r.id(k + "Id"));
                c.addProperty(k + "Code", r.opt(k + "Code"));
                c.addProperty(k + "Name", r.opt(k + "Name"));
            }
        }
        st.fillNames(c);
        st.add("complaints", c);
        return true;
    }

    // ---- dishonesty reports

    private JsonObject betrayItem(JsonObject b) {
        JsonObject x = b.deepCopy();
        x.addProperty("id", String.valueOf(l(b, "id")));
        return x;
    }

    private List<JsonObject> betrays(java.util.function.Predicate<JsonObject> p) {
        return st.list("betrays").stream().filter(p).sorted(Comparator.comparing((JsonObject b) -> t(b, "createDate")).reversed())
                .map(this::betrayItem).collect(Collectors.toList());
    }

    private Object betrayCount(Server.Req r) {
        String name = r.opt("betrayName");
        List<JsonObject> all = st.list("betrays");
        JsonObject d = o("betrayPersonNum", all.stream().filter(b -> "BETRAY_PERSON".equals(s(b, "betrayType"))).count(),
                "betrayCompanyNum", all.stream().filter(b -> "BETRAY_COMPANY".equals(s(b, "betrayType"))).count(),
                "todayReportNum", all.stream().filter(b -> t(b, "createDate").startsWith(Store.today())).count());
        d.add("pageResData", page(betrays(b -> like(name, s(b, "betrayPersonName"), s(b, "betrayCompanyName"))), r));
        return d;
    }

    /** B-84: stores a dishonesty report against the caller. */
    private Object betraySave(Server.Req r) {
        String type = r.opt("betrayType");
        if ("BETRAY_PERSON".equals(type)) {
            AccountApi.need(r.opt("betrayPersonName"), "请填写涉事人姓名");
        } else if ("BETRAY_COMPANY".equals(type)) {
            AccountApi.need(r.opt("betrayCompanyName"), "请填写涉事公司名称");
        } else {
            throw fail("请选择失信类型");
        }
        JsonObject b = o("betrayType", type, "betrayDescription", AccountApi.need(r.opt("betrayDescription"), "请填写涉及问题"),
                "userId", String.valueOf(l(r.user, "id")), "userName", s(r.user, "name"), "createDate", Store.now());
        for (String k : new String[]{"betrayPersonName", "betrayPersonIdCard", "betrayCompanyName", "betrayCompanyLegalName", "betrayLegalIdCard"}) {
            b.addProperty(k, r.opt(k));
        }
        for (String k : new String[]{"line", "dbst", "point"}) {
            if (r.id(k + "Id") != null) {
                b.addProperty(k + "Id", r.id(k + "Id"));
                b.addProperty(k + "Code", r.opt(k + "Code"));
                b.addProperty(k + "Name", r.opt(k + "Name"));
            }
        }
        st.fillNames(b);
        st.add("betrays", b);
        return true;
    }

    // ---- salary

    private Object salary(Server.Req r) {
        int year = r.num("year", LocalDate.now().getYear());
        int last = year == LocalDate.now().getYear() ? LocalDate.now().getMonthValue() : year < LocalDate.now().getYear() ? 12 : 0;
        List<JsonObject> months = new ArrayList<>();
        for (int m = 1; m <= last; m++) {
            String prefix = String.format("%d-%02d", year, m);
            String pay = st.list("salaries").stream().filter(x -> l(x, "userId") == l(r.user, "id") && t(x, "date").startsWith(prefix))
                    .map(x -> s(x, "isPay")).findFirst().orElse("未发放");
            months.add(o("month", m, "isPay", pay));
        }
        return months;
    }
}
