/*
 * Process-wide store of per-conversation flags that rewrites conversation lists for display.
 * Pinned and deleted conversations are kept as lists, loaded from Cfg when the single instance is
 * built and written back as JSON after each change. Do-not-disturb entries live only in memory and
 * are rebuilt from a server JSON array. The list methods take the caller's conversation list and
 * change it in place: pinned items move to the front, deleted empty ones are removed, muted ones
 * get messagetype 1, and group chats are flagged when unread messages mention the user. Deletion
 * and mention checks read the unread-message map kept by UnReadMessageHelp.
 */
package com.jalnelor.chatdemo.xmppUtil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.RoomDeleteBean;
import com.jalnelor.chatdemo.bean.RoomDisturbBean;
import com.jalnelor.chatdemo.bean.RoomTopBean;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.utils.Cfg;
import com.jalnelor.chatdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatHelp {

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static ChatHelp Instance = null;

    /**
     * Holds whatever context the first getInstance call supplied; it is used for Cfg writes and
     * string resources.
     */
    private Context mContext;

    /**
     * Pinned conversations, persisted as JSON under the "chathelp" key.
     */
    private List<RoomTopBean> TopList = new ArrayList<RoomTopBean>();

    /**
     * Deleted conversations with their delete time, persisted under "GIM_chathelp".
     */
    private List<RoomDeleteBean> DeleteList = new ArrayList<RoomDeleteBean>();

    /**
     * Muted conversations, filled only by setDisturbList and never persisted.
     */
    private List<RoomDisturbBean> DisturbList = new ArrayList<RoomDisturbBean>();


    /**
     * Snapshot of UnReadMessageHelp's map, used by getAITAList to detect a change while it walks
     * the list.
     */
    private Map<String, List<ChatMessageBean>> tempMap = null;
    /**
     * 构造器
     *
     * @param activity
     */
    public ChatHelp(Context activity) {
        // An empty stored string leaves the list as the empty ArrayList created at its field
        // declaration.
        String topJson = Cfg.loadStr(activity, "chathelp", "");
        mContext = activity;
        if (topJson.length() > 0)
            TopList = JSON.parseArray(topJson, RoomTopBean.class);
        String deletedJson = Cfg.loadStr(activity, "GIM_chathelp", "");
        if (deletedJson.length() > 0)
            DeleteList = JSON.parseArray(deletedJson, RoomDeleteBean.class);

    }

    /**
     * Double-checked locking builds the instance once; the context passed on later calls is
     * ignored.
     */
    public static ChatHelp getInstance(Context activity) {
        if (Instance == null) {
            synchronized (ChatHelp.class) {
                if (Instance == null) {
                    Instance = new ChatHelp(activity);
                }
            }
        }
        return Instance;
    }

    /**
     * Returns true if any pinned entry has exactly this jid.
     */
    public boolean getIsTop(String RoomChatToId) {
        for (RoomTopBean bean : TopList) {
            if (bean.getJid().equals(RoomChatToId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No duplicate check is made, so pinning a jid twice stores two entries; deleteTop removes all
     * of them.
     */
    public synchronized void addTop(String RoomChatToId) {
        RoomTopBean bean = new RoomTopBean();
        bean.setJid(RoomChatToId);
        bean.setToptime(TimeUtil.getNormolLongTime());
        TopList.add(bean);
        Cfg.saveStr(mContext, "chathelp", JSON.toJSONString(TopList));
    }

    public synchronized void deleteTop(String RoomChatToId) {
        // Iterating from the end lets entries be removed by index without skipping the element
        // that shifts into the freed slot.
        for (int i = TopList.size() - 1; i >= 0; i--) {
            if (TopList.get(i).getJid().equals(RoomChatToId)) {
                TopList.remove(i);
            }
        }
        Cfg.saveStr(mContext, "chathelp", JSON.toJSONString(TopList));
    }

    /**
     * Moves pinned conversations to the front of the list and returns the same list, mutated. Pinned
     * items get userHeadIcon "1" and the rest "0". With TopList [A, B] and conversations [x, A, B],
     * the result is [B, A, x]: the most recently pinned jid comes first, and items sharing a jid
     * keep their original order. If nothing is pinned, the flags are left untouched.
     */
    public List<ChatMessageBean> getTopList(List<ChatMessageBean> conversations) {
        if (TopList == null || TopList.size() == 0 || conversations == null || conversations.size() == 0) {
            return conversations;
        }
        List<ChatMessageBean> pinned = new ArrayList<>();
        for (RoomTopBean bean : TopList) {
            // The backward walk lets matches be removed during the loop. Every item that does not
            // match the current bean is reset to "0" on each pass.
            for (int i = conversations.size() - 1; i >= 0; i--) {
                if (bean.getJid().equals(conversations.get(i).getUserName())) {
                    conversations.get(i).setUserHeadIcon("1");
                    pinned.add(conversations.get(i));
                    conversations.remove(i);
                } else {
                    conversations.get(i).setUserHeadIcon("0");
                }
            }
        }
        Collections.reverse(pinned);
        // Reversing the collected items and inserting them at index 0 yields the order shown in
        // the comment above.
        conversations.addAll(0, pinned);
        return conversations;
    }


    //  删除会话
    public RoomDeleteBean getDeleteBean(String JID) {
        for (RoomDeleteBean bean : DeleteList) {
            if (bean.getJid().equals(JID)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Deleting an already deleted jid only refreshes its time, so the list holds one entry per
     * jid.
     */
    public synchronized void addDeleteBean(String JID) {
        RoomDeleteBean existing = getDeleteBean(JID);
        if (existing == null) {
            RoomDeleteBean bean = new RoomDeleteBean();
            bean.setJid(JID);
            bean.setDeleteTime(System.currentTimeMillis());
            DeleteList.add(bean);
        } else {
            existing.setDeleteTime(System.currentTimeMillis());
        }

        Cfg.saveStr(mContext, "GIM_chathelp", JSON.toJSONString(DeleteList));
    }

    /**
     * Hides conversations that were deleted, have no unread messages and a non-zero delete time.
     * Matches are collected first, then removed from conversations in one step.
     */
    public synchronized void getDeleteList(List<ChatMessageBean> conversations) {
        if (DeleteList == null || DeleteList.size() == 0 || conversations == null || conversations.size() == 0) {
            return;
        }
        List<ChatMessageBean> delete = new ArrayList<ChatMessageBean>();
        for (RoomDeleteBean bean : DeleteList) {
            for (int i = conversations.size() - 1; i >= 0; i--) {
                // An entry hides a conversation only while it has zero unread messages and a
                // non-zero delete time, so new unread messages make the conversation visible
                // again.
                if (bean.getJid().equals(conversations.get(i).getUserName()) && UnReadMessageHelp.getData(conversations.get(i).getUserName()) == 0 && bean.getDeleteTime() != 0L) {
                    delete.add(conversations.get(i));
                }
            }
        }
        if (delete.size() > 0) {
            conversations.removeAll(delete);
        }
    }

    /**
     * 会话列表如果已删除空会话不再显示，因此从删除会话列表中移除
     *
     * @param jid 从删除会话列表中找出的有新消息空会话在DeleteList删除
     * @return
     */
    public synchronized boolean removeHavedDeletedBean(String jid) {
        // Only the first entry with a matching jid is removed, and the list is saved. The method
        // returns true in that case and false when the list is empty or has no match.
        if (DeleteList != null && DeleteList.size() > 0) {
            for (int i = 0; i < DeleteList.size(); i++) {
                if (TextUtils.equals(jid, DeleteList.get(i).getJid())) {
                    DeleteList.remove(DeleteList.get(i));
                    Cfg.saveStr(mContext, "GIM_chathelp", JSON.toJSONString(DeleteList));
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /******免打扰处理*****/

    /**
     * 判断该会话是否是免打扰
     *
     * @return
     */
    public boolean isDisburt(String JID) {
        // A conversation is muted only when its entry's msg_free is exactly "1".
        for (RoomDisturbBean bean : DisturbList) {
            if (bean != null && bean.getOf_to().equals(JID) && bean.getMsg_free() != null && bean.getMsg_free().equals("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the list_id of the first entry for this jid whatever its msg_free value, or null.
     */
    public String getDisburtListId(String JID) {
        for (RoomDisturbBean bean : DisturbList) {
            if (bean != null && bean.getOf_to().equals(JID)) {
                return bean.getList_id();
            }
        }
        return null;
    }

    /**
     * 开启/关闭免打扰
     *
     * @param value:1:打开，0：关闭;
     */
    public void setDisburt(String JID, String value) {
        // Updates every matching entry in memory only. A jid with no entry is not added, and
        // nothing is saved.
        for (RoomDisturbBean bean : DisturbList) {
            if (bean.getOf_to().equals(JID)) {
                bean.setMsg_free(value);
            }
        }
    }

    /**
     * Replaces the whole mute list; each object must carry msg_type, because equals is called on
     * it.
     */
    public void setDisturbList(JSONArray array) {
        DisturbList.clear();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            RoomDisturbBean bean = new RoomDisturbBean();
            // For msg_type "0" the other party is chosen: if companyId plus from_uid equals the
            // user's own uid, the peer is of_to, otherwise of_from.
            if (obj.getString("msg_type").equals("0")) {
                String of_from = obj.getString("from_uid");
                if ((ChatConst.companyId + of_from).equals(ChatConst.uid)) {
                    bean.setOf_to(obj.getString("of_to"));
                } else {
                    bean.setOf_to(obj.getString("of_from"));
                }

            } else {
                String of_to = obj.getString("of_to");
                // For other types only an of_to containing "@gsrooms" is kept; otherwise of_to
                // stays null and the entry is dropped below.
                if (of_to.contains("@gsrooms"))
                    bean.setOf_to(obj.getString("of_to"));
            }

            bean.setList_id(obj.getString("list_id"));
            // Any non-null msg_free value becomes "1" and a missing one becomes "0", so a stored
            // "0" still counts as muted.
            bean.setMsg_free((obj.getString("msg_free") != null ? "1" : "0"));
            if (bean.getOf_to() != null)
                DisturbList.add(bean);

        }
    }

    /**
     * Same parsing as the one-argument overload, followed by marking the given conversations.
     */
    public void setDisturbList(JSONArray array, List<ChatMessageBean> conversations) {
        DisturbList.clear();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            RoomDisturbBean bean = new RoomDisturbBean();
            if (obj.getString("msg_type").equals("0")) {
                String of_from = obj.getString("from_uid");
                if ((ChatConst.companyId + of_from).equals(ChatConst.uid)) {
                    bean.setOf_to(obj.getString("of_to"));
                } else {
                    bean.setOf_to(obj.getString("of_from"));
                }

            } else {
                String of_to = obj.getString("of_to");
                if (of_to.contains("@gsrooms"))
                    bean.setOf_to(obj.getString("of_to"));
            }

            bean.setList_id(obj.getString("list_id"));
            bean.setMsg_free((obj.getString("msg_free") != null ? "1" : "0"));
            if (bean.getOf_to() != null)
                DisturbList.add(bean);

        }

        getDisturb(conversations);
    }

    public void getDisturb(List<ChatMessageBean> conversations) {
        if (DisturbList == null || DisturbList.size() == 0 || conversations == null || conversations.size() == 0) {
            return;
        }

        String i_to = "";
        for (RoomDisturbBean bean : DisturbList) {
            for (int i = conversations.size() - 1; i >= 0; i--) {
                // Room addresses are compared whole; other addresses are cut at the first "@", so
                // "123@host" matches a conversation named "123".
                if (bean.getOf_to().contains("@gsrooms.")) {
                    i_to = bean.getOf_to();
                } else {
                    i_to = bean.getOf_to().split("@")[0];
                }

                if (TextUtils.isEmpty(i_to)) {
                    continue;
                }
                if (i_to.equals(conversations.get(i).getUserName())) {
                    // Matching conversations get messagetype 1 only when muted; unmuted ones are
                    // left as they were.
                    if (!TextUtils.isEmpty(bean.getMsg_free()) && bean.getMsg_free().equals("1"))
                        conversations.get(i).setMessagetype(1);

                }
            }
        }


    }

    /**
     * 获取会话是否有@@
     *
     * @param chatList
     */
    public synchronized List<ChatMessageBean> getAITAList(List<ChatMessageBean> chatList) {
        if (chatList == null || chatList.size() == 0) {
            return chatList;
        }
        // Snapshot taken before the walk; only entries of type 0 whose userName contains "@" are
        // examined.
        tempMap = UnReadMessageHelp.getMap();
        for (int i = chatList.size() - 1; i >= 0; i--) {
            if (chatList.get(i).getType() == 0 && chatList.get(i).getUserName().contains("@")) {
                //未读消息HASHMAP如果有修改则跳出重新遍历
                if (tempMap != null && !tempMap.equals(UnReadMessageHelp.getMap())) {
                    // If the unread map no longer equals the snapshot, the whole list is
                    // reprocessed from the start by a recursive call, and this pass stops.
                    getAITAList(chatList);
                    return chatList;
                }
                for (Map.Entry<String, List<ChatMessageBean>> entry : UnReadMessageHelp.getMap().entrySet()) {
                    if (entry.getKey().equals(chatList.get(i).getUserName())) {
                        // An empty unread list clears the flag to "0".
                        if (entry.getValue().size() == 0) {
                            chatList.get(i).setImageLocal("0");
                        }
                        //查找未读hashmap中的消息是否有@@
                        for (ChatMessageBean bean : entry.getValue()) {
                            //如果收到消息有@我自己或者@@所有人
                            if (bean.getType() == 0 &&
                                    (bean.getUserContent().contains("@" + mContext.getString(R.string.chat_group_all_people)) || bean.getUserContent().contains("@" + ChatConst.username))) {
                                // The flag ends as "1" if any unread type-0 message contains "@"
                                // plus the all-members string or "@" plus the user's name.
                                // Messages [plain, "@name hi"] set "0" and then "1", and the scan
                                // stops there.
                                chatList.get(i).setImageLocal("1");
                                break;
                            } else {
                                chatList.get(i).setImageLocal("0");
                            }
                        }
                    }
                }
            }
        }
        return chatList;
    }

}
