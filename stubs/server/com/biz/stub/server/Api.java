package com.biz.stub.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Base of the handler groups: route registration, paging and the shapes shared between areas. */
abstract class Api {
    final Server server;
    final Store st;

    Api(Server server) {
        this.server = server;
        this.st = server.store();
    }

    abstract void routes();

    void open(String path, Server.Handler h) {
        server.route(path, true, h);
    }

    void auth(String path, Server.Handler h) {
        server.route(path, false, h);
    }

    static Server.ApiError fail(String msg) {
        return new Server.ApiError(-10, msg);
    }

    /** One page (size from size/rows, else 20) as {dataList, totalCount, ...}. */
    static JsonObject page(List<JsonObject> all, Server.Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("size", r.num("rows", 20));
        List<JsonObject> rows = all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        return o("dataList", rows, "totalCount", all.size(), "total", all.size(), "pageNum", page,
                "pageSize", size, "pages", (all.size() + size - 1) / size);
    }

    /** True when every given filter id is one of the nodes. */
    static boolean within(Set<Long> nodes, Long... filters) {
        for (Long f : filters) {
            if (f != null && !nodes.contains(f)) {
                return false;
            }
        }
        return true;
    }

    /** "" / "全部" mean no filter. */
    static String filter(String v) {
        return v == null || v.isEmpty() || v.equals("全部") ? null : v;
    }

    List<JsonObject> approvedUsers() {
        return where(st.list("users"), u -> "PASS".equals(s(u, "statusEnum")));
    }

    /** Users a manager may act on: everyone for the 建设 unit, else those sharing a line with the caller. */
    boolean inScope(JsonObject caller, JsonObject u) {
        if (t(caller, "companyType").contains("建设") || ids(caller, "lineIds").isEmpty()) {
            return true;
        }
        Set<Long> nodes = st.userNodes(u);
        return ids(caller, "lineIds").stream().anyMatch(nodes::contains);
    }

    static String nameOf(JsonObject n) {
        return n == null ? null : s(n, "orgName");
    }

    /** PersonEntity: id, name, age, tel, idCard/idcard. */
    static JsonObject personItem(JsonObject u) {
        return o("id", l(u, "id"), "name", s(u, "name"), "age", Store.age(s(u, "idcard")), "tel", s(u, "tel"),
                "idCard", s(u, "idcard"), "idcard", s(u, "idcard"));
    }

    /** The node names of a user's lines, sections and point. */
    List<String> names(List<Long> ids) {
        return ids.stream().map(id -> nameOf(st.node(id))).filter(n -> n != null).collect(Collectors.toList());
    }

    /** Profile fields shared by the person-detail shapes. */
    JsonObject profile(JsonObject u) {
        String idcard = s(u, "idcard");
        JsonObject point = st.node(l(u, "pointId"));
        JsonObject p = o("id", l(u, "id"), "name", s(u, "name"), "age", Store.age(idcard), "idcard", idcard, "tel", s(u, "tel"),
                "sex", Store.sex(idcard), "birthday", Store.birthday(idcard), "nation", s(u, "nation"), "address", s(u, "address"),
                "homePlace", s(u, "address"), "enterTime", s(u, "enterTime"), "leaveTime", s(u, "leaveTime"),
                "workTime", workTime(u), "personType", s(u, "personType"), "companyType", s(u, "companyType"),
                "companyName", s(u, "companyName"), "companyNameStr", s(u, "companyName"), "orgName", nameOf(st.node(l(u, "orgId"))),
                "position", s(u, "position"), "workType", s(u, "workType"), "workDetailType", s(u, "workDetailType"),
                "safetyAssistance", b(u, "safetyAssistance"), "personPostStatus", s(u, "personPostStatus"),
                "lines", names(ids(u, "lineIds")), "dbsts", names(ids(u, "bidSectionIds")));
        p.add("points", el(point == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(nameOf(point))));
        return p;
    }

    /** Days on site, from entry to leaving (or today). */
    static String workTime(JsonObject u) {
        String enter = s(u, "enterTime");
        if (enter == null) {
            return null;
        }
        String leave = s(u, "leaveTime");
        java.time.LocalDate from = java.time.LocalDate.parse(enter.substring(0, 10));
        java.time.LocalDate to = leave != null && leave.compareTo(enter) > 0 ? java.time.LocalDate.parse(leave.substring(0, 10)) : java.time.LocalDate.now();
        return java.time.temporal.ChronoUnit.DAYS.between(from, to) + "天";
    }

    /** A tree node in the Node / SetLineSectionLinesEntity shape. */
    static JsonObject treeNode(JsonObject n, int level, long parentId) {
        return o("id", String.valueOf(l(n, "id")), "name", s(n, "orgName"), "code", s(n, "orgCode"),
                "parentId", String.valueOf(parentId), "level", level);
    }

    /** An org node in the OrgEntity / RegisterEntity shape. */
    static JsonObject orgItem(JsonObject n) {
        return o("id", l(n, "id"), "orgName", s(n, "orgName"), "orgCode", s(n, "orgCode"), "orgType", l(n, "orgType"));
    }
    /** The user found by the ID number in an uploaded card photo's file name. */
    JsonObject byCardPhoto(Server.Req r) {
        String id = Store.idFromFileName(r.uploads.isEmpty() ? null : r.uploads.get(0).fileName);
        if (id == null) {
            throw fail("未能识别身份证，请重新拍摄");
        }
        return approvedUsers().stream().filter(u -> id.equalsIgnoreCase(s(u, "idcard"))).findFirst().orElseThrow(() -> fail("未找到该人员"));
    }


    private static final String[][] SOLVE = {{"REPLIED", "已回复"}, {"UNANSWERED", "未回复"}, {"SOLVED", "已解决"}};
    /** The rows show complaintType as it comes, so it is sent as its label. */
    private static final String[][] TYPES = {{"QUALITY_PROBLEM", "工程质量问题"}, {"SAFETY_PROBLEM", "安全问题"},
            {"WAGE_ARREARS", "工资拖欠"}, {"CIVILIZATION_CONSTRUCTION", "文明施工"}};

    /** A complaint in the ComplaintsListEntity shape, with its replies. */
    JsonObject complaintItem(JsonObject c) {
        JsonObject u = st.user(l(c, "userId"));
        String solve = s(c, "complaintSolveType"), des = null, type = s(c, "complaintType");
        for (String[] x : SOLVE) {
            des = x[0].equals(solve) ? x[1] : des;
        }
        for (String[] x : TYPES) {
            type = x[0].equals(s(c, "complaintType")) ? x[1] : type;
        }
        return o("id", l(c, "id"), "complaintType", type, "complaintSolveType", solve, "complaintSolveTypeDes", des,
                "complaintDate", s(c, "complaintDate"), "content", s(c, "content"), "userName", t(u, "name"),
                "lineName", t(c, "lineName"), "dbstName", t(c, "dbstName"), "pointName", t(c, "pointName"),
                "linePoint", t(c, "lineName") + t(c, "pointName"), "complaintRecordCallBackDTOList", c.has("replies") ? c.get("replies") : new com.google.gson.JsonArray());
    }
}
