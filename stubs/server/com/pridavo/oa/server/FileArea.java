// Stand-in for the app's OA server, which can't be had here: the endpoints of files, knowledge base, net disk, votes, big events, organisation and user administration, contacts, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FileArea {

    private final OaServer server;
    private final OaData data;
    /**
     * Personal address book: groups (groupId, groupName, uid = owner) and contacts (groupId 0 =
     * in no group, uid = owner, psnName, mobilNo, ...).
     */
    final List<JSONObject> addressGroups = new ArrayList<>();
    final List<JSONObject> addressBook = new ArrayList<>();
    /**
     * File cabinet folders (sortId, sortParent, sortName, sortNo, sortType 5 = public, managers =
     * the uids who may add, edit and delete there) and their files (contentId, sortId, subject,
     * contentNo, content, creater, sendTime, attachmentList).
     */
    final List<JSONObject> fileSorts = new ArrayList<>();
    final List<JSONObject> fileContents = new ArrayList<>();
    /** Private folders (sortType 4): owner uid, sharedTo uids, manage 1 = the sharers may edit. */
    final List<JSONObject> privSorts = new ArrayList<>();
    /**
     * Net disk roots (diskId, neName, path, writers = uids who may create, "*" = all) and entries
     * (parent = the folder's path, neName, path, type "DIR" or the file's extension, aid of a file).
     */
    final List<JSONObject> netdisks = new ArrayList<>();
    final List<JSONObject> netEntries = new ArrayList<>();
    /**
     * Votes: voteId, fromUid, subject, content, type (0 single, 1 multiple choice), beginDate,
     * endDate, items (itemId, itemName) and ballots (uid to the itemIds chosen).
     */
    final List<JSONObject> votes = new ArrayList<>();
    /**
     * Big events: uuid, title, startTime, endTime, content, type (a TIMELINE_TYPE code), creator,
     * viewers view1 (userIds) view2 (roles) view3 (depts), editors post1-3 alike, and their items
     * (uuid, title, startTime, endTime, content).
     */
    final List<JSONObject> timelines = new ArrayList<>();
    private final JSONArray timelineTypes = new JSONArray();

    FileArea(OaServer server) {
        this.server = server;
        this.data = server.data;

        server.data.menuEntry("通讯录", "address", "通讯簿", "address", "address/index");
        addressGroups.add(OaData.record("groupId", 1, "groupName", "客户", "uid", "1", "orderNo", 1));
        addressGroups.add(OaData.record("groupId", 2, "groupName", "供应商", "uid", "1", "orderNo", 2));
        contact(1, "1", "刘海涛", "0", "13900000011", "010-66660011", "远航贸易公司");
        contact(1, "1", "孙丽", "1", "13900000012", "010-66660012", "远航贸易公司");
        contact(2, "1", "周强", "0", "13900000013", "021-55550013", "恒达电子");
        contact(0, "1", "吴老师", "1", "13900000014", "", "培训中心");
        server.closed.put("/addressGroup/selectAllAddressGroup", req -> {
            JSONArray groups = new JSONArray();
            for (JSONObject group : addressGroups) {
                if (group.getString("uid").equals(req.user.getString("uid"))) groups.add(group);
            }
            return OaData.record("flag", true, "data", groups);
        });
        server.closed.put("/address/getColleagues", req -> {
            JSONArray colleagues = new JSONArray();
            for (JSONObject user : data.users) {
                if (user != req.user && user.getString("companyId").equals(req.user.getString("companyId"))) colleagues.add(server.userView(user));
            }
            return OaData.record("flag", true, "data", colleagues);
        });
        server.closed.put("/address/getUsersById", req -> {
            JSONArray people = new JSONArray();
            for (JSONObject person : addressBook) {
                boolean inGroup = req.param("groupId").equals("-1") || req.param("groupId").equals(person.getString("groupId"));
                if (person.getString("uid").equals(req.user.getString("uid")) && inGroup) people.add(person);
            }
            return OaData.record("flag", true, "data", people);
        });

        server.data.menuEntry("系统管理", "system", "用户管理", "user", "system/user");
        server.closed.put("/department/getChDept", this::deptLevel);
        server.closed.put("/user/addUser", req -> saveUser(req, true));
        server.closed.put("/user/editUser", req -> saveUser(req, false));
        server.closed.put("/user/clearPassword", req -> {
            for (String uid : req.param("uids").split(",")) {
                if (data.userByUid(uid) != null) data.userByUid(uid).put("password", "");
            }
            return OaServer.ok("密码已清空");
        });
        server.closed.put("/user/deleteUser", req -> {
            for (String uid : req.param("uids").split(",")) {
                data.users.remove(data.userByUid(uid));
                data.sessions.values().removeIf(user -> user.getString("uid").equals(uid));
            }
            return OaServer.ok("删除成功");
        });

        server.data.menuEntry("系统管理", "system", "角色管理", "role", "system/user_priv");
        server.closed.put("/getAllUserPriv", req -> {
            JSONArray obj = new JSONArray();
            for (JSONObject priv : data.privs) {
                int count = 0;
                for (JSONObject user : data.users) {
                    if (user.getString("userPriv").equals(priv.getString("userPriv"))) count++;
                }
                JSONObject view = (JSONObject) priv.clone();
                view.putIfAbsent("privNo", priv.getString("userPriv"));
                view.put("showCount", String.valueOf(count));
                obj.add(view);
            }
            return OaServer.result("obj", obj);
        });
        server.closed.put("/userPriv/addUser", req -> {
            data.privs.add(OaData.record("userPriv", data.newId(), "privName", req.param("privName"), "privNo", req.param("privNo")));
            return OaServer.ok("添加成功");
        });
        server.closed.put("/userPriv/updateUser", req -> {
            JSONObject priv = OaData.find(data.privs, "userPriv", req.param("userPriv"));
            if (priv == null) return OaServer.failure("3", "角色不存在");
            priv.put("privName", req.param("privName"));
            priv.put("privNo", req.param("privNo"));
            for (JSONObject user : data.users) {
                if (user.getString("userPriv").equals(priv.getString("userPriv"))) user.put("userPrivName", req.param("privName"));
            }
            return OaServer.ok("修改成功");
        });
        server.closed.put("/userPriv/deletePriv", req -> {
            data.privs.remove(OaData.find(data.privs, "userPriv", req.param("userPriv")));
            return OaServer.ok("删除成功");
        });

        server.data.menuEntry("系统管理", "system", "单位信息", "unit", "system/unit");
        JSONObject company = data.companies.get(0);
        company.putAll(OaData.record("address", "北京市海淀区科学院南路2号", "telNo", "010-62500000", "faxNo", "010-62500001",
                "postNo", "100190", "email", "office@example.com", "url", "http://www.example.com", "bankName", "工商银行海淀支行",
                "bankNo", "0200001234567890", "content", "<p>示范科技专注于协同办公软件。</p>"));
        server.closed.put("/sys/showUnitManage", req -> OaServer.result("object", unitView(data.company(req.user.getString("companyId")))));
        server.closed.put("/sys/updateUnit", req -> {
            JSONObject unit = data.company(req.user.getString("companyId"));
            for (String key : new String[]{"address", "telNo", "faxNo", "postNo", "email", "url", "bankName", "bankNo", "content"}) {
                unit.put(key, req.param(key));
            }
            unit.put("name", req.param("unitName"));
            return OaServer.result("object", unitView(unit));
        });

        server.data.menuEntry("系统管理", "system", "组织机构", "org", "system/org_manage");
        server.closed.put("/sys/checkOrgManage", req -> OaData.record("flag", req.user.getString("userPriv").equals("1") ? "true" : "false"));
        server.closed.put("/sys/addOrgManage", req -> saveOrg(req, OaData.record("oid", String.valueOf(1000 + data.companies.size() + 1),
                "custno", "SF" + (1000 + data.companies.size() + 1), "interfaceTitle", "协同办公", "watermark", "内部资料 注意保密", "endDate", "2030-12-31")));
        server.closed.put("/sys/editOrgManage", req -> saveOrg(req, data.company(req.param("oid"))));

        server.data.menuEntry("系统管理", "system", "部门管理", "dept", "system/dept");
        for (JSONObject dept : data.depts) {
            JSONObject parent = data.dept(dept.getString("deptParent"));
            dept.putAll(OaData.record("deptNo", (parent == null ? "" : parent.getString("deptNo")) + "00" + dept.getString("deptId"),
                    "telNo", "010-6250000" + dept.getString("deptId"), "faxNo", "", "deptAddress", "办公楼" + dept.getString("deptId") + "层"));
        }
        server.closed.put("/department/getDeptById", req -> {
            JSONObject dept = data.dept(req.param("deptId"));
            if (dept == null) return OaServer.failure("3", "部门不存在");
            JSONObject view = server.deptView(dept);
            JSONObject parent = data.dept(dept.getString("deptParent"));
            view.put("deptParentName", parent == null ? "" : parent.getString("deptName"));
            StringBuilder admins = new StringBuilder();
            for (String uid : view.getString("classifyOrgAdmin").split(",")) {
                if (data.userByUid(uid) != null) admins.append(data.userByUid(uid).getString("userName")).append(",");
            }
            view.put("classifyOrgAdminName", admins.toString());
            return OaServer.result("object", view);
        });
        server.closed.put("/department/addDept", req -> saveDept(req, OaData.record("deptId", data.newId())));
        server.closed.put("/department/editDept", req -> saveDept(req, data.dept(req.param("deptId"))));
        server.closed.put("/department/deletedept", req -> {
            String deptId = req.param("deptId");
            if (OaData.find(data.depts, "deptParent", deptId) != null || OaData.find(data.users, "deptId", deptId) != null) {
                return OaServer.failure("5", "该部门下还有下级部门或人员，不能删除");
            }
            data.depts.remove(data.dept(deptId));
            return OaServer.ok("删除成功");
        });

        server.closed.put("/hierarchical/setClassifyOrgByDeptId", req -> {
            for (String deptId : req.param("deptIds").split(",")) {
                JSONObject dept = data.dept(deptId);
                if (dept == null) return OaServer.failure("3", "部门不存在");
                dept.put("classifyOrg", req.param("classifyOrg"));
                if (req.param("classifyOrg").equals("1")) dept.put("classifyOrgAdmin", req.param("classifyOrgAdmin"));
            }
            return OaServer.ok("保存成功");
        });

        server.data.menuEntry("日常办公", "daily", "文件柜", "file", "knowledge_management");
        fileSort("1", "0", "公司制度", "1");
        fileSort("2", "0", "技术文档", "1,3,4");
        fileSort("3", "2", "接口规范", "1,3,4");
        fileFile("1", "考勤管理办法", "ZD-001", "<p>工作日上午九点上班，下午六点下班。</p>", "2", null);
        fileFile("1", "差旅费报销规定", "ZD-002", "<p>出差须提前申请，凭票据报销。</p>", "1",
                data.addUpload("差旅费报销单.txt", "差旅费报销单".getBytes(java.nio.charset.StandardCharsets.UTF_8), "file_folder"));
        fileFile("2", "系统部署手册", "JS-001", "<p>部署前请先备份数据库。</p>", "3", null);
        server.closed.put("/newFilePub/getAndoridAllPrivateFile", req -> {
            String sortId = req.param("sortId").isEmpty() ? "0" : req.param("sortId");
            JSONArray folders = new JSONArray();
            for (JSONObject sort : fileSorts) {
                if (sort.getString("sortParent").equals(sortId)) {
                    String priv = manages(sort, req.user) ? "1" : "0";
                    folders.add(OaData.record("sortId", sort.getString("sortId"), "sortParent", sortId, "sortName", sort.getString("sortName"),
                            "newPriv", priv, "managerPriv", priv, "deletePriv", priv, "downloadPriv", "1"));
                }
            }
            return OaData.record("flag", "true", "object", OaData.record("folder", folders,
                    "file", OaServer.page(filesWhere(f -> f.getString("sortId").equals(sortId)), req)));
        });
        server.closed.put("/newFileContent/getContentById", req -> OaData.record("flag", true, "object",
                OaData.record("attributes", OaData.record("NEW_USER", manages(sort(req.param("sortId")), req.user) ? 1 : 0))));
        server.closed.put("/file/getFileAuthBySortId", req -> {
            boolean priv = manages(sort(req.param("sortId")), req.user);
            return OaData.record("flag", true, "data", OaData.record("delPriv", priv, "makePriv", priv, "updatePriv", priv));
        });
        server.closed.put("/newFileContent/queryFile", req -> OaData.record("status", true, "datas",
                filesWhere(f -> f.getString("sortId").equals(req.param("sortId")) && f.getString("subject").contains(req.param("subjectName")))));
        server.closed.put("/newFileContent/Ph/serachAll", req -> new JSONArray(new ArrayList<>(filesWhere(f -> f.getString("subject").contains(req.param("subject"))
                && (req.param("serachType").equals("1") ? sees(f.getString("sortId"), req.user) : f.getString("sortType").equals("5"))))));
        server.closed.put("/newFilePri/getFileCheck", req -> {
            boolean priv = req.param("sortType").equals("4");
            String owner = privOwner(req.param("sortParent"), req.user);
            for (JSONObject sort : priv ? privSorts : fileSorts) {
                if (sort.getString("sortParent").equals(req.param("sortParent")) && sort.getString("sortName").equals(req.param("sortName"))
                        && (!priv || sort.getString("owner").equals(owner))) {
                    return OaData.record("status", false);
                }
            }
            return OaData.record("status", true);
        });
        server.closed.put("/file/add", req -> {
            if (!manages(sort(req.param("sortParent")), req.user)) return "0";
            JSONObject parent = sort(req.param("sortParent"));
            fileSort(data.newId(), req.param("sortParent"), req.param("sortName"), parent.getString("managers")).put("sortNo", req.param("sortNo"));
            return "1";
        });
        server.closed.put("/newFileContent/saveContent", req -> {
            if (!writes(req.param("sortId"), req.user)) return OaServer.failure("7", "没有新建权限");
            JSONObject file = fileFile(req.param("sortId"), "", "", "", req.user.getString("uid"), null);
            if (OaData.find(privSorts, "sortId", req.param("sortId")) != null) file.put("sortType", "4");
            return saveFile(req, file);
        });
        server.closed.put("/newFileContent/updFilePubContent", req -> {
            JSONObject file = OaData.find(fileContents, "contentId", req.param("contentId"));
            if (file == null || !writes(file.getString("sortId"), req.user)) return OaServer.failure("7", "没有修改权限");
            return saveFile(req, file);
        });
        server.data.menuEntry("日常办公", "daily", "个人文件柜", "file", "file_folder/index2.php");
        JSONObject mine = privSort("1", "个人资料", "");
        privSort("1", "会议记录", "");
        JSONObject shared = privSort("2", "项目资料", "1");
        fileFile(mine.getString("sortId"), "年度工作计划", "GR-001", "<p>上半年完成系统升级。</p>", "1", null).put("sortType", "4");
        fileFile(shared.getString("sortId"), "项目进度表", "XM-001", "<p>一期已上线，二期进行中。</p>", "2", null).put("sortType", "4");
        server.closed.put("/newFilePri/queryPriSort", req -> OaData.record("status", true, "datas", privSortsWhere(req.user,
                s -> s.getString("owner").equals(req.user.getString("uid")) && s.getString("sortParent").equals(req.param("sortParent")))));
        server.closed.put("/newFilePri/addPriSort", req -> {
            if (!req.param("sortParent").equals("0") && !writes(req.param("sortParent"), req.user)) return "0";
            JSONObject sort = privSort(privOwner(req.param("sortParent"), req.user), req.param("sortName"), "");
            sort.put("sortParent", req.param("sortParent"));
            sort.put("sortNo", req.param("sortNo"));
            return "1";
        });
        server.closed.put("/newFilePri/getShareFileSort", req -> OaData.record("status", true, "setData", privSortsWhere(req.user,
                s -> sharedWith(s, req.user))));
        server.closed.put("/newFileContent/ph/querySortAndCon", req -> {
            JSONArray list = new JSONArray(new ArrayList<>(privSortsWhere(req.user, s -> s.getString("sortParent").equals(req.param("sortId")))));
            list.addAll(filesWhere(f -> f.getString("sortId").equals(req.param("sortId"))));
            return list;
        });
        server.closed.put("/newFileContent/getFileContentBySortId", req -> OaData.record("status", true, "datas",
                filesWhere(f -> f.getString("sortId").equals(req.param("sortId")))));
        server.data.menuEntry("日常办公", "daily", "网络硬盘", "netdisk", "netdisk");
        netdisks.add(OaData.record("diskId", 1, "neName", "公共资料", "path", "/公共资料/", "writers", "1"));
        netdisks.add(OaData.record("diskId", 2, "neName", "部门共享", "path", "/部门共享/", "writers", "*"));
        netEntry("/公共资料/", "产品手册", null);
        netEntry("/公共资料/", "公司简介.txt", "示范科技有限公司成立于2010年。".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        netEntry("/部门共享/", "周报模板.txt", "本周工作：\n下周计划：".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.closed.put("/netdisk/rootNetdisk", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject disk : netdisks) {
                list.add(netView(OaData.record("diskId", disk.getIntValue("diskId"), "neName", disk.getString("neName"),
                        "path", disk.getString("path"), "type", "DIR", "isRootDir", "1"), req.user));
            }
            return OaData.record("flag", "true", "object", OaData.record("myNetdiskList", list));
        });
        server.closed.put("/netdisk/queryNetdisk", req -> {
            String path = java.net.URLDecoder.decode(req.param("path"), "UTF-8");
            JSONArray list = new JSONArray();
            for (JSONObject entry : netEntries) {
                if (entry.getString("parent").equals(path)) list.add(netView((JSONObject) entry.clone(), req.user));
            }
            return OaData.record("flag", "true", "object", OaData.record("myNetdiskList", list, "catalogPath", path));
        });
        server.closed.put("/netdisk/mkDirectory", req -> {
            String path = req.param("path");
            if (!netView(OaData.record("path", path), req.user).getBooleanValue("makePriv")) return OaServer.failure("7", "没有新建权限");
            if (OaData.find(netEntries, "path", path + req.param("directoryName") + "/") != null) return OaServer.failure("8", "文件夹已存在");
            netEntry(path, req.param("directoryName"), null);
            return OaServer.ok("新建成功");
        });
        server.closed.put("/netdisk/uploadFile", req -> {
            for (OaRequest.Upload file : req.files) {
                netEntry(req.param("path"), file.name, file.content);
            }
            return OaServer.ok("上传成功");
        });
        server.closed.put("/netdisk/download", req -> {
            JSONObject entry = OaData.find(netEntries, "path", req.param("path"));
            return entry == null || entry.getString("aid") == null ? "<html><body>文件不存在</body></html>" : data.uploadFiles.get(entry.getString("aid"));
        });
        server.data.menuEntry("日常办公", "daily", "投票", "vote", "vote/show");
        JSONObject party = vote("2", "年会活动形式", "<p>请选择今年年会的活动形式。</p>", "0", 30, "聚餐", "户外拓展", "文艺演出");
        party.getJSONObject("ballots").put("3", OaData.record("items", party.getJSONArray("items").getJSONObject(0).getString("itemId") + ","));
        vote("1", "培训课程意向（可多选）", "<p>请选择希望参加的培训课程。</p>", "1", 10, "项目管理", "数据分析", "沟通技巧");
        vote("1", "办公用品满意度调查", "<p>上月办公用品调查，已结束。</p>", "0", -1, "满意", "一般", "不满意");
        server.closed.put("/vote/manage/searchVoteTitleList", req -> OaServer.result("obj", OaServer.page(votesWhere(true, req.user), req)));
        server.closed.put("/vote/manage/getVoteTitleCount", req -> OaServer.result("obj", OaServer.page(votesWhere(false, req.user), req)));
        server.closed.put("/vote/manage/getChildVoteList", req -> {
            JSONObject vote = OaData.find(votes, "voteId", req.param("voteId"));
            if (vote == null) return OaServer.failure("3", "投票不存在");
            JSONObject view = voteView(vote, req.user);
            JSONObject from = data.userByUid(vote.getString("fromUid"));
            view.putAll(OaData.record("fromName", from.getString("userName"), "beginDate", vote.getString("beginDate"),
                    "voteTitleList", new JSONArray()));
            return OaServer.result("object", view);
        });
        server.closed.put("/vote/manage/addVoteTitle", req -> {
            JSONObject vote = OaData.find(votes, "voteId", req.param("voteId"));
            if (vote == null || vote.getString("endDate").compareTo(OaData.now()) < 0) return OaServer.failure("3", "投票已结束");
            if (vote.getJSONObject("ballots").containsKey(req.user.getString("uid"))) return OaServer.failure("4", "您已投过票");
            vote.getJSONObject("ballots").put(req.user.getString("uid"), OaData.record("items", req.param("options"), "text", req.param("voteCon")));
            return OaData.record("flag", true, "msg", "投票成功");
        });
        server.data.menuEntry("日常办公", "daily", "大事记", "timeline", "timeLineConmon/timeLineEvent");
        server.data.menuEntry("日常办公", "daily", "大事记管理", "timeline", "timeLineConmon/eventManage");
        timelineTypes.add(OaData.record("codeNo", "001", "codeName", "公司大事"));
        timelineTypes.add(OaData.record("codeNo", "002", "codeName", "项目里程碑"));
        timelineTypes.add(OaData.record("codeNo", "003", "codeName", "荣誉奖项"));
        JSONObject founding = timeline("公司成立十周年", "2020-05-01 09:00:00", "2020-05-01 18:00:00", "<p>公司成立十周年庆典。</p>", "001", "", "", "1,2,3,4,");
        founding.getJSONArray("events").add(OaData.record("uuid", data.newId(), "title", "庆典筹备启动", "startTime", "2020-03-01 09:00:00",
                "endTime", "2020-03-01 10:00:00", "content", "成立筹备小组。"));
        founding.getJSONArray("events").add(OaData.record("uuid", data.newId(), "title", "十周年庆典举行", "startTime", "2020-05-01 09:00:00",
                "endTime", "2020-05-01 18:00:00", "content", "全体员工参加庆典。"));
        timeline("协同办公系统上线", "2024-09-01 09:00:00", "2024-09-30 18:00:00", "<p>新系统全面上线。</p>", "002", "zhaomin,", "", "3,4,");
        server.data.codes.put("TIMELINE_TYPE", timelineTypes);
        server.closed.put("/timeLine/getPageTimelines", req -> OaServer.result("obj", OaServer.page(timelinesFor(req.user, "view"), req)));
        server.closed.put("/timeLine/postPageTimelines", req -> OaServer.result("obj", OaServer.page(timelinesFor(req.user, "post"), req)));
        server.closed.put("/timeLine/getTimeLineByUuid", req -> {
            JSONObject line = OaData.find(timelines, "uuid", req.param("uuid"));
            if (line == null) return OaServer.failure("3", "大事记不存在");
            JSONObject view = timelineView(line, req.user);
            for (String who : new String[]{"view", "post"}) {
                view.putAll(OaData.record(who + "UserId", line.getString(who + "1"), who + "UserName", names(data.users, "userId", "userName", line.getString(who + "1")),
                        who + "RoleId", line.getString(who + "2"), who + "RoleName", names(data.privs, "userPriv", "privName", line.getString(who + "2")),
                        who + "DeptId", line.getString(who + "3"), who + "DeptName", names(data.depts, "deptId", "deptName", line.getString(who + "3"))));
            }
            return OaServer.result("object", view);
        });
        server.closed.put("/timeLine/addData", req -> saveTimeline(req, OaData.record("uuid", data.newId(), "creator", req.user.getString("uid"), "events", new JSONArray())));
        server.closed.put("/timeLine/updateData", req -> saveTimeline(req, OaData.find(timelines, "uuid", req.param("uuid"))));
        server.closed.put("/timeLine/deleteByUuid", req -> {
            JSONObject line = OaData.find(timelines, "uuid", req.param("uuid"));
            if (line == null || !may(line, req.user, "post")) return OaServer.failure("7", "没有删除权限");
            timelines.remove(line);
            return OaServer.ok("删除成功");
        });
        server.closed.put("/timeLineEvent/getEventList", req -> {
            JSONObject line = OaData.find(timelines, "uuid", req.param("uuid"));
            return OaServer.result("obj", line == null ? new JSONArray() : line.getJSONArray("events"));
        });
        server.closed.put("/timeLineEvent/getEventDetailByUuid", req -> {
            JSONObject item = timelineItem(req.param("uuid"));
            return item == null ? OaServer.failure("3", "事件不存在") : OaServer.result("object", item);
        });
        server.closed.put("/timeLineEvent/addEventInfor", req -> {
            JSONObject line = OaData.find(timelines, "uuid", req.param("uuid"));
            if (line == null || !may(line, req.user, "post")) return OaServer.failure("7", "没有编辑权限");
            JSONObject item = OaData.record("uuid", data.newId());
            line.getJSONArray("events").add(item);
            return saveItem(req, item);
        });
        server.closed.put("/timeLineEvent/updateInfor", req -> saveItem(req, timelineItem(req.param("uuid"))));
        server.closed.put("/timeLineEvent/deleteEventByUuid", req -> {
            for (JSONObject line : timelines) {
                line.getJSONArray("events").remove(timelineItem(req.param("uuid")));
            }
            return OaServer.ok("删除成功");
        });
        server.data.widgets.add(OaData.record("data", "file", "name", "知识文件", "img", "/img/widget/file.png", "sortId", "1", "parentNo", "0"));
        server.cards.put("file", viewer -> {
            JSONArray rows = new JSONArray();
            for (JSONObject file : filesWhere(f -> f.getString("sortType").equals("5"))) {
                if (rows.size() < 5) rows.add(file);
            }
            return rows;
        });
    }

    /**
     * A folder (content null) or a file in the folder at parent; a file is kept as an upload.
     */
    private void netEntry(String parent, String name, byte[] content) {
        String type = content == null ? "DIR" : name.substring(name.lastIndexOf('.') + 1);
        JSONObject entry = OaData.record("parent", parent, "neName", name, "path", parent + name + (content == null ? "/" : ""),
                "type", type, "size", content == null ? "" : String.valueOf(content.length), "time", OaData.now());
        if (content != null) entry.put("aid", data.addUpload(name, content, "netdisk").getString("aid"));
        netEntries.add(entry);
    }

    /**
     * The entry with the viewer's rights: everyone sees and downloads; who may create and delete
     * is set by the root the entry lies in.
     */
    private JSONObject netView(JSONObject entry, JSONObject viewer) {
        boolean write = false;
        for (JSONObject disk : netdisks) {
            String path = entry.getString("path");
            boolean in = path == null || path.startsWith(disk.getString("path"));
            if (in && (disk.getString("writers").equals("*") || disk.getString("writers").contains(viewer.getString("uid")))) write = true;
        }
        entry.remove("aid");
        entry.putAll(OaData.record("showPriv", true, "downloadPriv", true, "makePriv", write, "updatePriv", write));
        return entry;
    }

    private JSONObject vote(String fromUid, String subject, String content, String type, int days, String... items) {
        JSONArray list = new JSONArray();
        for (String item : items) {
            list.add(OaData.record("itemId", data.newId(), "itemName", item));
        }
        JSONObject vote = OaData.record("voteId", data.newId(), "fromUid", fromUid, "subject", subject, "content", content,
                "type", type, "beginDate", OaData.now().substring(0, 10),
                "endDate", new java.text.SimpleDateFormat(OaData.TIME).format(new java.util.Date(System.currentTimeMillis() + days * 86400000L)),
                "items", list, "ballots", new JSONObject(true));
        votes.add(vote);
        return vote;
    }

    private List<JSONObject> votesWhere(boolean open, JSONObject viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject vote : votes) {
            if ((vote.getString("endDate").compareTo(OaData.now()) >= 0) == open) list.add(voteView(vote, viewer));
        }
        return list;
    }

    /**
     * A vote as its list and detail read it: each item counts the ballots that chose it.
     */
    private JSONObject voteView(JSONObject vote, JSONObject viewer) {
        JSONObject from = data.userByUid(vote.getString("fromUid"));
        JSONObject ballots = vote.getJSONObject("ballots");
        JSONArray items = new JSONArray();
        for (Object o : vote.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            int count = 0;
            for (Object ballot : ballots.values()) {
                if (("," + ((JSONObject) ballot).getString("items")).contains("," + item.getString("itemId") + ",")) count++;
            }
            items.add(OaData.record("itemId", item.getString("itemId"), "itemName", item.getString("itemName"),
                    "voteCount", String.valueOf(count), "voteId", vote.getString("voteId")));
        }
        return OaData.record("voteId", vote.getString("voteId"), "uid", from.getString("uid"), "userName", from.getString("userName"),
                "avatar", from.getString("avatar"), "subject", vote.getString("subject"), "content", vote.getString("content"),
                "type", vote.getString("type"), "sendTime", vote.getString("beginDate"), "endDate", vote.getString("endDate"),
                "have", String.valueOf(ballots.containsKey(viewer.getString("uid"))), "voteCount", String.valueOf(ballots.size()),
                "sum", String.valueOf(ballots.size()),
                "voteItemList", items);
    }

    private JSONObject timeline(String title, String start, String end, String content, String type, String viewUsers,
                                String viewDepts, String postUids) {
        StringBuilder editors = new StringBuilder();
        for (String uid : postUids.split(",")) {
            editors.append(data.userByUid(uid).getString("userId")).append(",");
        }
        JSONObject line = OaData.record("uuid", data.newId(), "title", title, "startTime", start, "endTime", end, "content", content,
                "type", type, "creator", "1", "view1", viewUsers, "view2", "", "view3", viewDepts,
                "post1", editors.toString(), "post2", "", "post3", "", "events", new JSONArray());
        timelines.add(line);
        return line;
    }

    /**
     * Whether the user is named in the event's viewers ("view") or editors ("post"), by userId,
     * role or department; the creator is both, and an event with no viewers is seen by all.
     */
    private static boolean may(JSONObject line, JSONObject user, String who) {
        boolean open = who.equals("view") && (line.getString("view1") + line.getString("view2") + line.getString("view3")).isEmpty();
        return open || line.getString("creator").equals(user.getString("uid")) || (who.equals("view") && may(line, user, "post"))
                || ("," + line.getString(who + "1")).contains("," + user.getString("userId") + ",")
                || ("," + line.getString(who + "2")).contains("," + user.getString("userPriv") + ",")
                || ("," + line.getString(who + "3")).contains("," + user.getString("deptId") + ",");
    }

    private List<JSONObject> timelinesFor(JSONObject user, String who) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject line : timelines) {
            if (may(line, user, who)) list.add(timelineView(line, user));
        }
        return list;
    }

    private JSONObject timelineView(JSONObject line, JSONObject user) {
        JSONObject type = OaData.find(timelineTypes.toJavaList(JSONObject.class), "codeNo", line.getString("type"));
        return OaData.record("uuid", line.getString("uuid"), "title", line.getString("title"), "startTime", line.getString("startTime"),
                "endTime", line.getString("endTime"), "content", line.getString("content"), "type", line.getString("type"),
                "codeNo", line.getString("type"), "codeName", type == null ? "" : type.getString("codeName"),
                "right", String.valueOf(may(line, user, "post")));
    }

    /**
     * The names of the records whose key is in the comma-terminated ids, comma-terminated.
     */
    private static String names(List<JSONObject> records, String key, String name, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject record = id.isEmpty() ? null : OaData.find(records, key, id);
            if (record != null) out.append(record.getString(name)).append(",");
        }
        return out.toString();
    }

    private Object saveTimeline(OaRequest req, JSONObject line) {
        if (line == null || (line.containsKey("title") && !may(line, req.user, "post"))) return OaServer.failure("7", "没有编辑权限");
        for (String key : new String[]{"title", "startTime", "endTime", "content", "type", "view1", "view2", "view3", "post1", "post2", "post3"}) {
            line.put(key, req.param(key));
        }
        if (!timelines.contains(line)) timelines.add(0, line);
        return OaServer.ok("保存成功");
    }

    private JSONObject timelineItem(String uuid) {
        for (JSONObject line : timelines) {
            for (Object item : line.getJSONArray("events")) {
                if (((JSONObject) item).getString("uuid").equals(uuid)) return (JSONObject) item;
            }
        }
        return null;
    }

    private Object saveItem(OaRequest req, JSONObject item) {
        if (item == null) return OaServer.failure("3", "事件不存在");
        for (String key : new String[]{"title", "startTime", "endTime", "content"}) {
            item.put(key, req.param(key));
        }
        return OaServer.ok("保存成功");
    }

    private JSONObject sort(String sortId) {
        return OaData.find(fileSorts, "sortId", sortId);
    }

    private static boolean manages(JSONObject sort, JSONObject user) {
        return sort != null && java.util.Arrays.asList(sort.getString("managers").split(",")).contains(user.getString("uid"));
    }

    /** Whether the user may add and edit files in the folder: a public one's managers, a private one's owner and those it is shared with to edit. */
    private boolean writes(String sortId, JSONObject user) {
        JSONObject priv = OaData.find(privSorts, "sortId", sortId);
        if (priv == null) return manages(sort(sortId), user);
        return priv.getString("owner").equals(user.getString("uid"))
                || priv.getIntValue("manage") == 1 && sharedWith(priv, user);
    }

    /** Whether the private folder is the user's own, or it or a folder above it is shared with them. */
    private boolean sees(String sortId, JSONObject user) {
        JSONObject priv = OaData.find(privSorts, "sortId", sortId);
        return priv != null && (priv.getString("owner").equals(user.getString("uid")) || sharedWith(priv, user) || sees(priv.getString("sortParent"), user));
    }

    private static boolean sharedWith(JSONObject priv, JSONObject user) {
        return java.util.Arrays.asList(priv.getString("sharedTo").split(",")).contains(user.getString("uid"));
    }

    /** Whose a new private folder under sortParent is: the parent folder's owner, or the user's at the top. */
    private String privOwner(String sortParent, JSONObject user) {
        JSONObject parent = OaData.find(privSorts, "sortId", sortParent);
        return parent == null ? user.getString("uid") : parent.getString("owner");
    }

    private JSONObject fileSort(String sortId, String parent, String name, String managers) {
        JSONObject sort = OaData.record("sortId", sortId, "sortParent", parent, "sortName", name, "sortNo", sortId,
                "sortType", "5", "managers", managers);
        fileSorts.add(sort);
        return sort;
    }

    private JSONObject fileFile(String sortId, String subject, String no, String content, String uid, JSONObject attachment) {
        JSONArray attachments = new JSONArray();
        if (attachment != null) attachments.add(attachment);
        JSONObject file = OaData.record("fileType", "file", "contentId", data.newId(), "sortId", sortId, "sortType", "5",
                "subject", subject, "contentNo", no, "content", content, "creater", uid, "sendTime", OaData.now(), "attachmentList", attachments);
        fileContents.add(0, file);
        return file;
    }

    /** A private folder of owner, shared with the uids in sharedTo, who may manage it when manage is set. */
    private JSONObject privSort(String owner, String name, String sharedTo) {
        JSONObject sort = OaData.record("sortId", data.newId(), "sortParent", "0", "sortName", name, "sortType", "4",
                "owner", owner, "sharedTo", sharedTo, "manage", 0);
        privSorts.add(sort);
        return sort;
    }

    /** The private folders that pass the test, as rows of the list, MANAGE_USER 1 where the user may edit. */
    private List<JSONObject> privSortsWhere(JSONObject user, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject sort : privSorts) {
            if (test.test(sort)) {
                boolean owns = sort.getString("owner").equals(user.getString("uid"));
                rows.add(OaData.record("fileType", "folder", "sortId", sort.getString("sortId"), "sortParent", sort.getString("sortParent"),
                        "sortName", sort.getString("sortName"), "sortType", "4", "attributes", OaData.record("MANAGE_USER", owns ? 1 : sort.getIntValue("manage"))));
            }
        }
        return rows;
    }

    /**
     * The files of the public and private cabinets that pass the test, newest first, with their creator's name.
     */
    private List<JSONObject> filesWhere(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> files = new ArrayList<>();
        for (JSONObject file : fileContents) {
            if (test.test(file)) {
                JSONObject view = (JSONObject) file.clone();
                view.put("createrName", data.userByUid(file.getString("creater")).getString("userName"));
                files.add(view);
            }
        }
        return files;
    }

    /**
     * The fields FileNewActivity sends; attachmentId lists "aid@ym_attachId," of uploads.
     */
    private Object saveFile(OaRequest req, JSONObject file) {
        file.put("subject", req.param("subject"));
        file.put("contentNo", req.param("contentNo"));
        file.put("content", req.param("content"));
        if (req.params.containsKey("attachmentId")) {
            JSONArray attachments = new JSONArray();
            for (String id : req.param("attachmentId").split(",")) {
                JSONObject upload = OaData.find(data.uploads, "aid", id.split("@")[0]);
                if (upload != null) attachments.add(upload);
            }
            file.put("attachmentList", attachments);
        }
        return OaServer.ok("保存成功");
    }

    private Object saveOrg(OaRequest req, JSONObject company) {
        if (!req.user.getString("userPriv").equals("1")) return OaServer.failure("7", "没有管理权限");
        if (company == null) return OaServer.failure("3", "单位不存在");
        if (req.param("name").isEmpty()) return OaServer.failure("4", "单位名称不能为空");
        company.put("name", req.param("name"));
        company.put("isOrg", req.param("isOrg"));
        if (!data.companies.contains(company)) data.companies.add(company);
        return OaServer.ok("保存成功");
    }

    private JSONObject unitView(JSONObject company) {
        JSONObject view = (JSONObject) company.clone();
        view.put("unitName", company.getString("name"));
        return view;
    }

    /**
     * /department/addDept and /department/editDept: the number typed is the last three digits,
     * after the parent's number.
     */
    private Object saveDept(OaRequest req, JSONObject dept) {
        if (dept == null) return OaServer.failure("3", "部门不存在");
        JSONObject parent = data.dept(req.param("deptParent"));
        if (parent != null && dept.containsKey("deptNo") && parent.getString("deptNo").startsWith(dept.getString("deptNo"))) {
            return OaServer.failure("6", "上级部门不能是本部门或其下级部门");
        }
        String no = String.format("%3s", req.param("deptNo")).replace(' ', '0');
        dept.putAll(OaData.record("deptName", req.param("deptName"), "deptParent", parent == null ? "0" : parent.getString("deptId"),
                "deptNo", (parent == null ? "" : parent.getString("deptNo")) + no, "telNo", req.param("telNo"),
                "faxNo", req.param("faxNo"), "deptAddress", req.param("deptAddress")));
        if (req.params.containsKey("classifyOrgAdmin")) dept.put("classifyOrgAdmin", req.param("classifyOrgAdmin"));
        if (!data.depts.contains(dept)) data.depts.add(dept);
        return OaServer.ok("保存成功");
    }

    /**
     * One level of the user tree: the departments under deptId ("" = the top), then its people.
     */
    private Object deptLevel(OaRequest req) {
        String deptId = req.param("deptId").isEmpty() ? "0" : req.param("deptId");
        JSONArray obj = new JSONArray();
        for (JSONObject dept : data.depts) {
            if (dept.getString("deptParent").equals(deptId)) obj.add(OaData.record("type", "dep", "deptId", dept.getString("deptId"),
                    "deptName", dept.getString("deptName")));
        }
        for (JSONObject user : data.users) {
            if (user.getString("deptId").equals(deptId)) {
                JSONObject view = server.userView(user);
                view.put("username", user.getString("userName"));
                obj.add(view);
            }
        }
        JSONObject result = OaServer.result("obj", obj);
        result.put("attributes", OaData.record("claNum", String.valueOf(obj.size())));
        return result;
    }

    /**
     * /user/addUser and /user/editUser: the fields UserInfosActivity sends; a new user has no
     * password until one is set, and logs in with an empty one.
     */
    private Object saveUser(OaRequest req, boolean create) {
        JSONObject same = OaData.find(data.users, "byname", req.param("byname"));
        JSONObject user = create ? null : data.userByUid(req.param("uid"));
        if (!create && user == null) return OaServer.failure("3", "用户不存在");
        if (same != null && same != user) return OaServer.failure("4", "用户名已存在");
        if (create) {
            user = OaData.record("uid", data.newId(), "password", "", "avatar", "0", "birthday", "", "companyId", "1001");
            data.users.add(user);
        }
        for (String key : new String[]{"userName", "mobilNo", "sex", "byname", "deptId", "userPriv", "userNo", "deptIdOther", "userPrivOther"}) {
            if (req.params.containsKey(key)) user.put(key, req.param(key));
        }
        user.put("userId", user.getString("byname"));
        user.put("email", user.getString("byname") + "@example.com");
        user.put("userPrivName", OaData.find(data.privs, "userPriv", user.getString("userPriv")).getString("privName"));
        return OaServer.ok("保存成功");
    }

    private void contact(int groupId, String uid, String name, String sex, String mobile, String tel, String company) {
        addressBook.add(OaData.record("groupId", groupId, "uid", uid, "userId", data.newId(), "psnName", name,
                "sex", sex, "mobilNo", mobile, "telNoDept", tel, "deptName", company, "email", "", "notes", ""));
    }
}
