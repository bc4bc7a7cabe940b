// Stand-in for the app's OA server, which can't be had here: the endpoints of chat history, rooms, friends and the colleague circle, and their records.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

    ChatArea(OaServer server) {
        this.server = server;
        server.closed.put("/im/getImList", this::imList);
        server.closed.put("/im/showMessageList", this::messageList);

        long now = System.currentTimeMillis();
        seed("3", "2", "周报已经提交了，请查收", now - 3 * 3600_000L);
        seed("2", "3", "好的，收到", now - 2 * 3600_000L);
        seed("3", "2", "下周一的培训通知发了吗？", now - 3600_000L);
        seed("1", "2", "请把本月的考勤汇总发给我", now - 1800_000L);
        seed("4", "1", "王总，测试报告已上传", now - 900_000L);
    }

    private void seed(String from, String to, String text, long millis) {
        server.data.imMessages.add(OaData.record("flag", "1", "uuid", "seed-" + server.data.newId(),
                "from_uid", PREFIX + from, "to_uid", PREFIX + to, "of_from", PREFIX + from + "@127.0.0.1",
                "of_to", PREFIX + to + "@127.0.0.1", "type", "text", "content", text, "msg_type", "0",
                "stime", String.format(Locale.US, "%.6f", millis / 1000.0)));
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
            if (!group(message) && conversation(message, uid) != null) list.add(message);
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
                "from_uid", uid(message.getString("from_uid")), "to_uid", uid(message.getString("to_uid")),
                "of_to", message.getString("of_to"), "formUserName", from == null ? "" : from.getString("userName"),
                "toUserName", to == null ? "" : to.getString("userName"), "photo", from == null ? "" : from.getString("avatar"));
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
        String other = uid(req.param("to_uid"));
        double last = seconds(req.param("last_time"));
        JSONArray rows = new JSONArray();
        for (JSONObject message : messagesOf(uid)) {
            if (rows.size() < 10 && other.equals(conversation(message, uid)) && seconds(message.getString("stime")) <= last) {
                rows.add(row(message));
            }
        }
        return rows;
    }
}
