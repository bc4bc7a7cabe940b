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
    /** Flows (flowId, flowName, sortId, steps: the handler uid of each step), runs and the steps they took (prcs). */
    final List<JSONObject> flows = new ArrayList<>();
    final List<JSONObject> runs = new ArrayList<>();
    final List<JSONObject> prcs = new ArrayList<>();
    /** Official documents: id, title, documentType (0 send, 1 receive), dispatchType, runId, flowId, uid, body (an upload or null). */
    final List<JSONObject> docs = new ArrayList<>();
    /** Finished runs sent round to be read: runId, uid (the reader), fromUid, createDate, read. */
    final List<JSONObject> reads = new ArrayList<>();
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
        server.data.codes.put("NEWS", newsTypes());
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

        server.data.menuEntry("工作流程", "workflow", "新建工作", "workflow", "workflow/new");
        server.data.menuEntry("工作流程", "workflow", "我的工作", "workflow", "workflow/list");
        flows.add(OaData.record("flowId", "11", "flowName", "请假申请", "sortId", 1, "steps", new String[]{"申请", "部门审批"}));
        flows.add(OaData.record("flowId", "12", "flowName", "用车申请", "sortId", 1, "steps", new String[]{"申请", "部门审批"}));
        flows.add(OaData.record("flowId", "13", "flowName", "费用报销", "sortId", 2, "steps", new String[]{"申请", "财务审核"}));
        flows.add(OaData.record("flowId", "14", "flowName", "外出登记", "sortId", 1, "steps", new String[]{"申请", "部门审批"}));
        flows.add(OaData.record("flowId", "15", "flowName", "出差申请", "sortId", 1, "steps", new String[]{"申请", "部门审批"}));
        JSONObject leave = addRun("11", "1", "请假申请-王建国");
        turn(leave, "2");
        JSONObject claim = addRun("13", "2", "费用报销-李霞");
        turn(claim, "1");
        JSONObject car = addRun("12", "3", "用车申请-赵敏");
        turn(car, "1");
        lastPrcs(car).put("prcsFlag", "4");
        server.data.widgets.add(OaData.record("data", "flowRunPrcs", "name", "待办工作", "img", "/img/widget/flow.png"));
        server.cards.put("flowRunPrcs", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject step : prcs) {
                if (step.getString("uid").equals(viewer.getString("uid")) && step.getString("prcsFlag").matches("[12]")
                        && OaData.find(docs, "runId", step.getString("runId")) == null) rows.add(prcsView(step));
            }
            return rows;
        });
        server.closed.put("/workflow/flowclassify/flowByAuth", req -> OaData.record("flag", "true", "datas", flowSorts()));
        server.closed.put("/flow/getFristFlowType", req -> OaServer.result("obj", flowsWhere(req.param("sortId"))));
        server.closed.put("/flow/selAllType", req -> OaServer.result("obj", flowsWhere("")));
        server.closed.put("/workflow/work/createGuide", req -> OaData.record("flag", "true", "attributes", OaData.record(
                "runName", OaData.find(flows, "flowId", req.param("flowId")).getString("flowName") + "-" + req.user.getString("userName") + "-{RUN}",
                "flowType", OaData.record("forcePreSet", "0"))));
        server.closed.put("/workflow/work/workfastAdd", this::fastAdd);
        server.closed.put("/workflow/work/worDelete", this::deleteRun);
        server.closed.put("/workflow/work/selectWork", req -> workList(req, "[12]"));
        server.closed.put("/workflow/work/selectEndWord", req -> workList(req, "[34]"));
        server.closed.put("/workflow/work/selectAll", req -> workList(req, "[1-4]"));
        server.closed.put("/workflow/work/workBack", this::takeBack);
        server.closed.put("/workflow/work/turnNext", this::turnNext);
        server.closed.put("/workflow/work/workUpload", this::workUpload);
        server.closed.put("/workflow/work/workformh5", this::formPage);
        server.closed.put("/workflow/work/workformh5PreView", this::formPage);
        server.closed.put("/workflow/work/flowChart", this::chartPage);

        server.data.menuEntry("公文管理", "document", "发文拟稿", "document", "document/send/draft");
        server.data.menuEntry("公文管理", "document", "收文登记", "document", "document/recv/register");
        server.data.menuEntry("公文管理", "document", "发文待办", "document", "document/send/backlog");
        server.data.menuEntry("公文管理", "document", "发文已办", "document", "document/send/have");
        server.data.menuEntry("公文管理", "document", "我的发文", "document", "document/send/mine");
        flows.add(OaData.record("flowId", "21", "flowName", "发文流程", "sortId", 10, "steps", new String[]{"拟稿", "核稿", "签发"}));
        flows.add(OaData.record("flowId", "22", "flowName", "收文流程", "sortId", 11, "steps", new String[]{"登记", "拟办", "批办"}));
        JSONObject notice = addDoc("21", "2", "关于印发2026年工作要点的通知", "0");
        notice.put("body", data.addUpload("工作要点正文.docx", "2026年工作要点：一、提质增效；二、安全生产。".getBytes(), "document"));
        turn(OaData.find(runs, "runId", notice.getString("runId")), "1");
        JSONObject reply = addDoc("21", "1", "关于办公用房调整的请示", "0");
        turn(OaData.find(runs, "runId", reply.getString("runId")), "2");
        server.data.widgets.add(OaData.record("data", "doctment", "name", "待办公文", "img", "/img/widget/document.png"));
        server.cards.put("doctment", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject doc : docs) {
                JSONObject step = lastPrcs(OaData.find(runs, "runId", doc.getString("runId")));
                if (step.getString("uid").equals(viewer.getString("uid")) && step.getString("prcsFlag").matches("[12]")) rows.add(docView(doc, step));
            }
            return rows;
        });
        server.closed.put("/document/sortFlow", this::docFlows);
        server.closed.put("/document/getRunName", req -> OaData.record("flag", true, "data",
                OaData.find(flows, "flowId", req.param("flowId")).getString("flowName") + "(" + OaData.now().substring(0, 10) + ")"));
        server.closed.put("/code/GetDropDownBox", req -> OaData.record("flag", true, "GWTYPE", docTypes()));
        server.closed.put("/document/saveDoc", this::saveDoc);
        server.closed.put("/document/selWillDocSendOrReceive", req -> docList(req, "will"));
        server.closed.put("/document/selOverDocSendOrReceive", req -> docList(req, "over"));
        server.closed.put("/document/selMyDocSendOrReceive", req -> docList(req, "mine"));
        server.closed.put("/document/selectDocById", this::docBody);

        server.data.menuEntry("公文管理", "document", "公文查询", "document", "document/query");
        server.data.menuEntry("工作流程", "workflow", "工作查询", "workflow", "workflow/query");
        server.closed.put("/document/getFlowDocument", req -> OaData.record("flag", true, "datas", flowsWhere("10").fluentAdd(flowsWhere("11").get(0))));
        server.closed.put("/document/selectDocSelective", this::docQuery);
        server.closed.put("/flowRun/queryFlowRun", this::workQuery);
        server.closed.put("/flow/selOneToAllType", req -> OaData.record("flag", true, "datas", flowTree()));

        JSONObject holiday = addDoc("21", "2", "关于春节放假安排的通知", "0");
        for (String uid : new String[]{"1", "1", "1"}) turn(OaData.find(runs, "runId", holiday.getString("runId")), uid);
        for (JSONObject user : data.users) {
            if (!user.getString("uid").equals("2")) reads.add(OaData.record("runId", holiday.getString("runId"), "uid", user.getString("uid"),
                    "fromUid", "2", "createDate", OaData.now(), "read", false));
        }
        server.data.widgets.add(OaData.record("data", "waitRead", "name", "待阅文件", "img", "/img/widget/read.png"));
        server.cards.put("waitRead", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject read : reads) {
                JSONObject run = OaData.find(runs, "runId", read.getString("runId"));
                JSONObject from = data.userByUid(read.getString("fromUid"));
                if (read.getString("uid").equals(viewer.getString("uid")) && !read.getBooleanValue("read")) {
                    rows.add(OaData.record("runId", run.getString("runId"), "runName", run.getString("runName"), "flowId", run.getString("flowId"),
                            "uid", from.getString("uid"), "userName", from.getString("userName"), "createDate", read.getString("createDate")));
                }
            }
            return rows;
        });
        server.closed.put("/ToBeReadController/updateFileIsRead", req -> {
            for (JSONObject read : reads) {
                if (read.getString("runId").equals(req.param("updateStr")) && read.getString("uid").equals(req.user.getString("uid"))) {
                    read.put("read", true);
                    return OaData.record("flag", true, "msg", "ok");
                }
            }
            return OaData.record("flag", false, "msg", "待阅文件不存在");
        });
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

    // ---- workflow ----

    private JSONArray flowSorts() {
        JSONArray datas = new JSONArray();
        datas.add(OaData.record("sortId", 1, "sortName", "行政类", "childs", new JSONArray()));
        datas.add(OaData.record("sortId", 2, "sortName", "财务类", "childs", new JSONArray()));
        return datas;
    }

    private JSONArray flowsWhere(String sortId) {
        JSONArray obj = new JSONArray();
        for (JSONObject flow : flows) {
            if (sortId.isEmpty() || flow.getString("sortId").equals(sortId)) {
                obj.add(OaData.record("flowId", flow.getIntValue("flowId"), "flowName", flow.getString("flowName"), "mobileNewType", "1"));
            }
        }
        return obj;
    }

    /** A new run of the flow begun by uid, at its first step in that user's hands. */
    JSONObject addRun(String flowId, String uid, String runName) {
        JSONObject run = OaData.record("runId", data.newId(), "flowId", flowId, "runName", runName, "beginUid", uid,
                "beginTime", OaData.now(), "attachment", new JSONArray(), "content", "");
        runs.add(0, run);
        addPrcs(run, 1, uid);
        return run;
    }

    private void addPrcs(JSONObject run, int step, String uid) {
        prcs.add(0, OaData.record("id", Integer.parseInt(data.newId()), "runId", run.getString("runId"), "prcsId", String.valueOf(step),
                "flowPrcs", String.valueOf(step), "uid", uid, "prcsFlag", step == 1 ? "2" : "1", "opFlag", "1",
                "createTime", run.getString("beginTime"), "receive", OaData.now(), "prcsTime", OaData.now(), "deliverTime", ""));
    }

    private JSONObject lastPrcs(JSONObject run) {
        for (JSONObject step : prcs) {
            if (step.getString("runId").equals(run.getString("runId"))) return step;
        }
        return null;
    }

    /** Hands the run's current step on to the next step's handler (turned, 3), or ends it at the last step (4). */
    void turn(JSONObject run, String nextUid) {
        JSONObject step = lastPrcs(run);
        String[] steps = (String[]) OaData.find(flows, "flowId", run.getString("flowId")).get("steps");
        step.fluentPut("prcsFlag", step.getIntValue("prcsId") < steps.length ? "3" : "4").put("deliverTime", OaData.now());
        if (step.getString("prcsFlag").equals("3")) addPrcs(run, step.getIntValue("prcsId") + 1, nextUid);
    }

    JSONObject prcsView(JSONObject step) {
        JSONObject run = OaData.find(runs, "runId", step.getString("runId"));
        JSONObject begin = data.userByUid(run.getString("beginUid"));
        String[] steps = (String[]) OaData.find(flows, "flowId", run.getString("flowId")).get("steps");
        JSONObject view = (JSONObject) step.clone();
        view.put("state", ((String[]) new String[]{"", "未接收", "办理中", "已转交", "已办结"})[step.getIntValue("prcsFlag")]);
        view.put("receiptTime", step.getString("receive"));
        view.put("userName", begin.getString("userName"));
        view.put("avatar", begin.getString("avatar"));
        view.put("flowRun", OaData.record("runId", run.getString("runId"), "flowId", run.getString("flowId"), "runName", run.getString("runName"),
                "userName", begin.getString("userName"), "workLevel", "0", "workLevelCHN", "普通", "flowPrcs", step.getString("flowPrcs")).toJSONString());
        view.put("flowProcess", OaData.record("prcsName", steps[step.getIntValue("prcsId") - 1]).toJSONString());
        return view;
    }

    private Object fastAdd(OaRequest req) {
        JSONObject flow = OaData.find(flows, "flowId", req.param("flowId"));
        if (flow == null) return OaServer.failure("3", "流程不存在");
        JSONObject run = addRun(flow.getString("flowId"), req.user.getString("uid"), flow.getString("flowName"));
        return OaServer.result("object", OaData.record("flowRun", OaData.record("runId", run.getString("runId"))));
    }

    private Object deleteRun(OaRequest req) {
        runs.removeIf(run -> run.getString("runId").equals(req.param("runId")) && run.getString("beginUid").equals(req.user.getString("uid")));
        prcs.removeIf(step -> OaData.find(runs, "runId", step.getString("runId")) == null);
        return OaServer.ok("删除成功");
    }

    /** The viewer's steps (of work, not of documents) whose prcsFlag matches, filtered by flowId and by run name (myworkconditions). */
    private Object workList(OaRequest req, String flags) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject step : prcs) {
            JSONObject run = OaData.find(runs, "runId", step.getString("runId"));
            if (step.getString("uid").equals(req.user.getString("uid")) && step.getString("prcsFlag").matches(flags)
                    && OaData.find(docs, "runId", step.getString("runId")) == null
                    && (req.param("flowId").isEmpty() || run.getString("flowId").equals(req.param("flowId")))
                    && run.getString("runName").contains(req.param("myworkconditions"))) {
                views.add(prcsView(step));
            }
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    /** Takes a turned step back while the next step is not yet received. */
    private Object takeBack(OaRequest req) {
        JSONObject step = OaData.find(prcs, "id", req.param("tabId"));
        JSONObject doc = req.param("tableName").equals("document") ? OaData.find(docs, "id", req.param("tabId")) : null;
        for (JSONObject one : prcs) {
            if (doc != null && one.getString("runId").equals(doc.getString("runId")) && one.getString("prcsId").equals(req.param("prcsId"))) step = one;
        }
        JSONObject run = step == null ? null : OaData.find(runs, "runId", step.getString("runId"));
        JSONObject next = run == null ? null : lastPrcs(run);
        if (step == null || !step.getString("prcsFlag").equals("3") || next == step || !next.getString("prcsFlag").equals("1")) {
            return OaData.record("flag", false, "msg", "下一步骤已接收，无法收回");
        }
        prcs.remove(next);
        step.fluentPut("prcsFlag", "2").put("deliverTime", "");
        return OaServer.ok("收回成功");
    }

    /** The form page's turn button: the run goes on to the next step's handler (uid). */
    private Object turnNext(OaRequest req) {
        JSONObject run = OaData.find(runs, "runId", req.param("runId"));
        if (run == null) return OaServer.failure("3", "工作不存在");
        if (req.params.containsKey("runName")) run.put("runName", req.param("runName"));
        turn(run, req.param("nextUid"));
        return OaServer.ok("转交成功");
    }

    private Object workUpload(OaRequest req) {
        JSONArray obj = new JSONArray();
        JSONObject run = OaData.find(runs, "runId", req.param("runId"));
        for (OaRequest.Upload file : req.files) {
            JSONObject attachment = data.addUpload(file.name, file.content, "workflow");
            if (run != null) run.getJSONArray("attachment").add(attachment);
            obj.add(attachment);
        }
        return OaServer.result("obj", obj);
    }

    /**
     * The H5 form of a run's step. Its script talks to the app through the Android bridge: the
     * turn button's title, attachments, a date, the flow chart; turnNext posts the turn.
     */
    private Object formPage(OaRequest req) {
        JSONObject run = OaData.find(runs, "runId", req.param("runId"));
        if (run == null) return "<html><body>工作不存在</body></html>";
        if (!req.param("runname").isEmpty()) run.put("runName", req.param("runname"));
        String[] steps = (String[]) OaData.find(flows, "flowId", run.getString("flowId")).get("steps");
        StringBuilder files = new StringBuilder();
        for (Object attachment : run.getJSONArray("attachment")) files.append("<li>").append(((JSONObject) attachment).getString("attachName")).append("</li>");
        boolean handle = req.exchange.getRequestURI().getPath().endsWith("workformh5");
        StringBuilder handlers = new StringBuilder();
        for (JSONObject user : data.users) handlers.append("<option value=\"").append(user.getString("uid")).append("\">").append(user.getString("userName")).append("</option>");
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + run.getString("runName") + "</title></head><body>"
                + "<h3>" + run.getString("runName") + "</h3>" + run.getString("content") + "<p>NO." + run.getString("runId") + " 第" + req.param("flowStep") + "步："
                + steps[Math.max(1, Math.min(steps.length, req.intParam("flowStep", 1))) - 1] + "</p>"
                + "<p>日期：<input id=\"date\" onclick=\"Android.setSelectTime('0')\"></p>"
                + "<p>附件：<ul id=\"files\">" + files + "</ul><button onclick=\"Android.addImage('addFile','0')\">上传附件</button></p>"
                + "<p>下一步经办人：<select id=\"next\">" + handlers + "</select></p>"
                + "<button onclick=\"Android.lookFlowChart('/workflow/work/flowChart?flowId=" + run.getString("flowId") + "&runId=" + run.getString("runId") + "')\">流程图</button>"
                + "<script>function timeclickjs(v){document.getElementById('date').value=v;}"
                + "function addFile(urls,names,isImg){document.getElementById('files').innerHTML+='<li>'+names+'</li>';}"
                + "function turnNext(){var x=new XMLHttpRequest();x.open('GET','/workflow/work/turnNext?runId=" + run.getString("runId")
                + "&nextUid='+document.getElementById('next').value,false);x.send();Android.finishWebActivity();}"
                + (handle ? "Android.rightTitle('转交','1','turnNext');" : "Android.rightTitleVisibility(false);") + "</script></body></html>";
    }

    /** The flow chart page: the run's steps; phonejs(0|1|2) switches between chart, steps and list. */
    private Object chartPage(OaRequest req) {
        JSONObject flow = OaData.find(flows, "flowId", req.param("flowId"));
        if (flow == null) return "<html><body>流程不存在</body></html>";
        StringBuilder rows = new StringBuilder();
        String[] steps = (String[]) flow.get("steps");
        for (int i = 0; i < steps.length; i++) rows.append("<li>第").append(i + 1).append("步：").append(steps[i]).append("</li>");
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><h3>" + flow.getString("flowName") + "</h3><ol>" + rows
                + "</ol><script>function phonejs(i){}</script></body></html>";
    }

    // ---- official documents ----

    private static JSONArray docTypes() {
        JSONArray types = new JSONArray();
        types.add(OaData.record("codeId", "1", "codeName", "通知"));
        types.add(OaData.record("codeId", "2", "codeName", "请示"));
        types.add(OaData.record("codeId", "3", "codeName", "函"));
        return types;
    }

    private JSONObject addDoc(String flowId, String uid, String title, String documentType) {
        JSONObject run = addRun(flowId, uid, title);
        JSONObject doc = OaData.record("id", data.newId(), "title", title, "documentType", documentType, "dispatchType", "",
                "runId", run.getString("runId"), "flowId", flowId, "uid", uid, "createTime", OaData.now(), "body", null);
        docs.add(0, doc);
        return doc;
    }

    private Object docFlows(OaRequest req) {
        JSONArray flowsOfType = new JSONArray();
        for (JSONObject flow : flows) {
            if (flow.getString("flowId").equals(req.param("detailType").equals("RECEIVE") ? "22" : "21")) {
                flowsOfType.add(OaData.record("flowId", flow.getString("flowId"), "flowName", flow.getString("flowName")));
            }
        }
        JSONArray datas = new JSONArray();
        datas.add(OaData.record("sortName", req.param("detailType").equals("RECEIVE") ? "收文" : "发文", "flows", flowsOfType));
        return OaData.record("flag", "true", "datas", datas);
    }

    private Object saveDoc(OaRequest req) {
        if (req.param("title").isEmpty()) return OaServer.failure("1", "标题不能为空");
        JSONObject doc = addDoc(req.param("flowId"), req.user.getString("uid"), req.param("title"), req.param("documentType"));
        doc.put("dispatchType", req.param("dispatchType"));
        return OaServer.result("object", OaData.record("flowId", doc.getString("flowId"), "id", doc.getString("id"),
                "runId", doc.getString("runId"), "title", doc.getString("title")));
    }

    JSONObject docView(JSONObject doc, JSONObject step) {
        String[] steps = (String[]) OaData.find(flows, "flowId", doc.getString("flowId")).get("steps");
        String typeName = "";
        for (Object type : docTypes()) {
            if (((JSONObject) type).getString("codeId").equals(doc.getString("dispatchType"))) typeName = ((JSONObject) type).getString("codeName");
        }
        return OaData.record("id", doc.getString("id"), "title", doc.getString("title"), "runId", doc.getString("runId"),
                "flowId", doc.getString("flowId"), "flowPrcs", step.getString("flowPrcs"), "realPrcsId", step.getString("prcsId"),
                "step", step.getString("prcsId"), "prcsName", steps[step.getIntValue("prcsId") - 1], "prFlag", step.getString("prcsFlag"),
                "opFlag", "1", "tableName", "document", "uid", doc.getString("uid"), "codeName", typeName,
                "createrName", data.userByUid(doc.getString("uid")).getString("userName"), "createTime", doc.getString("createTime"),
                "printDate", doc.getString("createTime"), "prcsTime", step.getString("prcsTime"), "flowRunName", doc.getString("title"));
    }

    /** will: documents whose current step is the viewer's; over: steps the viewer handled; mine: documents the viewer created. */
    private Object docList(OaRequest req, String which) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject doc : docs) {
            if (!doc.getString("documentType").equals(req.param("documentType")) || !doc.getString("title").contains(req.param("title"))) continue;
            JSONObject current = lastPrcs(OaData.find(runs, "runId", doc.getString("runId")));
            JSONObject shown = null;
            for (JSONObject step : prcs) {
                boolean mine = step.getString("runId").equals(doc.getString("runId")) && step.getString("uid").equals(req.user.getString("uid"));
                if (which.equals("will") && step == current && mine && step.getString("prcsFlag").matches("[12]")
                        || which.equals("over") && mine && step.getString("prcsFlag").matches("[34]") && shown == null) shown = step;
            }
            if (which.equals("mine") && doc.getString("uid").equals(req.user.getString("uid"))) shown = current;
            if (shown != null) views.add(docView(doc, shown));
        }
        return OaData.record("flag", true, "datas", OaServer.page(views, req));
    }

    private Object docBody(OaRequest req) {
        JSONObject doc = OaData.find(docs, "id", req.param("id"));
        if (doc == null) return OaServer.failure("3", "公文不存在");
        JSONObject body = doc.getJSONObject("body");
        return OaServer.result("object", OaData.record("id", doc.getString("id"), "title", doc.getString("title"),
                "aipAttUrl", body == null ? "" : body.getString("attUrl"), "mainAipFileName", body == null ? "" : body.getString("attachName"),
                "sealWithBLOBs", new JSONArray(), "documentEditPrivDetail", ""));
    }

    // ---- queries ----

    /** A filter value the app sends: "" or "null" (an unchosen field) means any. */
    private static boolean any(OaRequest req, String name) {
        return req.param(name).isEmpty() || req.param(name).equals("null");
    }

    private Object docQuery(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject doc : docs) {
            JSONObject creator = data.userByUid(doc.getString("uid"));
            if ((any(req, "documentType") || doc.getString("documentType").equals(req.param("documentType")))
                    && (any(req, "flowId") || doc.getString("flowId").equals(req.param("flowId")))
                    && (any(req, "userId") || OaServer.listed(req.param("userId") + ",", creator.getString("userId")))
                    && (any(req, "deptId") || OaServer.listed(req.param("deptId") + ",", creator.getString("deptId")))
                    && doc.getString("title").contains(any(req, "title") ? "" : req.param("title"))) {
                JSONObject view = docView(doc, lastPrcs(OaData.find(runs, "runId", doc.getString("runId"))));
                view.put("flowName", OaData.find(flows, "flowId", doc.getString("flowId")).getString("flowName"));
                view.put("documentType", doc.getString("documentType"));
                views.add(view);
            }
        }
        return OaData.record("flag", true, "datas", OaServer.page(views, req));
    }

    /** Runs of work the viewer began or handled, by flowId ("0" any), runId and runName. */
    private Object workQuery(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject run : runs) {
            boolean mine = false;
            for (JSONObject step : prcs) mine |= step.getString("runId").equals(run.getString("runId")) && step.getString("uid").equals(req.user.getString("uid"));
            JSONObject last = lastPrcs(run);
            if (mine && OaData.find(docs, "runId", run.getString("runId")) == null
                    && (any(req, "flowId") || req.param("flowId").equals("0") || run.getString("flowId").equals(req.param("flowId")))
                    && (any(req, "runId") || run.getString("runId").equals(req.param("runId")))
                    && run.getString("runName").contains(any(req, "runName") ? "" : req.param("runName"))) {
                views.add(OaData.record("runId", run.getString("runId"), "runName", run.getString("runName"), "flowId", run.getIntValue("flowId"),
                        "flowName", OaData.find(flows, "flowId", run.getString("flowId")).getString("flowName"),
                        "userName", data.userByUid(run.getString("beginUid")).getString("userName"), "beginTime", run.getString("beginTime"),
                        "status", last.getString("prcsFlag").equals("4") ? "已结束" : "执行中", "workLevel", 0, "workLevelCHN", "普通"));
            }
        }
        return OaData.record("flag", true, "datas", OaServer.page(views, req));
    }

    private JSONArray flowTree() {
        JSONArray tree = new JSONArray();
        for (Object sort : flowSorts()) {
            JSONArray models = new JSONArray();
            for (Object flow : flowsWhere(((JSONObject) sort).getString("sortId"))) {
                models.add(OaData.record("flowId", ((JSONObject) flow).getIntValue("flowId"), "flowName", ((JSONObject) flow).getString("flowName")));
            }
            tree.add(OaData.record("sortName", ((JSONObject) sort).getString("sortName"), "flowTypeModels", models, "childs", new JSONArray()));
        }
        return tree;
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
