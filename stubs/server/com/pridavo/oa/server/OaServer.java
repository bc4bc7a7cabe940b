// Stand-in for the app's OA server, which can't be had here: the endpoints the start-up and main-screen jobs call,
// uploads and downloads; each area of the app adds its own (HomeArea, MineArea, ...).
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A small OA server on a free loopback port. Data lives in {@link OaData}; each endpoint answers
 * in the JSON shape its caller in the app reads (flag, msg, obj, object, data). The endpoints in
 * {@code open} work without a session; all others answer 403 without a valid JSESSIONID1, which
 * makes the app log in again and replay. Unknown paths, and an endpoint that answers null, answer 404.
 * <p>
 * Settings (system properties): {@code xmpp.port} (the chat server port handed out at login,
 * default 5222), {@code oa.appVersion} (the Android version offered by /sys/getAPPMessage,
 * default the app's own, so no update is offered).
 */
public class OaServer {

    interface Endpoint {
        /**
         * A JSONObject or JSONArray is sent as JSON, a String as an HTML page, an upload as its file.
         */
        Object answer(OaRequest req) throws Exception;
    }

    final OaData data = new OaData();
    final Map<String, Endpoint> open = new HashMap<>();
    final Map<String, Endpoint> closed = new HashMap<>();
    /**
     * The rows of each home card type (a widget's data) for the viewing user.
     */
    final Map<String, Function<JSONObject, JSONArray>> cards = new HashMap<>();
    /** Workflow and documents: the leave, out and trip requests are runs of its flows. */
    DocumentArea documents;
    private HttpServer http;
    private ExecutorService executor;

    public static OaServer start() {
        try {
            OaServer server = new OaServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.executor = Executors.newCachedThreadPool();
            server.http.setExecutor(server.executor);
            server.http.createContext("/", server::handle);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("OA server stand-in could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Out of reach (as when the phone's network drops) until reached(true), on the same port, with the same data. */
    public void reached(boolean reached) throws IOException {
        if (!reached) {
            port = http.getAddress().getPort();
            http.stop(0);
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    private int port;

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private OaServer() {
        open.put("/login", this::login);
        open.put("/getCompanyAll", this::companyAll);
        open.put("/cust/getCustomInfo", this::customInfo);
        open.put("/sys/getAPPMessage", this::appMessage);
        open.put("/sys/getInterfaceInfo", this::interfaceInfo);

        closed.put("/showMenu", req -> result("obj", data.menu));
        closed.put("/commonInfo/selectWatermarkTxt", this::watermark);
        closed.put("/commonInfo/selectUserDate", this::userDate);
        closed.put("/todoList/smsListByType", this::smsList);
        closed.put("/sms/setRead", this::smsRead);
        closed.put("/getUserAndDeptBai", this::allUsers);
        closed.put("/getChDeptBai", this::deptChildren);
        closed.put("/department/getAlldept", this::allDepts);
        closed.put("/department/getChDeptfq", this::deptTree);
        closed.put("/userPriv/getAllPriv", req -> result("obj", data.privs));
        closed.put("/code/getCode", req -> result("obj", data.codes.getOrDefault(req.param("parentNo"), new JSONArray())));
        closed.put("/user/getUserYDD", req -> result("obj", usersWhere(u -> u.getString("deptId").equals(req.user.getString("deptId")))));
        closed.put("/user/getUserAndDept", this::allUsers);
        closed.put("/syspara/queryOrgScope", req -> result("object", OaData.record("paraValue", "0")));
        for (String search : new String[]{"/user/getBySearch", "/user/getBySearchBai", "/user/getBySearchBaiOrg", "/user/getBySearchBaiOrgYDD"}) {
            closed.put(search, req -> result("obj", usersWhere(u -> u.getString("userName").contains(req.param("search"))
                    || u.getString("byname").contains(req.param("search")))));
        }
        closed.put("/user/findUserByuid", req -> userAnswer(data.userByUid(req.param("uid"))));
        closed.put("/user/findUserByuserId", req -> userAnswer(OaData.find(data.users, "userId", req.param("userId"))));
        closed.put("/im/putMessage", this::putMessage);
        closed.put("/user/getOnlineCount", this::onlineCount);
        closed.put("/weChat/selectWeChat", this::posts);
        closed.put("/weChat/insertWeChat", this::addPost);
        closed.put("/weChat/deleteByPrimaryKey", this::deletePost);
        closed.put("/weChat/updateWeChatByPrimaryKey", this::likePost);
        closed.put("/notice/notifyManage", this::notices);
        closed.put("/email/showEmail", this::emails);
        closed.put("/schedule/getscheduleBycId", this::schedules);
        closed.put("/h5/handbook", this::handbook);
        closed.put("/upload", this::upload);
        open.put("/download", this::download);
        open.put("/xs", this::download);

        cards.put("notify", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject notice : data.notices) {
                if (rows.size() < 5 && noticeFor(notice, viewer)) rows.add(noticeView(notice, viewer));
            }
            return rows;
        });
        cards.put("email", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject email : inbox(viewer)) {
                if (rows.size() < 5) rows.add(emailView(email, viewer, "inbox"));
            }
            return rows;
        });
        cards.put("calendar", viewer -> {
            JSONArray rows = new JSONArray();
            rows.add(OaData.record("calData", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    "calMessage", schedulesOn(viewer, new Date())));
            return rows;
        });

        new HomeArea(this);
        new MineArea(this);
        documents = new DocumentArea(this);
        new AttendanceArea(this);
        new FileArea(this);
        new OfficeArea(this);
        new ChatArea(this);
        new GridArea(this);
        new AttachmentArea(this);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Object answer = null;
            int status = 200;
            synchronized (data) {
                OaRequest req = new OaRequest(exchange, data);
                Endpoint endpoint = open.get(path);
                if (endpoint == null && closed.containsKey(path) && req.user != null) {
                    endpoint = closed.get(path);
                }
                if (endpoint != null) {
                    answer = endpoint.answer(req);
                } else if (closed.containsKey(path)) {
                    status = 403;
                    answer = "<html><body>请先登录</body></html>";
                }
                if (answer == null) {
                    status = 404;
                    answer = "<html><body>Not Found</body></html>";
                }
            }
            boolean page = answer instanceof String;
            byte[] body;
            if (answer instanceof OaRequest.Upload) {
                OaRequest.Upload file = (OaRequest.Upload) answer;
                body = file.content;
                String type = URLConnection.guessContentTypeFromName(file.name);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.getResponseHeaders().set("Content-Disposition",
                        "attachment; filename=\"" + URLEncoder.encode(file.name, "UTF-8") + "\"");
            } else {
                body = (page ? (String) answer : JSON.toJSONString(answer)).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    // ---- start-up: login, company, version, branding ----

    private Object login(OaRequest req) {
        String loginId = req.param("loginId");
        JSONObject company = loginId.isEmpty() ? data.companies.get(0) : data.company(loginId);
        if (company == null) {
            return failure("2", "单位不存在，请重新设置单位");
        }
        JSONObject user = null;
        for (JSONObject u : data.users) {
            if (u.getString("byname").equals(req.param("username")) && u.getString("companyId").equals(company.getString("oid"))) {
                user = u;
            }
        }
        if (user == null || !user.getString("password").equals(req.param("password"))) {
            return failure("1", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        data.sessions.put(token, user);
        req.setSessionCookie(token);
        JSONObject object = userView(user);
        object.put("companyName", company.getString("name"));
        object.put("interfaceTitle", company.getString("interfaceTitle"));
        object.put("gimHost", "127.0.0.1");
        object.put("gimPort", System.getProperty("xmpp.port", "5222"));
        object.put("token", token);
        object.put("isFriends", "0");
        JSONObject result = result("object", object);
        result.put("token", token);
        result.put("msg", "登录成功");
        return result;
    }

    private Object companyAll(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject company : data.companies) {
            obj.add(OaData.record("oid", company.getString("oid"), "name", company.getString("name"),
                    "isOrg", company.getString("isOrg") == null ? "1" : company.getString("isOrg"), "version", "1"));
        }
        return result("obj", obj);
    }

    private Object customInfo(OaRequest req) {
        JSONObject company = OaData.find(data.companies, "custno", req.param("custno").trim());
        if (company == null) {
            return OaData.record("flag", false, "msg", "企业代码不存在");
        }
        JSONArray obj = new JSONArray();
        obj.add(OaData.record("oid", company.getString("oid"), "name", company.getString("name"), "custno", company.getString("custno")));
        return OaData.record("flag", true, "msg", "查询成功", "obj", obj);
    }

    private Object appMessage(OaRequest req) {
        String version = System.getProperty("oa.appVersion", BuildConfig.VERSION_NAME);
        String message = version.equals(BuildConfig.VERSION_NAME) ? "当前已是最新版本" : "新版本" + version + "已发布：修复了已知问题，提升了稳定性。";
        return result("object", OaData.record("softVersionAndroidNO", version, "softVersionAndroidMsg", message,
                "filePath", "download/oa-" + version + ".apk"));
    }

    private Object interfaceInfo(OaRequest req) {
        return result("object", OaData.record("interfaceTitle", data.companies.get(0).getString("interfaceTitle"),
                "attachment3", new JSONArray(), "attachment4", new JSONArray()));
    }

    private Object watermark(OaRequest req) {
        JSONObject company = data.company(req.user.getString("companyId"));
        return ok(req.user.getString("userName") + " " + company.getString("watermark"));
    }

    private Object userDate(OaRequest req) throws Exception {
        JSONObject company = data.company(req.user.getString("companyId"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long days = (day.parse(company.getString("endDate")).getTime() - day.parse(day.format(new Date())).getTime()) / (24 * 3600 * 1000L);
        return OaData.record("flag", true, "object", OaData.record("days", days, "endTimeStr", company.getString("endDate")));
    }

    // ---- home: widgets and reminders ----

    /**
     * The user's unread reminders by kind; MainTabActivity counts the entries of every array, and
     * MessageCenterActivity needs all sixteen arrays present. A reminder's type is the one the
     * centre opens it by (types) or the name of its array (kinds).
     */
    private Object smsList(OaRequest req) {
        JSONObject lists = new JSONObject(true);
        String[] kinds = {"email", "emailPlus", "notify", "newsList", "workFlow", "documentList", "toupiao", "supervisions",
                "meeting", "calendars", "netDisk", "diarys", "publicFiles", "schedules", "bangong", "dispatcher"};
        for (String kind : kinds) {
            lists.put(kind, new JSONArray());
        }
        String[] types = {"email", "emailPlus", "notify", "news", "willdo", "doctment", "toupiao", "supervision",
                "meeting", "calendar", "netdisk", "diary", "publicFile", "schedule", "bangongshen", "dispatcher"};
        for (JSONObject reminder : data.reminders) {
            if (reminder.getString("toUid").equals(req.user.getString("uid")) && !reminder.getBooleanValue("read")) {
                JSONObject from = data.userByUid(reminder.getString("fromUid"));
                int at = Math.max(Arrays.asList(kinds).indexOf(reminder.getString("type")), Arrays.asList(types).indexOf(reminder.getString("type")));
                lists.getJSONArray(kinds[at]).add(OaData.record("type", types[at],
                        "qid", reminder.getString("qid"), "bodyId", reminder.getIntValue("bodyId"),
                        "remindUrl", reminder.getString("remindUrl"), "content", reminder.getString("content"),
                        "uid", from.getString("uid"), "userName", from.getString("userName"), "avater", from.getString("avatar"),
                        "sendTimeStr", reminder.getString("sendTime"), "isAttach", "0"));
            }
        }
        return result("data", lists);
    }

    private Object smsRead(OaRequest req) {
        for (JSONObject reminder : data.reminders) {
            if (reminder.getString("bodyId").equals(req.param("bodyId")) && reminder.getString("toUid").equals(req.user.getString("uid"))) {
                data.readReminder(reminder);
                return OaData.record("flag", "true", "msg", "ok");
            }
        }
        return OaData.record("flag", "false", "msg", "提醒不存在");
    }

    // ---- organisation ----

    private Object allUsers(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject user : data.users) {
            obj.add(userView(user));
        }
        return result("obj", obj);
    }

    private JSONArray usersWhere(Predicate<JSONObject> test) {
        JSONArray obj = new JSONArray();
        for (JSONObject user : data.users) {
            if (test.test(user)) obj.add(userView(user));
        }
        return obj;
    }

    private Object userAnswer(JSONObject user) {
        return user == null ? failure("3", "用户不存在") : result("object", userView(user));
    }

    private Object allDepts(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject dept : data.depts) {
            obj.add(deptView(dept));
        }
        return result("obj", obj);
    }

    /**
     * The departments directly under deptId ("0" = the top) as the department tree reads them;
     * totleNum "0" lets the tree keep every one.
     */
    private Object deptTree(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject dept : data.depts) {
            if (dept.getString("deptParent").equals(req.param("deptId").isEmpty() ? "0" : req.param("deptId"))) {
                obj.add(deptView(dept));
            }
        }
        JSONObject result = result("obj", obj);
        result.put("totleNum", "0");
        return result;
    }

    JSONObject deptView(JSONObject dept) {
        boolean children = OaData.find(data.depts, "deptParent", dept.getString("deptId")) != null;
        JSONObject view = (JSONObject) dept.clone();
        view.putIfAbsent("deptNo", dept.getString("deptId"));
        view.put("isHaveCh", children ? "1" : "0");
        view.putIfAbsent("classifyOrg", "0");
        view.putIfAbsent("classifyOrgAdmin", "");
        view.put("type", "dep");
        return view;
    }

    /**
     * The departments directly under deptId ("" = the top) followed by the people in it;
     * totleNum counts the people of the whole branch.
     */
    private Object deptChildren(OaRequest req) {
        String deptId = req.param("deptId").isEmpty() ? "0" : req.param("deptId");
        JSONArray obj = new JSONArray();
        for (JSONObject dept : data.depts) {
            if (dept.getString("deptParent").equals(deptId)) {
                obj.add(OaData.record("type", "dep", "deptId", dept.getString("deptId"), "deptName", dept.getString("deptName")));
            }
        }
        int total = 0;
        for (JSONObject user : data.users) {
            if (user.getString("deptId").equals(deptId)) obj.add(userView(user));
            if (inBranch(user.getString("deptId"), deptId)) total++;
        }
        JSONObject result = result("obj", obj);
        result.put("totleNum", total);
        return result;
    }

    private boolean inBranch(String deptId, String root) {
        for (String id = deptId; id != null; ) {
            if (id.equals(root)) return true;
            JSONObject dept = data.dept(id);
            id = dept == null ? null : dept.getString("deptParent");
        }
        return false;
    }

    private Object onlineCount(OaRequest req) {
        Set<String> online = new HashSet<>();
        for (JSONObject user : data.sessions.values()) {
            online.add(user.getString("uid"));
        }
        return result("obj", online.size());
    }

    /**
     * The app records each chat message it sends before it sends it over XMPP; an image, file or
     * voice is kept as an upload, and its address (file_url, for /download?) answered and kept.
     */
    private Object putMessage(OaRequest req) {
        JSONObject message = new JSONObject(new HashMap<>(req.params));
        JSONObject answer = OaData.record("status", "IMok");
        for (OaRequest.Upload file : req.files) {
            JSONObject upload = data.addUpload(file.name, file.content, "im");
            message.put("file", OaData.record("file_url", upload.getString("attUrl"), "file_name", file.name,
                    "file_size", String.valueOf(file.content.length / 1024.0), "thumbnail_url", upload.getString("attUrl"),
                    "thumbnail_height", "200", "thumbnail_width", "200", "voice_time", req.param("voice_time")));
            answer.putAll(message.getJSONObject("file"));
        }
        data.imMessages.add(message);
        return answer;
    }

    // ---- timeline ----

    private Object posts(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject post : data.posts) {
            JSONObject author = data.userByUid(post.getString("uid"));
            JSONArray likes = post.getJSONArray("likes");
            views.add(OaData.record("wid", post.getString("wid"), "uid", author.getString("uid"),
                    "userName", author.getString("userName"), "userAvatar", author.getString("avatar"),
                    "message", post.getString("message"), "time", post.getString("time"),
                    "commentNum", post.getString("commentNum"), "likeNum", String.valueOf(likes.size()),
                    "isLike", likes.contains(req.user.getString("uid")) ? "1" : "0", "attachment", new JSONArray()));
            for (Object photo : post.containsKey("attachment") ? post.getJSONArray("attachment") : new JSONArray()) {
                JSONObject view = (JSONObject) ((JSONObject) photo).clone();
                view.put("file_real_path", url() + "/xs?" + view.getString("attUrl"));
                views.get(views.size() - 1).getJSONArray("attachment").add(view);
            }
        }
        return result("obj", page(views, req));
    }

    private Object addPost(OaRequest req) {
        JSONObject post = data.addPost(req.user.getString("uid"), req.param("message"), OaData.now());
        post.put("attachment", new JSONArray());
        for (String fileId : req.param("fileId").split(",")) {  // "aid@ym_attachId," per photo uploaded
            JSONObject photo = OaData.find(data.uploads, "aid", fileId.split("@")[0]);
            if (photo != null) post.getJSONArray("attachment").add(photo);
        }
        return ok("发布成功");
    }

    private Object deletePost(OaRequest req) {
        JSONObject post = OaData.find(data.posts, "wid", req.param("wid"));
        if (post == null) return failure("3", "内容不存在");
        data.posts.remove(post);
        return ok("删除成功");
    }

    /**
     * SNSAdapter sends this after toggling the like on screen: the user's like is toggled here too.
     */
    private Object likePost(OaRequest req) {
        JSONObject post = OaData.find(data.posts, "wid", req.param("wid"));
        if (post == null) return failure("3", "内容不存在");
        JSONArray likes = post.getJSONArray("likes");
        String uid = req.user.getString("uid");
        if (!likes.remove(uid)) likes.add(uid);
        return ok("");
    }

    // ---- screens the app tab opens ----

    private Object notices(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject notice : data.notices) {
            JSONObject view = noticeView(notice, req.user);
            boolean readOk = req.param("read").isEmpty() || req.param("read").equals(view.getString("read"));
            if (readOk && noticeFor(notice, req.user) && notice.getString("subject").contains(req.param("queryField"))) views.add(view);
        }
        return result("obj", page(views, req));
    }

    /**
     * flag is the box: inbox, outbox, drafts (unsent mail) or recycle (received mail the viewer deleted).
     */
    private Object emails(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        String box = req.param("flag");
        List<JSONObject> mails = new ArrayList<>();
        if (box.equals("inbox")) {
            mails = inbox(req.user);
        } else {
            for (JSONObject email : data.emails) {
                boolean mine = email.getString("fromUid").equals(req.user.getString("uid"));
                JSONObject copy = copyFor(email, req.user);
                if (box.equals("outbox") && mine && !email.getBooleanValue("draft") && !email.getBooleanValue("outDeleted") || box.equals("drafts") && mine && email.getBooleanValue("draft")
                        || box.equals("recycle") && copy != null && copy.getString("deleteFlag").equals("1")) mails.add(email);
            }
        }
        for (JSONObject email : mails) {
            if (email.getString("subject").contains(req.param("queryField"))) views.add(emailView(email, req.user, box));
        }
        return result("obj", page(views, req));
    }

    /**
     * The schedules of the user named by userId, day by day: without time the current week
     * (Monday to Sunday), with time (a day, yyyy-M-d) every day of that day's month.
     */
    private Object schedules(OaRequest req) throws Exception {
        JSONObject owner = OaData.find(data.users, "userId", req.param("userId"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int days;
        if (req.param("time").isEmpty()) {
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            days = 7;
        } else {
            calendar.setTime(day.parse(req.param("time")));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        JSONArray obj = new JSONArray();
        for (int i = 0; i < days; i++) {
            obj.add(OaData.record("calData", day.format(calendar.getTime()),
                    "calMessage", owner == null ? new JSONArray() : schedulesOn(owner, calendar.getTime())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return result("obj", obj);
    }

    // ---- files: uploads are kept and served back ----

    /**
     * Keeps each uploaded file; obj lists them as the app's Attachment (aid, ym, attachId, attachName, attUrl).
     */
    private Object upload(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (OaRequest.Upload file : req.files) {
            obj.add(data.addUpload(file.name, file.content, req.param("module")));
        }
        return result("obj", obj);
    }

    /**
     * /download?attUrl and /xs?attUrl (images): the file of the upload whose AID the attUrl names
     * (404 when there is none).
     */
    private Object download(OaRequest req) {
        return data.uploadFiles.get(req.param("AID"));
    }

    private Object handbook(OaRequest req) {
        JSONObject company = data.company(req.user.getString("companyId"));
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>员工手册</title></head><body>"
                + "<h1>" + company.getString("name") + " 员工手册</h1>"
                + "<h2>一、考勤</h2><p>工作日上午九点上班，下午六点下班，请按时打卡。</p>"
                + "<h2>二、请假</h2><p>请假须提前在系统中提交申请，经部门负责人审批后生效。</p>"
                + "<h2>三、保密</h2><p>" + company.getString("watermark") + "：公司文件不得外传。</p>"
                + "</body></html>";
    }

    // ---- views of records, in the fields the app's beans read ----

    JSONObject userView(JSONObject user) {
        JSONObject view = (JSONObject) user.clone();
        view.remove("password");
        view.put("type", "user");
        view.put("name", user.getString("userName"));
        view.put("deptName", data.dept(user.getString("deptId")).getString("deptName"));
        return view;
    }

    JSONObject briefUser(JSONObject user) {
        return OaData.record("userName", user.getString("userName"), "avatar", user.getString("avatar"), "uid", user.getString("uid"));
    }

    JSONObject noticeView(JSONObject notice, JSONObject viewer) {
        JSONObject from = data.userByUid(notice.getString("fromUid"));
        return OaData.record("notifyId", notice.getString("notifyId"), "subject", notice.getString("subject"),
                "content", notice.getString("content"), "typeId", notice.getString("typeId"), "typeName", notice.getString("typeName"),
                "name", from.getString("userName"), "fromId", from.getString("userId"),
                "notifyDateTime", notice.getString("sendTime"), "sendTime", notice.getString("sendTime"),
                "read", notice.getJSONArray("readers").contains(viewer.getString("uid")) ? "1" : "0",
                "top", notice.getString("top"), "publish", notice.getString("publish"), "toId", notice.getString("toId"),
                "privId", notice.getString("privId"), "userId", notice.getString("userId"),
                "attachmentId", notice.getJSONArray("attachment").isEmpty() ? "" : "1", "attachment", notice.getJSONArray("attachment"),
                "users", briefUser(from));
    }

    /** A published notice reaches everyone when it names no department, role or user, else those it names. */
    boolean noticeFor(JSONObject notice, JSONObject viewer) {
        String scope = notice.getString("toId") + notice.getString("privId") + notice.getString("userId");
        return notice.getString("publish").equals("1") && (scope.isEmpty() || listed(notice.getString("toId"), viewer.getString("deptId"))
                || listed(notice.getString("privId"), viewer.getString("userPriv")) || listed(notice.getString("userId"), viewer.getString("userId")));
    }

    /** Whether the comma-joined ids ("1,3,") name the id. */
    static boolean listed(String ids, String id) {
        return ("," + ids).contains("," + id + ",");
    }

    List<JSONObject> inbox(JSONObject viewer) {
        List<JSONObject> mails = new ArrayList<>();
        for (JSONObject email : data.emails) {
            JSONObject copy = copyFor(email, viewer);
            if (copy != null && copy.getString("deleteFlag").equals("0") && !email.getBooleanValue("draft")) mails.add(email);
        }
        return mails;
    }

    JSONObject copyFor(JSONObject email, JSONObject viewer) {
        for (Object copy : email.getJSONArray("copies")) {
            if (((JSONObject) copy).getString("toUid").equals(viewer.getString("uid"))) return (JSONObject) copy;
        }
        return null;
    }

    JSONObject emailView(JSONObject email, JSONObject viewer, String box) {
        JSONObject from = data.userByUid(email.getString("fromUid"));
        JSONArray list = new JSONArray();
        StringBuilder toId = new StringBuilder();
        StringBuilder toName = new StringBuilder();
        StringBuilder copyId = new StringBuilder();
        StringBuilder copyName = new StringBuilder();
        for (Object item : email.getJSONArray("copies")) {
            JSONObject copy = (JSONObject) item;
            JSONObject to = data.userByUid(copy.getString("toUid"));
            boolean cc = copy.getString("cc").equals("1");
            (cc ? copyId : toId).append(to.getString("userId")).append(",");
            (cc ? copyName : toName).append(to.getString("userName")).append(",");
            if (!box.matches("inbox|recycle") || copy.getString("toUid").equals(viewer.getString("uid"))) {
                list.add(OaData.record("emailId", copy.getString("emailId"), "bodyId", email.getString("bodyId"),
                        "readFlag", copy.getString("readFlag"), "deleteFlag", copy.getString("deleteFlag"), "toId", to.getString("userId")));
            }
        }
        return OaData.record("bodyId", email.getString("bodyId"), "subject", email.getString("subject"),
                "content", email.getString("content"), "sendTime", email.getString("sendTime"),
                "probablyDate", email.getString("sendTime").substring(0, 16), "fromId", from.getString("userId"),
                "userName", from.getString("userName"), "toId", toId.toString(), "toName", toName.toString(),
                "toId2", toId.toString(), "copyToId", copyId.toString(), "copyName", copyName.toString(), "attachmentId", email.getJSONArray("attachment").isEmpty() ? "" : "1", "attachment", email.getJSONArray("attachment"),
                "users", briefUser(from), "emailList", list);
    }

    JSONArray schedulesOn(JSONObject viewer, Date date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String on = day.format(date);
        JSONArray list = new JSONArray();
        for (JSONObject schedule : data.schedules) {
            long start = schedule.getLongValue("start");
            long end = schedule.getLongValue("end");
            if (schedule.getString("uid").equals(viewer.getString("uid")) && day.format(new Date(start)).equals(on)) {
                list.add(OaData.record("calId", schedule.getString("calId"), "content", schedule.getString("content"),
                        "calType", schedule.getString("calType"), "calLevel", schedule.getString("calLevel"),
                        "stim", minute.format(new Date(start)), "etim", minute.format(new Date(end)),
                        "calTime", String.valueOf(start / 1000), "endTime", String.valueOf(end / 1000),
                        "userId", viewer.getString("userId"), "owner", viewer.getString("userId"), "taker", ""));
            }
        }
        return list;
    }

    static JSONArray page(List<JSONObject> all, OaRequest req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            slice.add(all.get(i));
        }
        return slice;
    }

    static JSONObject ok(String msg) {
        return OaData.record("flag", "true", "code", "0", "msg", msg);
    }

    static JSONObject result(String key, Object value) {
        JSONObject result = ok("");
        result.put(key, value);
        return result;
    }

    static JSONObject failure(String code, String msg) {
        return OaData.record("flag", "false", "code", code, "msg", msg);
    }
}
