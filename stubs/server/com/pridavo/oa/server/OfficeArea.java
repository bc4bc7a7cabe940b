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
