package com.biz.stub.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Home screen, app update, bulletins and the shared org / line / address lookups (B-4, B-13, B-16..B-20, B-37..B-42, B-60). */
final class HomeApi extends Api {
    static final String MENU_PREFIX = "local://org.gioneco.identitytools/";

    HomeApi(Server server) {
        super(server);
    }

    @Override
    void routes() {
        open("/api/appVersion/findNewest", this::newestRelease);
        auth("/api/home/findBannerList", r -> where(st.list("banners"), b -> r.opt("cityUnitNo") == null || s(b, "cityUnitNo") == null
                || r.opt("cityUnitNo").equals(s(b, "cityUnitNo"))).stream()
                .map(b -> o("imageUrl", r.abs(s(b, "image")), "gotoUrl", r.abs("/page/banner?id=" + l(b, "id")), "imageName", s(b, "imageName")))
                .collect(Collectors.toList()));
        open("/page/banner", r -> {
            JsonObject b = st.byId("banners", r.num("id", 0));
            return b == null ? "<html><body>页面不存在</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + s(b, "imageName")
                    + "</title></head><body><h3>" + s(b, "imageName") + "</h3><img src=\"" + r.abs(s(b, "image")) + "\" width=\"100%\"/><p>"
                    + s(b, "content") + "</p></body></html>";
        });
        auth("/api/home/findMenuList", this::menus);
        auth("/api/home/findHomePageData", this::homeData);
        auth("/api/home/findFocusOnList", r -> st.list("focusOn").stream().map(f -> {
            JsonObject u = st.user(l(f, "userId"));
            return o("nickName", s(u, "name"), "staffMobile", s(u, "tel"), "organization", s(u, "companyName"), "details", s(f, "details"));
        }).collect(Collectors.toList()));
        auth("/api/message/queryMessages", r -> where(st.list("messages"), m -> "1".equals(s(m, "status"))).stream()
                .sorted(Comparator.comparing((JsonObject m) -> t(m, "createTime")).reversed())
                .map(m -> o("id", String.valueOf(l(m, "id")), "title", s(m, "title"), "content", s(m, "content"),
                        "createTime", s(m, "createTime"), "creator", s(m, "creator"), "status", s(m, "status")))
                .collect(Collectors.toList()));
        auth("/app/notice/find", r -> st.list("bulletins").stream().sorted(Comparator.comparing((JsonObject m) -> t(m, "createTimestamp")).reversed())
                .map(m -> o("id", String.valueOf(l(m, "id")), "infoName", s(m, "infoName"), "infoText", s(m, "infoText"),
                        "createTimestamp", s(m, "createTimestamp"))).collect(Collectors.toList()));
        open("/api/supply/findAll/noToken", r -> orgs(companies()));
        auth("/api/supply/findAll", r -> orgs(where(companies(), c -> !st.children(l(c, "id"), Store.SGDW).isEmpty())));
        auth("/user/getOrgByUser", r -> t(r.user, "companyType").contains("建设") ? orgs(companies())
                : orgs(st.path(l(r.user, "orgId"))));
        auth("/api/line/findAll", r -> orgs(st.children(null, Store.LINE)));
        auth("/api/org/findByParentIdAndOrgType", r -> orgs(st.children(r.id("parentId"), r.num("orgType", 0))));
        auth("/api/area/findCityList", r -> st.list("areas"));
        open("/user/getSetLineSectionLinesByLevel", r -> {
            List<JsonObject> tree = st.children(null, Store.LINE).stream().map(n -> treeNode(n, 1, 0)).collect(Collectors.toList());
            st.children(null, Store.BD).forEach(n -> tree.add(treeNode(n, 2, l(n, "parentId"))));
            st.children(null, Store.GD).forEach(n -> tree.add(treeNode(n, 3, l(n, "parentId"))));
            return tree;
        });
    }

    private List<JsonObject> companies() {
        return where(st.list("orgs"), n -> l(n, "parentId") == 0);
    }

    private static List<JsonObject> orgs(List<JsonObject> nodes) {
        return nodes.stream().map(Api::orgItem).collect(Collectors.toList());
    }

    /** B-4: the newest release for the platform, with the URL its package is served at. */
    private Object newestRelease(Server.Req r) {
        String type = r.opt("appType") == null ? "android" : r.opt("appType");
        JsonObject rel = where(st.list("releases"), x -> type.equals(s(x, "appType"))).stream()
                .max(Comparator.comparingLong(x -> l(x, "version"))).orElseThrow(() -> fail("暂无版本信息"));
        return o("version", s(rel, "version"), "forceStatus", b(rel, "forceStatus"), "appUrl", r.abs("/files/" + s(rel, "file")));
    }

    /** B-17: the caller's role menu, tiles and their children, as a flat list. */
    private Object menus(Server.Req r) {
        String city = r.opt("cityUnitNo");
        if (city != null && !city.equals(s(r.user, "cityUnitNo"))) {
            return java.util.Collections.emptyList();
        }
        JsonObject role = where(st.list("roleMenus"), x -> t(r.user, "companyType").equals(s(x, "role"))).stream().findFirst().orElse(null);
        List<JsonObject> out = new java.util.ArrayList<>();
        for (long id : ids(role, "menuIds")) {
            JsonObject m = st.byId("menus", id);
            out.add(menuItem(m, r));
            where(st.list("menus"), c -> l(c, "parentId") == id).forEach(c -> out.add(menuItem(c, r)));
        }
        return out;
    }

    private static JsonObject menuItem(JsonObject m, Server.Req r) {
        return o("id", l(m, "id"), "parentId", l(m, "parentId"), "functionUrl", MENU_PREFIX + s(m, "url"),
                "functionName", s(m, "name"), "functionImageUrl", r.abs("/img/menu" + l(m, "id") + ".png"), "description", s(m, "desc"));
    }

    /** B-18: head counts, points and the resumption rate within the caller's scope. */
    private Object homeData(Server.Req r) {
        List<JsonObject> users = where(approvedUsers(), u -> inScope(r.user, u));
        Set<Long> clockedIn = st.list("clocks").stream().filter(c -> t(c, "clockTime").startsWith(Store.today())
                && "CLOCK_IN".equals(s(c, "clockTypeEnum"))).map(c -> l(c, "userId")).collect(Collectors.toSet());
        List<JsonObject> managers = where(users, u -> "管理人员".equals(s(u, "personType")));
        List<JsonObject> workers = where(users, u -> !"管理人员".equals(s(u, "personType")));
        List<Long> lines = ids(r.user, "lineIds");
        List<JsonObject> points = where(st.children(null, Store.GD), p -> t(r.user, "companyType").contains("建设") || lines.isEmpty()
                || st.path(l(p, "id")).stream().anyMatch(n -> lines.contains(l(n, "id"))));
        long resumed = points.stream().filter(p -> l(p, "resumptionStatus") == 0).count();
        return o("focusOn", String.valueOf(st.list("focusOn").size()),
                "inPlaceManagementToday", String.valueOf(managers.stream().filter(u -> clockedIn.contains(l(u, "id"))).count()),
                "inPlaceManagementTotal", String.valueOf(managers.size()),
                "inPlaceWorkToday", String.valueOf(workers.stream().filter(u -> clockedIn.contains(l(u, "id"))).count()),
                "inPlaceWorkTotal", String.valueOf(workers.size()),
                "pointNumber", String.valueOf(points.size()),
                "rateOfReturnWork", points.isEmpty() ? "0" : String.format("%.1f", resumed * 100.0 / points.size()),
                "totalNumber", String.valueOf(users.size()));
    }
}
