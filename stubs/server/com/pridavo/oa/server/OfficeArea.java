// Stand-in for the app's OA server, which can't be had here: the endpoints of meetings, vehicles, office supplies and salary, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Meetings: rooms, equipment, the meeting administrators (a system parameter of userIds), the
 * meetings with their sign-ins and minutes. A meeting's status is 1 待审批, 2 已批准, 4 未批准,
 * 5 已结束; an approved meeting whose time has come reads as 3 进行中.
 */
class OfficeArea {

    private static final String[] MEETING_STATUS = {"", "待审批", "已批准", "进行中", "未批准", "已结束"};

    private final OaServer server;
    private final OaData data;
    final List<JSONObject> rooms = new ArrayList<>();
    final List<JSONObject> equipment = new ArrayList<>();
    final List<JSONObject> meetings = new ArrayList<>();
    final List<JSONObject> cars = new ArrayList<>();
    final List<JSONObject> carUses = new ArrayList<>();
    final List<JSONObject> depositories = new ArrayList<>();
    final List<JSONObject> productTypes = new ArrayList<>();
    final List<JSONObject> products = new ArrayList<>();
    final List<JSONObject> transactions = new ArrayList<>();
    /** Pay records: uid, kind (wageDifference 1 salary, 2 bonus), month (yyyy-M), and the items' names and amounts. */
    final List<JSONObject> pay = new ArrayList<>();
    /** The vehicle dispatchers' userIds, comma-joined (system parameter OPERATOR_NAME). */
    String dispatchers = "admin";
    /** The meeting administrators' userIds, comma-joined (system parameter MEETING_MANAGER_TYPE). */
    String meetingManagers = "admin,lixia";

    OfficeArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        room("第一会议室", "20", "办公楼三楼301", "投影仪、音响");
        room("第二会议室", "12", "办公楼三楼305", "电视");
        room("小会议室", "6", "办公楼二楼206", "白板");
        for (String name : new String[]{"投影仪", "无线麦克风", "视频会议终端"}) {
            equipment.add(OaData.record("sid", data.newId(), "equipmentName", name, "status", "0"));
        }
        meeting("2", "admin", "2", "第四季度工作部署会", "部署第四季度重点任务", rooms.get(0), 24, 2, "2", "1,3,4");
        meeting("3", "admin", "3", "技术方案评审会", "评审系统升级技术方案", rooms.get(1), 48, 1, "1", "1,4");
        meeting("1", "lixia", "1", "月度安全检查会", "通报本月安全检查情况", rooms.get(2), -24, 1, "5", "2,3")
                .put("summary", "本月安全检查未发现重大隐患，各部门需整改消防通道堆放问题。");
        meeting("1", "lixia", "1", "客户接待协调会", "协调下周客户来访接待", rooms.get(1), 72, 1, "4", "2,4");
        meeting("1", "lixia", "4", "研发组周例会", "同步本周研发进度", rooms.get(2), -0.5, 2, "2", "1,3,4");
        data.menuEntry("会议", "meeting", "会议申请", "meeting", "meeting/apply");
        data.menuEntry("会议", "meeting", "我的会议", "meeting", "meeting/mymeeting");
        data.menuEntry("会议", "meeting", "会议查询", "meeting", "meeting/query");
        data.menuEntry("会议", "meeting", "会议纪要", "meeting", "meeting/summary");
        data.menuEntry("会议管理", "meeting", "会议审批", "meeting", "meeting/management");
        data.menuEntry("会议管理", "meeting", "会议室管理", "meeting", "meeting/meetingroom");
        data.menuEntry("会议管理", "meeting", "会议设备", "meeting", "meeting/equipment");
        data.menuEntry("会议管理", "meeting", "会议管理员", "meeting", "meeting/admin_settings");

        vehicles();
        supplies();
        salary();
        server.closed.put("/meeting/queryMeeting", this::queryMeeting);
        server.closed.put("/meeting/getMyMeeting", this::myMeetings);
        server.closed.put("/meeting/queryMeetingById", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("sid"));
            return meeting == null ? OaServer.failure("3", "会议不存在") : OaServer.result("object", meetingView(meeting, req.user));
        });
        server.closed.put("/meeting/insertMeeting", req -> saveMeeting(req, OaData.record("sid", data.newId(), "status", "1",
                "signs", new JSONArray(), "summary", "", "readPeopleId", "", "summaryAttachmentId", "", "summaryAttachmentName", "")));
        server.closed.put("/meeting/updateMeetingById", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("sid"));
            return meeting == null ? OaServer.failure("3", "会议不存在") : saveMeeting(req, meeting);
        });
        server.closed.put("/meeting/delMeetingById", req ->
                meetings.remove(OaData.find(meetings, "sid", req.param("sid"))) ? OaServer.ok("删除成功") : OaServer.failure("3", "会议不存在"));
        server.closed.put("/meeting/updMeetStatusById", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("sid"));
            if (meeting == null) return OaServer.failure("3", "会议不存在");
            meeting.put("status", req.param("status"));
            data.addReminder(meeting.getString("uid"), req.user.getString("uid"), "meeting", meeting.getString("sid"),
                    "您的会议申请" + MEETING_STATUS[req.intParam("status", 0)] + "：" + meeting.getString("meetName"), "/meeting/detail", OaData.now());
            return OaServer.ok("操作成功");
        });
        server.closed.put("/meeting/attendMeeting", this::signIn);
        server.closed.put("/meeting/queryAttendConfirm", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("meetingId"));
            JSONArray obj = new JSONArray();
            for (Object sign : meeting == null ? new JSONArray() : meeting.getJSONArray("signs")) {
                JSONObject record = (JSONObject) ((JSONObject) sign).clone();
                JSONObject user = data.userByUid(record.getString("attendeeId"));
                record.put("attendeeName", user.getString("userName"));
                record.put("avatar", user.getString("avatar"));
                obj.add(record);
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/meetingRoom/getAllMeetRoom", this::freeRooms);
        server.closed.put("/meetingRoom/getAllMeetRoomInfo", req -> {
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject room : rooms) views.add(roomView(room));
            return OaServer.result("obj", OaServer.page(views, req));
        });
        server.closed.put("/meetingRoom/getMeetRoomBySid", req -> {
            JSONObject room = OaData.find(rooms, "sid", req.param("sid"));
            return room == null ? OaServer.failure("3", "会议室不存在") : OaServer.result("object", roomView(room));
        });
        server.closed.put("/meetingRoom/addMeetRoom", req -> saveRoom(req, OaData.record("sid", data.newId())));
        server.closed.put("/meetingRoom/editMeetRoom", req -> {
            JSONObject room = OaData.find(rooms, "sid", req.param("sid"));
            return room == null ? OaServer.failure("3", "会议室不存在") : saveRoom(req, room);
        });
        server.closed.put("/meetingRoom/deleteMeetRoomBySid", req -> {
            for (JSONObject meeting : meetings) {
                if (meeting.getString("meetRoomId").equals(req.param("sid")) && !meeting.getString("status").equals("5")) {
                    return OaServer.failure("1", "该会议室还有未结束的会议，不能删除");
                }
            }
            return rooms.remove(OaData.find(rooms, "sid", req.param("sid"))) ? OaServer.ok("删除成功") : OaServer.failure("3", "会议室不存在");
        });
        server.closed.put("/Meetequipment/getAllEquiet", req -> OaServer.result("obj", req.param("page").isEmpty()
                ? new JSONArray(new ArrayList<>(equipment)) : OaServer.page(equipment, req)));
        server.closed.put("/Meetequipment/getdetailEquiet", req -> {
            JSONObject item = OaData.find(equipment, "sid", req.param("Sid"));
            return item == null ? OaServer.failure("3", "设备不存在") : OaServer.result("object", item);
        });
        server.closed.put("/Meetequipment/addEquiets", req -> {
            if (req.param("equipmentName").isEmpty()) return OaServer.failure("1", "请输入设备名称");
            equipment.add(OaData.record("sid", data.newId(), "equipmentName", req.param("equipmentName"), "status", "0"));
            return OaServer.ok("添加成功");
        });
        server.closed.put("/Meetequipment/updateEquiet", req -> {
            JSONObject item = OaData.find(equipment, "sid", req.param("sid"));
            if (item == null) return OaServer.failure("3", "设备不存在");
            item.put("equipmentName", req.param("equipmentName"));
            return OaServer.ok("修改成功");
        });
        server.closed.put("/Meetequipment/deleteEquiets", req -> {
            for (String sid : req.param("Sids").split(",")) equipment.remove(OaData.find(equipment, "sid", sid));
            return OaServer.ok("删除成功");
        });
        server.closed.put("/syspara/getUserName", req -> {
            JSONObject object = OaData.record("paraName", "MEETING_MANAGER_TYPE", "paraValue", meetingManagers,
                    "userId", meetingManagers, "userName", names(meetingManagers), "usersList", new JSONArray());
            for (String id : ids(meetingManagers)) object.getJSONArray("usersList").add(server.userView(person(id)));
            return OaServer.result("object", object);
        });
        server.closed.put("/syspara/editSysPara", req -> {
            meetingManagers = req.param("usersIds");
            return OaServer.ok("保存成功");
        });
        server.closed.put("/MeetSummary/getAllInfo", req -> {
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject meeting : meetings) {
                int status = status(meeting);
                if ((status == 3 || status == 5) && takesPart(meeting, req.user)) views.add(meetingView(meeting, req.user));
            }
            return OaServer.result("obj", OaServer.page(views, req));
        });
        server.closed.put("/MeetSummary/getMeetSummarydetail", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("sid"));
            if (meeting == null) return OaServer.failure("3", "会议不存在");
            return OaServer.result("object", OaData.record("meetName", meeting.getString("meetName"), "summary", meeting.getString("summary"),
                    "readPeopleId", meeting.getString("readPeopleId"), "readPeopleNames", names(meeting.getString("readPeopleId")),
                    "attachmentList", attachments(meeting.getString("summaryAttachmentId"))));
        });
        server.closed.put("/MeetSummary/editMeetSummarydetail", req -> {
            JSONObject meeting = OaData.find(meetings, "sid", req.param("sid"));
            if (meeting == null) return OaServer.failure("3", "会议不存在");
            if (!meeting.getString("recorderId").equals(req.user.getString("uid"))) return OaServer.failure("1", "只有记录人可以编辑会议纪要");
            for (String key : new String[]{"summary", "readPeopleId", "summaryAttachmentId", "summaryAttachmentName"}) {
                if (req.params.containsKey(key)) meeting.put(key, req.param(key));
            }
            for (String reader : ids(meeting.getString("readPeopleId"))) {
                data.addReminder(person(reader).getString("uid"), req.user.getString("uid"), "meeting", meeting.getString("sid"),
                        "请查阅会议纪要：" + meeting.getString("meetName"), "/MeetSummary/detail", OaData.now());
            }
            return OaServer.ok("保存成功");
        });
    }

    // ---- meetings ----

    private Object queryMeeting(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject meeting : meetings) {
            boolean ok = req.param("uid").isEmpty() || meeting.getString("uid").equals(req.param("uid"));
            ok &= req.param("managerId").isEmpty() || same(meeting.getString("managerId"), req.param("managerId"));
            ok &= req.param("status").isEmpty() || String.valueOf(status(meeting)).equals(req.param("status"));
            ok &= meeting.getString("meetName").contains(req.param("meetName"));
            ok &= req.param("meetRoomId").isEmpty() || meeting.getString("meetRoomId").equals(req.param("meetRoomId"));
            ok &= req.param("startTime").isEmpty() || meeting.getString("endTime").compareTo(req.param("startTime")) >= 0;
            ok &= req.param("endTime").isEmpty() || meeting.getString("startTime").compareTo(req.param("endTime")) <= 0;
            if (ok) views.add(meetingView(meeting, req.user));
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    /** The approved meetings (not ended) that the user attends or records. */
    private Object myMeetings(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject meeting : meetings) {
            int status = status(meeting);
            boolean mine = ids(meeting.getString("attendee")).contains(req.user.getString("uid"))
                    || meeting.getString("recorderId").equals(req.user.getString("uid"));
            if (mine && (status == 2 || status == 3)) obj.add(meetingView(meeting, req.user));
        }
        return OaServer.result("obj", obj);
    }

    private Object saveMeeting(OaRequest req, JSONObject meeting) {
        String[] keys = {"meetName", "subject", "uid", "managerId", "recorderId", "attendee", "attendeeOut", "meetRoomId",
                "startTime", "endTime", "meetDesc", "equipmentIds", "equipmentNames", "isWriteCalednar", "smsRemind",
                "sms2Remind", "resendHour", "resendMinute", "attachmentId", "attachmentName"};
        if (req.param("startTime").compareTo(req.param("endTime")) >= 0) return OaServer.failure("1", "开始时间须早于结束时间");
        for (JSONObject other : meetings) {
            int status = status(other);
            if (other != meeting && other.getString("meetRoomId").equals(req.param("meetRoomId")) && status != 4 && status != 5
                    && overlaps(other, req.param("startTime"), req.param("endTime"))) {
                return OaServer.failure("1", "该会议室在此时间段已被占用");
            }
        }
        for (String key : keys) {
            if (req.params.containsKey(key) || !meeting.containsKey(key)) meeting.put(key, req.param(key));
        }
        if (!meetings.contains(meeting)) {
            meetings.add(0, meeting);
            JSONObject manager = person(meeting.getString("managerId"));
            if (manager != null) {
                data.addReminder(manager.getString("uid"), req.user.getString("uid"), "meeting", meeting.getString("sid"),
                        "请审批会议申请：" + meeting.getString("meetName"), "/meeting/management", OaData.now());
            }
        }
        return OaServer.ok("保存成功");
    }

    private Object signIn(OaRequest req) {
        JSONObject meeting = OaData.find(meetings, "sid", req.param("meetingId"));
        if (meeting == null) return OaServer.failure("3", "会议不存在");
        int status = status(meeting);
        if (status != 2 && status != 3) return OaServer.failure("1", "会议" + MEETING_STATUS[status] + "，不能签到");
        if (!ids(meeting.getString("attendee")).contains(req.param("attendeeId"))) return OaServer.failure("1", "您不是本次会议的参会人员");
        for (Object sign : meeting.getJSONArray("signs")) {
            if (((JSONObject) sign).getString("attendeeId").equals(req.param("attendeeId"))) return OaServer.failure("1", "您已签到");
        }
        meeting.getJSONArray("signs").add(OaData.record("attendeeId", req.param("attendeeId"), "address", req.param("address"),
                "confirmTime", OaData.now(), "attendFlag", "1"));
        return OaServer.ok("签到成功");
    }

    JSONObject meetingView(JSONObject meeting, JSONObject viewer) {
        JSONObject view = (JSONObject) meeting.clone();
        view.remove("signs");
        int status = status(meeting);
        JSONObject room = OaData.find(rooms, "sid", meeting.getString("meetRoomId"));
        view.put("status", String.valueOf(status));
        view.put("statusName", MEETING_STATUS[status]);
        view.put("userName", names(meeting.getString("uid")));
        view.put("managerName", names(meeting.getString("managerId")));
        view.put("recorderName", names(meeting.getString("recorderId")));
        view.put("attendeeName", names(meeting.getString("attendee")));
        view.put("meetRoomName", room == null ? "" : room.getString("mrName"));
        view.put("attachmentList", attachments(meeting.getString("attachmentId")));
        view.put("isuploadsummary", meeting.getString("summary").isEmpty() ? "未上传纪要" : "已上传纪要");
        boolean signed = false;
        for (Object sign : meeting.getJSONArray("signs")) {
            signed |= ((JSONObject) sign).getString("attendeeId").equals(viewer.getString("uid"));
        }
        view.put("myAttend", ids(meeting.getString("attendee")).contains(viewer.getString("uid")) ? "1" : "0");
        view.put("myAttendStatus", signed ? "已签到" : "未签到");
        return view;
    }

    private int status(JSONObject meeting) {
        int status = Integer.parseInt(meeting.getString("status"));
        String now = OaData.now();
        return status == 2 && meeting.getString("startTime").compareTo(now) <= 0 && meeting.getString("endTime").compareTo(now) >= 0 ? 3 : status;
    }

    private boolean takesPart(JSONObject meeting, JSONObject user) {
        String uid = user.getString("uid");
        return meeting.getString("uid").equals(uid) || same(meeting.getString("managerId"), uid) || meeting.getString("recorderId").equals(uid)
                || ids(meeting.getString("attendee")).contains(uid) || ids(meeting.getString("readPeopleId")).contains(uid);
    }

    private static boolean overlaps(JSONObject meeting, String start, String end) {
        return meeting.getString("startTime").compareTo(end) < 0 && meeting.getString("endTime").compareTo(start) > 0;
    }

    private JSONObject meeting(String uid, String managerId, String recorderId, String name, String subject, JSONObject room,
                               double hoursFromNow, int hours, String status, String attendee) {
        long start = System.currentTimeMillis() + (long) (hoursFromNow * 3600 * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        JSONObject meeting = OaData.record("sid", data.newId(), "meetName", name, "subject", subject, "uid", uid,
                "managerId", managerId, "recorderId", recorderId, "attendee", attendee, "attendeeOut", "", "meetRoomId", room.getString("sid"),
                "startTime", format.format(new Date(start)), "endTime", format.format(new Date(start + hours * 3600 * 1000L)),
                "meetDesc", "", "equipmentIds", "", "equipmentNames", "", "isWriteCalednar", "1", "smsRemind", "1", "sms2Remind", "0",
                "resendHour", "", "resendMinute", "", "attachmentId", "", "attachmentName", "", "status", status,
                "signs", new JSONArray(), "summary", "", "readPeopleId", "", "summaryAttachmentId", "", "summaryAttachmentName", "");
        meetings.add(meeting);
        return meeting;
    }

    // ---- vehicles: an application waits for the department head (dmerStatus 0, 1 approved, 2 rejected),
    // then for the dispatcher; vuStatus 0 待批, 1 已准 (2 使用中 and 4 已结束 by the time), 3 未准 ----

    private static final String[] CAR_STATUS = {"待批", "已准", "使用中", "未准", "已结束"};

    private void vehicles() {
        cars.add(OaData.record("vId", 1, "vNum", "京A·D3721", "vModel", "大众帕萨特", "vType", "1", "vTypeName", "轿车", "vSeating", "5",
                "vStatus", "0", "vStatusName", "可用", "vDriver", "4", "vDriverName", "陈浩"));
        cars.add(OaData.record("vId", 2, "vNum", "京A·F8856", "vModel", "别克GL8", "vType", "2", "vTypeName", "商务车", "vSeating", "7",
                "vStatus", "0", "vStatusName", "可用", "vDriver", "", "vDriverName", ""));
        carUse("zhaomin", "1", "3", "lixia", "0", "0", 26, "首都机场", "接送来访客户");
        carUse("lixia", "2", "2", "admin", "1", "0", 50, "市政务服务中心", "办理营业执照变更");
        carUse("admin", "", "4", "lixia", "1", "1", -48, "研发基地", "设备巡检");
        carUse("chenhao", "1", "4", "admin", "0", "0", 74, "会展中心", "参加行业展会");
        carUse("zhaomin", "2", "3", "lixia", "1", "0", 98, "培训中心", "参加技能培训");
        data.menuEntry("车辆使用", "vehicle", "用车申请", "vehicle", "vehicle/vehicleuseageindex");
        data.menuEntry("车辆使用", "vehicle", "用车查询", "vehicle", "vehicle/vehicleUseQuery/Index");
        data.menuEntry("车辆管理", "vehicle", "部门审批", "vehicle", "vehicle/vehicleDeptApprove/index");
        data.menuEntry("车辆管理", "vehicle", "调度审批", "vehicle", "vehicle/vehicleoperator/Index");
        data.menuEntry("车辆管理", "vehicle", "调度员设置", "vehicle", "vehicle/vehicleOperatormanage");

        server.closed.put("/veHicle/getDropDownBox", req -> OaServer.result("obj", new JSONArray(new ArrayList<>(cars))));
        server.closed.put("/veHicle/getAllVeHicle", req -> OaServer.result("obj", new JSONArray(new ArrayList<>(cars))));
        server.closed.put("/veHicle/getVeHicleStatus", req -> {
            for (JSONObject use : carUses) {
                int status = carStatus(use);
                if (use.getString("vId").equals(req.param("vId")) && status != 3 && status != 4
                        && use.getString("vuStart").compareTo(req.param("vuEnd")) < 0 && use.getString("vuEnd").compareTo(req.param("vuStart")) > 0) {
                    return OaServer.failure("1", "该车辆在此时间段已被预约");
                }
            }
            return OaServer.ok("车辆可用");
        });
        server.closed.put("/syspara/getOperator", req -> {
            JSONArray list = new JSONArray();
            for (String id : ids(dispatchers)) list.add(server.userView(person(id)));
            return OaServer.result("object", OaData.record("paraName", "OPERATOR_NAME", "paraValue", dispatchers,
                    "userName", names(dispatchers), "eduUserList", list));
        });
        server.closed.put("/syspara/editOperator", req -> {
            dispatchers = req.param("usersIds");
            return OaServer.ok("保存成功");
        });
        server.closed.put("/veHicleUsage/addVeHicle", req -> {
            if (req.param("vuStart").compareTo(req.param("vuEnd")) >= 0) return OaServer.failure("1", "起始时间须早于结束时间");
            JSONObject use = OaData.record("vuId", Integer.parseInt(data.newId()), "vuProposer", req.user.getString("userId"),
                    "vuRequestDate", OaData.now(), "dmerStatus", "0", "vuStatus", "0", "deptReason", "", "operatorReason", "", "vuDriver", "");
            saveCarUse(req, use);
            if (use.getString("deptManager").isEmpty()) use.put("dmerStatus", "1");
            carUses.add(0, use);
            remind(use.getString("dmerStatus").equals("0") ? use.getString("deptManager") : use.getString("vuOperator"), req, use);
            return OaServer.ok("申请成功");
        });
        server.closed.put("/veHicleUsage/editVehicleUsage", req -> {
            JSONObject use = carUse(req);
            if (use == null) return OaServer.failure("3", "申请不存在");
            saveCarUse(req, use);
            return OaServer.ok("修改成功");
        });
        server.closed.put("/veHicleUsage/deleteVehicleUsage", req ->
                carUses.remove(carUse(req)) ? OaServer.ok("删除成功") : OaServer.failure("3", "申请不存在"));
        server.closed.put("/veHicleUsage/getVehicleUsageDetail", req -> {
            JSONObject use = carUse(req);
            return use == null ? OaServer.failure("3", "申请不存在") : OaServer.result("obj", carUseView(use));
        });
        server.closed.put("/veHicleUsage/selectAllVeHicle", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject use : carUses) {
                JSONObject view = carUseView(use);
                boolean ok = req.param("vuProposer").isEmpty() || anySame(req.param("vuProposer"), use.getString("vuProposer"));
                ok &= req.param("vuUser").isEmpty() || anySame(req.param("vuUser"), use.getString("vuUser"));
                ok &= req.param("vId").isEmpty() || use.getString("vId").equals(req.param("vId"));
                ok &= req.param("vuStatusName").isEmpty() || view.getString("vuStatus").equals(req.param("vuStatusName"));
                ok &= req.param("vuOperator").isEmpty() || same(use.getString("vuOperator"), req.param("vuOperator"));
                ok &= use.getString("vuReason").contains(req.param("vuReason")) && use.getString("vuRemark").contains(req.param("vuRemark"));
                ok &= req.param("applyStartTime").isEmpty() || use.getString("vuStart").compareTo(req.param("applyStartTime")) >= 0;
                ok &= req.param("applyEndTime").isEmpty() || use.getString("vuEnd").compareTo(req.param("applyEndTime")) <= 0;
                if (ok) obj.add(view);
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/veHicleUsage/deptApproval", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject use : carUses) {
                if (anySame(use.getString("deptManager"), req.user.getString("uid")) && use.getString("dmerStatus").equals(req.param("dmerStatus"))) {
                    JSONObject view = carUseView(use);
                    view.put("menuType", use.getString("dmerStatus"));
                    obj.add(view);
                }
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/veHicleUsage/editDeptApproval", req -> {
            JSONObject use = carUse(req);
            if (use == null || !use.getString("dmerStatus").equals("0")) return OaServer.failure("1", "该申请不在部门审批中");
            use.put("dmerStatus", req.param("dmerStatus"));
            use.put("deptReason", req.param("deptReason"));
            if (req.param("dmerStatus").equals("2")) use.put("vuStatus", "3");
            remind(req.param("dmerStatus").equals("1") ? use.getString("vuOperator") : use.getString("vuProposer"), req, use);
            return OaServer.ok("审批成功");
        });
        server.closed.put("/veHicleUsage/GetOperator", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject use : carUses) {
                JSONObject view = carUseView(use);
                boolean mine = same(use.getString("vuOperator"), req.user.getString("uid")) && use.getString("dmerStatus").equals("1");
                if (mine && view.getString("vuStatus").equals(req.param("sign"))) {
                    view.put("menuType", view.getString("vuStatus"));
                    obj.add(view);
                }
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/veHicleUsage/editOperatorstatu", req -> {
            JSONObject use = carUse(req);
            if (use == null || !use.getString("vuStatus").equals("0") || !use.getString("dmerStatus").equals("1")) {
                return OaServer.failure("1", "该申请不在调度审批中");
            }
            use.put("vuStatus", req.param("vuStatus").equals("1") ? "1" : "3");
            use.put("operatorReason", req.param("operatorReason"));
            remind(use.getString("vuProposer"), req, use);
            return OaServer.ok("审批成功");
        });
    }

    private JSONObject carUse(OaRequest req) {
        for (JSONObject use : carUses) {
            if (use.getString("vuId").equals(req.param("vuId"))) return use;
        }
        return null;
    }

    private void saveCarUse(OaRequest req, JSONObject use) {
        for (String key : new String[]{"vId", "vuStart", "vuEnd", "vuDestination", "vuMileage", "vuOperator", "vuReason", "vuRemark",
                "vuDept", "vuUser", "vuSuite", "deptManager"}) {
            if (req.params.containsKey(key) || !use.containsKey(key)) use.put(key, req.param(key));
        }
    }

    private void remind(String to, OaRequest req, JSONObject use) {
        for (String id : ids(to)) {
            JSONObject user = person(id);
            if (user != null) {
                data.addReminder(user.getString("uid"), req.user.getString("uid"), "dispatcher", use.getString("vuId"),
                        "用车申请：" + use.getString("vuDestination") + "（" + CAR_STATUS[carStatus(use)] + "）", "/veHicleUsage/detail", OaData.now());
            }
        }
    }

    private int carStatus(JSONObject use) {
        int status = Integer.parseInt(use.getString("vuStatus"));
        String now = OaData.now();
        if (status != 1) return status;
        return use.getString("vuEnd").compareTo(now) < 0 ? 4 : use.getString("vuStart").compareTo(now) <= 0 ? 2 : 1;
    }

    private JSONObject carUseView(JSONObject use) {
        JSONObject view = (JSONObject) use.clone();
        JSONObject car = null;
        for (JSONObject c : cars) {
            if (c.getString("vId").equals(use.getString("vId"))) car = c;
        }
        List<String> depts = new ArrayList<>();
        for (String id : ids(use.getString("vuDept"))) {
            if (data.dept(id) != null) depts.add(data.dept(id).getString("deptName"));
        }
        view.put("vuStatus", String.valueOf(carStatus(use)));
        view.put("vuMileage", use.getIntValue("vuMileage"));
        view.put("vIdNum", car == null ? "" : car.getString("vNum"));
        view.put("vuDriver", car == null ? "" : car.getString("vDriver"));
        view.put("vuDriverName", car == null ? "" : car.getString("vDriverName"));
        view.put("vuDeptName", String.join(",", depts));
        view.put("vuProposerName", names(use.getString("vuProposer")));
        view.put("vuUserName", names(use.getString("vuUser")));
        view.put("vuSuiteName", names(use.getString("vuSuite")));
        view.put("deptManagerName", names(use.getString("deptManager")));
        view.put("vuOperatorName", names(use.getString("vuOperator")));
        return view;
    }

    private void carUse(String proposer, String vId, String user, String deptManager, String dmerStatus, String vuStatus,
                        double hoursFromNow, String destination, String reason) {
        long start = System.currentTimeMillis() + (long) (hoursFromNow * 3600 * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        carUses.add(OaData.record("vuId", Integer.parseInt(data.newId()), "vId", vId, "vuStart", format.format(new Date(start)),
                "vuEnd", format.format(new Date(start + 4 * 3600 * 1000L)), "vuDestination", destination, "vuMileage", "30",
                "vuOperator", "admin", "vuReason", reason, "vuRemark", "", "vuDept", person(user).getString("deptId"), "vuUser", user,
                "vuSuite", "", "deptManager", deptManager, "vuProposer", proposer, "vuRequestDate", OaData.now(),
                "dmerStatus", dmerStatus, "vuStatus", vuStatus, "deptReason", "", "operatorReason", "", "vuDriver", ""));
    }

    // ---- office supplies: a request (transFlag 1 领用, 2 借用) waits for its reviewer (transState 0),
    // who approves (1, the stock goes down) or rejects (2) it ----

    private static final String[] TRANS_STATE = {"待审批", "已批准", "未批准"};

    private void supplies() {
        depositories.add(OaData.record("id", 1, "depositoryName", "行政库房"));
        depositories.add(OaData.record("id", 2, "depositoryName", "技术部库房"));
        productTypes.add(OaData.record("id", 1, "typeName", "办公文具", "depository", "1"));
        productTypes.add(OaData.record("id", 2, "typeName", "打印耗材", "depository", "1"));
        productTypes.add(OaData.record("id", 3, "typeName", "电脑配件", "depository", "2"));
        product(1, "1", 1, "中性笔", "支", 200);
        product(2, "1", 1, "笔记本", "本", 50);
        product(3, "1", 2, "A4打印纸", "包", 30);
        product(4, "2", 3, "无线鼠标", "个", 5);
        transaction("3", "2", 1, 3, "2", "1", "新员工入职");
        transaction("4", "1", 4, 1, "1", "0", "鼠标损坏更换");
        transaction("1", "1", 2, 2, "2", "1", "会议记录");
        data.menuEntry("办公用品", "office", "办公用品申请", "office", "officetransHistory/OfficeProductApplyIndex");
        data.menuEntry("办公用品", "office", "办公用品审批", "office", "officetransHistory/approvalIndex");

        server.closed.put("/officeDepository/getDeposttoryByDept", req -> OaServer.result("obj", new JSONArray(new ArrayList<>(depositories))));
        server.closed.put("/officeDepository/selAllDepository", req -> OaServer.result("obj", new JSONArray(new ArrayList<>(depositories))));
        server.closed.put("/officetransHistory/getDownObjects", req -> {
            JSONArray obj = new JSONArray();
            if (!req.param("typeDepository").isEmpty()) {
                for (JSONObject type : productTypes) {
                    if (type.getString("depository").equals(req.param("typeDepository"))) obj.add(type);
                }
            } else {
                for (JSONObject product : products) {
                    if (product.getString("officeProductType").equals(req.param("officeProductType"))) obj.add(product);
                }
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/officeSupplies/getOfficeTypeByNameList", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject product : products) {
                if (product.getString("proName").contains(req.param("depositoryName"))) obj.add(product);
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/officetransHistory/selNewNowUsers2", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject user : data.users) {
                if (!user.getString("userPrivName").equals("职员")) obj.add(server.userView(user));
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/officetransHistory/getJingao", req -> {
            JSONObject product = OaData.find(products, "proId", req.param("proId"));
            if (product == null) return OaServer.failure("3", "办公用品不存在");
            boolean enough = req.intParam("transQty", 0) <= product.getIntValue("proStock");
            JSONObject result = OaServer.result("object", enough ? "1" : "0");
            result.put("msg", enough ? "库存充足" : "申请数量超过库存");
            return result;
        });
        server.closed.put("/officetransHistory/insertObject", req -> {
            JSONObject product = OaData.find(products, "proId", req.param("proId"));
            if (product == null || req.intParam("transQty", 0) <= 0) return OaServer.failure("1", "请选择办公用品并填写数量");
            JSONObject trans = transaction(req.user.getString("uid"), req.param("transFlag"), product.getIntValue("proId"),
                    req.intParam("transQty", 0), req.param("deptManager"), "0", req.param("remark"));
            transactions.remove(trans);
            transactions.add(0, trans);
            JSONObject reviewer = person(ids(req.param("deptManager")).isEmpty() ? "" : ids(req.param("deptManager")).get(0));
            if (reviewer != null) {
                data.addReminder(reviewer.getString("uid"), req.user.getString("uid"), "bangong", trans.getString("transId"),
                        "办公用品申请：" + product.getString("proName") + " " + trans.getString("transQty") + product.getString("proUnit"),
                        "/officetransHistory/approvalIndex", OaData.now());
            }
            return OaServer.ok("申请成功");
        });
        server.closed.put("/officetransHistory/getMyHistroy", req -> {
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject trans : transactions) {
                if (trans.getString("borrower").equals(req.user.getString("uid"))) views.add(transView(trans));
            }
            return OaServer.result("obj", OaServer.page(views, req));
        });
        server.closed.put("/officetransHistory/selTranshistoryByState", req -> {
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject trans : transactions) {
                if (trans.getString("transState").equals("0") && ids(trans.getString("deptManager")).stream()
                        .anyMatch(id -> same(id, req.user.getString("uid")))) {
                    views.add(transView(trans));
                }
            }
            return OaServer.result("obj", OaServer.page(views, req));
        });
        server.closed.put("/officetransHistory/selTranshistoryByCond", req -> {
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject trans : transactions) {
                JSONObject view = transView(trans);
                boolean ok = req.param("borrower").isEmpty() || ids(req.param("borrower")).stream().anyMatch(id -> same(id, trans.getString("borrower")));
                ok &= req.param("depositoryId").isEmpty() || view.getString("depositoryId").equals(req.param("depositoryId"));
                ok &= req.param("typeId").isEmpty() || view.getString("officeProductType").equals(req.param("typeId"));
                ok &= req.param("proId").isEmpty() || trans.getString("proId").equals(req.param("proId"));
                ok &= req.param("grantStatus").isEmpty() || view.getString("grantStatus").equals(req.param("grantStatus"));
                ok &= req.param("transBeginDate").isEmpty() || trans.getString("transDate").compareTo(req.param("transBeginDate")) >= 0;
                ok &= req.param("transEndDate").isEmpty() || trans.getString("transDate").compareTo(req.param("transEndDate") + " 23:59:59") <= 0;
                if (ok) views.add(view);
            }
            return OaServer.result("obj", OaServer.page(views, req));
        });
        server.closed.put("/officetransHistory/upTransHistoryState", req -> {
            JSONObject trans = OaData.find(transactions, "transId", req.param("transId"));
            if (trans == null || !trans.getString("transState").equals("0")) return OaServer.failure("1", "该申请已审批");
            JSONObject product = OaData.find(products, "proId", trans.getString("proId"));
            if (req.param("transState").equals("1")) {
                if (trans.getIntValue("transQty") > product.getIntValue("proStock")) return OaServer.failure("1", "库存不足");
                product.put("proStock", product.getIntValue("proStock") - trans.getIntValue("transQty"));
            }
            trans.put("transState", req.param("transState"));
            trans.put("approveRemark", req.param("remark"));
            return OaServer.ok("审批成功");
        });
    }

    private void product(int proId, String depositoryId, int type, String name, String unit, int stock) {
        products.add(OaData.record("proId", proId, "depositoryId", depositoryId, "officeDepositoryId", depositoryId, "officeProductType", type,
                "officeTypeId", type, "typeName", OaData.find(productTypes, "id", String.valueOf(type)).getString("typeName"), "proName", name,
                "proUnit", unit, "proStock", stock, "proLowstock", 1, "proMaxstock", 500, "allocation", false));
    }

    private JSONObject transaction(String borrower, String flag, int proId, int qty, String reviewer, String state, String remark) {
        JSONObject trans = OaData.record("transId", Integer.parseInt(data.newId()), "borrower", borrower, "transFlag", flag, "proId", proId,
                "transQty", qty, "deptManager", reviewer, "transState", state, "remark", remark,
                "approveRemark", "", "transDate", OaData.now());
        transactions.add(trans);
        return trans;
    }

    private JSONObject transView(JSONObject trans) {
        JSONObject view = (JSONObject) trans.clone();
        JSONObject product = OaData.find(products, "proId", trans.getString("proId"));
        view.put("proName", product.getString("proName"));
        view.put("depositoryId", product.getString("depositoryId"));
        view.put("officeProductType", product.getString("officeProductType"));
        view.put("borrowerName", names(trans.getString("borrower")));
        view.put("transFlagName", trans.getString("transFlag").equals("1") ? "领用" : "借用");
        view.put("transStateName", TRANS_STATE[trans.getIntValue("transState")]);
        view.put("grantStatus", trans.getString("transState").equals("0") ? "0" : "1");
        view.put("grantStatusName", trans.getString("transState").equals("0") ? "未处理" : "已处理");
        view.put("flag", trans.getIntValue("transFlag"));
        return view;
    }

    // ---- salary and bonus by month ----

    private void salary() {
        String[] salaryItems = {"基本工资", "岗位津贴", "绩效工资", "社保扣款", "实发工资"};
        pay("1", "1", 1, salaryItems, "8000.00", "1500.00", "2300.00", "-1260.00", "10540.00");
        pay("1", "1", 2, salaryItems, "8000.00", "1500.00", "1900.00", "-1260.00", "10140.00");
        pay("1", "2", 1, new String[]{"季度奖", "项目奖"}, "3000.00", "1200.00");
        pay("2", "1", 1, salaryItems, "7000.00", "1200.00", "2000.00", "-1100.00", "9100.00");
        data.menuEntry("人事薪资", "salary", "我的工资", "salary", "salary/lclb");
        server.closed.put("/personBonusmsg/personQuery", req -> {
            JSONArray object = new JSONArray();
            for (JSONObject record : pay) {
                if (record.getString("uid").equals(req.user.getString("uid")) && record.getString("kind").equals(req.param("wageDifference"))
                        && record.getString("month").equals(req.param("head"))) {
                    object.add(record.getJSONObject("view"));
                }
            }
            return OaServer.result("object", object);
        });
    }

    private void pay(String uid, String kind, int monthsAgo, String[] items, String... amounts) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsAgo);
        JSONObject heads = new JSONObject(true);
        JSONObject view = OaData.record("bonus", heads);
        for (int i = 0; i < items.length; i++) {
            heads.put("data" + (i + 1), items[i]);
            view.put("data" + (i + 1), amounts[i]);
        }
        pay.add(OaData.record("uid", uid, "kind", kind, "month", new SimpleDateFormat("yyyy-M").format(month.getTime()), "view", view));
    }

    // ---- rooms ----

    /** Every room with roomStatus 1 and the applicant when a meeting holds it in [startDate, endDate]. */
    private Object freeRooms(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject room : rooms) {
            JSONObject view = roomView(room);
            view.put("roomStatus", 0);
            for (JSONObject meeting : meetings) {
                int status = status(meeting);
                if (meeting.getString("meetRoomId").equals(room.getString("sid")) && status != 4 && status != 5
                        && !req.param("startDate").isEmpty() && overlaps(meeting, req.param("startDate"), req.param("endDate"))) {
                    view.put("roomStatus", 1);
                    view.put("applyUser", names(meeting.getString("uid")));
                }
            }
            obj.add(view);
        }
        return OaServer.result("obj", obj);
    }

    private Object saveRoom(OaRequest req, JSONObject room) {
        if (req.param("mrName").isEmpty()) return OaServer.failure("1", "请输入会议室名称");
        for (String key : new String[]{"mrName", "mrCapacity", "mrPlace", "mrDesc", "mrDevice", "managerids", "meetroomperson",
                "meetroomdept", "equipmentIds", "equipmentNames"}) {
            room.put(key, req.param(key));
        }
        if (!rooms.contains(room)) rooms.add(room);
        return OaServer.ok("保存成功");
    }

    private JSONObject roomView(JSONObject room) {
        JSONObject view = (JSONObject) room.clone();
        view.put("managetnames", names(room.getString("managerids")));
        view.put("meetroompersonName", names(room.getString("meetroomperson")));
        List<String> depts = new ArrayList<>();
        for (String id : ids(room.getString("meetroomdept"))) {
            if (data.dept(id) != null) depts.add(data.dept(id).getString("deptName"));
        }
        view.put("meetroomdeptName", String.join(",", depts));
        JSONArray held = new JSONArray();
        for (JSONObject meeting : meetings) {
            if (meeting.getString("meetRoomId").equals(room.getString("sid"))) {
                int status = status(meeting);
                held.add(OaData.record("meetName", meeting.getString("meetName"), "userName", names(meeting.getString("uid")),
                        "startTime", meeting.getString("startTime"), "endTime", meeting.getString("endTime"), "statusName", MEETING_STATUS[status]));
            }
        }
        view.put("meetingWithBLOBs", held.toJSONString());
        return view;
    }

    private void room(String name, String capacity, String place, String device) {
        rooms.add(OaData.record("sid", data.newId(), "mrName", name, "mrCapacity", capacity, "mrPlace", place, "mrDesc", "",
                "mrDevice", device, "managerids", "2", "meetroomperson", "", "meetroomdept", "", "equipmentIds", "", "equipmentNames", ""));
    }

    // ---- people and attachments ----

    /** A user named by uid or by userId, as the screens send either. */
    JSONObject person(String id) {
        JSONObject user = data.userByUid(id);
        return user != null ? user : OaData.find(data.users, "userId", id);
    }

    private boolean same(String a, String b) {
        JSONObject one = person(a);
        return one != null && one == person(b);
    }

    /** Whether an id of the list names a person that the other list names too. */
    private boolean anySame(String list, String other) {
        return ids(list).stream().anyMatch(id -> ids(other).stream().anyMatch(one -> same(id, one)));
    }

    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(list == null ? new String[0] : list.split(","))) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** The names of the users a comma list names (by uid or userId). */
    String names(String list) {
        List<String> names = new ArrayList<>();
        for (String id : ids(list)) {
            JSONObject user = person(id);
            if (user != null) names.add(user.getString("userName"));
        }
        return String.join(",", names);
    }

    /** The Attachment records that an "aid@ym_attachId," list names. */
    JSONArray attachments(String list) {
        JSONArray out = new JSONArray();
        for (String id : ids(list)) {
            JSONObject upload = OaData.find(data.uploads, "aid", id.split("@")[0]);
            if (upload != null) out.add(upload);
        }
        return out;
    }
}
