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
        server.closed.put("/address/getUsersById", req -> {
            JSONArray people = new JSONArray();
            for (JSONObject person : addressBook) {
                boolean inGroup = req.param("groupId").equals("-1") || req.param("groupId").equals(person.getString("groupId"));
                if (person.getString("uid").equals(req.user.getString("uid")) && inGroup) people.add(person);
            }
            return OaData.record("flag", true, "data", people);
        });
    }

    private void contact(int groupId, String uid, String name, String sex, String mobile, String tel, String company) {
        addressBook.add(OaData.record("groupId", groupId, "uid", uid, "userId", data.newId(), "psnName", name,
                "sex", sex, "mobilNo", mobile, "telNoDept", tel, "deptName", company, "email", "", "notes", ""));
    }
}
