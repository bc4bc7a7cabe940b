// Stand-in for the app's OA server, which can't be had here: the records it holds, in memory.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every record of the server as a fastjson JSONObject, seeded on creation: one company, its
 * departments and users (all with password 123456), the app menu, the home widgets, notices,
 * e-mails, schedules, timeline posts and the reminders (sms) that make the unread count. Times are
 * seeded relative to the start, so the lists read as recent.
 */
class OaData {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final List<JSONObject> companies = new ArrayList<>();
    final List<JSONObject> depts = new ArrayList<>();
    final List<JSONObject> users = new ArrayList<>();
    /**
     * Roles: userPriv, privName.
     */
    final List<JSONObject> privs = new ArrayList<>();
    /**
     * The code lists of /code/getCode by parentNo (each area puts its own): codeNo, codeName.
     */
    final Map<String, JSONArray> codes = new HashMap<>();
    /**
     * Menu groups as /showMenu returns them: name, img and child entries (name, name1 = icon,
     * url = the key IntentUtils routes, isShowFunc, child = the entry's submenu, empty for a leaf).
     */
    final JSONArray menu = new JSONArray();
    /**
     * Home widgets in display order: data (the type HomeFragment switches on), name, img.
     */
    final List<JSONObject> widgets = new ArrayList<>();
    final String widgetBg = "5";
    final List<JSONObject> notices = new ArrayList<>();
    final List<JSONObject> emails = new ArrayList<>();
    final List<JSONObject> schedules = new ArrayList<>();
    final List<JSONObject> posts = new ArrayList<>();
    final List<JSONObject> reminders = new ArrayList<>();
    /**
     * Chat messages as the app records them (/im/putMessage): the posted fields.
     */
    final List<JSONObject> imMessages = new ArrayList<>();
    /**
     * Uploaded files as the app's Attachment records, and their contents by aid.
     */
    final List<JSONObject> uploads = new ArrayList<>();
    final Map<String, OaRequest.Upload> uploadFiles = new HashMap<>();
    /**
     * Session id (the JSESSIONID1 cookie) to logged-in user.
     */
    final Map<String, JSONObject> sessions = new HashMap<>();

    private int nextId = 100;
    private final long start = System.currentTimeMillis();

    OaData() {
        companies.add(record("oid", "1001", "name", "示范科技有限公司", "custno", "SF1001",
                "interfaceTitle", "协同办公", "watermark", "内部资料 注意保密", "endDate", "2030-12-31"));

        depts.add(record("deptId", "1", "deptName", "总经理办公室", "deptParent", "0"));
        depts.add(record("deptId", "2", "deptName", "综合办公室", "deptParent", "0"));
        depts.add(record("deptId", "3", "deptName", "技术部", "deptParent", "0"));
        depts.add(record("deptId", "4", "deptName", "研发组", "deptParent", "3"));

        privs.add(record("userPriv", "1", "privName", "系统管理员"));
        privs.add(record("userPriv", "2", "privName", "部门经理"));
        privs.add(record("userPriv", "3", "privName", "职员"));

        users.add(user("1", "admin", "王建国", "0", "1", "1", "系统管理员", "1975-03-12", "13800000001"));
        users.add(user("2", "lixia", "李霞", "1", "2", "2", "部门经理", "1986-07-21", "13800000002"));
        users.add(user("3", "zhaomin", "赵敏", "1", "3", "3", "职员", "1992-11-05", "13800000003"));
        users.add(user("4", "chenhao", "陈浩", "0", "4", "3", "职员", "1995-01-30", "13800000004"));

        JSONArray daily = new JSONArray();
        daily.add(record("name", "通知公告", "name1", "notify", "url", "notify/show", "isShowFunc", 0, "child", new JSONArray()));
        daily.add(record("name", "电子邮件", "name1", "email", "url", "email", "isShowFunc", 0, "child", new JSONArray()));
        daily.add(record("name", "日程安排", "name1", "calendar", "url", "calendar", "isShowFunc", 0, "child", new JSONArray()));
        daily.add(record("name", "员工手册", "name1", "handbook", "url", "h5/handbook", "isShowFunc", 0, "child", new JSONArray()));
        menu.add(record("name", "日常办公", "img", "daily", "child", daily));

        widgets.add(record("data", "notify", "name", "通知公告", "img", "/img/widget/notify.png"));
        widgets.add(record("data", "email", "name", "电子邮件", "img", "/img/widget/email.png"));
        widgets.add(record("data", "calendar", "name", "今日日程", "img", "/img/widget/calendar.png"));

        // Seeded oldest first: each new record goes to the front of its list.
        addNotice("1", "公告", "第三季度工作总结会议纪要",
                "<p>会议总结了第三季度各部门工作，并布置了第四季度重点任务。</p>", hoursAgo(72));
        addNotice("2", "通知", "办公楼消防演练通知",
                "<p>本周五下午三点进行消防演练，请全体员工按指示有序撤离。</p>", hoursAgo(26));
        addNotice("1", "通知", "关于节假日值班安排的通知",
                "<p>节假日期间请各部门安排好值班人员，并于周四前报综合办公室。</p>", hoursAgo(2));

        markEmailRead(addEmail("3", new String[]{"1"}, "系统升级方案（初稿）", "升级方案初稿已完成，请审阅。", hoursAgo(24)), "1");
        addEmail("1", new String[]{"3", "4"}, "新员工培训安排", "培训安排在下周一上午九点，地点为三楼会议室。", hoursAgo(5));
        addEmail("2", new String[]{"1", "3"}, "本周例会材料", "请在例会前阅读附件中的材料。", hoursAgo(0.5));

        addSchedule("1", "部门周例会", "1", 9, 30, 10, 30);
        addSchedule("1", "项目评审", "1", 14, 0, 15, 30);
        addSchedule("1", "接孩子放学", "2", 17, 30, 18, 0);
        addSchedule("2", "整理办公用品申领", "1", 10, 0, 11, 0);
        addSchedule("3", "版本发布检查", "1", 15, 0, 16, 0);
        addSchedule("4", "新员工培训", "1", 9, 0, 11, 30);

        addPost("4", "研发组新版本按时上线，辛苦各位同事。", hoursAgo(20));
        addPost("2", "今天的团建活动很愉快，感谢大家的参与！", hoursAgo(3)).getJSONArray("likes").add("1");
    }

    JSONObject company(String oid) {
        return find(companies, "oid", oid);
    }

    JSONObject userByUid(String uid) {
        return find(users, "uid", uid);
    }

    JSONObject dept(String deptId) {
        return find(depts, "deptId", deptId);
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.getString(key).equals(value)) return item;
        }
        return null;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /**
     * A notice published by fromUid: its publisher has read it, every other user gets a reminder.
     */
    JSONObject addNotice(String fromUid, String typeName, String subject, String content, String time) {
        JSONObject notice = record("notifyId", newId(), "fromUid", fromUid, "typeName", typeName,
                "subject", subject, "content", content, "sendTime", time, "readers", new JSONArray(),
                "publish", "1", "top", "0", "typeId", typeName.equals("公告") ? "2" : "1", "toId", "", "privId", "", "userId", "",
                "attachment", new JSONArray());
        notice.getJSONArray("readers").add(fromUid);
        notices.add(0, notice);
        for (JSONObject user : users) {
            if (!user.getString("uid").equals(fromUid)) {
                addReminder(user.getString("uid"), fromUid, "notify", notice.getString("notifyId"),
                        "请查看公告通知！标题：" + subject, "/notice/detail?notifyId=" + notice.getString("notifyId"), time);
            }
        }
        return notice;
    }

    /**
     * An e-mail sent to each of toUids: each recipient gets an unread copy and a reminder.
     */
    JSONObject addEmail(String fromUid, String[] toUids, String subject, String content, String time) {
        JSONObject email = record("bodyId", newId(), "fromUid", fromUid, "subject", subject, "content", content,
                "sendTime", time, "copies", new JSONArray(), "attachment", new JSONArray(), "draft", false);
        for (String to : toUids) {
            JSONObject copy = record("emailId", newId(), "toUid", to, "readFlag", "0", "deleteFlag", "0", "cc", "0");
            email.getJSONArray("copies").add(copy);
            addReminder(to, fromUid, "email", copy.getString("emailId"), "请查收我的邮件！主题：" + subject,
                    "/email/detail?emailId=" + copy.getString("emailId"), time);
        }
        emails.add(0, email);
        return email;
    }

    void addReminder(String toUid, String fromUid, String type, String qid, String content, String url, String time) {
        reminders.add(0, record("bodyId", nextId++, "toUid", toUid, "fromUid", fromUid, "type", type, "qid", qid,
                "content", content, "remindUrl", url, "sendTime", time, "read", false));
    }

    /**
     * Marks the reminder read and, for a notice or an e-mail, the record it points at.
     */
    void readReminder(JSONObject reminder) {
        reminder.put("read", true);
        String uid = reminder.getString("toUid");
        if (reminder.getString("type").equals("notify")) {
            JSONObject notice = find(notices, "notifyId", reminder.getString("qid"));
            if (notice != null && !notice.getJSONArray("readers").contains(uid)) {
                notice.getJSONArray("readers").add(uid);
            }
        } else if (reminder.getString("type").equals("email")) {
            for (JSONObject email : emails) {
                for (Object copy : email.getJSONArray("copies")) {
                    if (((JSONObject) copy).getString("emailId").equals(reminder.getString("qid"))) {
                        ((JSONObject) copy).put("readFlag", "1");
                    }
                }
            }
        }
    }

    private void markEmailRead(JSONObject email, String uid) {
        for (JSONObject reminder : reminders) {
            if (reminder.getString("toUid").equals(uid) && reminder.getString("type").equals("email")) {
                for (Object copy : email.getJSONArray("copies")) {
                    if (((JSONObject) copy).getString("emailId").equals(reminder.getString("qid"))) {
                        readReminder(reminder);
                    }
                }
            }
        }
    }

    /**
     * Keeps a file as uploaded to module; the record is the Attachment the app reads, and attUrl
     * the query that /download and /xs serve it from.
     */
    JSONObject addUpload(String name, byte[] content, String module) {
        String aid = newId();
        String ym = new SimpleDateFormat("yyMM").format(new Date());
        String attUrl = "AID=" + aid + "&MODULE=" + module + "&YM=" + ym + "&ATTACHMENT_ID=" + aid
                + "&ATTACHMENT_NAME=" + encode(name);
        JSONObject attachment = record("aid", aid, "ym", ym, "attachId", aid, "attachName", name, "name", name,
                "attUrl", attUrl, "url", attUrl, "size", String.valueOf(content.length),
                "is_image", name.matches("(?i).*\\.(jpg|jpeg|png|gif|bmp)") ? "1" : "0");
        uploads.add(attachment);
        uploadFiles.put(aid, new OaRequest.Upload("file", name, content));
        return attachment;
    }

    /**
     * Appends an entry to the app menu's group (made, with its icon, if it is not there yet).
     */
    void menuEntry(String group, String groupImg, String name, String icon, String url) {
        JSONObject found = null;
        for (Object item : menu) {
            if (((JSONObject) item).getString("name").equals(group)) found = (JSONObject) item;
        }
        if (found == null) {
            found = record("name", group, "img", groupImg, "child", new JSONArray());
            menu.add(found);
        }
        found.getJSONArray("child").add(record("name", name, "name1", icon, "url", url, "isShowFunc", 0, "child", new JSONArray()));
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject addPost(String uid, String message, String time) {
        JSONObject post = record("wid", newId(), "uid", uid, "message", message, "time", time,
                "likes", new JSONArray(), "commentNum", "0");
        posts.add(0, post);
        return post;
    }

    private void addSchedule(String uid, String content, String calType, int sh, int sm, int eh, int em) {
        schedules.add(record("calId", newId(), "uid", uid, "content", content, "calType", calType,
                "calLevel", "1", "start", todayAt(sh, sm), "end", todayAt(eh, em)));
    }

    private JSONObject user(String uid, String byname, String userName, String sex, String deptId,
                            String userPriv, String userPrivName, String birthday, String mobile) {
        return record("uid", uid, "userId", byname, "byname", byname, "password", "123456", "userName", userName,
                "sex", sex, "deptId", deptId, "userPriv", userPriv, "userPrivName", userPrivName, "userPrivOther", "", "userNo", uid,
                "birthday", birthday, "mobilNo", mobile, "email", byname + "@example.com", "avatar", "0",
                "companyId", "1001");
    }

    private String hoursAgo(double hours) {
        return new SimpleDateFormat(TIME).format(new Date(start - (long) (hours * 3600 * 1000)));
    }

    private long todayAt(int hour, int minute) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, hour);
        calendar.set(java.util.Calendar.MINUTE, minute);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static JSONObject record(Object... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }
}
