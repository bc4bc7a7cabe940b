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

    GridArea(OaServer server) {
        this.server = server;
        this.data = server.data;
        grids.add(OaData.record("gridId", "11", "gridName", "东城社区", "parentId", "1", "directorId", "2"));
        grids.add(OaData.record("gridId", "12", "gridName", "西湖社区", "parentId", "1", "directorId", "3"));
        grids.add(OaData.record("gridId", "21", "gridName", "东城社区第一网格", "parentId", "11", "directorId", "3"));
        grids.add(OaData.record("gridId", "22", "gridName", "东城社区第二网格", "parentId", "11", "directorId", "4"));
        grids.add(OaData.record("gridId", "23", "gridName", "西湖社区第一网格", "parentId", "12", "directorId", "4"));
        checkTypes.add(OaData.record("codeNo", "1", "codeName", "日常巡查"));
        checkTypes.add(OaData.record("codeNo", "2", "codeName", "安全隐患排查"));
        checkTypes.add(OaData.record("codeNo", "3", "codeName", "环境卫生检查"));
        addCheck("3", "21", "1", "东城社区", "楼道堆放杂物已清理", "和平路12号", 30);
        addCheck("4", "22", "3", "东城社区", "垃圾分类点整洁", "建设路8号", 20);
        addCheck("1", "23", "2", "西湖社区", "消防通道畅通，灭火器在有效期内", "湖滨路3号", 3);

        data.menuEntry("网格管理", "grid", "巡查签到", "check", "grid/check/policies");
        data.menuEntry("网格管理", "grid", "巡查记录", "record", "grid/check/patrolRecord");
        data.menuEntry("网格管理", "grid", "巡查查询", "query", "grid/check/patrolQuery");
        data.menuEntry("网格管理", "grid", "信息报送", "info", "infomation/goAddInfomation");

        server.closed.put("/code/getCode", req -> OaServer.result("obj", checkTypes));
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
            if (matches(check.getString("userId"), req.param("userId")) && matches(check.getString("checkType"), req.param("checkType"))
                    && (view.getString("subCommunity").contains(req.param("subCommunity")))
                    && view.getString("gridName").contains(req.param("gridName"))
                    && check.getString("checkInfo").contains(req.param("checkInfo"))
                    && (req.param("newsTime").isEmpty() || time.compareTo(req.param("newsTime")) >= 0)
                    && (req.param("lastEditTime").isEmpty() || time.substring(0, 10).compareTo(req.param("lastEditTime")) <= 0)) {
                found.add(view);
            }
        }
        return OaData.record("flag", true, "datas", OaServer.page(found, req));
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
