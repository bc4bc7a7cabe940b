// Stand-in for the app's OA server, which can't be had here: the endpoints of chat history, rooms, friends and the colleague circle, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Chat history as the app records it (/im/putMessage keeps the posted fields in data.imMessages):
 * chat ids are the company's prefix and the uid ("1001pq2"), times (stime) are seconds with six
 * decimals. The app reads its rows with the sender's and receiver's uid without the prefix.
 */
class ChatArea {

    private static final String PREFIX = "1001pq";
    private final OaServer server;
    /** Group rooms: room_of (the room's jid), name, the members' uids (the creator first). */
    private final List<JSONObject> rooms = new ArrayList<>();
    /** Friend requests: frdId, uid (who asks), fuid (who is asked), message, pass (0 waiting, 1 accepted, 2 refused). */
    private final List<JSONObject> friends = new ArrayList<>();
    /** Each user's settings of a conversation: list_id, uid, of_to, msg_free (1 do not disturb). */
    private final List<JSONObject> privs = new ArrayList<>();

    ChatArea(OaServer server) {
        this.server = server;
        server.closed.put("/im/getImList", this::imList);
        server.closed.put("/im/showMessageList", this::messageList);
        server.closed.put("/im/deleteMessage", req -> server.data.imMessages.removeIf(m -> m.getString("uuid").equals(req.param("deleteuuid")))
                ? OaServer.ok("删除成功") : OaServer.failure("3", "消息不存在"));
        server.closed.put("/im/getAttchments", this::attachments);
        server.closed.put("/im/insertRoom", this::insertRoom);
        server.closed.put("/im/getPersonToRoom", req -> addMembers(room(req.param("room_id")), req.param("invite_uid")));
        server.closed.put("/im/getSingleRoom", this::singleRoom);
        server.closed.put("/im/updateRoomName", this::renameRoom);
        server.closed.put("/im/getPriv", req -> priv(req.user.getString("uid"), req.param("of_to")));
        server.closed.put("/im/updateMsgFree", req -> {
            JSONObject priv = OaData.find(privs, "list_id", req.param("list_id"));
            if (priv == null) return OaData.record("status", "fail");
            priv.put("msg_free", req.param("type"));
            return OaData.record("status", "ok");
        });
        server.closed.put("/im/getOutPerson", this::outPerson);
        server.closed.put("/im/roomRever", req -> status(req.param("room_id"), 0));
        server.closed.put("/weChatComment/selectWeChatCommentByWID", this::comments);
        server.closed.put("/weChatComment/insertWeChatComment", req -> comment(req.param("wid"), req.user, req.param("message")));
        server.closed.put("/weChatCommentReply/insertWeChatCommentReply", this::reply);
        server.closed.put("/weChatComment/deleteByPrimaryKey", this::deleteComment);
        server.closed.put("/weChatCommentReply/deleteByPrimaryKey", this::deleteReply);
        server.closed.put("/imfriends/addFriend", this::addFriend);
        server.closed.put("/imfriends/getWyzFriends", req -> OaServer.result("obj", friendUsers(req.user.getString("uid"), "0")));
        server.closed.put("/imfriends/getfriendsList", req -> OaServer.result("obj", friendUsers(req.user.getString("uid"), "1")));
        server.closed.put("/imfriends/geImfriendsById", this::friendRequest);
        server.closed.put("/imfriends/updatePass", req -> {
            JSONObject request = OaData.find(friends, "frdId", req.param("frdId"));
            if (request == null || !request.getString("fuid").equals(req.user.getString("uid"))) return OaServer.failure("3", "申请不存在");
            request.put("pass", req.param("pass"));
            return OaServer.ok("操作成功");
        });
        friend("2", "1", "王总，加个好友方便联系").put("pass", "1");
        friend("4", "1", "王总您好，我是测试组陈浩");
        friend("3", "4", "一起吃午饭吗");

        long now = System.currentTimeMillis();
        JSONObject rota = server.data.addUpload("排班表-v2.csv", "日期,值班\n周一,李霞".getBytes(StandardCharsets.UTF_8), "im");
        seed("3", "2", "", now - 4 * 3600_000L).fluentPut("type", "file").put("file", OaData.record(
                "file_url", rota.getString("attUrl"), "file_name", "排班表-v2.csv", "file_size", "0.01"));
        seed("3", "2", "周报已经提交了，请查收", now - 3 * 3600_000L);
        seed("2", "3", "好的，收到", now - 2 * 3600_000L);
        JSONObject plan = server.data.addUpload("plan.pdf", "%PDF-1.4 培训计划".getBytes(StandardCharsets.UTF_8), "im");
        seed("3", "2", "", now - 2 * 3600_000L + 60_000L).fluentPut("type", "file").put("file", OaData.record(
                "file_url", plan.getString("attUrl"), "file_name", "plan.pdf", "file_size", "0.02"));
        seed("3", "2", "下周一的培训通知发了吗？", now - 3600_000L);
        seed("1", "2", "请把本月的考勤汇总发给我", now - 1800_000L);
        seed("4", "1", "王总，测试报告已上传", now - 900_000L);

        String wid = server.data.posts.get(0).getString("wid");
        comment(wid, server.data.userByUid("3"), "下次还要参加！");
        replies(comments(wid).getJSONObject(0)).add(OaData.record("rid", server.data.newId(), "uid", "2", "tid", "3",
                "message", "一定，欢迎！", "time", OaData.now()));
        comment(wid, server.data.userByUid("4"), "照片拍得真好");
    }

    private JSONObject friend(String uid, String fuid, String message) {
        JSONObject request = OaData.record("frdId", server.data.newId(), "uid", uid, "fuid", fuid, "message", message, "pass", "0");
        friends.add(request);
        return request;
    }

    /** Sends the message to each of the comma-joined fuids. */
    private Object addFriend(OaRequest req) {
        String uids = req.param("fuids") == null ? "" : req.param("fuids");
        if (uids.replace(",", "").isEmpty()) return OaServer.failure("3", "请选择人员");
        for (String fuid : uids.split(",")) {
            if (!fuid.isEmpty()) friend(req.user.getString("uid"), fuid, req.param("message"));
        }
        return OaServer.ok("发送成功");
    }

    /** With pass 0 the people waiting for my answer; with pass 1 my friends, either side. */
    private JSONArray friendUsers(String uid, String pass) {
        JSONArray users = new JSONArray();
        for (JSONObject request : friends) {
            if (!request.getString("pass").equals(pass)) continue;
            String other = request.getString("fuid").equals(uid) ? request.getString("uid")
                    : "1".equals(pass) && request.getString("uid").equals(uid) ? request.getString("fuid") : null;
            if (other != null) users.add(server.userView(server.data.userByUid(other)).fluentPut("frdId", request.getString("frdId")));
        }
        return users;
    }

    private Object friendRequest(OaRequest req) {
        JSONObject request = OaData.find(friends, "frdId", req.param("frdId"));
        if (request == null) return OaServer.failure("3", "申请不存在");
        JSONObject from = server.data.userByUid(request.getString("uid"));
        JSONObject view = (JSONObject) request.clone();
        view.put("userName", from.getString("userName"));
        view.put("avatar", from.getString("avatar"));
        return OaServer.result("object", view);
    }

    private JSONObject seed(String from, String to, String text, long millis) {
        JSONObject message = OaData.record("flag", "1", "uuid", "seed-" + server.data.newId(),
                "from_uid", PREFIX + from, "to_uid", PREFIX + to, "of_from", PREFIX + from + "@127.0.0.1",
                "of_to", PREFIX + to + "@127.0.0.1", "type", "text", "content", text, "msg_type", "0",
                "stime", String.format(Locale.US, "%.6f", millis / 1000.0));
        server.data.imMessages.add(message);
        return message;
    }

    /** The uid in a chat id or jid: "1001pq3@127.0.0.1" gives "3". */
    private static String uid(String chatId) {
        String id = chatId == null ? "" : chatId.split("@")[0];
        return id.contains("pq") ? id.substring(id.indexOf("pq") + 2) : id;
    }

    private static double seconds(String time) {
        if (time == null || time.isEmpty()) return Double.MAX_VALUE;
        return time.contains(".") ? Double.parseDouble(time) : Long.parseLong(time) / 1000.0;
    }

    private boolean group(JSONObject message) {
        return "1".equals(message.getString("msg_type"));
    }

    /** The conversation a message belongs to, as seen by the user: the other person, or the room. */
    private String conversation(JSONObject message, String uid) {
        if (group(message)) return message.getString("of_to");
        String from = uid(message.getString("from_uid"));
        String to = uid(message.getString("to_uid"));
        return from.equals(uid) ? to : to.equals(uid) ? from : null;
    }

    /** The messages of the user's conversations, newest first. */
    private List<JSONObject> messagesOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : server.data.imMessages) {
            JSONObject room = group(message) ? OaData.find(rooms, "room_of", message.getString("of_to")) : null;
            boolean member = room != null && room.getJSONArray("members").contains(uid);
            if (group(message) ? member : conversation(message, uid) != null) list.add(message);
        }
        list.sort((a, b) -> Double.compare(seconds(b.getString("stime")), seconds(a.getString("stime"))));
        return list;
    }

    /** A message in the fields MessageListFragment and ChatActivity read. */
    private JSONObject row(JSONObject message) {
        JSONObject from = server.data.userByUid(uid(message.getString("from_uid")));
        JSONObject to = server.data.userByUid(uid(message.getString("to_uid")));
        JSONObject row = OaData.record("uuid", message.getString("uuid"), "type", message.getString("type"),
                "content", message.getString("content") == null ? "" : message.getString("content"),
                "time", message.getString("stime"), "msg_type", message.getString("msg_type"),
                "from_uid", uid(message.getString("from_uid")),
                "to_uid", group(message) ? message.getString("to_uid") : uid(message.getString("to_uid")),
                "of_to", message.getString("of_to"), "formUserName", from == null ? "" : from.getString("userName"),
                "toUserName", group(message) ? room(message.getString("of_to")).getString("name") : to == null ? "" : to.getString("userName"), "photo", from == null ? "" : from.getString("avatar"));
        if (message.containsKey("file")) row.put("file", message.get("file"));
        return row;
    }

    /** The newest message of each of the user's conversations (flag 4). */
    private Object imList(OaRequest req) {
        String uid = req.user.getString("uid");
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject message : messagesOf(uid)) {
            latest.putIfAbsent(conversation(message, uid), row(message));
        }
        return new JSONArray(new ArrayList<>(latest.values()));
    }

    /** A page of one conversation (flag 5): the ten newest messages not after last_time, newest first. */
    private Object messageList(OaRequest req) {
        String uid = req.user.getString("uid");
        // a group is named by of_to: its room, or the room's name after "pq"
        boolean group = req.param("msg_type").equals("1");
        String other = group ? req.param("of_to") : uid(req.param("to_uid"));
        double last = seconds(req.param("last_time"));
        JSONArray rows = new JSONArray();
        for (JSONObject message : messagesOf(uid)) {
            String conversation = conversation(message, uid);
            boolean ofIt = group ? conversation != null && conversation.contains(other) : other.equals(conversation);
            if (rows.size() < 10 && ofIt && seconds(message.getString("stime")) <= last) {
                rows.add(row(message));
            }
        }
        return rows;
    }

    /** The files and images of the user's conversation with other_id (flag 14), newest first. */
    private Object attachments(OaRequest req) {
        String uid = req.user.getString("uid");
        String other = req.param("other_id").contains("@gsrooms") ? req.param("other_id") : uid(req.param("other_id"));
        JSONArray rows = new JSONArray();
        for (JSONObject message : messagesOf(uid)) {
            if (message.containsKey("file") && other.equals(conversation(message, uid))) {
                JSONObject file = message.getJSONObject("file");
                rows.add(OaData.record("type", message.getString("type"), "time", message.getString("stime"),
                        "of_from", message.getString("of_from"), "file", OaData.record("file_url", file.getString("file_url"),
                                "file_size", file.getString("file_size"), "file_type", file.getString("file_name").replaceAll(".*\\.", ""))));
            }
        }
        return rows;
    }

    // ---- group rooms ----

    private JSONObject room(String roomOf) {
        JSONObject room = OaData.find(rooms, "room_of", roomOf);
        if (room == null) {
            room = OaData.record("room_of", roomOf, "name", "", "members", new JSONArray());
            rooms.add(room);
        }
        return room;
    }

    /** Adds the members (chat ids, comma separated) that the room doesn't hold yet. */
    private JSONObject addMembers(JSONObject room, String chatIds) {
        for (String chatId : chatIds.split(",")) {
            if (!chatId.isEmpty() && !room.getJSONArray("members").contains(uid(chatId))) {
                room.getJSONArray("members").add(uid(chatId));
            }
        }
        return OaServer.ok("");
    }

    /** A group made by ForChoosePeople (flag 7): its name, creator and members. */
    private Object insertRoom(OaRequest req) {
        JSONObject room = room(req.param("room_of"));
        room.put("name", req.param("name"));
        room.getJSONArray("members").remove(uid(req.param("set_uid")));
        room.getJSONArray("members").add(0, uid(req.param("set_uid")));
        return addMembers(room, req.param("member_uid"));
    }

    private Object renameRoom(OaRequest req) {
        JSONObject room = OaData.find(rooms, "room_of", req.param("room_id"));
        if (room == null) return OaServer.failure("3", "群不存在");
        room.put("name", req.param("room_name"));
        return OaServer.ok("");
    }

    /** A group's name and members as RoomPeopleBean (flag 9). */
    private Object singleRoom(OaRequest req) {
        JSONObject room = OaData.find(rooms, "room_of", req.param("room_id"));
        if (room == null) return OaServer.failure("3", "群不存在");
        return OaData.record("rname", room.getString("name"), "rset_uid", room.getJSONArray("members").getString(0),
                "rmember_uid", String.join(",", room.getJSONArray("members").toJavaList(String.class)),
                "rout_uid", "", "roomStatus", room.getIntValue("status"));
    }

    /** The user's settings of the conversation of_to (flag 17), made on first ask. */
    private JSONObject priv(String uid, String ofTo) {
        for (JSONObject priv : privs) {
            if (priv.getString("uid").equals(uid) && priv.getString("of_to").equals(ofTo)) return priv;
        }
        JSONObject priv = OaData.record("list_id", server.data.newId(), "uid", uid, "of_to", ofTo, "rinvite", "1", "msg_free", "0");
        privs.add(priv);
        return priv;
    }

    /** Flag 11: opt 1 takes the member delete_uid out of the room, opt 2 dissolves it (status -1). */
    private Object outPerson(OaRequest req) {
        JSONObject room = OaData.find(rooms, "room_of", req.param("room_id"));
        if (room == null) return OaServer.failure("3", "群不存在");
        if ("2".equals(req.param("opt"))) return status(req.param("room_id"), -1);
        room.getJSONArray("members").remove(req.param("delete_uid"));
        return OaData.record("status", "ok");
    }

    /** A room dissolved (-1) or restored (0). */
    private Object status(String roomOf, int status) {
        JSONObject room = OaData.find(rooms, "room_of", roomOf);
        if (room == null) return OaServer.failure("3", "群不存在");
        room.put("status", status);
        return OaData.record("status", "ok");
    }

    // ---- comments and likes of the timeline's posts (data.posts) ----

    private JSONArray comments(String wid) {
        JSONObject post = OaData.find(server.data.posts, "wid", wid);
        if (post == null) return new JSONArray();
        if (!post.containsKey("comments")) post.put("comments", new JSONArray());
        return post.getJSONArray("comments");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object item : list) {
            if (((JSONObject) item).getString(key).equals(value)) return (JSONObject) item;
        }
        return null;
    }

    private static JSONArray replies(JSONObject comment) {
        return comment.getJSONArray("replies");
    }

    private JSONObject comment(String wid, JSONObject user, String message) {
        JSONObject post = OaData.find(server.data.posts, "wid", wid);
        if (post == null) return OaServer.failure("3", "内容不存在");
        comments(wid).add(OaData.record("cid", server.data.newId(), "uid", user.getString("uid"), "message", message,
                "time", OaData.now(), "replies", new JSONArray()));
        post.put("commentNum", String.valueOf(comments(wid).size()));
        return OaServer.ok("评论成功");
    }

    /** A reply to the comment cid, addressed to the user tid. */
    private Object reply(OaRequest req) {
        JSONObject comment = find(comments(req.param("wid")), "cid", req.param("cid"));
        if (comment == null) return OaServer.failure("3", "评论不存在");
        replies(comment).add(OaData.record("rid", server.data.newId(), "uid", req.user.getString("uid"),
                "tid", req.param("tid"), "message", req.param("message"), "time", OaData.now()));
        return OaServer.ok("回复成功");
    }

    private Object deleteComment(OaRequest req) {
        for (JSONObject post : server.data.posts) {
            JSONObject comment = find(comments(post.getString("wid")), "cid", req.param("cid"));
            if (comment != null && comments(post.getString("wid")).remove(comment)) {
                post.put("commentNum", String.valueOf(comments(post.getString("wid")).size()));
                return OaServer.ok("删除成功");
            }
        }
        return OaServer.failure("3", "评论不存在");
    }

    private Object deleteReply(OaRequest req) {
        for (JSONObject post : server.data.posts) {
            for (Object comment : comments(post.getString("wid"))) {
                if (replies((JSONObject) comment).removeIf(r -> ((JSONObject) r).getString("rid").equals(req.param("rid")))) {
                    return OaServer.ok("删除成功");
                }
            }
        }
        return OaServer.failure("3", "回复不存在");
    }

    /** A page of a post's comments as CommentBean, each with its replies as ReplyBean. */
    private Object comments(OaRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (Object item : comments(req.param("wid"))) {
            JSONObject comment = (JSONObject) item;
            JSONObject view = written(comment, req.param("wid"));
            JSONArray replies = new JSONArray();
            for (Object reply : replies(comment)) {
                JSONObject replyView = written((JSONObject) reply, req.param("wid"));
                replyView.put("cid", comment.getString("cid"));
                replyView.put("toName", server.data.userByUid(((JSONObject) reply).getString("tid")).getString("userName"));
                replies.add(replyView);
            }
            view.put("weChatCommentReplyList", replies);
            views.add(view);
        }
        return OaServer.result("obj", OaServer.page(views, req));
    }

    private JSONObject written(JSONObject record, String wid) {
        JSONObject author = server.data.userByUid(record.getString("uid"));
        JSONObject view = OaData.record("wid", wid, "uid", author.getString("uid"), "userName", author.getString("userName"),
                "userAvatar", author.getString("avatar"), "nname", author.getString("userName"),
                "message", record.getString("message"), "time", record.getString("time"));
        if (record.containsKey("cid")) view.put("cid", record.getString("cid"));
        if (record.containsKey("rid")) view.put("rid", record.getString("rid"));
        return view;
    }
}
