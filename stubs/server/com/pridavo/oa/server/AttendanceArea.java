// Stand-in for the app's OA server, which can't be had here: the endpoints of attendance, leave and trips, schedule, work diary, notes and footprint, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attendance rules and the user each follows, sign-ins, leave / out / trip requests (each a
 * workflow run that the requester's department manager approves), work diaries and notes. The
 * first rule's on-duty slot is at the start's hour and its off-duty slot nine hours later, so
 * signing in is open now and signing out is not.
 */
class AttendanceArea {

    private final OaServer server;
    private final OaData data;
    final List<JSONObject> rules = new ArrayList<>();
    /** uid to the sid of the rule the user follows. */
    final Map<String, String> ruleOf = new HashMap<>();
    final List<JSONObject> attends = new ArrayList<>();
    /** Leave, out and trip requests: kind (leave, out, business), uid, approverUid, allow, runId, time. */
    final List<JSONObject> requests = new ArrayList<>();
    final List<JSONObject> diaries = new ArrayList<>();
    final List<JSONObject> notes = new ArrayList<>();
    /** Footprint points: id, uid, lng, lat, location, createTime and updateTime in seconds. */
    final List<JSONObject> footprints = new ArrayList<>();
    /** The footprint upload interval in minutes, set by an admin. */
    String footInterval = "5";

    AttendanceArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        rules.add(rule("1", "总部考勤", String.format("%02d:00", hour), String.format("%02d:00", (hour + 9) % 24),
                "116.397428,39.90923,示范科技大厦", "500"));
        rules.add(rule("2", "研发弹性考勤", "09:00", "18:00", "", ""));
        ruleOf.put("1", "1");
        ruleOf.put("2", "1");
        ruleOf.put("3", "1");
        ruleOf.put("4", "2");

        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        addAttend("1", now - day, "1", "116.397428,39.90923,示范科技大厦", "");
        addAttend("1", now - day + 9 * 3600 * 1000L, "2", "116.397428,39.90923,示范科技大厦", "");
        addAttend("3", now - 60 * 1000L, "0", "116.41,39.92,客户现场", "拜访客户");
        addAttend("3", now - 30 * 1000L, "0", "116.42,39.93,合作方办公室", "送合同");

        int runs = server.documents.runs.size();
        int steps = server.documents.prcs.size();
        addRequest("leave", "3", "2", "0", "事假一天", OaData.now());
        addRequest("leave", "4", "2", "1", "病假半天", OaData.now());
        addRequest("out", "3", "2", "0", "外出拜访客户", OaData.now());
        addRequest("business", "2", "1", "0", "赴上海参加展会", OaData.now());
        addRequest("business", "3", "2", "1", "赴广州驻场", OaData.now());
        // Their runs are older than the workflow area's seeded runs: they list after them.
        java.util.Collections.rotate(server.documents.runs, runs - server.documents.runs.size());
        java.util.Collections.rotate(server.documents.prcs, steps - server.documents.prcs.size());

        addDiary("1", "1", "本周工作小结", "<p>完成了系统升级方案的评审。</p>", "2,3").getJSONArray("attachment")
                .add(data.addUpload("评审记录.txt", "评审通过，下周实施。".getBytes(java.nio.charset.StandardCharsets.UTF_8), "diary"));
        addDiary("2", "1", "部门周报", "<p>办公用品申领已汇总，下周采购。</p>", "1");
        addDiary("1", "2", "读书笔记", "<p>读完了《高效能人士的七个习惯》。</p>", "");
        notes.add(OaData.record("noteId", data.newId(), "uid", "1", "content", "周五前提交季度报表", "color", "1",
                "editTime", String.valueOf(now / 1000 - 3600)));
        notes.add(OaData.record("noteId", data.newId(), "uid", "1", "content", "给客户回电话", "color", "3",
                "editTime", String.valueOf(now / 1000)));

        addFootprint("1", now / 1000 - 26 * 3600, "116.397428", "39.90923", "示范科技大厦");
        addFootprint("1", now / 1000 - 120, "116.397428", "39.90923", "示范科技大厦");
        addFootprint("3", now / 1000 - 60, "116.41", "39.92", "客户现场");

        data.menuEntry("日常办公", "daily", "个人考勤", "attendance", "attendance/personal");
        data.menuEntry("日常办公", "daily", "考勤审批", "attendance", "attendance/manage/confirm");
        data.menuEntry("日常办公", "daily", "工作日志", "diary", "diary/show");
        data.menuEntry("日常办公", "daily", "便签", "notes", "notes/index");
        data.widgets.add(OaData.record("data", "diary", "name", "工作日志", "img", "/img/widget/diary.png"));
        server.cards.put("diary", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject diary : diaries) {
                if (diary.getString("uid").equals(viewer.getString("uid")) && rows.size() < 5) rows.add(diaryView(diary));
            }
            return rows;
        });

        server.closed.put("/attendSet/queryAttendSetId", this::queryRule);
        server.closed.put("/attendSet/selsectAttendSet", req -> OaServer.result("data", rules));
        server.closed.put("/attendSet/newAttendSet", req -> saveRule(req, OaData.record("sid", data.newId())));
        server.closed.put("/attendSet/updateAttendSet", req -> saveRule(req, OaData.find(rules, "sid", req.param("sid"))));
        server.closed.put("/attend/addAttend", this::sign);
        server.closed.put("/attend/seledAttend", req -> OaServer.result("data", day(req.param("uid"), req.param("attendDate"))));
        server.closed.put("/attend/normalCondition", this::month);
        server.closed.put("/attend/companyAttendance", this::company);
        server.closed.put("/attend/attendanceList", this::firstSignIns);
        server.closed.put("/attend/myAttendance", this::myMonth);
        for (String kind : new String[]{"Leave", "Out", "Evection"}) {
            String name = kind.equals("Leave") ? "leave" : kind.equals("Out") ? "out" : "business";
            server.closed.put("/attend" + kind + "/queryAllAttend" + kind, req -> mine(req, name));
            server.closed.put("/attend" + kind + "/addAttend" + kind, req -> newRequest(req, name));
            server.closed.put("/attend" + kind + "/backlogAttendList", req -> backlog(req, name));
        }
        // The approver's turn on the request's form approves it.
        OaServer.Endpoint turn = server.closed.get("/workflow/work/turnNext");
        server.closed.put("/workflow/work/turnNext", req -> {
            JSONObject request = OaData.find(requests, "runId", req.param("runId"));
            if (request != null && request.getString("approverUid").equals(req.user.getString("uid"))) request.put("allow", "1");
            return turn.answer(req);
        });
        server.closed.put("/diary/getIndex", req -> diaries(req, true));
        server.closed.put("/diary/getOther", req -> diaries(req, false));
        server.closed.put("/diary/getConByDiaId", this::diary);
        server.closed.put("/diary/save", req -> saveDiary(req, null));
        server.closed.put("/diary/update", req -> saveDiary(req, OaData.find(diaries, "diaId", req.param("diaId"))));
        server.closed.put("/diary/delete", req -> diaries.remove(OaData.find(diaries, "diaId", req.param("diaId")))
                ? OaServer.ok("删除成功") : OaServer.failure("3", "日志不存在"));
        server.closed.put("/Notes/selectNotesPagination", this::notes);
        server.closed.put("/Notes/insertNotes", req -> saveNote(req, null));
        server.closed.put("/Notes/updateByPrimaryKey", req -> saveNote(req, OaData.find(notes, "noteId", req.param("noteId"))));
        server.closed.put("/Notes/deleteByPrimaryKey", req -> notes.remove(OaData.find(notes, "noteId", req.param("noteId")))
                ? OaServer.ok("删除成功") : OaServer.failure("3", "便签不存在"));
        server.closed.put("/footprint/getTheDayFootPrint", this::dayPoints);
        // Also the grid check-in's (CheckLocationActivity), which sends its time as a date: the point is then made now.
        server.closed.put("/footprint/addFootPrint", req -> OaServer.result("object", addFootprint(
                req.param("uid").isEmpty() ? req.user.getString("uid") : req.param("uid"),
                req.param("create_time").matches("\\d+") ? Long.parseLong(req.param("create_time")) : System.currentTimeMillis() / 1000,
                req.param("lng"), req.param("lat"), req.param("location"))));
        server.closed.put("/footprint/editUpdateTimeByuid", this::stay);
        server.closed.put("/footprint/getFootUpdateTime", req -> OaServer.result("object", footInterval));
        server.closed.put("/footprint/editUpdateTime", req -> {
            footInterval = req.param("time");
            return OaServer.ok("ok");
        });
        server.closed.put("/footprint/getFootPrint", req -> traces(req, ""));
        server.closed.put("/footprint/findByCondition", req -> traces(req, req.param("condition")));
        server.closed.put("/schedule/addCalender", req -> saveSchedule(req, null));
        server.closed.put("/schedule/editCalender", req -> saveSchedule(req, OaData.find(data.schedules, "calId", req.param("calId"))));
        server.closed.put("/schedule/addMCalender", this::addSchedules);
        server.closed.put("/schedule/delete", req -> data.schedules.remove(OaData.find(data.schedules, "calId", req.param("calId")))
                ? OaServer.ok("删除成功") : OaServer.failure("3", "日程不存在"));
    }

    // ---- rules ----

    private JSONObject rule(String sid, String title, String on, String off, String location, String ranges) {
        JSONObject rule = OaData.record("sid", sid, "title", title, "worktimeF", "02:00", "worktimeB", "02:00",
                "workafterF", "01:00", "workafterB", "01:00", "location", location, "ranges", ranges,
                "locationOn", location.isEmpty() ? "0" : "1", "wifiOn", "0", "wifiAddr", "", "wifiName", "",
                "workdate", "1,2,3,4,5", "isOut", "1", "isOvertime", "1", "isDuty", "1", "isLeave", "1", "isGo", "1", "isTrip", "1");
        for (int i = 1; i <= 6; i++) {
            rule.put("atime" + i, i == 1 ? on : i == 2 ? off : "");
            rule.put("commute" + i, i == 1 ? "1" : "2");
            rule.put("atime" + i + "Setother", i <= 2 ? "1" : "0");
        }
        return rule;
    }

    /** With sid: that rule as it is stored; without: the user's rule in the nested form AttendActivity reads. */
    private Object queryRule(OaRequest req) {
        if (!req.param("sid").isEmpty()) {
            return OaServer.result("data", OaData.find(rules, "sid", req.param("sid")));
        }
        JSONObject rule = ruleFor(req.user.getString("uid"));
        JSONObject view = OaData.record("switch", new JSONObject(), "timeList", new JSONObject(), "commuteList", new JSONObject());
        for (String key : rule.keySet()) {
            if (key.matches("atime\\dSetother")) view.getJSONObject("switch").put(key, rule.get(key));
            else if (key.matches("atime\\d")) view.getJSONObject("timeList").put(key, rule.get(key));
            else if (key.matches("commute\\d")) view.getJSONObject("commuteList").put(key, rule.get(key));
            else view.put(key, rule.get(key));
        }
        return OaServer.result("data", view);
    }

    /** The rule of the user's duty type where the user's record has one (as the user screen saves it), else the seeded one. */
    private JSONObject ruleFor(String uid) {
        JSONObject user = data.userByUid(uid);
        String dutyType = user == null ? null : user.getString("dutyType");
        JSONObject rule = OaData.find(rules, "sid", dutyType != null && !dutyType.isEmpty() ? dutyType : ruleOf.getOrDefault(uid, "1"));
        return rule == null ? rules.get(0) : rule;
    }

    private Object saveRule(OaRequest req, JSONObject rule) {
        if (rule == null) return OaServer.failure("3", "考勤规则不存在");
        for (String key : req.params.keySet()) {
            if (!key.equals("uid") && !key.equals("sid")) rule.put(key, req.params.get(key));
        }
        if (!rules.contains(rule)) rules.add(rule);
        return OaServer.ok("保存成功");
    }

    // ---- sign-ins ----

    private void addAttend(String uid, long time, String type, String address, String remark) {
        attends.add(OaData.record("uid", uid, "attendDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)),
                "type", type, "atime", String.valueOf(time / 1000), "address", address, "remark", remark,
                "attachment", new JSONArray(), "phoneId", ""));
    }

    private JSONObject signed(String uid, String date, String type) {
        for (JSONObject attend : attends) {
            if (attend.getString("uid").equals(uid) && attend.getString("attendDate").equals(date)
                    && attend.getString("type").equals(type)) return attend;
        }
        return null;
    }

    /** One sign-in per slot (types 1-10) a day; field sign-ins (type 0) as often as made. */
    private Object sign(OaRequest req) {
        String uid = req.param("uid");
        if (!req.param("type").equals("0") && signed(uid, req.param("attendDate"), req.param("type")) != null) {
            return OaServer.failure("130050", "重复签到");
        }
        addAttend(uid, System.currentTimeMillis(), req.param("type"), req.param("address"), req.param("remark"));
        JSONObject attend = attends.get(attends.size() - 1);
        attend.put("phoneId", req.param("phoneId"));
        for (String aid : req.param("fileId").split(",")) {
            JSONObject upload = OaData.find(data.uploads, "aid", aid.split("@")[0]);
            if (upload != null) attend.getJSONArray("attachment").add(upload);
        }
        return OaServer.ok("签到成功");
    }

    private JSONObject day(String uid, String date) {
        JSONObject rule = ruleFor(uid);
        JSONArray slots = new JSONArray();
        JSONArray legwork = new JSONArray();
        JSONArray overtime = new JSONArray();
        JSONArray duty = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            if (rule.getString("atime" + i + "Setother").equals("1")) slots.add(record(rule, uid, date, String.valueOf(i)));
        }
        for (int i = 7; i <= 10; i++) {
            if (signed(uid, date, String.valueOf(i)) != null) (i <= 8 ? overtime : duty).add(record(rule, uid, date, String.valueOf(i)));
        }
        for (JSONObject attend : attends) {
            if (attend.getString("uid").equals(uid) && attend.getString("attendDate").equals(date) && attend.getString("type").equals("0")) {
                legwork.add(OaData.record("address", attend.getString("address"), "atime", attend.getString("atime") + "000",
                        "remark", attend.getString("remark"), "attachment", attend.getJSONArray("attachment")));
            }
        }
        return OaData.record("aid", uid, "time", date, "attendList", slots, "legwork", legwork,
                "overTimeWork1", overtime, "dutyWork", duty);
    }

    private JSONObject record(JSONObject rule, String uid, String date, String type) {
        JSONObject attend = signed(uid, date, type);
        int slot = Integer.parseInt(type);
        String commute = slot <= 6 ? rule.getString("commute" + slot) : slot % 2 == 1 ? "1" : "2";
        return OaData.record("atime", attend == null ? "0" : attend.getString("atime"), "num", type, "swi", attend == null ? "0" : "1",
                "commute", commute, "atimeState", attend == null ? "未签到" : "已签到",
                "address", attend == null ? "" : attend.getString("address"), "remark", attend == null ? "" : attend.getString("remark"));
    }

    /** The days of the month on which the user signed anything, with how many sign-ins. */
    private Object month(OaRequest req) {
        String prefix = String.format("%s-%02d-", req.param("year"), req.intParam("month", 1));
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (JSONObject attend : attends) {
            if (attend.getString("uid").equals(req.user.getString("uid")) && attend.getString("attendDate").startsWith(prefix)) {
                counts.merge(attend.getString("attendDate"), 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        counts.forEach((date, n) -> list.add(OaData.record("atime", date, "str", "1")));
        return OaServer.result("data", OaData.record("remarksList", list));
    }

    /** A statistic's entry: its name, the count with its unit, and its rows as a JSON text. */
    private static JSONObject category(String name, String unit, String state, JSONArray rows) {
        return OaData.record("sname", name, "num", rows.size() + unit, "state", state, "type", unit,
                "baseSupplements", rows.toJSONString(), "remarksList", rows);
    }

    /** The company on a day: who signed a slot, who did not, who signed in the field. */
    private Object company(OaRequest req) {
        String date = req.param("date");
        JSONArray signed = new JSONArray();
        JSONArray missing = new JSONArray();
        JSONArray field = new JSONArray();
        for (JSONObject user : data.users) {
            JSONObject row = OaData.record("uid", user.getString("uid"), "avatar", user.getString("avatar"),
                    "name", user.getString("userName"), "dept", data.dept(user.getString("deptId")).getString("deptName"),
                    "content", "", "str", "");
            boolean any = false;
            boolean out = false;
            for (JSONObject attend : attends) {
                if (attend.getString("uid").equals(user.getString("uid")) && attend.getString("attendDate").equals(date)) {
                    if (attend.getString("type").equals("0")) out = true;
                    else any = true;
                }
            }
            (any ? signed : missing).add(row);
            if (out) field.add(row);
        }
        return OaServer.result("data", OaData.record("userAll", String.valueOf(data.users.size()), "userSize", String.valueOf(signed.size()),
                "list", new JSONArray(java.util.Arrays.asList(category("已签到", "人", "1", signed),
                        category("未签到", "人", "0", missing), category("外勤", "人", "1", field)))));
    }

    /** Each user's first sign-in of the day, earliest first. */
    private Object firstSignIns(OaRequest req) {
        List<JSONObject> firsts = new ArrayList<>();
        for (JSONObject user : data.users) {
            JSONObject first = null;
            for (JSONObject attend : attends) {
                if (attend.getString("uid").equals(user.getString("uid")) && attend.getString("attendDate").equals(req.param("date"))
                        && (first == null || attend.getLongValue("atime") < first.getLongValue("atime"))) first = attend;
            }
            if (first != null) firsts.add(OaData.record("uid", user.getString("uid"), "sname", user.getString("userName"),
                    "ava", user.getString("avatar"), "atime", first.getString("atime")));
        }
        firsts.sort((a, b) -> Long.compare(a.getLongValue("atime"), b.getLongValue("atime")));
        return OaServer.result("data", new JSONArray(new ArrayList<Object>(firsts)));
    }

    /** The user's month (strat = year-month): the slot and field sign-ins with their rows, and all of them as the record. */
    private Object myMonth(OaRequest req) {
        String[] month = req.param("strat").split("-");
        String prefix = String.format("%s-%02d-", month[0], Integer.parseInt(month[month.length - 1]));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat week = new SimpleDateFormat("EEEE", java.util.Locale.CHINA);
        JSONArray slots = new JSONArray();
        JSONArray field = new JSONArray();
        for (JSONObject attend : attends) {
            if (attend.getString("uid").equals(req.param("uid")) && attend.getString("attendDate").startsWith(prefix)) {
                Date at = new Date(attend.getLongValue("atime") * 1000);
                String[] address = attend.getString("address").split(",");
                (attend.getString("type").equals("0") ? field : slots).add(OaData.record("date", attend.getString("attendDate"),
                        "week", week.format(at), "time", time.format(at), "str", attend.getString("remark"),
                        "address", address[address.length - 1]));
            }
        }
        JSONArray list = new JSONArray(java.util.Arrays.asList(category("考勤签到", "次", "1", slots), category("外勤签到", "次", "1", field)));
        list.getJSONObject(0).put("num", String.valueOf(slots.size()));
        list.getJSONObject(1).put("num", String.valueOf(field.size()));
        return OaServer.result("data", OaData.record("type", ruleFor(req.param("uid")).getString("title"), "attendList", list,
                "list", list, "num", String.valueOf(slots.size() + field.size()), "sname", "", "remarksList", new JSONArray()));
    }

    // ---- leave, out and trips ----

    /** The request's run is handed to the approver at 部门审批, and ended there when approved. */
    private JSONObject addRequest(String kind, String uid, String approverUid, String allow, String reason, String time) {
        String name = data.userByUid(uid).getString("userName");
        JSONObject run = server.documents.addRun(kind.equals("leave") ? "11" : kind.equals("out") ? "14" : "15", uid, flowName(kind) + "-" + name);
        run.put("content", "<p>申请人：" + name + "</p><p>申请时间：" + time + "</p><p>事由：" + reason + "</p>");
        server.documents.turn(run, approverUid);
        if (allow.equals("1")) server.documents.turn(run, approverUid);
        JSONObject request = OaData.record("kind", kind, "id", data.newId(), "uid", uid, "approverUid", approverUid,
                "allow", allow, "reason", reason, "time", time, "runId", run.getString("runId"), "flowId", run.getString("flowId"));
        requests.add(0, request);
        return request;
    }

    private JSONObject requestView(JSONObject request, boolean approving) {
        JSONObject user = data.userByUid(request.getString("uid"));
        String kind = request.getString("kind");
        String step = request.getString("allow").equals("0") ? (approving ? "2" : "1") : "2";
        return OaData.record(kind.equals("leave") ? "leaveId" : "outId", request.getString("id"), "runId", request.getString("runId"),
                "flowId", request.getString("flowId"), "step", step, "flowPrcs", step, "prcsId", step, "realPrcsId", step,
                "opFlag", approving ? "1" : "0", "prcsName", flowName(kind), "prFlag", request.getString("allow").equals("0") ? "2" : "4",
                "allow", request.getString("allow"), "reason", request.getString("reason"),
                "recordTime", request.getString("time"), "submitTime", request.getString("time"), "createrName", user.getString("userName"),
                "userName", user.getString("userName"), "deptName", data.dept(user.getString("deptId")).getString("deptName"));
    }

    private static String flowName(String kind) {
        return kind.equals("leave") ? "请假申请" : kind.equals("out") ? "外出登记" : "出差申请";
    }

    private Object mine(OaRequest req, String kind) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject request : requests) {
            if (request.getString("kind").equals(kind) && request.getString("uid").equals(req.user.getString("uid"))
                    && request.getString("allow").equals(req.param("allow"))) views.add(requestView(request, false));
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    /** A new request is a new run of the kind's flow, handed to the requester's manager (李霞, or 王建国 for her). */
    private Object newRequest(OaRequest req, String kind) {
        String uid = req.user.getString("uid");
        JSONObject request = addRequest(kind, uid, uid.equals("2") || uid.equals("1") ? "1" : "2", "0", "",
                req.param(kind.equals("leave") ? "recordTime" : "createDate"));
        return OaServer.result("data", OaData.record("flowId", request.getString("flowId"), "flowName", flowName(kind),
                "runId", request.getString("runId")));
    }

    /** num 1: the requests waiting for the user's approval; num 2: those the user has approved. */
    private Object backlog(OaRequest req, String kind) {
        List<JSONObject> views = new ArrayList<>();
        String allow = req.param("num").equals("1") ? "0" : "1";
        for (JSONObject request : requests) {
            if (request.getString("kind").equals(kind) && request.getString("approverUid").equals(req.user.getString("uid"))
                    && request.getString("allow").equals(allow)) views.add(requestView(request, allow.equals("0")));
        }
        JSONObject result = OaServer.ok("");
        result.put("datas", OaServer.page(views, req));
        return result;
    }

    // ---- work diary ----

    private JSONObject addDiary(String uid, String type, String subject, String content, String toUids) {
        JSONObject diary = OaData.record("diaId", data.newId(), "uid", uid, "diaType", type, "subject", subject,
                "content", content, "diaTime", OaData.now(), "toIds", "", "attachment", new JSONArray());
        for (String to : toUids.split(",")) {
            if (!to.isEmpty()) diary.put("toIds", diary.getString("toIds") + data.userByUid(to).getString("userId") + ",");
        }
        diaries.add(0, diary);
        return diary;
    }

    private JSONObject diaryView(JSONObject diary) {
        JSONObject user = data.userByUid(diary.getString("uid"));
        StringBuilder ids = new StringBuilder();
        for (Object attachment : diary.getJSONArray("attachment")) ids.append(((JSONObject) attachment).getString("aid")).append(",");
        return OaData.record("diaId", diary.getString("diaId"), "diaType", diary.getString("diaType"),
                "diaTime", diary.getString("diaTime"), "subject", diary.getString("subject"), "content", diary.getString("content"),
                "attachmentId", ids.toString(), "uid", user.getString("uid"), "userName", user.getString("userName"),
                "avatar", user.getString("avatar"));
    }

    private Object diaries(OaRequest req, boolean mine) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject diary : diaries) {
            boolean own = diary.getString("uid").equals(req.user.getString("uid"));
            boolean shared = ("," + diary.getString("toIds")).contains("," + req.user.getString("userId") + ",");
            if (mine ? own : !own && shared) views.add(diaryView(diary));
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    private Object diary(OaRequest req) {
        JSONObject diary = OaData.find(diaries, "diaId", req.param("diaId"));
        if (diary == null) return OaServer.failure("3", "日志不存在");
        JSONObject view = diaryView(diary);
        StringBuilder names = new StringBuilder();
        for (String to : diary.getString("toIds").split(",")) {
            JSONObject user = OaData.find(data.users, "userId", to);
            if (user != null) names.append(user.getString("userName")).append(",");
        }
        view.put("toId", diary.getString("toIds"));
        view.put("toIdName", names.toString());
        view.put("attachment", diary.getJSONArray("attachment"));
        return OaServer.result("object", view);
    }

    private Object saveDiary(OaRequest req, JSONObject diary) {
        if (diary == null) {
            if (!req.param("diaId").isEmpty()) return OaServer.failure("3", "日志不存在");
            diary = addDiary(req.user.getString("uid"), req.param("diaType"), "", "", "");
        }
        diary.put("diaType", req.param("diaType"));
        diary.put("subject", req.param("subject"));
        diary.put("content", req.param("content"));
        diary.put("diaTime", req.param("diaTime"));
        diary.put("toIds", req.param("toId"));
        if (req.params.containsKey("attachmentId")) {
            JSONArray attachments = new JSONArray();
            for (String id : req.param("attachmentId").split(",")) {
                JSONObject upload = OaData.find(data.uploads, "aid", id.split("@")[0]);
                if (upload != null) attachments.add(upload);
            }
            diary.put("attachment", attachments);
        }
        return OaServer.ok("保存成功");
    }

    // ---- notes ----

    private Object notes(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            if (notes.get(i).getString("uid").equals(req.user.getString("uid"))) views.add(notes.get(i));
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    private Object saveNote(OaRequest req, JSONObject note) {
        if (note == null && !req.param("noteId").isEmpty()) return OaServer.failure("3", "便签不存在");
        if (note == null) {
            note = OaData.record("noteId", data.newId(), "uid", req.user.getString("uid"));
            notes.add(note);
        }
        note.put("content", req.param("content"));
        note.put("color", req.param("color"));
        note.put("editTime", String.valueOf(System.currentTimeMillis() / 1000));
        return OaServer.ok("保存成功");
    }

    // ---- schedule: times come as epoch seconds ----

    /** The phone's events synced up: each field is a "*"-terminated list, one entry per event. */
    private Object addSchedules(OaRequest req) {
        String[] contents = req.param("content").split("\\*");
        for (int i = 0; i < contents.length; i++) {
            if (contents[i].isEmpty()) continue;
            data.schedules.add(OaData.record("calId", data.newId(), "uid", req.user.getString("uid"), "content", contents[i],
                    "calType", req.param("calType").split("\\*")[i], "calLevel", req.param("calLevel").split("\\*")[i],
                    "start", Long.parseLong(req.param("calTime").split("\\*")[i]) * 1000,
                    "end", Long.parseLong(req.param("endTime").split("\\*")[i]) * 1000));
        }
        return OaServer.result("obj", new JSONArray());
    }

    private Object saveSchedule(OaRequest req, JSONObject schedule) {
        if (schedule == null && !req.param("calId").isEmpty()) return OaServer.failure("3", "日程不存在");
        if (schedule == null) {
            schedule = OaData.record("calId", data.newId(), "uid", req.user.getString("uid"));
            data.schedules.add(schedule);
        }
        schedule.put("content", req.param("content"));
        schedule.put("calType", req.param("calType"));
        schedule.put("calLevel", req.param("calLevel"));
        schedule.put("start", Long.parseLong(req.param("calTime")) * 1000);
        schedule.put("end", Long.parseLong(req.param("endTime")) * 1000);
        return OaServer.ok("保存成功");
    }

    // ---- footprint ----

    private JSONObject addFootprint(String uid, long time, String lng, String lat, String location) {
        JSONObject point = OaData.record("id", data.newId(), "uid", uid, "lng", lng, "lat", lat, "location", location,
                "createTime", String.valueOf(time), "updateTime", String.valueOf(time));
        footprints.add(point);
        return point;
    }

    private static String day(JSONObject point) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(point.getLongValue("createTime") * 1000));
    }

    private Object dayPoints(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject point : footprints) {
            if (point.getString("uid").equals(req.param("uid")) && day(point).equals(req.param("day"))) obj.add(point);
        }
        return OaServer.result("obj", obj);
    }

    /** The point's stay now ends at time; object is the stay in minutes. */
    private Object stay(OaRequest req) {
        JSONObject point = OaData.find(footprints, "id", req.param("id"));
        if (point == null) return OaServer.failure("3", "足迹不存在");
        point.put("updateTime", req.param("time"));
        return OaServer.result("object", String.valueOf((point.getLongValue("updateTime") - point.getLongValue("createTime")) / 60));
    }

    /**
     * One row per person and day, newest first: app 1 the user's own, 2 the user's department, else
     * everyone's; a condition keeps the people whose name holds it.
     */
    private Object traces(OaRequest req, String condition) {
        JSONObject viewer = req.user;
        List<JSONObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = footprints.size() - 1; i >= 0; i--) {
            JSONObject point = footprints.get(i);
            JSONObject user = data.userByUid(point.getString("uid"));
            boolean inScope = req.param("app").equals("1") ? user.getString("uid").equals(viewer.getString("uid"))
                    : !req.param("app").equals("2") || user.getString("deptId").equals(viewer.getString("deptId"));
            String key = user.getString("uid") + day(point);
            if (inScope && user.getString("userName").contains(condition) && !seen.contains(key)) {
                seen.add(key);
                rows.add(OaData.record("uid", user.getString("uid"), "createTime", point.getString("createTime"),
                        "users", server.briefUser(user), "department", data.dept(user.getString("deptId"))));
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        req.params.put("page", req.param("pageNum"));
        return OaServer.result("obj", OaServer.page(rows, req));
    }
}
