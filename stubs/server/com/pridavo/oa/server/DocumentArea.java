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
    /** News items, newest first: as notices, with provider (a uid) and clicks. */
    final List<JSONObject> news = new ArrayList<>();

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

        server.data.menuEntry("日常办公", "daily", "新闻", "news", "news/show");
        server.data.menuEntry("日常办公", "daily", "新闻管理", "news", "news/manage");
        addNews("2", "1", "公司荣获年度优秀合作伙伴称号", "<p>在本年度行业大会上，公司荣获优秀合作伙伴称号。</p>", "1");
        addNews("4", "2", "研发组完成新版本上线", "<p>新版本于本周上线，运行平稳。</p>", "1");
        addNews("1", "1", "新年联欢会筹备中", "<p>联欢会节目征集中。</p>", "0");
        server.data.widgets.add(OaData.record("data", "news", "name", "新闻", "img", "/img/widget/news.png"));
        server.cards.put("news", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject item : news) {
                if (rows.size() < 5 && server.noticeFor(item, viewer)) rows.add(newsView(item, viewer));
            }
            return rows;
        });
        server.closed.put("/news/newsManage", req -> newsList(req, false));
        server.closed.put("/news/newsShow", req -> newsList(req, true));
        server.closed.put("/news/getOneById", this::newsItem);
        server.closed.put("/news/deleteNews", this::deleteNews);
        server.closed.put("/code/getCode", req -> OaServer.result("obj", newsTypes()));
        server.closed.put("/news/sendNews", this::saveNews);
        server.closed.put("/news/updateNews", this::saveNews);

        data.emails.get(0).getJSONArray("attachment").add(data.addUpload("例会材料.txt", "本周例会议题：项目进度、人员安排。".getBytes(), "email"));
        server.closed.put("/email/queryByID", this::mail);
        server.closed.put("/email/deleteEmail", this::deleteMail);
        server.closed.put("/email/deleteDraftsEmail", this::deleteMail);
        for (String path : new String[]{"/email/sendEmail", "/email/sendMessageEmail", "/email/saveEmail", "/email/saveMessageEmail"}) {
            server.closed.put(path, req -> sendMail(req, !path.contains("save")));
        }
        server.closed.put("/email/messageEmail", this::mailPage);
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

    // ---- news ----

    private static JSONArray newsTypes() {
        JSONArray types = new JSONArray();
        types.add(OaData.record("codeNo", "1", "codeName", "公司新闻"));
        types.add(OaData.record("codeNo", "2", "codeName", "行业动态"));
        return types;
    }

    private JSONObject addNews(String uid, String typeId, String subject, String content, String publish) {
        JSONObject item = OaData.record("newsId", data.newId(), "provider", uid, "readers", new JSONArray(), "clickCount", 0,
                "subject", subject, "content", content, "typeId", typeId, "newsTime", OaData.now(), "publish", publish,
                "top", "0", "toId", "", "privId", "", "userId", "", "attachment", new JSONArray());
        item.getJSONArray("readers").add(uid);
        news.add(0, item);
        return item;
    }

    JSONObject newsView(JSONObject item, JSONObject viewer) {
        JSONObject from = data.userByUid(item.getString("provider"));
        JSONObject view = (JSONObject) item.clone();
        view.remove("readers");
        String typeName = "";
        for (Object type : newsTypes()) {
            if (((JSONObject) type).getString("codeNo").equals(item.getString("typeId"))) typeName = ((JSONObject) type).getString("codeName");
        }
        return view.fluentPut("provider", from.getString("userId")).fluentPut("providerName", from.getString("userName"))
                .fluentPut("typeName", typeName).fluentPut("newsDateTime", item.getString("newsTime"))
                .fluentPut("read", item.getJSONArray("readers").contains(viewer.getString("uid")) ? "1" : "0")
                .fluentPut("attachmentId", item.getJSONArray("attachment").isEmpty() ? "" : "1")
                .fluentPut("users", server.briefUser(from))
                .fluentPut("deprange", names(data.depts, "deptId", item.getString("toId"), "deptName"))
                .fluentPut("rolerange", names(data.users, "userPriv", item.getString("privId"), "userPrivName"))
                .fluentPut("userrange", names(data.users, "userId", item.getString("userId"), "userName"));
    }

    /** newsManage: what the reader may see (queryField); newsShow (manage): by publish state, drafts only their provider's. */
    private Object newsList(OaRequest req, boolean manage) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject item : news) {
            boolean mine = item.getString("provider").equals(req.user.getString("uid"));
            boolean shown = manage ? item.getString("publish").equals(req.param("publish")) && (mine || req.param("publish").equals("1"))
                    : server.noticeFor(item, req.user);
            if (shown && item.getString("subject").contains(req.param(manage ? "subject" : "queryField"))) {
                views.add(newsView(item, req.user));
            }
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    private Object newsItem(OaRequest req) {
        JSONObject item = OaData.find(news, "newsId", req.param("newsId"));
        if (item == null) return OaServer.failure("3", "新闻不存在");
        if (!item.getJSONArray("readers").contains(req.user.getString("uid"))) item.getJSONArray("readers").add(req.user.getString("uid"));
        item.put("clickCount", item.getIntValue("clickCount") + 1);
        return OaServer.result("object", newsView(item, req.user));
    }

    private Object deleteNews(OaRequest req) {
        JSONObject item = OaData.find(news, "newsId", req.param("newsId"));
        if (item == null || !item.getString("provider").equals(req.user.getString("uid"))) return OaServer.failure("3", "只能删除自己发布的新闻");
        news.remove(item);
        return OaServer.ok("删除成功");
    }

    /** sendNews (new) and updateNews (newsId): publish 1 publishes it and reminds its readers, 0 keeps a draft. */
    private Object saveNews(OaRequest req) {
        JSONObject item = OaData.find(news, "newsId", req.param("newsId"));
        if (item == null) item = addNews(req.user.getString("uid"), "", "", "", "");
        item.fluentPut("subject", req.param("subject")).fluentPut("content", req.param("content"))
                .fluentPut("typeId", req.param("typeId")).fluentPut("top", req.param("top")).fluentPut("publish", req.param("publish"))
                .fluentPut("newsTime", req.param("newTime").isEmpty() ? OaData.now() : req.param("newTime"))
                .fluentPut("toId", req.param("toId")).fluentPut("privId", req.param("privId")).fluentPut("userId", req.param("userId"))
                .fluentPut("attachment", attachments(req.param("attachmentId")));
        for (JSONObject user : data.users) {
            if (item.getString("publish").equals("1") && !user.getString("uid").equals(req.user.getString("uid")) && server.noticeFor(item, user)) {
                data.addReminder(user.getString("uid"), req.user.getString("uid"), "newsList", item.getString("newsId"),
                        "请查看新闻！标题：" + item.getString("subject"), "/news/detail?newsId=" + item.getString("newsId"), OaData.now());
            }
        }
        return OaServer.ok("保存成功");
    }

    // ---- mail ----

    /** The mail whose copy is emailId, or whose body is bodyId (sent mail and drafts). */
    private JSONObject mailOf(OaRequest req) {
        for (JSONObject email : data.emails) {
            if (email.getString("bodyId").equals(req.param("bodyId"))) return email;
            for (Object copy : email.getJSONArray("copies")) {
                if (((JSONObject) copy).getString("emailId").equals(req.param("emailId"))) return email;
            }
        }
        return null;
    }

    /** flag isRead marks the reader's copy (and its reminder) read. */
    private Object mail(OaRequest req) {
        JSONObject email = mailOf(req);
        if (email == null) return OaServer.failure("3", "邮件不存在");
        JSONObject copy = server.copyFor(email, req.user);
        if (copy != null && req.param("flag").equals("isRead")) {
            copy.put("readFlag", "1");
            for (JSONObject reminder : data.reminders) {
                if (reminder.getString("qid").equals(copy.getString("emailId")) && reminder.getString("type").equals("email")) reminder.put("read", true);
            }
        }
        JSONObject view = server.emailView(email, req.user, req.param("emailId").isEmpty() ? "outbox" : "inbox");
        JSONObject from = data.userByUid(email.getString("fromUid"));
        JSONArray infos = new JSONArray();
        for (Object item : email.getJSONArray("copies")) {
            JSONObject to = data.userByUid(((JSONObject) item).getString("toUid"));
            infos.add(OaData.record("toId", to.getString("userId"), "userName", to.getString("userName"),
                    "deptName", data.dept(to.getString("deptId")).getString("deptName"), "readFlag", ((JSONObject) item).getString("readFlag")));
        }
        try {
            view.put("sendTime", String.valueOf(new java.text.SimpleDateFormat(OaData.TIME).parse(email.getString("sendTime")).getTime() / 1000));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        view.put("users", OaData.record("userName", from.getString("userName"), "userId", from.getString("userId"), "avatar", from.getString("avatar")));
        view.put("toUserEmailInfo", infos);
        return OaServer.result("object", view);
    }

    /** Received mail (inbox) goes to the recycle box, and from there away; sent mail leaves the outbox; a draft is removed. */
    private Object deleteMail(OaRequest req) {
        String id = req.param("emailID");
        for (JSONObject email : new ArrayList<>(data.emails)) {
            JSONObject copy = server.copyFor(email, req.user);
            if (email.getString("bodyId").equals(req.param("bodyId")) && email.getBooleanValue("draft")) {
                data.emails.remove(email);
            } else if (req.param("flag").equals("outbox") && email.getString("bodyId").equals(id)) {
                email.put("outDeleted", true);
            } else if (copy != null && copy.getString("emailId").equals(id)) {
                copy.put("deleteFlag", req.param("flag").equals("inbox") ? "1" : "2");
            } else {
                continue;
            }
            return OaServer.ok("删除成功");
        }
        return OaServer.failure("3", "邮件不存在");
    }

    /**
     * Sends (or, send false, saves as a draft) a mail to toId2 with copies to copyToId (comma-joined
     * userIds); bodyId names the draft it comes from. Each recipient of a sent mail gets a reminder.
     */
    private Object sendMail(OaRequest req, boolean send) {
        JSONObject email = OaData.find(data.emails, "bodyId", req.param("bodyId"));
        if (email == null || !email.getBooleanValue("draft")) {
            email = data.addEmail(req.user.getString("uid"), new String[0], "", "", OaData.now());
        }
        JSONArray copies = new JSONArray();
        for (String field : new String[]{"toId2", "copyToId"}) {
            for (String userId : req.param(field).split(",")) {
                JSONObject to = OaData.find(data.users, "userId", userId);
                if (to != null) copies.add(OaData.record("emailId", data.newId(), "toUid", to.getString("uid"),
                        "readFlag", "0", "deleteFlag", "0", "cc", field.equals("copyToId") ? "1" : "0"));
            }
        }
        email.fluentPut("subject", req.param("subject")).fluentPut("content", req.param("content")).fluentPut("sendTime", OaData.now())
                .fluentPut("copies", copies).fluentPut("draft", !send).fluentPut("attachment", attachments(req.param("attachmentId")));
        for (Object item : copies) {
            JSONObject copy = (JSONObject) item;
            if (send) data.addReminder(copy.getString("toUid"), req.user.getString("uid"), "email", copy.getString("emailId"),
                    "请查收我的邮件！主题：" + req.param("subject"), "/email/detail?emailId=" + copy.getString("emailId"), OaData.now());
        }
        return OaServer.ok(send ? "发送成功" : "保存成功");
    }

    /** The original mail, as a reply or forward shows it under the new text. */
    private Object mailPage(OaRequest req) {
        JSONObject email = mailOf(req);
        if (email == null) return "<html><body>邮件不存在</body></html>";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>发件人："
                + data.userByUid(email.getString("fromUid")).getString("userName") + "</p><p>时间：" + email.getString("sendTime")
                + "</p><p>主题：" + email.getString("subject") + "</p>" + email.getString("content") + "</body></html>";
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
