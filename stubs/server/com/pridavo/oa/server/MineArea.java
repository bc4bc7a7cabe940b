// Stand-in for the app's OA server, which can't be had here: the endpoints of the Mine tab, profile, settings, password, language, about, help and the AI assistant, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own profile (fields, status sign, avatar served from /img/user/), password, language,
 * the push token kept per user (registered after log-in, cleared by log-out), and the AI
 * assistant's settings and leave requests.
 */
class MineArea {

    /**
     * Leave requests made through the AI assistant: uid, type, startTime, endTime, message.
     */
    final List<JSONObject> aiLeaves = new ArrayList<>();

    MineArea(OaServer server) {
        OaData data = server.data;
        aiLeaves.add(OaData.record("id", data.newId(), "uid", "3", "type", "事假", "startTime", "2026-11-02 06:00:00",
                "endTime", "2026-11-02 12:00:00", "message", "临时有事，需要处理", "createTime", OaData.now()));
        aiLeaves.add(OaData.record("id", data.newId(), "uid", "4", "type", "病假", "startTime", "2026-11-10 06:00:00",
                "endTime", "2026-11-10 18:00:00", "message", "感冒了", "createTime", OaData.now()));

        server.closed.put("/user/edit", req -> {
            JSONObject user = data.userByUid(req.param("uid"));
            if (user == null) return OaServer.failure("3", "用户不存在");
            for (String key : new String[]{"birthday", "email", "mobilNo", "oicqNo", "sex", "telNoDept", "userName", "myStatus"}) {
                if (req.params.containsKey(key)) user.put(key, req.param(key));
            }
            for (OaRequest.Upload file : req.files) {
                String avatar = user.getString("uid") + "_" + data.newId() + file.name.substring(Math.max(0, file.name.lastIndexOf('.')));
                server.open.put("/img/user/" + avatar, r -> file);
                user.put("avatar", avatar);
            }
            return OaServer.result("object", server.userView(user));
        });
        server.closed.put("/editPwd", req -> {
            JSONObject user = OaData.find(data.users, "userId", req.param("userId"));
            if (user == null || !user.getString("password").equals(req.param("password"))) {
                return OaServer.failure("1", "原密码错误");
            }
            user.put("password", req.param("newPwd"));
            return OaServer.ok("修改成功");
        });
        server.closed.put("/logOut", req -> {
            data.sessions.values().removeIf(user -> user == req.user);
            return OaServer.ok("注销成功");
        });
        // The app sends the uid itself, and unregisters after /logOut has ended the session.
        server.open.put("/phonesToken/updateToken", req -> {
            data.userByUid(req.param("uid")).put("deviceToken", req.param("deviceToken"));
            return OaServer.ok("");
        });
        server.closed.put("/login/multilingual", req -> {
            req.user.put("locales", req.param("locales"));
            return OaServer.ok("");
        });
        server.closed.put("/AI/saveAISetting", req -> {
            req.user.put("aiSetting", OaData.record("approval", req.param("approval"), "rouse", req.param("rouse"),
                    "greet", req.param("greet")));
            return OaData.record("flag", true, "msg", "保存成功");
        });
        server.closed.put("/AI/leaveApply", req -> {
            if (req.param("type").isEmpty() || req.param("startTime").isEmpty() || req.param("endTime").isEmpty()) {
                return OaData.record("flag", false, "msg", "请选择请假类型和时间");
            }
            aiLeaves.add(OaData.record("id", data.newId(), "uid", req.user.getString("uid"), "type", req.param("type"),
                    "startTime", req.param("startTime"), "endTime", req.param("endTime"), "message", req.param("message"),
                    "createTime", OaData.now()));
            return OaData.record("flag", true, "msg", "请假申请已提交");
        });
    }
}
