/*
 * Registers the authenticated routes for workers, the labour pool, entered person records,
 * temperatures, on/off post state and person search, all working on user and record JsonObjects
 * held by the store and changed in place. A worker belongs to the pool while its claimUserId reads
 * as 0; claim sets that id together with the company, trade, point, line and bid-section fields
 * and marks the worker IN_POST, while quit removes them again and marks it OUT_POST. inPost and
 * outPost switch personPostStatus and stamp enterTime or leaveTime; inPost appends the target line
 * and bid section to the id arrays only when they are not already there. List routes pass their
 * rows through page, and refusals are thrown through fail with a message for the app.
 */
package com.biz.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Workers and the labour pool, person records and temperatures, on/off post, person search (B-46..B-50, B-61, B-63..B-77). */
final class PeopleApi extends Api {

    PeopleApi(Server server) {
        super(server);
    }

    @Override
    void routes() {
        auth("/api/workersClaim/workerList", r -> page(workers(r, u -> l(u, "claimUserId") == l(r.user, "id")), r));
        auth("/api/workersClaim/workerBank", r -> page(workers(r, u -> l(u, "claimUserId") == 0), r));
        auth("/api/workersClaim/quit", this::quit);
        auth("/api/workersClaim/workerDetail", r -> workerDetail(worker(r.num("id", 0))));
        auth("/api/workersClaim/claimWorker", this::claim);
        auth("/api/buildPersonnel/findDistribution", this::distribution);
        auth("/api/basicInformation/save", this::savePerson);
        auth("/api/basicInformation/list", r -> page(where(st.list("basicInfos"), p -> l(p, "creatorId") == l(r.user, "id")).stream()
                .sorted(Comparator.comparing((JsonObject p) -> t(p, "createTime")).reversed())
                .map(p -> o("basicInformationId", l(p, "id"), "informationCreateDate", millis(s(p, "createTime")), "name", s(p, "name"), "tel", s(p, "tel")))
                .collect(Collectors.toList()), r));
        auth("/api/basicInformation/detail", r -> {
            JsonObject p = st.byId("basicInfos", r.num("basicInformationId", 0));
            if (p == null) {
                throw fail("录入记录不存在");
            }
            return p;
        });
        auth("/api/basicInformation/report", this::personReport);
        auth("/api/temperature/list", this::temperatureList);
        auth("/api/temperature/update", this::temperatureUpdate);
        auth("/api/personPost/list", this::postList);
        auth("/api/personPost/allInPost", r -> {
            Place target = target(r);
            postPeople(r.user, r.id("lineReqId"), r.id("bidSectionReqId"), r.id("pointReqId")).forEach(u -> inPost(u, target));
            return true;
        });
        auth("/api/personPost/inPost", r -> {
            Place target = target(r);
            inPost(person(r), target);
            return true;
        });
        auth("/api/personPost/allOutPost", r -> {
            postPeople(r.user, null, null, null).stream().filter(u -> "IN_POST".equals(s(u, "personPostStatus"))).forEach(this::outPost);
            return true;
        });
        auth("/api/personPost/outPost", r -> {
            outPost(person(r));
            return true;
        });
        auth("/api/personPost/detail", r -> profile(person(r)));
        auth("/api/search/person/list", r -> page(where(approvedUsers(), u -> like(r.opt("keys"), s(u, "name"), s(u, "tel"), s(u, "idcard")))
                .stream().map(Api::personItem).collect(Collectors.toList()), r));
        auth("/api/search/person/detail", r -> {
            JsonObject u = st.user(r.num("id", 0));
            if (u == null) {
                throw fail("人员不存在");
            }
            JsonObject d = profile(u);
            d.add("complaintRecordRespDtoList", el(where(st.list("complaints"), c -> l(c, "userId") == l(u, "id")).stream()
                    .map(this::complaintItem).collect(Collectors.toList())));
            return d;
        });
        auth("/api/search/person/personByIdCardFile", r -> personItem(byCardPhoto(r)));
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, Store.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- workers

    private List<JsonObject> workers(Server.Req r, java.util.function.Predicate<JsonObject> which) {
        return where(approvedUsers(), u -> "劳务人员".equals(s(u, "personType")) && which.test(u) && like(r.opt("nameOrTel"), s(u, "name"), s(u, "tel")))
                .stream().map(u -> o("id", l(u, "id"), "name", s(u, "name"), "age", Store.age(s(u, "idcard")), "staffMobile", s(u, "tel"),
                        "pointName", nameOf(st.node(l(u, "pointId"))))).collect(Collectors.toList());
    }

    private JsonObject worker(long id) {
        JsonObject u = st.user(id);
        if (u == null || !"劳务人员".equals(s(u, "personType"))) {
            throw fail("工人不存在");
        }
        return u;
    }

    private JsonObject workerDetail(JsonObject u) {
        JsonObject d = o("userId", l(u, "id"), "nameOrTel", s(u, "name"), "staffMobile", s(u, "tel"), "age", Store.age(s(u, "idcard")),
                "workType", s(u, "workType"), "workDetailType", s(u, "workDetailType"), "safetyAssistance", b(u, "safetyAssistance"),
                "enterTime", s(u, "enterTime"), "orgName", s(u, "companyName"), "orgCode", s(u, "companyCode"));
        JsonObject point = st.node(l(u, "pointId"));
        JsonObject place = o("pointId", point == null ? null : l(point, "id"),
                "dbstId", point == null ? null : l(point, "parentId"), "lineId", point == null ? null : l(st.up(l(point, "id"), Store.LINE), "id"));
        st.fillNames(place);
        place.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        return d;
    }

    /** B-47: the caller lets a worker go; the worker goes back to the labour pool. */
    private Object quit(Server.Req r) {
        JsonObject u = worker(r.num("id", 0));
        if (l(u, "claimUserId") != l(r.user, "id")) {
            throw fail("该工人不在您的工人列表中");
        }
        u.remove("claimUserId");
        u.remove("pointId");
        u.add("lineIds", new JsonArray());
        u.add("bidSectionIds", new JsonArray());
        u.addProperty("personPostStatus", "OUT_POST");
        u.addProperty("leaveTime", Store.now());
        return true;
    }

    /** B-50: the caller takes a worker from the pool onto a work point with a trade. */
    private Object claim(Server.Req r) {
        JsonObject u = worker(r.num("id", 0));
        if (l(u, "claimUserId") != 0) {
            throw fail("该工人已被认领");
        }
        Long line = r.id("lineId"), bid = r.id("dbstId"), point = r.id("pointId");
        if (line == null || bid == null || point == null || r.opt("workType") == null) {
            throw fail("请将数据补充完整");
        }
        u.addProperty("claimUserId", l(r.user, "id"));
        u.addProperty("orgId", l(r.user, "orgId"));
        u.addProperty("companyName", s(r.user, "companyName"));
        u.addProperty("companyCode", s(r.user, "companyCode"));
        u.addProperty("workType", r.opt("workType"));
        u.addProperty("workDetailType", r.opt("workDetailType"));
        u.addProperty("safetyAssistance", r.bool("safetyAssistance"));
        u.add("lineIds", el(java.util.Collections.singletonList(line)));
        u.add("bidSectionIds", el(java.util.Collections.singletonList(bid)));
        u.addProperty("pointId", point);
        u.addProperty("personPostStatus", "IN_POST");
        u.addProperty("enterTime", Store.now());
        u.remove("leaveTime");
        return true;
    }

    /** B-61: head counts by age band for labour and management staff, filtered by node codes. */
    private Object distribution(Server.Req r) {
        List<String> codes = java.util.stream.Stream.of("orgCode", "lineCode", "dbstCode", "pointCode").map(k -> filter(r.opt(k)))
                .filter(c -> c != null).collect(Collectors.toList());
        String position = filter(r.opt("position"));
        JsonObject d = new JsonObject();
        for (String kind : new String[]{"labour", "manage"}) {
            List<JsonObject> users = where(approvedUsers(), u -> "labour".equals(kind) != "管理人员".equals(s(u, "personType"))
                    && (position == null || position.equals(s(u, "position")))
                    && st.userNodes(u).stream().map(id -> s(st.node(id), "orgCode")).collect(Collectors.toSet()).containsAll(codes));
            int[] bands = {18, 30, 50, 60};
            String[] names = {"Eighteen", "Thirty", "Fifty", "Sixty"};
            for (int i = 0; i < 4; i++) {
                int lo = bands[i], hi = i < 3 ? bands[i + 1] : 200;
                d.addProperty(kind + "Age" + names[i], users.stream().filter(u -> Store.age(s(u, "idcard")) >= lo && Store.age(s(u, "idcard")) < hi).count());
            }
            d.addProperty(kind + "Total", users.size());
        }
        return d;
    }

    // ---- person records and temperatures

    /** B-65: stores an epidemic-prevention record entered by the caller. */
    private Object savePerson(Server.Req r) {
        AccountApi.need(r.opt("name"), "请输入姓名");
        JsonObject p = r.body.deepCopy();
        p.remove("id");
        p.addProperty("creatorId", l(r.user, "id"));
        p.addProperty("createTime", Store.now());
        st.fillNames(p);
        st.add("basicInfos", p);
        return true;
    }

    /** B-68: counts of the stored person records within the filters. */
    private Object personReport(Server.Req r) {
        Long bid = r.id("dbstId"), unit = r.id("sgdwId"), org = r.id("orgId"), line = r.id("lineId");
        List<JsonObject> all = where(st.list("basicInfos"), p -> within(st.recordNodes(p), bid, unit, org, line));
        List<JsonObject> active = where(all, p -> !"1".equals(s(p, "isolate")));
        List<JsonObject> labour = where(all, p -> "1".equals(s(p, "attribute")));
        return o("totalJoinBuildPersonnel", String.valueOf(all.size()), "joinBuildPersonnel", String.valueOf(active.size()),
                "focusOnPersonnel", String.valueOf(all.stream().filter(p -> "1".equals(s(p, "arrive14Hubei")) || "1".equals(s(p, "contact14Hubei"))
                        || "1".equals(s(p, "currentTemperatureHigh")) || "1".equals(s(p, "currentSymptom"))).count()),
                "managePersonnel", String.valueOf(active.stream().filter(p -> "2".equals(s(p, "attribute"))).count()),
                "totalLabourPersonnel", String.valueOf(labour.size()),
                "labourPersonnel", String.valueOf(labour.stream().filter(p -> !"1".equals(s(p, "isolate"))).count()));
    }

    /** B-63: the entered persons with today's latest temperature. */
    private Object temperatureList(Server.Req r) {
        return page(where(st.list("basicInfos"), p -> like(r.opt("nameOrTel"), s(p, "name"), s(p, "tel"))).stream().map(p -> {
            JsonObject last = st.list("temperatures").stream().filter(x -> l(x, "monitorId") == l(p, "id") && t(x, "time").startsWith(Store.today()))
                    .reduce((a, b) -> b).orElse(null);
            return o("temperatureMonitorId", l(p, "id"), "name", s(p, "name"), "gender", t(p, "idCard").length() == 18 ? Store.sex(s(p, "idCard")) : "",
                    "tel", s(p, "tel"), "temperature", last == null ? "" : s(last, "temperature"));
        }).collect(Collectors.toList()), r);
    }

    /** B-64: records a temperature reading. */
    private Object temperatureUpdate(Server.Req r) {
        JsonObject p = st.byId("basicInfos", r.num("temperatureMonitorId", 0));
        if (p == null) {
            throw fail("人员不存在");
        }
        String temp = AccountApi.need(r.opt("temperature"), "请输入体温");
        try {
            Double.parseDouble(temp);
        } catch (NumberFormatException e) {
            throw fail("请输入正确的体温");
        }
        st.add("temperatures", o("monitorId", l(p, "id"), "temperature", temp, "todayIn", r.opt("todayIn"), "time", Store.now(),
                "userId", l(r.user, "id")));
        return true;
    }

    // ---- on post / off post

    private static final class Place {
        final long line, bid, point;

        Place(long line, long bid, long point) {
            this.line = line;
            this.bid = bid;
            this.point = point;
        }
    }

    private static Place target(Server.Req r) {
        if (r.id("lineId") == null) {
            throw fail("请选择线路");
        }
        if (r.id("bidSectionId") == null) {
            throw fail("请选择标段");
        }
        if (r.id("pointId") == null) {
            throw fail("请选择工点");
        }
        return new Place(r.id("lineId"), r.id("bidSectionId"), r.id("pointId"));
    }

    private JsonObject person(Server.Req r) {
        JsonObject u = st.user(r.num("id", 0));
        if (u == null || !inScope(r.user, u)) {
            throw fail("人员不存在");
        }
        return u;
    }

    private List<JsonObject> postPeople(JsonObject caller, Long line, Long bid, Long point) {
        return where(approvedUsers(), u -> inScope(caller, u) && within(st.userNodes(u), line, bid, point));
    }

    private void inPost(JsonObject u, Place p) {
        if (!"IN_POST".equals(s(u, "personPostStatus"))) {
            u.addProperty("enterTime", Store.now());
        }
        u.addProperty("personPostStatus", "IN_POST");
        u.addProperty("pointId", p.point);
        for (Object[] x : new Object[][]{{"lineIds", p.line}, {"bidSectionIds", p.bid}}) {
            if (!ids(u, (String) x[0]).contains((Long) x[1])) {
                if (!u.has((String) x[0]) || !u.get((String) x[0]).isJsonArray()) {
                    u.add((String) x[0], new JsonArray());
                }
                u.getAsJsonArray((String) x[0]).add((Long) x[1]);
            }
        }
        u.remove("leaveTime");
    }

    private void outPost(JsonObject u) {
        u.addProperty("personPostStatus", "OUT_POST");
        u.addProperty("leaveTime", Store.now());
    }

    /** B-69: people with their post state within the filters, with the counters. */
    private Object postList(Server.Req r) {
        List<JsonObject> people = postPeople(r.user, r.id("lineId"), r.id("bidSectionId"), r.id("pointId"));
        JsonObject d = o("inPostNum", people.stream().filter(u -> "IN_POST".equals(s(u, "personPostStatus"))).count(),
                "outPostNum", people.stream().filter(u -> !"IN_POST".equals(s(u, "personPostStatus"))).count(),
                "todayOutPostNum", people.stream().filter(u -> !"IN_POST".equals(s(u, "personPostStatus")) && t(u, "leaveTime").startsWith(Store.today())).count());
        d.add("pageResData", page(people.stream().map(u -> o("id", l(u, "id"), "name", s(u, "name"), "age", Store.age(s(u, "idcard")),
                "tel", s(u, "tel"), "idcard", s(u, "idcard"), "personPostStatus", "IN_POST".equals(s(u, "personPostStatus")) ? "IN_POST" : "OUT_POST"))
                .collect(Collectors.toList()), r));
        return d;
    }
}
