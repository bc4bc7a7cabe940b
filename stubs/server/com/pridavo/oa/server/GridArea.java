// Stand-in for the app's OA server, which can't be had here: the endpoints of grid and street management and notifications, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The street's grids (a tree: the street "1", its communities, their grids), check types,
 * inspection and patrol records (one list: the Zqy screens name the community in subCommunity,
 * the street screens the grid by id), check-ins, grid events and their assignments, safety
 * inspections, air patrols and information reports.
 */
class GridArea {

    private final OaServer server;
    private final OaData data;
    /** gridId, gridName, parentId, directorId (a uid). */
    final List<JSONObject> grids = new ArrayList<>();
    /** GRID_CHECK codes: codeNo, codeName. */
    final List<JSONObject> checkTypes = new ArrayList<>();
    final List<JSONObject> checks = new ArrayList<>();
    final List<JSONObject> footprints = new ArrayList<>();
    /** Information deliveries (meeting reports): infoid, the form's fields, meetingTime and deliveryTime (ms), photos, files. */
    final List<JSONObject> deliveries = new ArrayList<>();
    /** Information reports: id, title, context, userId, deptId, phone, managerType, managerId, deliveryDeptId, createTime (ms), photos, files. */
    final List<JSONObject> infos = new ArrayList<>();
    /** Air-pollution patrols: patrolId, userId, reportTime (ms), the form's fields, photos. */
    final List<JSONObject> airPatrols = new ArrayList<>();
    /** Safety inspections: said, areaname (a community id), checktime (ms), the form's fields, photos before and after. */
    final List<JSONObject> safeties = new ArrayList<>();
    /** Event types: codeNo, codeName, parentNo ("" for the big types). */
    final List<JSONObject> eventTypes = new ArrayList<>();
    /**
     * Reported events: flowStatus 0 saved, 1 reported (in its run, to do for the community's
     * director), 2 done; userId the reporter, handlerUid, doneUids.
     */
    final List<JSONObject> events = new ArrayList<>();
    /** Assigned events (分派), kept as events are; their run starts from the flow page. */
    final List<JSONObject> assignments = new ArrayList<>();

    GridArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        grids.add(OaData.record("gridId", "11", "gridName", "东城社区", "parentId", "1", "directorId", "2"));
        grids.add(OaData.record("gridId", "12", "gridName", "西湖社区", "parentId", "1", "directorId", "1"));
        grids.add(OaData.record("gridId", "21", "gridName", "东城社区第一网格", "parentId", "11", "directorId", "3"));
        grids.add(OaData.record("gridId", "22", "gridName", "东城社区第二网格", "parentId", "11", "directorId", "4"));
        grids.add(OaData.record("gridId", "23", "gridName", "西湖社区第一网格", "parentId", "12", "directorId", "1"));
        checkTypes.add(OaData.record("codeNo", "1", "codeName", "日常巡查"));
        checkTypes.add(OaData.record("codeNo", "2", "codeName", "安全隐患排查"));
        checkTypes.add(OaData.record("codeNo", "3", "codeName", "环境卫生检查"));
        addCheck("3", "21", "1", "东城社区", "楼道堆放杂物已清理", "和平路12号", 30);
        addCheck("4", "22", "3", "东城社区", "垃圾分类点整洁", "建设路8号", 20);
        addCheck("1", "23", "2", "西湖社区", "消防通道畅通，灭火器在有效期内", "湖滨路3号", 3);
        addCheck("3", "21", "3", "东城社区", "共享单车乱停放已整理", "和平路口", 240);

        eventTypes.add(OaData.record("codeNo", "A", "codeName", "城市管理", "parentNo", ""));
        eventTypes.add(OaData.record("codeNo", "B", "codeName", "安全生产", "parentNo", ""));
        eventTypes.add(OaData.record("codeNo", "A1", "codeName", "占道经营", "parentNo", "A"));
        eventTypes.add(OaData.record("codeNo", "A2", "codeName", "乱堆乱放", "parentNo", "A"));
        eventTypes.add(OaData.record("codeNo", "B1", "codeName", "消防隐患", "parentNo", "B"));
        addEvent(events, "3", "12", "A", "A1", "湖滨路早市占道经营", "湖滨路3号", "1", 5);
        addEvent(events, "1", "11", "A", "A2", "和平路楼道杂物堆放", "和平路12号", "0", 4);
        addEvent(events, "1", "11", "B", "B1", "建设路仓库灭火器过期", "建设路8号", "1", 30);
        addEvent(events, "4", "12", "B", "B1", "湖滨路餐馆液化气瓶露天存放", "湖滨路20号", "2", 50).getJSONArray("doneUids").add("1");
        addEvent(assignments, "1", "11", "A", "A1", "东城菜场门口流动摊贩", "东城菜场", "0", 6);
        addEvent(assignments, "1", "11", "A", "A2", "和平路绿化带建筑垃圾", "和平路30号", "1", 26);
        addEvent(assignments, "2", "12", "B", "B1", "西湖小区电动车楼道充电", "西湖小区5栋", "1", 8);

        data.menuEntry("网格管理", "grid", "巡查签到", "check", "grid/check/policies");
        data.menuEntry("网格管理", "grid", "巡查记录", "record", "grid/check/patrolRecord");
        data.menuEntry("网格管理", "grid", "巡查查询", "query", "grid/check/patrolQuery");
        data.menuEntry("网格管理", "grid", "信息报送", "info", "infomation/goAddInfomation");
        data.menuEntry("网格管理", "grid", "空间地理", "map", "/dockingSystemJump/spaceGeography");

        data.menuEntry("事件管理", "event", "事件上报", "report", "event/escalation");
        data.menuEntry("事件管理", "event", "待办事件", "backlog", "event/backlog");
        data.menuEntry("事件管理", "event", "已办事件", "done", "event/done");
        data.menuEntry("事件管理", "event", "事件查询", "query", "event/query");
        data.menuEntry("指派管理", "assign", "事件指派", "assign", "gridAssigned/escalation");
        data.menuEntry("指派管理", "assign", "待办指派", "assignBacklog", "gridAssigned/backlog");
        data.menuEntry("指派管理", "assign", "已办指派", "assignDone", "gridAssigned/done");
        data.menuEntry("指派管理", "assign", "指派查询", "assignQuery", "gridAssigned/query");
        data.widgets.add(OaData.record("data", "gridEvnet", "name", "待办事件", "img", "/img/widget/event.png"));
        server.cards.put("gridEvnet", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject event : toDo(events, viewer)) rows.add(eventView(event));
            return rows;
        });

        server.closed.put("/code/selectBT", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject type : eventTypes) {
                if (type.getString("parentNo").equals(req.param("typr").equals("1") ? "" : req.param("parentNo"))) obj.add(type);
            }
            return OaServer.result("obj", obj);
        });
        eventEndpoints("/gridEvent", events);
        eventEndpoints("/gridEventParting", assignments);
        server.closed.put("/gridInfo/selectByPrimaryKey", req -> {
            JSONObject grid = OaData.find(grids, "gridId", req.param("gridInfo"));
            if (grid == null) return OaServer.failure("3", "网格不存在");
            return OaData.record("flag", true, "data", OaData.record("gridId", grid.getString("gridId"), "gridName", grid.getString("gridName"),
                    "directorId", grid.getString("directorId"), "directorName", data.userByUid(grid.getString("directorId")).getString("userName")));
        });
        server.closed.put("/street/streetTwoH5", req -> ASSIGN_PAGE);
        server.closed.put("/gridEventParting/startFlow", req -> {
            JSONObject event = OaData.find(assignments, "eventId", req.param("eventId"));
            if (event == null || !event.getString("flowStatus").equals("0") || data.userByUid(req.param("directorId")) == null) {
                return "errey";
            }
            report(event, req.param("directorId"));
            return "ok";
        });
        server.closed.put("/street/workflow/work/workformh5", req -> eventForm(req, true));
        server.closed.put("/street/workflow/work/workformh5PreView", req -> eventForm(req, false));
        server.closed.put("/street/workflow/work/handle", this::handleEvent);
        for (String path : new String[]{"/workflow/work/workformh5", "/workflow/work/workformh5PreView"}) {
            OaServer.Endpoint other = server.closed.get(path);
            server.closed.put(path, req -> run(req.param("runId")) != null || other == null
                    ? eventForm(req, path.endsWith("h5")) : other.answer(req));
        }

        data.menuEntry("网格巡检", "patrol", "巡检签到", "check", "bt3");
        data.menuEntry("网格巡检", "patrol", "巡检记录", "record", "record/monitor");
        data.menuEntry("网格巡检", "patrol", "巡检查询", "query", "bt2");
        data.widgets.add(OaData.record("data", "gridCheck_Count", "name", "巡检统计", "img", "/img/widget/check.png",
                "url", "/street/gridCheckCountH5"));
        server.closed.put("/street/gridCheckCountH5", this::checkCountPage);
        server.closed.put("/gridInfo/selectGrid", req -> {
            for (JSONObject grid : grids) {
                JSONObject community = OaData.find(grids, "gridId", grid.getString("parentId"));
                if (community != null && grid.getString("directorId").equals(req.user.getString("uid"))) {
                    return OaData.record("flag", true, "msg", "", "obj", OaData.record("gridId1", grid.getString("gridId"),
                            "gridName1", grid.getString("gridName"), "gridId2", community.getString("gridId"), "gridName2", community.getString("gridName")));
                }
            }
            return OaData.record("flag", false, "msg", "未分配网格");
        });
        server.closed.put("/gridCheck/gridByUserName", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject check : checks) {
                if (check.getString("gridId").equals(req.param("gridIds")) && withinDays(check.getString("checkTime"), req.intParam("timeType", 7))) {
                    found.add(checkView(check));
                }
            }
            return OaData.record("flag", true, "datas", OaServer.page(found, req));
        });

        data.menuEntry("网格巡检", "patrol", "安全检查", "safe", "wisdomSecurity/securityManagement");
        addSafety("2", "11", "东城农贸市场", "电线私拉乱接", "2", "2", 30);
        addSafety("1", "12", "西湖幼儿园", "消防通道堆放杂物", "1", "1", 50);
        server.closed.putIfAbsent("/flow/fileUpload", req -> {
            JSONArray datas = new JSONArray();
            for (OaRequest.Upload file : req.files) datas.add(data.addUpload(file.name, file.content, req.param("module")));
            return OaData.record("flag", true, "datas", datas);
        });
        server.closed.put("/inspectionrecord/getList", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject safety : safeties) {
                if (matches(safety.getString("problemlev"), req.param("problemlev"))) found.add(safetyView(safety));
            }
            return OaData.record("flag", true, "status", true, "total", found.size(), "data", OaServer.page(found, req));
        });
        server.closed.put("/inspectionrecord/getRecordsById", req -> {
            JSONObject safety = OaData.find(safeties, "said", req.param("id"));
            return safety == null ? OaServer.failure("3", "记录不存在") : OaData.record("flag", true, "data", safetyView(safety));
        });
        server.closed.put("/inspectionrecord/addRecord", req -> {
            JSONObject safety = OaData.record("said", data.newId());
            for (String key : new String[]{"areaname", "checkunitname", "userId", "checkusername", "problemdes", "problemlev",
                    "reformsituation", "reformtime", "reformtype", "reformuser", "attachmentIdBefore", "attachmentNameBefore",
                    "attachmentIdAfter", "attachmentNameAfter"}) {
                safety.put(key, req.param(key));
            }
            try {
                safety.put("checktime", new java.text.SimpleDateFormat(OaData.TIME).parse(req.param("checktime")).getTime());
            } catch (java.text.ParseException e) {
                return OaServer.failure("1", "检查时间格式不正确");
            }
            safeties.add(0, safety);
            return OaServer.ok("保存成功");
        });

        data.menuEntry("街道管理", "street", "空气巡检", "air", "street/backlogkongqi");
        addAirPatrol("1", "东城建材厂", "东城工业园3号", "扬尘", "料堆未覆盖", 20);
        addAirPatrol("3", "西湖烧烤店", "湖滨路28号", "油烟", "油烟净化器未开启", 60);
        server.closed.put("/communitypatrol/getPatrolInfo", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject patrol : airPatrols) found.add(airView(patrol));
            return OaData.record("flag", true, "status", true, "data", OaServer.page(found, req));
        });
        server.closed.put("/communitypatrol/getPatrolInfoById", req -> {
            JSONObject patrol = OaData.find(airPatrols, "patrolId", req.param("patrolId"));
            return patrol == null ? OaServer.failure("3", "记录不存在") : OaData.record("flag", true, "data", airView(patrol));
        });
        server.closed.put("/communitypatrol/addPatrolInfo", req -> {
            JSONObject patrol = OaData.record("patrolId", data.newId(), "userId", req.user.getString("userId"));
            airPatrols.add(0, patrol);
            return saveAirPatrol(patrol, req);
        });
        server.closed.put("/communitypatrol/updatePatrolInfo", req -> {
            JSONObject patrol = OaData.find(airPatrols, "patrolId", req.param("patrolId"));
            return patrol == null ? OaServer.failure("3", "记录不存在") : saveAirPatrol(patrol, req);
        });

        addInfo("3", "东城社区独居老人走访情况", "本周走访独居老人12户，均身体状况良好。", 30);
        addInfo("4", "东城社区第二网格消防设施排查", "发现3处灭火器过期，已通知物业更换。", 5);
        server.closed.put("/infomation/getInformationList", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject info : infos) found.add(infoView(info));
            return OaData.record("flag", true, "obj", OaServer.page(found, req));
        });
        server.closed.put("/infomation/getInformationDetail", req -> {
            JSONObject info = OaData.find(infos, "id", req.param("id"));
            return info == null ? OaServer.failure("3", "信息不存在") : OaData.record("flag", true, "object", infoView(info));
        });
        server.closed.put("/infomation/getUsersInfo", req -> OaData.record("flag", true, "object", OaData.record(
                "userId", req.user.getString("userId"), "deptId", req.user.getString("deptId"), "userName", req.user.getString("userName"),
                "deptName", data.dept(req.user.getString("deptId")).getString("deptName"), "createTime", OaData.now())));
        server.closed.put("/infomation/insertInfo", req -> {
            JSONObject info = OaData.record("id", data.newId(), "userId", req.user.getString("userId"), "deptId", req.user.getString("deptId"));
            for (String key : new String[]{"title", "context", "phone", "managerType", "managerId", "deliveryDeptId",
                    "attachmentId", "attachmentName", "attachmentId2", "attachmentName2"}) {
                info.put(key, req.param(key));
            }
            info.put("createTime", new java.text.SimpleDateFormat(OaData.TIME).parse(req.param("createTime")).getTime());
            infos.add(0, info);
            return OaServer.ok("报送成功");
        });

        addDelivery("2", "11", "东城社区居民议事会", "社区活动室", "1,", 50);
        addDelivery("1", "12", "西湖社区安全生产例会", "西湖社区会议室", "2,", 10);
        server.closed.put("/InformationDelivery/Insertinto", req -> {
            JSONObject grid = OaData.find(grids, "directorId", req.user.getString("uid"));
            JSONObject community = grid == null || OaData.find(grids, "gridId", grid.getString("parentId")) == null
                    ? grid : OaData.find(grids, "gridId", grid.getString("parentId"));
            if (community == null) community = grids.get(0);
            return OaData.record("flag", true, "object", OaData.record("bianhao", "XXBS" + new java.text.SimpleDateFormat("yyyyMMdd")
                    .format(new java.util.Date()) + (deliveries.size() + 1), "gridId", community.getString("gridId"),
                    "gridName", community.getString("gridName"), "date", OaData.now()));
        });
        server.closed.put("/InformationDelivery/selectInFo", req -> deliveryList(req, false));
        server.closed.put("/InformationDelivery/selectInfoto", req -> deliveryList(req, true));
        server.closed.put("/InformationDelivery/updateinser", req -> {
            JSONObject delivery = OaData.find(deliveries, "infoid", req.param("infoid"));
            return delivery == null ? OaServer.failure("3", "信息不存在") : OaData.record("flag", true, "object", deliveryView(delivery));
        });
        server.closed.put("/InformationDelivery/inserttrinto", req -> {
            JSONObject delivery = OaData.record("infoid", data.newId(), "userid", req.user.getString("userId"));
            for (String key : DELIVERY_FIELDS) delivery.put(key, req.param(key));
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat(OaData.TIME);
            delivery.put("meetingTime", time.parse(req.param("Timemeeting")).getTime());
            delivery.put("deliveryTime", time.parse(req.param("Timedelivery")).getTime());
            deliveries.add(0, delivery);
            return OaServer.ok("报送成功");
        });

        server.closed.put("/foot/addFootInfo", req -> OaData.record("flag", true, "data", addFootprint(req)));

        data.codes.put("GRID_CHECK", new JSONArray(new ArrayList<>(checkTypes)));
        server.closed.put("/gridInfo/gridSettingsTree", this::gridTree);
        server.closed.put("/gridCheck/selectList", this::checkList);
        server.closed.put("/gridCheck/selectByPrimaryKey", req -> {
            JSONObject check = OaData.find(checks, "checkId", req.param("checkId"));
            return check == null ? OaServer.failure("3", "记录不存在") : OaServer.result("data", checkView(check));
        });
        server.closed.put("/gridCheck/insertSelective", req -> {
            JSONObject check = OaData.record("checkId", data.newId());
            checks.add(0, check);
            return saveCheck(check, req);
        });
        server.closed.put("/gridCheck/updateByPrimaryKeySelective", req -> {
            JSONObject check = OaData.find(checks, "checkId", req.param("checkId"));
            return check == null ? OaServer.failure("3", "记录不存在") : saveCheck(check, req);
        });
        server.closed.put("/gridCheck/deleteByPrimaryKey", req -> {
            JSONObject check = OaData.find(checks, "checkId", req.param("checkId"));
            if (check == null) return OaServer.failure("3", "记录不存在");
            checks.remove(check);
            return OaServer.ok("删除成功");
        });
    }

    private void eventEndpoints(String prefix, List<JSONObject> list) {
        server.closed.put(prefix + "/selectbYfLOWstuts", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : list) {
                boolean reported = !event.getString("flowStatus").equals("0");
                if (event.getString("userId").equals(req.user.getString("userId")) && reported == req.param("flowStatus").equals("1")) {
                    found.add(eventView(event));
                }
            }
            return eventPage(found, req);
        });
        server.closed.put(prefix + "/selectByPrimaryKey", req -> {
            JSONObject event = OaData.find(list, "eventId", req.param("eventId"));
            return event == null ? OaServer.failure("3", "事件不存在") : OaData.record("flag", true, "data", eventView(event));
        });
        server.closed.put(prefix + "/addGridEvent", req -> {
            JSONObject event = OaData.record("eventId", data.newId(), "flowStatus", "0", "doneUids", new JSONArray(), "runId", "", "prcsId", "1", "handlerUid", "");
            list.add(0, event);
            return saveEvent(list, event, req);
        });
        server.closed.put(prefix + "/updateByPrimaryKeySelective", req -> {
            JSONObject event = OaData.find(list, "eventId", req.param("eventId"));
            return event == null ? OaServer.failure("3", "事件不存在") : saveEvent(list, event, req);
        });
        server.closed.put(prefix + "/selWillGridSendOrReceive", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : toDo(list, req.user)) found.add(eventView(event));
            return eventPage(found, req);
        });
        server.closed.put(prefix + "/selWillGridOpenOrReceive", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : list) {
                if (event.getJSONArray("doneUids").contains(req.user.getString("uid"))) found.add(eventView(event));
            }
            return eventPage(found, req);
        });
        // the search's status "1" takes reported and done events alike, as selectbYfLOWstuts does
        server.closed.put(prefix + "/selectGridEvent", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : list) {
                String day = event.getString("dateTime").substring(0, 10);
                if (isUser(event.getString("userId"), req.param("userId")) && matches(event.getString("gridId"), req.param("gridId"))
                        && matches(event.getString("flowStatus").equals("0") ? "0" : "1", req.param("flowStatus"))
                        && (req.param("beginDate").isEmpty() || day.compareTo(req.param("beginDate")) >= 0)
                        && (req.param("endDate").isEmpty() || day.compareTo(req.param("endDate")) <= 0)) {
                    found.add(eventView(event));
                }
            }
            return eventPage(found, req);
        });
    }

    private JSONObject addEvent(List<JSONObject> list, String uid, String gridId, String big, String small, String info, String location, String status, int hoursAgo) {
        long time = System.currentTimeMillis() - hoursAgo * 3600000L;
        JSONObject event = OaData.record("eventId", data.newId(), "flowStatus", "0", "doneUids", new JSONArray(), "runId", "", "prcsId", "1", "handlerUid", "",
                "userId", data.userByUid(uid).getString("userId"), "gridId", gridId, "eventTypeParent", big, "eventType", small,
                "eventInfo", info, "location", location, "dateTime", new java.text.SimpleDateFormat(OaData.TIME).format(new java.util.Date(time)),
                "attachmentId", "", "attachmentName", "");
        list.add(event);
        JSONObject grid = OaData.find(grids, "gridId", gridId);
        if (!status.equals("0")) report(event, grid.getString("directorId"));
        if (status.equals("2")) event.put("flowStatus", "2");
        return event;
    }

    /** Starts the event's run: step 1 done by the reporter, step 2 to do for the handler (a uid). */
    private void report(JSONObject event, String handlerUid) {
        JSONObject reporter = OaData.find(data.users, "userId", event.getString("userId"));
        event.put("flowStatus", "1");
        event.put("runId", data.newId());
        event.put("prcsId", "2");
        event.put("handlerUid", handlerUid);
        event.getJSONArray("doneUids").add(reporter.getString("uid"));
    }

    private List<JSONObject> toDo(List<JSONObject> list, JSONObject viewer) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : list) {
            if (event.getString("flowStatus").equals("1") && event.getString("handlerUid").equals(viewer.getString("uid"))) found.add(event);
        }
        return found;
    }

    /** Saves the form; a reported event starts its run for the community's director (an assignment's run starts from its flow page). */
    private Object saveEvent(List<JSONObject> list, JSONObject event, OaRequest req) {
        for (String key : new String[]{"gridId", "userId", "dateTime", "location", "eventTypeParent", "eventType", "eventInfo",
                "attachmentId", "attachmentName"}) {
            if (req.params.containsKey(key)) event.put(key, req.param(key));
        }
        JSONObject grid = OaData.find(grids, "gridId", event.getString("gridId"));
        if (list == events && req.param("flowStatus").equals("1") && event.getString("flowStatus").equals("0") && grid != null) {
            report(event, grid.getString("directorId"));
        }
        return OaData.record("flag", true, "msg", "保存成功", "data", eventView(event));
    }

    private static JSONObject eventPage(List<JSONObject> found, OaRequest req) {
        return OaData.record("flag", true, "datas", OaServer.page(found, req), "totleNum", found.size());
    }

    /** An event in the fields both EventInfoBeans read; its run is flow 31 (事件上报流程). */
    JSONObject eventView(JSONObject event) {
        JSONObject view = (JSONObject) event.clone();
        view.remove("doneUids");
        JSONObject user = OaData.find(data.users, "userId", event.getString("userId"));
        JSONObject grid = OaData.find(grids, "gridId", event.getString("gridId"));
        JSONObject type = OaData.find(eventTypes, "codeNo", event.getString("eventType"));
        view.put("userName", user.getString("userName"));
        view.put("createrName", user.getString("userName"));
        view.put("gridName", grid == null ? "" : grid.getString("gridName"));
        view.put("codeName", type == null ? "" : type.getString("codeName"));
        view.put("infoName", view.getString("codeName"));
        try {
            view.put("eventTime", new java.text.SimpleDateFormat(OaData.TIME).parse(event.getString("dateTime")).getTime());
        } catch (java.text.ParseException e) {
            view.put("eventTime", System.currentTimeMillis());
        }
        view.put("flowId", "31");
        view.put("rumId", event.getString("runId"));
        view.put("realPrcsId", event.getString("prcsId"));
        view.put("flowPrcs", event.getString("prcsId"));
        view.put("step", event.getString("prcsId"));
        view.put("flowRunName", (assignments.contains(event) ? "事件指派-" : "事件上报-") + view.getString("codeName") + "-" + event.getString("eventId"));
        view.put("attachments2", attachments(event.getString("attachmentId")));
        return view;
    }

    /** The street workflow form of an event's run (runId), with the handling form when it is to do for the viewer. */
    private Object eventForm(OaRequest req, boolean handling) {
        JSONObject event = run(req.param("runId"));
        if (event == null) return "<html><body>流程不存在</body></html>";
        JSONObject view = eventView(event);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(view.getString("flowRunName")).append("</title></head><body><h1>").append(view.getString("flowRunName"))
                .append("</h1><p>上报人：").append(view.getString("userName")).append("</p><p>所属网格：").append(view.getString("gridName"))
                .append("</p><p>事件类型：").append(view.getString("codeName")).append("</p><p>事件地点：").append(view.getString("location"))
                .append("</p><p>事件描述：").append(view.getString("eventInfo")).append("</p><p>状态：")
                .append(event.getString("flowStatus").equals("2") ? "已办结" : "办理中").append("</p>");
        if (handling && event.getString("flowStatus").equals("1") && event.getString("handlerUid").equals(req.user.getString("uid"))) {
            page.append("<form method=\"post\" action=\"/street/workflow/work/handle\"><input type=\"hidden\" name=\"runId\" value=\"")
                    .append(event.getString("runId")).append("\"><textarea name=\"opinion\"></textarea><button type=\"submit\">办结</button></form>");
        }
        return page.append("</body></html>").toString();
    }

    /** The event or assignment whose run this is. */
    private JSONObject run(String runId) {
        if (runId.isEmpty()) return null;
        JSONObject event = OaData.find(events, "runId", runId);
        return event != null ? event : OaData.find(assignments, "runId", runId);
    }

    /** The form's 办结: the event is done by the viewer. */
    private Object handleEvent(OaRequest req) {
        JSONObject event = run(req.param("runId"));
        if (event == null || !event.getString("flowStatus").equals("1") || !event.getString("handlerUid").equals(req.user.getString("uid"))) {
            return "<html><body>无权办理</body></html>";
        }
        event.put("flowStatus", "2");
        event.put("opinion", req.param("opinion"));
        event.getJSONArray("doneUids").add(req.user.getString("uid"));
        return "<html><body>办理完毕</body></html>";
    }

    /** The hidden page of the assignment flow: alldata(...) starts the run for the chosen director and reports back to the app. */
    private static final String ASSIGN_PAGE = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>事件指派</title><script>"
            + "function alldata(eventId, directorId, eventInfo, infoName, userId, dateTime, remark, other) {"
            + " var xhr = new XMLHttpRequest(); xhr.open('POST', '/gridEventParting/startFlow');"
            + " xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
            + " xhr.onload = function () { Android.EventCallback(xhr.status == 200 ? xhr.responseText : 'errey'); };"
            + " xhr.send('eventId=' + encodeURIComponent(eventId) + '&directorId=' + encodeURIComponent(directorId)); }"
            + "</script></head><body></body></html>";

    private void addSafety(String uid, String community, String unit, String problem, String level, String situation, int hoursAgo) {
        JSONObject user = data.userByUid(uid);
        safeties.add(OaData.record("said", data.newId(), "areaname", community, "checktime", System.currentTimeMillis() - hoursAgo * 3600000L,
                "checkunitname", unit, "userId", user.getString("userId"), "checkusername", user.getString("userName"), "problemdes", problem,
                "problemlev", level, "reformsituation", situation, "reformtime", "一周内", "reformtype", "限期整改", "reformuser", unit + "负责人",
                "attachmentIdBefore", "", "attachmentNameBefore", "", "attachmentIdAfter", "", "attachmentNameAfter", ""));
    }

    JSONObject safetyView(JSONObject safety) {
        JSONObject view = (JSONObject) safety.clone();
        JSONObject grid = OaData.find(grids, "gridId", safety.getString("areaname"));
        view.put("gridName", grid == null ? "" : grid.getString("gridName"));
        view.put("grid", view.getString("gridName"));
        view.put("attachmentListBefore", attachments(safety.getString("attachmentIdBefore")));
        view.put("attachmentListAfter", attachments(safety.getString("attachmentIdAfter")));
        return view;
    }

    private static final String[] AIR_FIELDS = {"pollutionName", "pollutionLocation", "patrolUser", "subCounty", "subVillage",
            "contact", "problemType", "existingProblem", "situationDes", "processResult", "attachmentId", "attachmentName"};

    private void addAirPatrol(String uid, String name, String location, String type, String problem, int hoursAgo) {
        JSONObject user = data.userByUid(uid);
        JSONObject patrol = OaData.record("patrolId", data.newId(), "userId", user.getString("userId"),
                "reportTime", System.currentTimeMillis() - hoursAgo * 3600000L);
        for (String key : AIR_FIELDS) patrol.put(key, "");
        patrol.putAll(OaData.record("pollutionName", name, "pollutionLocation", location, "patrolUser", user.getString("userName"),
                "subCounty", "城关街道", "problemType", type, "existingProblem", problem, "situationDes", "已现场告知", "processResult", "限期整改"));
        airPatrols.add(patrol);
    }

    private Object saveAirPatrol(JSONObject patrol, OaRequest req) throws java.text.ParseException {
        for (String key : AIR_FIELDS) patrol.put(key, req.param(key));
        patrol.put("reportTime", new java.text.SimpleDateFormat(OaData.TIME).parse(req.param("reportTime")).getTime());
        return OaServer.ok("保存成功");
    }

    JSONObject airView(JSONObject patrol) {
        JSONObject view = (JSONObject) patrol.clone();
        view.put("attachmentList", attachments(patrol.getString("attachmentId")));
        return view;
    }

    private void addInfo(String uid, String title, String text, int hoursAgo) {
        JSONObject user = data.userByUid(uid);
        infos.add(OaData.record("id", data.newId(), "title", title, "context", "<p>" + text + "</p>", "userId", user.getString("userId"),
                "deptId", user.getString("deptId"), "phone", user.getString("mobilNo"), "managerType", "1", "managerId", "admin,",
                "deliveryDeptId", "", "createTime", System.currentTimeMillis() - hoursAgo * 3600000L,
                "attachmentId", "", "attachmentName", "", "attachmentId2", "", "attachmentName2", ""));
    }

    /** A report with the names of its author, department, handlers and departments, and its photos (imgattachments) and files. */
    JSONObject infoView(JSONObject info) {
        JSONObject view = (JSONObject) info.clone();
        JSONObject user = OaData.find(data.users, "userId", info.getString("userId"));
        view.put("userName", user.getString("userName"));
        view.put("deptName", data.dept(info.getString("deptId")).getString("deptName"));
        StringBuilder managers = new StringBuilder();
        for (String id : info.getString("managerId").split(",")) {
            JSONObject manager = OaData.find(data.users, "userId", id);
            if (manager != null) managers.append(manager.getString("userName")).append(",");
        }
        view.put("managerName", managers.toString());
        StringBuilder depts = new StringBuilder();
        for (String id : info.getString("deliveryDeptId").split(",")) {
            if (data.dept(id) != null) depts.append(data.dept(id).getString("deptName")).append(",");
        }
        view.put("deliveryDeptName", depts.toString());
        view.put("imgattachments", attachments(info.getString("attachmentId2")));
        view.put("attachmentList", attachments(info.getString("attachmentId")));
        return view;
    }

    private static final String[] DELIVERY_FIELDS = {"informationDelivery", "informationClassification", "meetingPlace", "attendants",
            "numberParticipants", "conferenceTheme", "meetingContent", "sendCommunityCommunity", "kongBai", "kongBaia", "enclosureid", "enclosure"};

    private void addDelivery(String uid, String community, String theme, String place, String classes, int hoursAgo) {
        long time = System.currentTimeMillis() - hoursAgo * 3600000L;
        JSONObject delivery = OaData.record("infoid", data.newId(), "userid", data.userByUid(uid).getString("userId"));
        for (String key : DELIVERY_FIELDS) delivery.put(key, "");
        delivery.putAll(OaData.record("informationDelivery", "XXBS" + delivery.getString("infoid"), "informationClassification", classes,
                "meetingPlace", place, "attendants", "社区工作人员、居民代表", "numberParticipants", "15", "conferenceTheme", theme,
                "meetingContent", theme + "按议程进行。", "sendCommunityCommunity", community, "meetingTime", time, "deliveryTime", time + 7200000L));
        deliveries.add(delivery);
    }

    /** The deliveries, newest first; a search by class, meeting time range, community and words of the content. */
    private Object deliveryList(OaRequest req, boolean search) {
        List<JSONObject> found = new ArrayList<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject delivery : deliveries) {
            String on = day.format(new java.util.Date(delivery.getLongValue("meetingTime")));
            if (!search || delivery.getString("informationClassification").contains(req.param("informationClassification"))
                    && matches(delivery.getString("sendCommunityCommunity"), req.param("sendCommunityCommunity"))
                    && delivery.getString("meetingContent").contains(req.param("meetingContent"))
                    && (req.param("startTime").isEmpty() || on.compareTo(req.param("startTime")) >= 0)
                    && (req.param("endTime").isEmpty() || on.compareTo(req.param("endTime")) <= 0)) {
                found.add(deliveryView(delivery));
            }
        }
        return OaData.record("flag", true, "obj", OaServer.page(found, req));
    }

    JSONObject deliveryView(JSONObject delivery) {
        JSONObject view = (JSONObject) delivery.clone();
        JSONObject grid = OaData.find(grids, "gridId", delivery.getString("sendCommunityCommunity"));
        view.put("gridName", grid == null ? "" : grid.getString("gridName"));
        view.put("userName", OaData.find(data.users, "userId", delivery.getString("userid")).getString("userName"));
        view.put("attachments1", attachments(delivery.getString("enclosureid")));
        view.put("attachments2", attachments(delivery.getString("kongBai")));
        return view;
    }

    /** A check-in at the place the device gave; createTime in seconds, as the screens read it. */
    private JSONObject addFootprint(OaRequest req) {
        JSONObject footprint = OaData.record("fid", data.newId(), "uid", req.user.getString("uid"), "location", req.param("location"),
                "lng", req.param("lng"), "lat", req.param("lat"), "flag", req.param("flag"), "createTime", System.currentTimeMillis() / 1000);
        footprints.add(0, footprint);
        return footprint;
    }

    private void addCheck(String uid, String gridId, String type, String community, String info, String location, int hoursAgo) {
        String time = new java.text.SimpleDateFormat(OaData.TIME).format(new java.util.Date(System.currentTimeMillis() - hoursAgo * 3600000L));
        checks.add(OaData.record("checkId", data.newId(), "userId", data.userByUid(uid).getString("userId"),
                "gridId", gridId, "subCommunity", community, "checkType", type, "checkTime", time, "location", location,
                "checkInfo", info, "mark", "", "attachmentId", "", "attachmentName", "", "attachmentId2", "", "attachmentName2", ""));
    }

    /** typeId 0: every grid and community; otherwise the nodes under that one. */
    private Object gridTree(OaRequest req) {
        JSONArray obj = new JSONArray();
        for (JSONObject grid : grids) {
            if (req.param("typeId").equals("0") || grid.getString("parentId").equals(req.param("typeId"))) {
                obj.add(OaData.record("gridId", grid.getString("gridId"), "gridName", grid.getString("gridName")));
            }
        }
        return OaServer.result("obj", obj);
    }

    /**
     * Newest first, by the filters given (community or grid name, check type, time range, person,
     * words of the description).
     */
    private Object checkList(OaRequest req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject check : checks) {
            JSONObject view = checkView(check);
            String time = check.getString("checkTime");
            if (isUser(check.getString("userId"), req.param("userId")) && matches(check.getString("checkType"), req.param("checkType"))
                    && (view.getString("subCommunity").contains(req.param("subCommunity")))
                    && view.getString("gridName").contains(req.param("gridName"))
                    && check.getString("checkInfo").contains(req.param("checkInfo"))
                    && (req.param("newsTime").isEmpty() || time.compareTo(req.param("newsTime")) >= 0)
                    && (req.param("lastEditTime").isEmpty() || time.substring(0, 10).compareTo(req.param("lastEditTime")) <= 0)) {
                found.add(view);
            }
        }
        found.sort((a, b) -> b.getString("checkTime").compareTo(a.getString("checkTime")));
        return OaData.record("flag", true, "datas", OaServer.page(found, req));
    }

    private static boolean withinDays(String time, int days) {
        String since = new java.text.SimpleDateFormat(OaData.TIME).format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
        return time.compareTo(since) >= 0;
    }

    /** The patrol statistics card: each grid's records of the last 7 and 30 days; a count opens them (Android.Xunjian). */
    private Object checkCountPage(OaRequest req) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>巡检统计</title></head><body><table>"
                + "<tr><th>网格</th><th>近7天</th><th>近30天</th></tr>");
        for (JSONObject grid : grids) {
            if (OaData.find(grids, "gridId", grid.getString("parentId")) == null) continue;
            page.append("<tr><td>").append(grid.getString("gridName")).append("</td>");
            for (int days : new int[]{7, 30}) {
                int count = 0;
                for (JSONObject check : checks) {
                    if (check.getString("gridId").equals(grid.getString("gridId")) && withinDays(check.getString("checkTime"), days)) count++;
                }
                page.append("<td><a href=\"javascript:Android.Xunjian('").append(grid.getString("gridId")).append("','").append(days)
                        .append("')\">").append(count).append("</a></td>");
            }
            page.append("</tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    /** The pickers give a person by uid or by userId. */
    private boolean isUser(String userId, String wanted) {
        JSONObject user = OaData.find(data.users, "userId", userId);
        return wanted.isEmpty() || wanted.equals(userId) || user != null && wanted.equals(user.getString("uid"));
    }

    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private Object saveCheck(JSONObject check, OaRequest req) {
        for (String key : new String[]{"gridId", "subCommunity", "userId", "checkTime", "location", "gridLocation", "checkType",
                "checkInfo", "mark", "attachmentId", "attachmentName", "attachmentId2", "attachmentName2"}) {
            if (req.params.containsKey(key)) check.put(key, req.param(key));
        }
        return OaServer.result("data", checkView(check));
    }

    /** A record in the fields the list and form beans read, with its photos as attachment lists. */
    JSONObject checkView(JSONObject check) {
        JSONObject view = (JSONObject) check.clone();
        JSONObject user = OaData.find(data.users, "userId", check.getString("userId"));
        view.put("userName", user == null ? "" : user.getString("userName"));
        JSONObject grid = OaData.find(grids, "gridId", check.getString("gridId"));
        view.put("gridName", grid == null ? "" : grid.getString("gridName"));
        JSONObject type = OaData.find(checkTypes, "codeNo", check.getString("checkType"));
        view.put("codeName", type == null ? "" : type.getString("codeName"));
        view.put("infoName", view.getString("codeName"));
        view.put("attachments1", attachments(check.getString("attachmentId")));
        view.put("attachments2", attachments(check.getString("attachmentId2")));
        return view;
    }

    /** The uploads that an attachmentId list ("aid@ym_attachId,...") names. */
    JSONArray attachments(String ids) {
        JSONArray list = new JSONArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject upload = OaData.find(data.uploads, "aid", id.split("@")[0]);
            if (upload != null) list.add(upload);
        }
        return list;
    }
}
