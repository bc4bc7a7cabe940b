// Stand-in for the app's OA server, which can't be had here: the endpoints of home cards, message centre, app centre and web pages, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeArea {

    private final OaServer server;
    private final OaData data;
    /**
     * The home cards each user has chosen (widget types in order) and their background; a user
     * who has chosen none sees every card but the weather.
     */
    private final Map<String, List<String>> chosenCards = new HashMap<>();
    private final Map<String, String> backgrounds = new HashMap<>();
    /**
     * Workflow runs started from the message centre's overtime shortcut.
     */
    final List<JSONObject> runs = new ArrayList<>();
    private final JSONObject portal = OaData.record("name", "单位主页", "name1", "portal", "url", "", "isShowFunc", 0, "child", new JSONArray());

    HomeArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        server.closed.put("/widget/getWidgetMsg", this::widgets);
        server.closed.put("/widget/getByUid", this::widgetChoice);
        server.closed.put("/widget/edit", this::editWidgets);
        server.closed.put("/todoList/readHaveList", this::readGroup);
        server.closed.put("/todoList/getUserFunctionByUserId", req -> {
            JSONArray list = new JSONArray();
            for (String code : new String[]{"email", "qingjia", "jiaban", "calendar", "diary", "notes"}) {
                list.add(OaData.record("code", code));
            }
            return OaServer.result("data", list);
        });
        // (leave, /attendLeave/addAttendLeave, is AttendanceArea's)
        server.closed.put("/attendanceOvertime/addAttendanceOvertime", req -> startRun(req, "22", "加班申请", req.param("createDate")));
        server.closed.put("/h5/rules", req -> page("规章制度", "<p>" + req.user.getString("userName") + "，请遵守公司各项规章制度。</p>"
                + "<p>一、按时上下班；二、爱护公物；三、保守公司秘密。</p>"));
        // The absolute address of the portal entry is this server's own, as the app reached it.
        OaServer.Endpoint menu = server.closed.get("/showMenu");
        server.closed.put("/showMenu", req -> {
            portal.put("url", "http://" + req.exchange.getRequestHeaders().getFirst("Host") + "/portal");
            return menu.answer(req);
        });
        server.open.put("/portal", req -> page("单位主页", "<p>欢迎访问" + data.companies.get(0).getString("name") + "。</p>"));
        // The update package of whichever version /sys/getAPPMessage offers.
        OaServer.Endpoint version = server.open.get("/sys/getAPPMessage");
        server.open.put("/sys/getAPPMessage", req -> {
            JSONObject answer = (JSONObject) version.answer(req);
            String path = "/" + answer.getJSONObject("object").getString("filePath");
            server.open.put(path, r -> new OaRequest.Upload("file", path.substring(path.lastIndexOf('/') + 1),
                    ("OA package " + path).getBytes("UTF-8")));
            return answer;
        });

        // The subscription ends in 20 days: an expiry reminder is due (for the owners that check it).
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 20);
        data.companies.get(0).put("endDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        // A second company for the company list (it has no users of its own yet).
        data.companies.add(OaData.record("oid", "1002", "name", "示范科技华东分公司", "custno", "SF1002",
                "interfaceTitle", "华东协同办公", "watermark", "内部资料 注意保密", "endDate", "2030-12-31"));
        data.widgets.add(0, OaData.record("data", "weather", "name", "天气", "img", "/img/widget/weather.png"));

        JSONArray sites = new JSONArray();
        sites.add(portal);
        sites.add(OaData.record("name", "规章制度", "name1", "rules", "url", "h5/rules", "isShowFunc", 0, "child", new JSONArray()));
        JSONArray group = new JSONArray();
        group.add(OaData.record("name", "常用网站", "name1", "sites", "url", "", "isShowFunc", 0, "child", sites));
        group.add(OaData.record("name", "流程表单", "name1", "workflow", "url", "/workflow/work/workform", "isShowFunc", 0, "child", new JSONArray()));
        data.menu.add(OaData.record("name", "信息门户", "img", "portal", "child", group));

        String now = OaData.now();
        data.addReminder("1", "2", "calendar", "9001", "日程提醒：部门周例会 09:30",
                "/calendar/detail?id=9001&content=部门周例会&calType=1&calLevel=1&stim=09:30&etim=10:30&owner=admin", now);
        data.addReminder("1", "3", "meeting", "9002", "会议申请待审批：项目启动会", "/meeting/approve?mid=9002", now);
        data.addReminder("2", "1", "meeting", "9003", "会议申请待审批：季度总结会", "/meeting/approve?mid=9003", now);
    }

    private List<String> cardsOf(JSONObject user) {
        List<String> chosen = chosenCards.get(user.getString("uid"));
        if (chosen != null) return chosen;
        List<String> all = new ArrayList<>();
        for (JSONObject widget : data.widgets) {
            if (!widget.getString("data").equals("weather")) all.add(widget.getString("data"));
        }
        return all;
    }

    private Object widgets(OaRequest req) {
        JSONArray list = new JSONArray();
        for (String type : cardsOf(req.user)) {
            JSONObject item = (JSONObject) OaData.find(data.widgets, "data", type).clone();
            item.put("id", type);
            JSONArray rows = server.cards.containsKey(type) ? server.cards.get(type).apply(req.user) : new JSONArray();
            item.put("data_info", rows);
            list.add(item);
        }
        String bg = backgrounds.getOrDefault(req.user.getString("uid"), data.widgetBg);
        return OaServer.result("object", OaData.record("data", list, "bg", bg, "count", String.valueOf(list.size())));
    }

    private Object widgetChoice(OaRequest req) {
        JSONArray on = new JSONArray();
        JSONArray off = new JSONArray();
        List<String> chosen = cardsOf(req.user);
        for (String type : chosen) {
            on.add(choice(OaData.find(data.widgets, "data", type)));
        }
        for (JSONObject widget : data.widgets) {
            if (!chosen.contains(widget.getString("data"))) off.add(choice(widget));
        }
        return OaServer.result("object", OaData.record("on", on, "off", off));
    }

    private static JSONObject choice(JSONObject widget) {
        return OaData.record("id", widget.getString("data"), "name", widget.getString("name"), "img", widget.getString("img"));
    }

    private Object editWidgets(OaRequest req) {
        List<String> chosen = new ArrayList<>();
        for (String type : req.param("moduleIds").split(",")) {
            if (OaData.find(data.widgets, "data", type) != null && !chosen.contains(type)) chosen.add(type);
        }
        chosenCards.put(req.user.getString("uid"), chosen);
        if (req.param("bg").matches("[1-8]")) backgrounds.put(req.user.getString("uid"), req.param("bg"));
        return OaServer.ok("保存成功");
    }

    /**
     * classification is the message centre's group: the reminder type, or the group's own name
     * where it differs.
     */
    private Object readGroup(OaRequest req) {
        List<String> types = Arrays.asList(req.param("classification"),
                req.param("classification").equals("publicFiles") ? "publicFile" : "",
                req.param("classification").equals("bangong") ? "bangongshen" : "",
                req.param("classification").equals("vehicle") ? "dispatcher" : "");
        for (JSONObject reminder : data.reminders) {
            if (reminder.getString("toUid").equals(req.user.getString("uid")) && types.contains(reminder.getString("type"))) {
                data.readReminder(reminder);
            }
        }
        return OaServer.ok("ok");
    }

    private Object startRun(OaRequest req, String flowId, String flowName, String time) {
        JSONObject run = OaData.record("runId", data.newId(), "flowId", flowId, "flowName", flowName,
                "uid", req.user.getString("uid"), "beginTime", time.isEmpty() ? OaData.now() : time);
        runs.add(run);
        return OaServer.result("data", run);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
