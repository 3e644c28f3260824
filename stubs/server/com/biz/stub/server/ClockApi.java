package com.biz.stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Attendance: geofences, clock-ins, month records and statistics, QR site entry, on-duty (B-22..B-36, B-62). */
final class ClockApi extends Api {
    private static final String[][] UNIT_GROUPS = {{"JS", "建设单位"}, {"ZB", "总包单位"}, {"JL", "监理单位"}, {"SG", "施工单位"}, {"LW", "劳务单位"}};

    ClockApi(Server server) {
        super(server);
    }

    @Override
    void routes() {
        auth("/api/Daily/clock/findJW", this::fences);
        auth("/api/Daily/clock/findTodayClock", r -> where(clocksOf(l(r.user, "id")), c -> t(c, "clockTime").startsWith(Store.today()))
                .stream().map(c -> o("clockTypeEnum", s(c, "clockTypeEnum"), "clockTime", s(c, "clockTime"),
                        "clockAddress", s(c, "clockAddress"), "clockUserId", l(c, "userId"))).collect(Collectors.toList()));
        auth("/api/Daily/clock/save", this::save);
        auth("/api/Daily/clock/monthClock", r -> month(r, r.user));
        auth("/api/Daily/clock/monthClockById", r -> {
            JsonObject u = st.user(r.num("id", 0));
            if (u == null || !inScope(r.user, u)) {
                throw fail("无权查看该人员的考勤");
            }
            return month(r, u);
        });
        auth("/api/Daily/clock/todayClockCount", r -> countByUnit(clockIns(r, Store.today())));
        auth("/api/Daily/clock/yearClockCount", this::yearCount);
        auth("/api/Daily/clock/FYClockCount", this::fyCount);
        auth("/api/Daily/clock/todayCount", this::dayCount);
        auth("/api/Daily/clock/historyCount", this::historyCount);
        auth("/api/Daily/clock/confirm", this::confirm);
        auth("/api/Daily/clock/personByIdCardFile", r -> {
            JsonObject u = byCardPhoto(r);
            return o("id", String.valueOf(l(u, "id")), "idCard", s(u, "idcard"), "name", s(u, "name"));
        });
        auth("/api/Daily/clock/personByIdCard", r -> page(where(approvedUsers(), u -> like(r.opt("keys"), s(u, "name"), s(u, "tel"), s(u, "idcard")))
                .stream().map(Api::personItem).collect(Collectors.toList()), r));
        auth("/api/Daily/clock/isThisWorkArea", r -> o("name", s(r.user, "name"), "idCard", s(r.user, "idcard"), "isThisLocalStaff", localStaff(r)));
        auth("/api/Daily/clock/inOROutStatistics", this::inOutStatistics);
        auth("/user/onDuty", this::onDuty);
    }

    private List<JsonObject> clocksOf(long userId) {
        return where(st.list("clocks"), c -> l(c, "userId") == userId);
    }

    /** Where a clock record belongs: its own line/section/point, else its user's. */
    private Set<Long> clockNodes(JsonObject c) {
        Set<Long> nodes = st.recordNodes(c);
        return nodes.isEmpty() ? st.userNodes(st.user(l(c, "userId"))) : nodes;
    }

    /** B-22: the caller's work points as square zones around each point. */
    private Object fences(Server.Req r) {
        JsonObject u = r.user;
        List<Long> sections = ids(u, "bidSectionIds"), lines = ids(u, "lineIds");
        List<JsonObject> points = where(st.children(null, Store.GD), p -> l(p, "id") == l(u, "pointId")
                || l(u, "pointId") == 0 && (sections.contains(l(p, "parentId")) || sections.isEmpty() && lines.contains(l(st.up(l(p, "id"), Store.LINE), "id"))));
        Map<String, List<JsonObject>> zones = new LinkedHashMap<>();
        for (JsonObject p : points) {
            double lat = Double.parseDouble(s(p, "latitude")), lng = Double.parseDouble(s(p, "longitude")), d = 0.005;
            List<JsonObject> ring = new ArrayList<>();
            for (double[] c : new double[][]{{-d, -d}, {-d, d}, {d, d}, {d, -d}}) {
                ring.add(o("latitude", String.format("%.6f", lat + c[0]), "longitude", String.format("%.6f", lng + c[1])));
            }
            zones.put(s(p, "orgName"), ring);
        }
        return zones;
    }

    /** B-24: stores a clock-in or clock-out with the server's time; one of each a day. */
    private Object save(Server.Req r) {
        String type = r.opt("clockTypeEnum");
        if (!"CLOCK_IN".equals(type) && !"CLOCK_OUT".equals(type)) {
            throw fail("打卡类型错误");
        }
        String now = Store.now();
        if (clocksOf(l(r.user, "id")).stream().anyMatch(c -> type.equals(s(c, "clockTypeEnum")) && t(c, "clockTime").startsWith(Store.today()))) {
            throw fail("CLOCK_IN".equals(type) ? "今天已打过上班卡" : "今天已打过下班卡");
        }
        JsonObject settings = st.list("settings").get(0);
        String time = now.substring(11);
        int status = "CLOCK_IN".equals(type) ? (time.compareTo(t(settings, "workStart")) > 0 ? 1 : 0)
                : (time.compareTo(t(settings, "workEnd")) < 0 ? 2 : 0);
        JsonObject c = o("userId", l(r.user, "id"), "clockTypeEnum", type, "clockTime", now, "clockStatus", status,
                "clockAddress", r.opt("clockAddress"), "latitude", r.opt("latitude"), "longitude", r.opt("longitude"),
                "chengdu", r.num("chengdu", 0), "dailyClockSource", r.opt("dailyClockSource"), "bodyStatus", r.opt("bodyStatus"));
        for (String k : new String[]{"line", "dbst", "point"}) {
            if (r.id(k + "Id") != null) {
                c.addProperty(k + "Id", r.id(k + "Id"));
                c.addProperty(k + "Code", r.opt(k + "Code"));
                c.addProperty(k + "Name", r.opt(k + "Name"));
            }
        }
        st.fillNames(c);
        st.add("clocks", c);
        return true;
    }

    private static JsonObject detail(JsonObject c) {
        return c == null ? null : o("clockStatus", l(c, "clockStatus"), "clockTime", s(c, "clockTime"), "clockHour", t(c, "clockTime").substring(11, 16),
                "clockAddress", s(c, "clockAddress"), "clockTypeEnum", s(c, "clockTypeEnum"));
    }

    /**
     * B-25/B-26: a user's month, day by day. Two callers parse it in two shapes on one path: the clock
     * record screen sends the month unpadded ("2024-3") and reads {avgTime, late, leave, clockHistoryRespDTOS};
     * the GPS calendar sends "yyyy-MM" ("2024-03") and reads the bare day list. Months 10-12 read the same
     * both ways and get the first shape, unless the request says shape=list.
     */
    private Object month(Server.Req r, JsonObject u) {
        String month = AccountApi.need(r.opt("month"), "请选择月份");
        String[] p = month.split("-");
        YearMonth ym = YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        List<JsonObject> mine = clocksOf(l(u, "id"));
        List<JsonObject> days = new ArrayList<>();
        int late = 0, leave = 0, inCount = 0;
        long inMinutes = 0;
        boolean list = "list".equals(r.opt("shape")) || !"month".equals(r.opt("shape")) && p[1].length() == 2 && p[1].startsWith("0");
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            String day = ym.atDay(d).format(Store.DAY);
            JsonObject in = mine.stream().filter(c -> "CLOCK_IN".equals(s(c, "clockTypeEnum")) && t(c, "clockTime").startsWith(day)).findFirst().orElse(null);
            JsonObject out = mine.stream().filter(c -> "CLOCK_OUT".equals(s(c, "clockTypeEnum")) && t(c, "clockTime").startsWith(day)).findFirst().orElse(null);
            if (in == null && out == null) {
                // The day list also names the past workdays (Mon-Fri) without a record, which the calendar marks.
                if (list && ym.atDay(d).isBefore(LocalDate.now()) && ym.atDay(d).getDayOfWeek().getValue() <= 5) {
                    days.add(o("date", day, "clockInDetail", null, "clockOutDetail", null));
                }
                continue;
            }
            if (in != null) {
                late += l(in, "clockStatus") == 1 ? 1 : 0;
                inCount++;
                inMinutes += Integer.parseInt(t(in, "clockTime").substring(11, 13)) * 60 + Integer.parseInt(t(in, "clockTime").substring(14, 16));
            }
            leave += out != null && l(out, "clockStatus") == 2 ? 1 : 0;
            days.add(o("date", day, "clockInDetail", detail(in), "clockOutDetail", detail(out)));
        }
        if (list) {
            return days;
        }
        String avg = inCount == 0 ? "--" : String.format("%02d:%02d", inMinutes / inCount / 60, inMinutes / inCount % 60);
        return o("avgTime", avg, "late", late, "leave", leave, "clockHistoryRespDTOS", days);
    }

    /** The day's first clock-in of each user, filtered by company/line/section/point ids. */
    private List<JsonObject> clockIns(Server.Req r, String day) {
        Long company = r.id("company"), line = r.id("lineId"), bid = r.id("bidSectionId"), point = r.id("pointId");
        Map<Long, JsonObject> first = new LinkedHashMap<>();
        for (JsonObject c : st.list("clocks")) {
            if ("CLOCK_IN".equals(s(c, "clockTypeEnum")) && (day == null || t(c, "clockTime").startsWith(day))
                    && within(clockNodes(c), company, line, bid, point)) {
                first.putIfAbsent(day == null ? l(c, "id") : l(c, "userId"), c);
            }
        }
        return new ArrayList<>(first.values());
    }

    private Map<String, Integer> countByUnit(List<JsonObject> clocks) {
        Map<String, Integer> map = new TreeMap<>();
        for (String[] g : UNIT_GROUPS) {
            map.put(g[1], 0);
        }
        for (JsonObject c : clocks) {
            map.merge(t(st.user(l(c, "userId")), "companyType"), 1, Integer::sum);
        }
        return map;
    }

    /** B-28: this year's clock-ins per month. */
    private Object yearCount(Server.Req r) {
        String year = String.valueOf(LocalDate.now().getYear());
        Map<String, Integer> map = new TreeMap<>();
        List<JsonObject> all = clockIns(r, null);
        for (int m = 1; m <= 12; m++) {
            String prefix = String.format("%s-%02d", year, m);
            map.put(String.format("%02d月", m), (int) all.stream().filter(c -> t(c, "clockTime").startsWith(prefix)).count());
        }
        return map;
    }

    /** B-29: health reports given with clock-ins; 0 is the "正常" entry of the body-status picker. */
    private Object fyCount(Server.Req r) {
        Long line = r.id("lineId"), bid = r.id("bidSectionId"), point = r.id("pointId");
        List<JsonObject> reports = where(st.list("clocks"), c -> s(c, "bodyStatus") != null && within(clockNodes(c), line, bid, point));
        List<JsonObject> today = where(reports, c -> t(c, "clockTime").startsWith(Store.today()));
        Map<String, Integer> good = new TreeMap<>(), bad = new TreeMap<>();
        long suspected = 0;
        for (JsonObject c : today) {
            String label = s(c, "pointName") != null ? s(c, "pointName") : s(c, "lineName") != null ? s(c, "lineName") : "其他";
            boolean healthy = "0".equals(s(c, "bodyStatus"));
            suspected += healthy ? 0 : 1;
            good.merge(label, healthy ? 1 : 0, Integer::sum);
            bad.merge(label, healthy ? 0 : 1, Integer::sum);
        }
        return o("allCount", reports.size(), "todayReportCount", today.size(), "todaySusCount", suspected,
                "todayReportDetail", good, "todayReportExeDetail", bad);
    }

    private List<JsonObject> usersMatching(Long org, Long line, Long bid, String position) {
        return where(approvedUsers(), u -> within(st.userNodes(u), org, line, bid) && (position == null || position.equals(s(u, "position"))));
    }

    private Map<Long, JsonObject> firstInByUser(String day) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        st.list("clocks").stream().filter(c -> "CLOCK_IN".equals(s(c, "clockTypeEnum")) && t(c, "clockTime").startsWith(day))
                .forEach(c -> map.putIfAbsent(l(c, "userId"), c));
        return map;
    }

    /** B-30: the day's expected and actual clock-ins, in and out of Chengdu, per unit type. */
    private Object dayCount(Server.Req r) {
        String day = Store.day(r.opt("date") != null ? r.opt("date") : r.opt("day"));
        Map<Long, JsonObject> in = firstInByUser(day == null ? Store.today() : day);
        List<JsonObject> users = usersMatching(r.id("orgId"), r.id("lineId"), r.id("bidSectionId"), filter(r.opt("position")));
        List<JsonObject> clocked = where(users, u -> in.containsKey(l(u, "id")));
        long chengdu = clocked.stream().filter(u -> l(in.get(l(u, "id")), "chengdu") == 1).count();
        JsonObject d = o("oughtClockTotalCount", users.size(), "clockTotalCount", clocked.size(), "chengduCount", chengdu,
                "notChengduCount", clocked.size() - chengdu);
        for (String[] g : new String[][]{{"numJS", "建设"}, {"numZB", "总包"}, {"numJL", "监理"}, {"numSG", "施工"}}) {
            d.addProperty(g[0], clocked.stream().filter(u -> t(u, "companyType").contains(g[1])
                    || g[1].equals("施工") && t(u, "companyType").contains("劳务")).count());
        }
        return d;
    }

    /** B-31: clock-ins per month of the year. */
    private Object historyCount(Server.Req r) {
        int year = r.num("year", LocalDate.now().getYear());
        List<JsonObject> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            String prefix = String.format("%d-%02d", year, m);
            months.add(o("month", m, "count", st.list("clocks").stream().filter(c -> "CLOCK_IN".equals(s(c, "clockTypeEnum"))
                    && t(c, "clockTime").startsWith(prefix)).count()));
        }
        return months;
    }

    /** Whether the caller is assigned to the scanned point (its point, one of its sections, or a line without sections). */
    private boolean localStaff(Server.Req r) {
        JsonObject u = r.user;
        Long point = r.id("pointId"), bid = r.id("dbstId"), line = r.id("lineId");
        return point != null && point == l(u, "pointId") || bid != null && ids(u, "bidSectionIds").contains(bid)
                || line != null && ids(u, "bidSectionIds").isEmpty() && l(u, "pointId") == 0 && ids(u, "lineIds").contains(line);
    }

    /** B-32: records the caller's site entry or exit at the scanned point. */
    private Object confirm(Server.Req r) {
        JsonObject e = o("userId", l(r.user, "id"), "inOrOut", "OUT".equals(r.opt("inOrOut")) ? "OUT" : "IN", "time", Store.now(),
                "staff", localStaff(r), "description", r.opt("description"));
        for (String k : new String[]{"line", "dbst", "point"}) {
            e.addProperty(k + "Id", r.id(k + "Id"));
            e.addProperty(k + "Name", r.opt(k + "Name"));
        }
        st.fillNames(e);
        st.add("siteRecords", e);
        return true;
    }

    /** B-36: the day's QR entries and exits, staff and non-staff, filtered by names. */
    private Object inOutStatistics(Server.Req r) {
        String day = Store.day(r.opt("date"));
        String line = filter(r.opt("lineName")), bid = filter(r.opt("bidSectionName")), point = filter(r.opt("pointName"));
        String position = filter(r.opt("position")), unit = filter(r.opt("orgType"));
        List<JsonObject> rows = where(st.list("siteRecords"), e -> {
            JsonObject u = st.user(l(e, "userId"));
            return t(e, "time").startsWith(day == null ? Store.today() : day) && (line == null || line.equals(s(e, "lineName")))
                    && (bid == null || bid.equals(s(e, "dbstName"))) && (point == null || point.equals(s(e, "pointName")))
                    && (position == null || position.equals(s(u, "position"))) && (unit == null || unit.equals(s(u, "companyType")));
        });
        return o("todayInNum", rows.stream().filter(e -> "IN".equals(s(e, "inOrOut")) && b(e, "staff")).count(),
                "todayInNumNot", rows.stream().filter(e -> "IN".equals(s(e, "inOrOut")) && !b(e, "staff")).count(),
                "todayOutNum", rows.stream().filter(e -> "OUT".equals(s(e, "inOrOut")) && b(e, "staff")).count(),
                "todayOutNumNot", rows.stream().filter(e -> "OUT".equals(s(e, "inOrOut")) && !b(e, "staff")).count());
    }

    /** B-62: people of the day by attendance type (全部 / 未打卡 / 在蓉人员 / 在岗人员), grouped by unit type. */
    private Object onDuty(Server.Req r) {
        String day = Store.day(r.opt("searchTime"));
        Map<Long, JsonObject> in = firstInByUser(day == null ? Store.today() : day);
        String type = filter(r.opt("personClockInType"));
        List<JsonObject> users = where(usersMatching(r.id("orgId"), r.id("lineId"), r.id("bidSectionId"), filter(r.opt("position"))), u -> {
            JsonObject c = in.get(l(u, "id"));
            return type == null || type.equals("未打卡") && c == null || type.equals("在岗人员") && c != null
                    || type.equals("在蓉人员") && c != null && l(c, "chengdu") == 1;
        });
        List<JsonObject> out = new ArrayList<>();
        for (String[] g : UNIT_GROUPS) {
            long n = users.stream().filter(u -> g[1].equals(s(u, "companyType"))).count();
            if (n > 0) {
                out.add(o("positionGroup", g[0], "positionGroupName", g[1], "num", n));
            }
        }
        return out;
    }
}
