/*
 * Serves the account endpoints of the stub server: password and SMS-code login, password reset,
 * the org and section lookups used during registration, ID-card checks, registration, the caller's
 * profile, real-name certification and approval of pending registrations. Each handler reads its
 * fields from Server.Req, checks them with need, and reads or changes the user, org and section
 * records in the shared Store. Registration stores a user as PASS or IN_REVIEW, and session lets
 * only PASS accounts in, so approve, which moves IN_REVIEW to PASS or FAIL, decides when the other
 * accounts can log in. Errors are thrown as Server.ApiError, -50 for a failed login lookup and -10
 * through fail for the rest.
 */
package com.biz.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static com.biz.stub.server.J.*;

/** Login, SMS codes, registration and its lookups, profile, real-name certification, approvals (B-1..B-15, B-21, B-78, B-79). */
final class AccountApi extends Api {

    AccountApi(Server server) {
        super(server);
    }

    @Override
    void routes() {
        open("/user/login", this::login);
        open("/user/codeLogin", this::codeLogin);
        // The reply echoes the phone and a fixed 300-second expiry, whatever st.sendCode does with
        // the code.
        open("/api/send/sms/sendLoginCode", r -> {
            st.sendCode(need(r.opt("phone"), "请输入手机号"));
            return o("phone", r.opt("phone"), "expireSeconds", 300);
        });
        open("/user/resetPassword", this::resetPassword);
        // The request's orgId is not read; every LINE child of the root comes back as a level-1
        // node with parent 0.
        open("/user/getLineByOrgId", r -> st.children(null, Store.LINE).stream().map(n -> treeNode(n, 1, 0)).collect(Collectors.toList()));
        // A missing OrgType parameter matches nothing, so the list is empty rather than
        // unfiltered.
        open("/user/getOrgByOrgType", r -> where(st.list("orgs"), n -> r.opt("OrgType") != null && r.opt("OrgType").equals(s(n, "unitType")))
                .stream().map(Api::orgItem).collect(Collectors.toList()));
        open("/user/getChildByOrgIdAndParentIds", this::sectionsOfLines);
        open("/user/getJLSectionByOrgIdAndLine", this::jlSections);
        open("/user/getSGSectionByOrgIdAndJLSection", this::sgSections);
        open("/user/idCardVerification", this::idCardVerification);
        open("/user/registerAll", this::register);
        open("/user/getAllManager", r -> approvedUsers().stream().filter(u -> "管理人员".equals(s(u, "personType")))
                .map(u -> o("id", l(u, "id"), "name", s(u, "name"), "tel", s(u, "tel"))).collect(Collectors.toList()));
        auth("/user/getOneselfInfo", r -> selfInfo(r.user));
        auth("/user/editOneselfInfo", this::editSelf);
        auth("/api/uploadController/idCardVerification", this::certify);
        auth("/user/approvalRegisterList", this::approvalList);
        auth("/user/approval", this::approve);
    }

    /**
     * Only null is rejected, so an empty string passes; returning the value lets callers check and
     * assign in one expression.
     */
    static String need(String v, String msg) {
        if (v == null) {
            throw fail(msg);
        }
        return v;
    }

    private JsonObject login(Server.Req r) {
        String name = need(r.opt("username"), "请输入用户名"), password = need(r.str("password"), "请输入密码");
        JsonObject u = st.userByLogin(name);
        // An unknown name and a wrong password give the same message and code, so the reply does
        // not reveal which one was wrong.
        if (u == null || !password.equals(s(u, "password"))) {
            throw new Server.ApiError(-50, "用户名或密码错误");
        }
        return session(u);
    }

    private JsonObject codeLogin(Server.Req r) {
        String tel = need(r.opt("tel"), "请输入手机号"), code = need(r.opt("code"), "请输入验证码");
        // The user is looked up before st.useCode, so an unregistered number is refused before its
        // code is used; session can still refuse an unapproved account after the code was used.
        JsonObject u = st.userByLogin(tel);
        if (u == null) {
            throw new Server.ApiError(-50, "该手机号未注册");
        }
        st.useCode(tel, code);
        return session(u);
    }

    /** Refuses accounts not approved; otherwise issues a token and returns UserInfoEntity. */
    private JsonObject session(JsonObject u) {
        // IN_REVIEW gets its own message, and every other status that is not PASS (FAIL or absent)
        // gets the refusal, so a token is issued only for PASS.
        if ("IN_REVIEW".equals(s(u, "statusEnum"))) {
            throw fail("账号正在审批中，请等待审批通过后登录");
        }
        if (!"PASS".equals(s(u, "statusEnum"))) {
            throw fail("注册审批未通过，无法登录");
        }
        return o("userToken", st.issueToken(u), "username", s(u, "username"), "name", s(u, "name"), "idcard", s(u, "idcard"),
                "tel", s(u, "tel"), "identityAuthStatus", b(u, "identityAuthStatus"), "userStatus", 1,
                "cityUnitNo", s(u, "cityUnitNo"), "cityUnitName", s(u, "cityUnitName"),
                "personType", s(u, "personType"), "companyType", s(u, "companyType"));
    }

    private Object resetPassword(Server.Req r) {
        String tel = need(r.opt("tel"), "请输入手机号"), code = need(r.opt("code"), "请输入验证码");
        String password = need(r.opt("password"), "请输入新密码");
        JsonObject u = st.userByLogin(tel);
        if (u == null) {
            throw fail("该手机号未注册");
        }
        st.useCode(tel, code);
        // The new password is written onto the user record itself, so the next login compares
        // against it.
        u.addProperty("password", password);
        return true;
    }

    /** B-7: the bid sections of the given lines; a construction unit sees only its own lines. */
    private Object sectionsOfLines(Server.Req r) {
        // With no org found for orgId, every BD node under the listed lines is returned; only a
        // construction-unit (SGDW) org narrows the result to sections whose SGDW ancestor is that
        // org.
        JsonObject org = st.node(r.num("orgId", 0));
        List<Long> lines = r.ids("ids");
        return where(st.list("orgs"), n -> l(n, "orgType") == Store.BD && lines.contains(l(n, "parentId"))
                && (org == null || l(org, "orgType") != Store.SGDW || l(st.up(l(n, "id"), Store.SGDW), "id") == l(org, "id")))
                .stream().map(n -> treeNode(n, 2, l(n, "parentId"))).collect(Collectors.toList());
    }

    /** B-8: the supervision sections this supervising org holds on the given lines. */
    private Object jlSections(Server.Req r) {
        long org = r.num("orgId", 0);
        List<Long> lines = r.ids("ids");
        // Ids and parent ids go out as strings in the same shape as treeNode, with the line as
        // parent and level 2.
        return where(st.list("jlSections"), j -> l(j, "orgId") == org && lines.contains(l(j, "lineId")))
                .stream().map(j -> o("id", String.valueOf(l(j, "id")), "name", s(j, "name"), "code", s(j, "code"),
                        "parentId", String.valueOf(l(j, "lineId")), "level", 2)).collect(Collectors.toList());
    }

    /** B-9: the construction sections under the given supervision sections (or lines) of the org. */
    private Object sgSections(Server.Req r) {
        long org = r.num("orgId", 0);
        List<Long> ids = r.ids("ids");
        return where(st.list("orgs"), n -> {
            JsonObject jl = st.byId("jlSections", l(n, "jlSectionId"));
            return l(n, "orgType") == Store.BD && jl != null && l(jl, "orgId") == org
                    && (ids.contains(l(jl, "id")) || ids.contains(l(n, "parentId")));
        }).stream().map(n -> treeNode(n, 2, l(n, "parentId"))).collect(Collectors.toList());
    }

    /** B-10: "reads" the card photo (the number in its file name) and checks it against the form. */
    private Object idCardVerification(Server.Req r) {
        String idcard = need(r.opt("idcard"), "请填写身份证号"), name = need(r.opt("name"), "请填写姓名");
        String read = Store.idFromFileName(r.uploads.isEmpty() ? null : r.uploads.get(0).fileName);
        if (read == null) {
            throw fail("未能识别身份证，请重新拍摄");
        }
        // Compared ignoring case, so a number typed with a lower-case letter still matches the one
        // read from the file name.
        if (!read.equalsIgnoreCase(idcard)) {
            throw fail("身份证号码与证件照片不一致");
        }
        JsonObject holder = st.cardHolder(read);
        // With no holder on record the name cannot be checked and is accepted as typed.
        if (holder != null && !name.equals(s(holder, "name"))) {
            throw fail("姓名与身份证信息不一致");
        }
        return o("id", read, "idCard", read, "name", name, "sex", Store.sex(read), "birthday", Store.birthday(read),
                "nation", s(holder, "nation"), "address", s(holder, "address"));
    }

    /** B-11: stores the registration; the posts that log in at once are approved at once. */
    private Object register(Server.Req r) {
        JsonObject b = r.body;
        String tel = need(r.opt("tel"), "请将信息补充完整"), idcard = need(r.opt("idcard"), "请将信息补充完整");
        need(r.opt("name"), "请将信息补充完整");
        String password = need(r.opt("password"), "请将信息补充完整");
        String type = need(r.opt("companyType"), "请选择单位类型"), position = t(b, "position");
        // The checks run in this order and st.useCode comes after all of them, so a refused form
        // leaves the SMS code unused.
        if (!password.equals(r.str("rePassword"))) {
            throw fail("两次输入的密码不一致");
        }
        if (st.userByLogin(tel) != null) {
            throw fail("该手机号已注册");
        }
        if (st.list("users").stream().anyMatch(u -> idcard.equalsIgnoreCase(s(u, "idcard")))) {
            throw fail("该身份证号已注册");
        }
        st.useCode(tel, r.opt("code"));
        // && binds tighter than ||, so these are three unit-type and post pairs; for example
        // companyType containing 监理 with position 总监 is stored as PASS and can log in at once, any
        // other pair waits as IN_REVIEW.
        boolean atOnce = type.contains("总包") && position.equals("安全总监") || type.contains("监理") && position.equals("总监")
                || type.contains("施工") && position.equals("安全总监");
        JsonObject settings = st.list("settings").get(0);
        JsonObject u = o("username", tel, "tel", tel, "password", password, "idcard", idcard.toUpperCase(),
                "personType", type.contains("劳务") ? "劳务人员" : "管理人员", "statusEnum", atOnce ? "PASS" : "IN_REVIEW",
                "time", Store.now(), "identityAuthStatus", false, "personPostStatus", "OUT_POST",
                "cityUnitNo", s(settings, "cityUnitNo"), "cityUnitName", s(settings, "cityUnitName"));
        // Only these keys are copied from the body, and only when present and not null, so
        // statusEnum, password and the other fields set above cannot be overridden by the form.
        for (String k : new String[]{"name", "sex", "birthday", "nation", "address", "companyType", "orgId", "companyCode",
                "companyName", "lwcompanyName", "position", "workType", "workDetailType", "safetyAssistance",
                "lineIds", "bidSectionIds", "supervisionIds"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                u.add(k, b.get(k));
            }
        }
        // When the form names no company, the name of the node at orgId is used instead.
        if (s(u, "companyName") == null) {
            u.addProperty("companyName", nameOf(st.node(l(u, "orgId"))));
        }
        st.add("users", u);
        // The record built above carries no id of its own, so the id is read only after st.add.
        return o("id", l(u, "id"), "statusEnum", s(u, "statusEnum"));
    }

    /** B-14: the caller's registration record (UserDataEntity). */
    private JsonObject selfInfo(JsonObject u) {
        // Age is sent as a string here, unlike personItem; lineIds and bidSectionIds each go out
        // under two keys, and address fills both homePlace and address.
        JsonObject d = o("id", l(u, "id"), "name", s(u, "name"), "age", String.valueOf(Store.age(s(u, "idcard"))), "tel", s(u, "tel"),
                "idcard", s(u, "idcard"), "statusEnum", s(u, "statusEnum"), "position", s(u, "position"),
                "workType", s(u, "workType"), "workDetailType", s(u, "workDetailType"), "birthday", Store.birthday(s(u, "idcard")),
                "homePlace", s(u, "address"), "nation", s(u, "nation"), "address", s(u, "address"), "orgId", l(u, "orgId"),
                "companyName", s(u, "companyName"), "companyCode", s(u, "companyCode"), "companyType", s(u, "companyType"),
                "lwcompanyName", s(u, "lwcompanyName"), "safetyAssistance", b(u, "safetyAssistance"), "personType", s(u, "personType"),
                "time", s(u, "time"), "lineIds", ids(u, "lineIds"), "lineList", ids(u, "lineIds"),
                "bidSectionIds", ids(u, "bidSectionIds"), "bidSectionList", ids(u, "bidSectionIds"),
                "supervisionIds", ids(u, "supervisionIds"));
        if (l(u, "claimUserId") != 0) {
            d.addProperty("claimUserId", l(u, "claimUserId"));
        }
        // Ids with no matching node are dropped, so the lists can be shorter than the id lists
        // beside them.
        d.add("lines", el(ids(u, "lineIds").stream().map(st::node).filter(n -> n != null).map(n -> treeNode(n, 1, 0)).collect(Collectors.toList())));
        d.add("bidSections", el(ids(u, "bidSectionIds").stream().map(st::node).filter(n -> n != null)
                .map(n -> treeNode(n, 2, l(n, "parentId"))).collect(Collectors.toList())));
        List<JsonObject> jl = new ArrayList<>();
        for (long id : ids(u, "supervisionIds")) {
            JsonObject j = st.byId("jlSections", id);
            if (j != null) {
                // Same shape as the jlSections route, so the client can match the profile's
                // supervision sections against that lookup.
                jl.add(o("id", String.valueOf(id), "name", s(j, "name"), "code", s(j, "code"), "parentId", String.valueOf(l(j, "lineId")), "level", 2));
            }
        }
        d.add("jlSectionList", el(jl));
        return d;
    }

    /** B-15: updates the unit, post, lines and sections the caller sends. */
    private Object editSelf(Server.Req r) {
        JsonObject b = r.body;
        // Name, tel, idcard and password are not in this list, so they cannot be changed here; a
        // null value leaves the old one in place.
        for (String k : new String[]{"orgId", "companyName", "companyCode", "lwcompanyName", "position", "workType",
                "workDetailType", "safetyAssistance", "lineIds", "supervisionIds"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                r.user.add(k, b.get(k));
            }
        }
        // bidSectionsIds is taken before bidSectionIds when both are sent, and either one is
        // stored as bidSectionIds.
        String sections = b.has("bidSectionsIds") && !b.get("bidSectionsIds").isJsonNull() ? "bidSectionsIds" : "bidSectionIds";
        if (b.has(sections) && !b.get(sections).isJsonNull()) {
            r.user.add("bidSectionIds", b.get(sections));
        }
        return true;
    }

    /** B-21: reads the caller's ID card and marks the account as real-name certified. */
    private Object certify(Server.Req r) {
        String read = Store.idFromFileName(r.uploads.isEmpty() ? null : r.uploads.get(0).fileName);
        if (read == null) {
            throw fail("未能识别身份证，请重新拍摄");
        }
        String own = s(r.user, "idcard");
        // An account without an ID number takes whatever card is read; one that has a number must
        // present that same card, compared ignoring case.
        if (own != null && !own.isEmpty() && !own.equalsIgnoreCase(read)) {
            throw fail("身份证与当前账号不符");
        }
        JsonObject holder = st.cardHolder(read);
        // With no holder on record the account keeps its current name.
        String name = holder != null ? s(holder, "name") : s(r.user, "name");
        r.user.addProperty("idcard", read);
        r.user.addProperty("name", name);
        r.user.addProperty("identityAuthStatus", true);
        r.user.addProperty("idCardImage", r.uploads.get(0).url);
        // isThisLocalStaff is true when the user has a point or at least one line.
        return o("name", name, "idCard", read, "isThisLocalStaff", l(r.user, "pointId") != 0 || !ids(r.user, "lineIds").isEmpty());
    }

    private static void manager(JsonObject u) {
        // Only 管理人员 may list or decide registrations; everyone else gets 无审批权限.
        if (!"管理人员".equals(s(u, "personType"))) {
            throw fail("无审批权限");
        }
    }

    /** B-78: registrations the caller may approve, filtered and paged, newest first. */
    private Object approvalList(Server.Req r) {
        manager(r.user);
        String keys = r.opt("keys"), status = r.opt("status");
        String from = Store.day(r.opt("startTime")), to = Store.day(r.opt("endTime"));
        // The caller is left out; startTime is compared with the whole time string, endTime only
        // with its first ten characters, so rows on the end day itself still pass.
        List<JsonObject> rows = where(st.list("users"), u -> l(u, "id") != l(r.user, "id") && inScope(r.user, u)
                && like(keys, s(u, "name")) && (status == null || status.equals(s(u, "statusEnum")))
                && (from == null || t(u, "time").compareTo(from) >= 0) && (to == null || t(u, "time").substring(0, 10).compareTo(to) <= 0));
        // Times are ordered as strings, newest first, which matches their order when all of them
        // share the same format.
        rows.sort(Comparator.comparing((JsonObject u) -> t(u, "time")).reversed());
        return page(rows.stream().map(u -> o("id", l(u, "id"), "time", s(u, "time"), "name", s(u, "name"), "idcard", s(u, "idcard"),
                "statusEnum", s(u, "statusEnum"), "companyType", s(u, "companyType"), "companyName", s(u, "companyName"),
                "lwcompanyName", s(u, "lwcompanyName"), "tel", s(u, "tel"), "position", s(u, "position"),
                "personType", s(u, "personType"), "lines", names(ids(u, "lineIds")), "bidSections", names(ids(u, "bidSectionIds")),
                "workType", s(u, "workType"), "workDetailType", s(u, "workDetailType"), "safetyAssistance", b(u, "safetyAssistance")))
                .collect(Collectors.toList()), r);
    }

    /** B-79: approves (PASS) or refuses (FAIL) a registration under review. */
    private Object approve(Server.Req r) {
        manager(r.user);
        String status = r.opt("statusEnum");
        if (!"PASS".equals(status) && !"FAIL".equals(status)) {
            throw fail("审批状态错误");
        }
        JsonObject u = st.user(r.num("userId", 0));
        // A user outside the caller's scope is reported as not existing, so an out-of-scope id
        // looks the same as an unknown one.
        if (u == null || !inScope(r.user, u)) {
            throw fail("注册申请不存在");
        }
        // Only IN_REVIEW can change, so a second call on the same registration is refused and the
        // first decision stands.
        if (!"IN_REVIEW".equals(s(u, "statusEnum"))) {
            throw fail("该注册申请已审批");
        }
        u.addProperty("statusEnum", status);
        u.addProperty("approveUserId", l(r.user, "id"));
        u.addProperty("approveTime", Store.now());
        return status;
    }
}
