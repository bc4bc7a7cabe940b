// Stand-in for the app's OA server, which can't be had here: the endpoints of notices, news, mail, workflow, official documents, signatures and attachments, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class DocumentArea {

    /** A one-page PDF, as a seeded attachment. */
    static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    private final OaServer server;
    private final OaData data;

    DocumentArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        server.data.menuEntry("日常办公", "daily", "公告管理", "notify", "notify/manage");
        data.notices.add(OaData.record("notifyId", data.newId(), "fromUid", "1", "typeName", "通知", "subject", "年度评优方案（草稿）",
                "content", "<p>评优方案待定稿后发布。</p>", "sendTime", OaData.now(), "readers", new JSONArray(), "publish", "0",
                "top", "0", "typeId", "1", "toId", "", "privId", "", "userId", "", "attachment", new JSONArray()));
        data.notices.get(0).getJSONArray("attachment").add(data.addUpload("值班安排表.pdf", PDF.getBytes(), "notify"));

        server.closed.put("/notice/getOneById", this::notice);
        server.closed.put("/notice/notifyList", this::manageNotices);
        server.closed.put("/notice/deleteById", this::deleteNotice);
        server.closed.put("/sys/getNotifyTypeList", req -> OaServer.result("obj", noticeTypes()));
        server.closed.put("/sys/getDeptManagers", this::deptManagers);
        server.closed.put("/notice/addNotify", this::saveNotice);
        server.closed.put("/notice/newUpdateNotify", this::saveNotice);
    }

    // ---- notices ----

    private static JSONArray noticeTypes() {
        JSONArray types = new JSONArray();
        types.add(OaData.record("codeNo", "1", "codeName", "通知", "isEdit", "0"));
        types.add(OaData.record("codeNo", "2", "codeName", "公告", "isEdit", "0"));
        types.add(OaData.record("codeNo", "3", "codeName", "决定", "isEdit", "1"));
        return types;
    }

    /** Reading a notice marks it read for the reader; the view names its scope. */
    private Object notice(OaRequest req) {
        JSONObject notice = OaData.find(data.notices, "notifyId", req.param("notifyId"));
        if (notice == null) return OaServer.failure("3", "公告不存在");
        if (!notice.getJSONArray("readers").contains(req.user.getString("uid"))) {
            notice.getJSONArray("readers").add(req.user.getString("uid"));
        }
        JSONObject view = server.noticeView(notice, req.user);
        view.put("deprange", names(data.depts, "deptId", notice.getString("toId"), "deptName"));
        view.put("rolerange", names(data.users, "userPriv", notice.getString("privId"), "userPrivName"));
        view.put("userrange", names(data.users, "userId", notice.getString("userId"), "userName"));
        return OaServer.result("object", view);
    }

    /** The names of the records whose key the comma-joined ids list, joined as "a,b,". */
    static String names(List<JSONObject> records, String key, String ids, String name) {
        StringBuilder out = new StringBuilder();
        List<String> seen = new ArrayList<>();
        for (JSONObject record : records) {
            String id = record.getString(key);
            if (OaServer.listed(ids, id) && !seen.contains(id)) {
                seen.add(id);
                out.append(record.getString(name)).append(",");
            }
        }
        return out.toString();
    }

    /** Manage: notices in the publish state asked for; unpublished ones only their author's. */
    private Object manageNotices(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject notice : data.notices) {
            boolean mine = notice.getString("fromUid").equals(req.user.getString("uid"));
            if (notice.getString("publish").equals(req.param("publish")) && (mine || req.param("publish").equals("1"))
                    && notice.getString("subject").contains(req.param("subject"))) {
                views.add(server.noticeView(notice, req.user));
            }
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    private Object deleteNotice(OaRequest req) {
        JSONObject notice = OaData.find(data.notices, "notifyId", req.param("notifyId"));
        if (notice == null || !notice.getString("fromUid").equals(req.user.getString("uid"))) {
            return OaServer.failure("3", "只能删除自己发布的公告");
        }
        data.notices.remove(notice);
        return OaServer.ok("删除成功");
    }

    private Object deptManagers(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject user : data.users) {
            if (!user.getString("userPriv").equals("3")) {
                obj.add(OaData.record("userId", user.getString("userId"), "userName", user.getString("userName")));
            }
        }
        return OaServer.result("obj", obj);
    }

    /**
     * addNotify (a new notice) and newUpdateNotify (notifyId): publish 1 publishes it and reminds
     * those in its scope, 0 keeps it as a draft, 2 waits for the auditer.
     */
    private Object saveNotice(OaRequest req) {
        JSONObject notice = OaData.find(data.notices, "notifyId", req.param("notifyId"));
        if (notice == null) {
            notice = OaData.record("notifyId", data.newId(), "fromUid", req.user.getString("uid"), "readers", new JSONArray());
            notice.getJSONArray("readers").add(req.user.getString("uid"));
            data.notices.add(0, notice);
        }
        String typeName = "";
        for (Object type : noticeTypes()) {
            if (((JSONObject) type).getString("codeNo").equals(req.param("typeId"))) typeName = ((JSONObject) type).getString("codeName");
        }
        notice.fluentPut("subject", req.param("subject")).fluentPut("content", req.param("content"))
                .fluentPut("typeId", req.param("typeId")).fluentPut("typeName", typeName).fluentPut("top", req.param("top"))
                .fluentPut("sendTime", req.param("sendTimes").isEmpty() ? OaData.now() : req.param("sendTimes"))
                .fluentPut("toId", req.param("toId")).fluentPut("privId", req.param("privId")).fluentPut("userId", req.param("userId"))
                .fluentPut("publish", req.param("publish")).fluentPut("auditer", req.param("auditer"))
                .fluentPut("attachment", attachments(req.param("attachmentId")));
        if (notice.getString("publish").equals("1")) {
            for (JSONObject user : data.users) {
                if (!user.getString("uid").equals(req.user.getString("uid")) && server.noticeFor(notice, user)) {
                    data.addReminder(user.getString("uid"), req.user.getString("uid"), "notify", notice.getString("notifyId"),
                            "请查看公告通知！标题：" + notice.getString("subject"),
                            "/notice/detail?notifyId=" + notice.getString("notifyId"), notice.getString("sendTime"));
                }
            }
        }
        return OaServer.ok("保存成功");
    }

    // ---- attachments ----

    /** The uploads that an attachmentId ("aid@ym_attachId,...") names, as Attachment records. */
    JSONArray attachments(String attachmentId) {
        JSONArray list = new JSONArray();
        for (String one : attachmentId.split(",")) {
            JSONObject upload = OaData.find(data.uploads, "aid", one.split("@")[0]);
            if (upload != null) list.add(upload);
        }
        return list;
    }
}
