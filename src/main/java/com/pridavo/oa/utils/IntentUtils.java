/*
 * Turns a menu address string and a display title into an Android screen launch. The target is a
 * native activity, an in-app web page built on the stored server base address, or an H5 transfer
 * page. showIntent is the entry point: addresses containing a "?" go to jumpWithParams, which
 * matches only the part before the "?" and copies the query pairs into the intent as extras. All
 * other addresses go to jumpWithoutParams, a large exact-match switch with a pattern-based
 * fallback. A few entries hand off to goWebOrXWeb or goWebOrNative, which choose the H5 page or a
 * fallback screen from the owner setting. Every method is static and keeps no state between calls;
 * stored values such as regUrl and userId are read again through Cfg on each call.
 */
package com.pridavo.oa.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.contact.OrganizeListActivity;
import com.pridavo.oa.activity.docselective.DocSelectiveQueryActivity;
import com.pridavo.oa.activity.meeting.MeetingMineActivity;
import com.pridavo.oa.activity.meeting.adminSetting.MeetingAdminSettingActivity;
import com.pridavo.oa.activity.meeting.equip.MeetingEquipActivity;
import com.pridavo.oa.activity.meeting.manage.MeetingManagerActivity;
import com.pridavo.oa.activity.meeting.query.MeetQueryListActivity;
import com.pridavo.oa.activity.meeting.room.MeetingRoomListActivity;
import com.pridavo.oa.activity.meeting.summary.MeetingSummaryActivity;
import com.pridavo.oa.activity.officesupplies.ApplyOfficeSuppliesActivity;
import com.pridavo.oa.activity.officesupplies.approval.OfficeApprovalManageActivity;
import com.pridavo.oa.activity.salary.MySalaryActivity;
import com.pridavo.oa.activity.vehicle.adminManage.VehicleAdminManageActivity;
import com.pridavo.oa.activity.vehicle.adminSetting.VehicleAdminSettingActivity;
import com.pridavo.oa.activity.vehicle.apply.VehicleApplyActivity;
import com.pridavo.oa.activity.vehicle.deptManage.VehicleDeptManageActivity;
import com.pridavo.oa.activity.vehicle.use.VehicleListActivity;
import com.pridavo.oa.activity.web.BaseXWebActivity;
import com.pridavo.oa.activity.work.WorkQueryListActivity;
import com.pridavo.oa.content.AttendActivity;
import com.pridavo.oa.content.AttendApprovalActivity;
import com.pridavo.oa.content.BigEventsActivity;
import com.pridavo.oa.content.CheckListActivityZqy;
import com.pridavo.oa.content.CheckLocationActivityZqy;
import com.pridavo.oa.content.CheckSeachActivityZqy;
import com.pridavo.oa.content.DailyActivity;
import com.pridavo.oa.content.DeptActivity;
import com.pridavo.oa.content.DocumentListActivity;
import com.pridavo.oa.content.DropBoxRootActivity;
import com.pridavo.oa.content.EmailActivity;
import com.pridavo.oa.content.FileKnowActivity;
import com.pridavo.oa.content.FilePrivateActivity;
import com.pridavo.oa.content.InfoSendListActivityZqy;
import com.pridavo.oa.content.NewsActivity;
import com.pridavo.oa.content.NewsManageActivity;
import com.pridavo.oa.content.NoteActivity;
import com.pridavo.oa.content.NoticeActivity;
import com.pridavo.oa.content.NoticeManageActivity;
import com.pridavo.oa.content.OrganizeMoreActivity;
import com.pridavo.oa.content.ReadToAnyThingActivity;
import com.pridavo.oa.content.RoleActivity;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.UnitActivity;
import com.pridavo.oa.content.UserActivity2;
import com.pridavo.oa.content.VoteActivity;
import com.pridavo.oa.content.WebActivity;
import com.pridavo.oa.content.WebActivity2;
import com.pridavo.oa.content.WorkFlowMineActivity;
import com.pridavo.oa.content.WorkFlowNewActivity;
import com.pridavo.oa.content.WorkFlowNewActivity2;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.content.cahe.AirWrListActivity;
import com.pridavo.oa.content.cahe.CheckListActivity;
import com.pridavo.oa.content.cahe.CheckLocationActivity;
import com.pridavo.oa.content.cahe.CheckSeachActivity;
import com.pridavo.oa.content.cahe.EventAssignActivity;
import com.pridavo.oa.content.cahe.EventAssignSeachActivity;
import com.pridavo.oa.content.cahe.EventAssignSubmitActivity;
import com.pridavo.oa.content.cahe.EventPagerActivity;
import com.pridavo.oa.content.cahe.EventSeachActivity;
import com.pridavo.oa.content.cahe.EventSubmitActivity;
import com.pridavo.oa.content.cahe.SafeListActivity;
import com.pridavo.oa.task.CreateWorkFlowTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no fields, so calls from different screens share nothing except
 * the values read through Cfg. Each call builds its own Intent and starts it from the Activity
 * passed in as context.
 */
public class IntentUtils {
    /**
     * The split is on the presence of a "?" anywhere in the address.
     * "/notice/allNotifications?id=5" goes to jumpWithParams, while "notify/show" goes to
     * jumpWithoutParams. A null url fails here with a NullPointerException before any routing. The
     * title is handed on unchanged, so the caller decides what heading each screen receives.
     */
    public static void showIntent(Activity context, String url, String title) {

        // Because only the presence of "?" is tested, an absolute http address with a query string
        // also takes the parameter path. It is then matched against the fixed paths there and
        // never reaches the http handling in the default branch of jumpWithoutParams.
        if (url.indexOf("?") != -1) {
            jumpWithParams(context, url, title);
        } else {
            jumpWithoutParams(context, url, title);
        }
    }


    /**
     * 处理带有参数的跳转
     */
    private static void jumpWithParams(Activity context, String url, String title) {
        final String regUrl = Cfg.loadStr("regUrl", "");
        // Builds one Intent in three steps: split the address into path and query, pick the target
        // class from the path, then add every query pair as a String extra. For
        // "/newFilePub/fileCabinetHome?folderId=9", the path is "/newFilePub/fileCabinetHome" and
        // the class is FileKnowActivity. The extras end up as title, new="false", del=false and
        // folderId="9".
        Intent intent = new Intent();
        // The path is everything before the first "?" and strParams is everything after it. So
        // "a?b=1?c=2" gives path "a" and query "b=1?c=2", and a trailing "?" leaves an empty
        // query. showIntent only calls this method when a "?" is present, so indexOf does not
        // return -1 here.
        String urlPath = url.substring(0, url.indexOf("?"));
        String strParams = url.substring(url.indexOf("?") + 1);

        // The query is parsed before the switch but applied after it. The query pairs are
        // therefore written last and win over any extra that the matched case set under the same
        // key.
        Map<String, String> params = getParams(strParams);
        // Matching is exact and case-sensitive on the path, including any leading slash. Three
        // labels lead to two activities, NoticeActivity and FileKnowActivity.
        switch (urlPath) {
            case "/notice/allNotifications":
                intent.putExtra("title", title);
                intent.setClass(context, NoticeActivity.class);
                break;
            // Here "knowledge_management" is matched as the path of a query-carrying address. It
            // opens FileKnowActivity with the caller's title and no sortType, unlike the same key
            // in jumpWithoutParams, which uses a resource title and sortType "5". The "new" extra
            // is the String "false" while "del" is the boolean false, so receivers must read them
            // with matching getters.
            case "knowledge_management":
            case "/newFilePub/fileCabinetHome":
                intent.setClass(context, FileKnowActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("new", "false");
                intent.putExtra("del", false);
                break;
        }


        // 参数原样作为 extra 传递
        Set<String> keys = params.keySet();
        // Every pair becomes a String extra, even values that look numeric or boolean. Because
        // this loop runs after the switch, a query such as "new=true" replaces the "new" extra,
        // and "del=1" replaces the boolean del with the String "1". A "title" parameter likewise
        // replaces the caller's title.
        for (String paramKey : keys
        ) {
            intent.putExtra(paramKey, params.get(paramKey));
        }
        // The method has a single startActivity call, at the end, so the launch happens only once
        // all case extras and query extras are in place.
        context.startActivity(intent);
    }

    /**
     * Splits a query string into a key-to-value map without URL-decoding either side, so an
     * encoded "%20" stays literally in the value. Pairs are separated by "&", and the key is
     * separated from the value by "=".
     */
    private static Map<String, String> getParams(String strParams) {
        Map<String, String> map = new HashMap<>();

        // String.split drops trailing empty pieces but keeps inner ones. "a=1&&b=2" yields an
        // empty middle piece, which splits to the one-element array [""] and is stored as key ""
        // with value "". An empty query string likewise yields the single entry "" mapped to "".
        String[] arrField = strParams.split("&");
        for (int i = 0; i < arrField.length; i++) {
            // A piece with more than one "=" splits into three or more parts and matches neither
            // branch, so "k=a=b" is skipped entirely. "k=" splits to ["k"] because the trailing
            // empty part is dropped, so it maps to an empty value, as does a bare "k". "=v" gives
            // ["", "v"] and is stored under the empty key.
            String[] arrValue = arrField[i].split("=");
            if (arrValue.length == 2) {
                // HashMap.put overwrites, so a repeated key keeps its last value: "id=1&id=2"
                // yields id mapped to "2". HashMap has no order, so the caller adds extras in no
                // fixed order; this does not matter because the keys are unique.
                map.put(arrValue[0], arrValue[1]);
            } else if (arrValue.length == 1) {
                map.put(arrValue[0], "");
            }
        }
        return map;
    }

    /**
     * 处理不带参数的Action
     */
    public static void jumpWithoutParams(Activity context, String url, String title) {
        // Read once per call and prepended to almost every web page path below. The
        // BigEventsActivity entries pass bare paths without it, and the default branch adds it
        // only for relative addresses.
        final String regUrl = Cfg.loadStr("regUrl", "");
        // Public, so callers can also route an address that contains a "?". In that case the whole
        // string, query included, is compared against the case labels, and an address that matches
        // no label ends in the default branch.
        Intent intent = new Intent();


        // Labels are compared with String.equals, so "hr/query/Management" and
        // "/hr/query/Management" would be different keys. The labels mix both forms. Most cases
        // take one of three shapes: a WebActivity with title plus regUrl and a server path; a
        // native activity with title and sometimes a mode flag; or a helper call that chooses
        // between H5 and another screen.
        switch (url) {
            // Each WebActivity case sets exactly two extras, "title" and "url", and launches at
            // once. The order of the putExtra and setClass calls differs from case to case but has
            // no effect, because nothing is read from the intent before startActivity.
            case "/email/SendEmailsHtml":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/email/SendEmailsHtml");
                context.startActivity(intent);
                break;
            case "/dimission/navigationBar":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/dimission/navigationBar");
                context.startActivity(intent);
                break;
            // The label has no leading slash but the url does, so the page loaded is regUrl +
            // "/hr/query/Management". The neighbouring hr and system labels follow the same
            // pattern.
            case "hr/query/Management":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hr/query/Management");
                context.startActivity(intent);
                break;
            case "system/remind":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/system/remind");
                context.startActivity(intent);
                break;
            // The label and the server path differ here: "workflow/report" loads regUrl +
            // "/workflow/work/flowReportMain". Changing a page therefore means editing the string
            // in putExtra, not the label.
            case "workflow/report":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/workflow/work/flowReportMain");
                context.startActivity(intent);
                break;
            case "hr/manage/staff_analysis":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hr/manage/staff_analysis");
                context.startActivity(intent);
                break;
            case "hr/self_find":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hr/self_find");
                context.startActivity(intent);
                break;
            case "hr/manage/staff_leave":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hr/manage/staff_leave");
                context.startActivity(intent);
                break;
            case "hr/manage/staff_reinstatement":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hr/manage/staff_reinstatement");
                context.startActivity(intent);
                break;
            case "/skip/jump":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/skip/jump");
                context.startActivity(intent);
                break;
            // These native entries start their activity with no title extra, so the caller's title
            // is dropped and the screen shows whatever heading it sets itself.
            case "email":
                intent.setClass(context, EmailActivity.class);
                context.startActivity(intent);
                break;
            case "notify/show":
                intent.setClass(context, NoticeActivity.class);
                context.startActivity(intent);
                break;
            case "news/show":// 新闻资讯
                intent.setClass(context, NewsActivity.class);
                context.startActivity(intent);
                break;
            case "diary/show":
                intent.setClass(context, DailyActivity.class);
                context.startActivity(intent);
                break;
            // The title comes from a string resource rather than from the caller. sortType is
            // passed as the String "4"; the knowledge_management case below passes "5" to
            // FileKnowActivity in the same way.
            case "file_folder/index2.php":
                intent.setClass(context, FilePrivateActivity.class);
                intent.putExtra("title", context.getString(R.string.MyFile));
                intent.putExtra("sortType", "4");
                context.startActivity(intent);
                break;
            // Shares new="false" and del=false with the FileKnowActivity case in jumpWithParams.
            // The two routes to that screen differ only in title source and the presence of
            // sortType.
            case "knowledge_management":
                intent.setClass(context, FileKnowActivity.class);
                intent.putExtra("title", context.getString(R.string.allFile));
                intent.putExtra("sortType", "5");
                intent.putExtra("new", "false");
                intent.putExtra("del", false);
                context.startActivity(intent);
                break;
            // When the owner check for the fixed code passes, no activity is started here;
            // CreateWorkFlowTask is created with the calling Activity and executed instead. For
            // every other owner, WorkFlowNewActivity2 opens with the caller's title and type
            // "work".
            case "workflow/new": // 新建办文
                if (AppOwnerTool.getInstance().isTargetOwner("BGSBBZXT")) {
                    new CreateWorkFlowTask(context).execute();
                } else {
                    intent.setClass(context, WorkFlowNewActivity2.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", "work");
                    context.startActivity(intent);
                }
                break;
            case "workflow/list":
                intent.setClass(context, WorkFlowMineActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "1090":
            case "ToBeReadController/ReadFile":
                break;
            case "netdisk":
                intent.setClass(context, DropBoxRootActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "calendar":
                intent.setClass(context, ScheduleActivity.class);
                context.startActivity(intent);
                break;
            case "attendance/personal":
                // Passes a fixed title literal instead of the caller's title, so both the H5
                // transfer page with target "attendance/index" and the native AttendActivity show
                // that literal.
                goWebOrNative(context, "个人考勤", AttendActivity.class, "attendance/index");
                break;
            case "notify/manage":
                intent.setClass(context, NoticeManageActivity.class);
                context.startActivity(intent);
                break;
            case "news/manage":
                intent.setClass(context, NewsManageActivity.class);
                context.startActivity(intent);
                break;
            // This group takes its page paths from Info constants instead of inline literals.
            // Changing one of those constants changes the page for its menu key without touching
            // this switch.
            case "calendar/info":
                intent.putExtra("url", regUrl + Info.WebUrl1);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/interface":
                intent.putExtra("url", regUrl + Info.WebUrl2);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "edu/eduSchoolOpen":
                intent.putExtra("url", regUrl + Info.WebUrl14);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/status_text":
                intent.putExtra("url", regUrl + Info.WebUrl3);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/menu":
                intent.putExtra("url", regUrl + Info.WebUrl4);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/code":
                intent.putExtra("url", regUrl + Info.WebUrl5);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/log":
                intent.putExtra("url", regUrl + Info.WebUrl6);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/reg_view":
                intent.putExtra("url", regUrl + Info.WebUrl7);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "deleteDatePage":
                intent.putExtra("url", regUrl + Info.WebUrl8);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/file_folder":
                intent.putExtra("url", regUrl + Info.WebUrl9);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/netdisk":
                intent.putExtra("url", regUrl + Info.WebUrl10);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "person_info":
                intent.putExtra("url", regUrl + Info.WebUrl11);
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // document/query opens a native search screen, while the neighbouring
            // document/statistics and document/supervise entries load web pages whose paths differ
            // from their labels.
            case "document/query":
                intent.setClass(context, DocSelectiveQueryActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "document/statistics":
                intent.putExtra("url", regUrl + "/document/theOfficialStatistics");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "document/supervise":
                intent.putExtra("url", regUrl + "/document/documentsSupervisor");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "supervise/task":
                intent.putExtra("url", regUrl + "/SupervCommon/MySupervision");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "supervise/management":
                intent.putExtra("url", regUrl + "/SupervCommon/SupervisionManage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "supervise/classify":
                intent.putExtra("url", regUrl + "/SupervCommon/SupervisionType");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "supervise/statistics":
                intent.putExtra("url", regUrl + "/SupervCommon/Supervisionstatistic");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/secure_rule":
                intent.putExtra("url", regUrl + "/sys/secureIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The path is identical to the label with a leading slash added, the most common
            // mapping in this switch.
            case "sms/index":
                intent.putExtra("url", regUrl + "/sms/index");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // address/index opens the native organisation list, while addressZfw/index, which has
            // a similar label, loads a web page under regUrl.
            case "address/index":// 通讯录
                intent.setClass(context, OrganizeListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "addressZfw/index":
                intent.putExtra("url", regUrl + "/addressZfw/index");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "notes/index":
                intent.setClass(context, NoteActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "vote/show":// 投票
                intent.setClass(context, VoteActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "vote/manage":
                intent.putExtra("url", regUrl + "/vote/manage/vote");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "workflow/query":
                intent.setClass(context, WorkQueryListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // A numeric key. It loads the same server path as the "workflow/rule" case further
            // down, so both menu entries lead to one page.
            case "1050":
                intent.putExtra("url", regUrl + "/workflow/work/workDelegate");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The server path differs from the label: notify/auditing loads "/notice/appprove"
            // under regUrl.
            case "notify/auditing":
                intent.putExtra("url", regUrl + "/notice/appprove");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "system/org_manage":
                intent.setClass(context, OrganizeMoreActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // system/dept and info/dept both open DeptActivity with organize "0" but send
            // different extras. system/dept sends parentId "30" and no editor, while info/dept
            // sends editor "0" and the key "parentid" in lower case. Extras are keyed
            // case-sensitively, so these are two separate keys.
            case "system/dept":
                intent.setClass(context, DeptActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("organize", "0");
                intent.putExtra("parentId", "30");
                context.startActivity(intent);
                break;
            case "system/unit":
                intent.setClass(context, UnitActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // system/user and info/user both open UserActivity2 with organizeStr "0" and differ
            // only in editor, "1" versus "0". The unit pair is similar: system/unit sends no
            // editor and info/unit sends "0".
            case "system/user":
                intent.setClass(context, UserActivity2.class);
                intent.putExtra("title", title);
                intent.putExtra("editor", "1");
                intent.putExtra("organizeStr", "0");
                context.startActivity(intent);
                break;
            case "system/user_priv":
                intent.setClass(context, RoleActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "info/dept":
                intent.setClass(context, DeptActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("editor", "0");
                intent.putExtra("parentid", "30");
                intent.putExtra("organize", "0");
                context.startActivity(intent);
                break;
            case "info/unit":
                intent.setClass(context, UnitActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("editor", "0");
                context.startActivity(intent);
                break;
            case "info/user":
                intent.setClass(context, UserActivity2.class);
                intent.putExtra("title", title);
                intent.putExtra("editor", "0");
                intent.putExtra("organizeStr", "0");
                context.startActivity(intent);
                break;
            // Takes its path from an Info constant like the system group above, not from a
            // literal.
            case "hr/manage/staff_info":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + Info.WebUrl12);
                context.startActivity(intent);
                break;
            // Two menu keys share MeetingMineActivity and differ only in the flag extra: "apply"
            // here and "meeting" for meeting/mymeeting. The other meeting keys each open their own
            // native screen with just the title.
            case "meeting/apply":
                intent.setClass(context, MeetingMineActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("flag", "apply");
                context.startActivity(intent);
                break;
            case "meeting/query":
                intent.setClass(context, MeetQueryListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "meeting/mymeeting":
                intent.setClass(context, MeetingMineActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("flag", "meeting");
                context.startActivity(intent);
                break;
            case "meeting/summary":
                intent.setClass(context, MeetingSummaryActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "meeting/management":
                intent.setClass(context, MeetingManagerActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "meeting/equipment":
                intent.setClass(context, MeetingEquipActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "meeting/meetingroom":
                intent.setClass(context, MeetingRoomListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "meeting/admin_settings":
                intent.setClass(context, MeetingAdminSettingActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The document/send entries use documentType "0" and the document/recv entries use
            // "1". Drafting and registering open WorkFlowNewActivity with type "document_fa" or
            // "document_shou". The list entries open DocumentListActivity with a type that names
            // the list: outdaiban, yifa, mine, receive, yishou or mineReceive.
            case "document/send/draft":
                intent.setClass(context, WorkFlowNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "document_fa");
                context.startActivity(intent);
                break;
            case "document/send/backlog":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "outdaiban");
                intent.putExtra("documentType", "0");
                context.startActivity(intent);
                break;
            case "document/send/have":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "yifa");
                intent.putExtra("documentType", "0");
                context.startActivity(intent);
                break;
            case "document/send/mine":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "mine");
                intent.putExtra("documentType", "0");
                context.startActivity(intent);
                break;
            case "document/recv/register":
                intent.setClass(context, WorkFlowNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "document_shou");
                context.startActivity(intent);
                break;
            case "document/recv/backlog":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "receive");
                intent.putExtra("documentType", "1");
                context.startActivity(intent);
                break;
            case "document/recv/have":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "yishou");
                intent.putExtra("documentType", "1");
                context.startActivity(intent);
                break;
            case "document/recv/mine":
                intent.setClass(context, DocumentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "mineReceive");
                intent.putExtra("documentType", "1");
                context.startActivity(intent);
                break;
            case "document/template/setting":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/document/officialDocumentSet");
                context.startActivity(intent);
                break;
            // attendance/manage/confirm opens the native AttendApprovalActivity, while
            // attendance/manage/query loads "/attendPage/attendance". The personal attendance key
            // above goes through goWebOrNative instead.
            case "attendance/manage/confirm":
                intent.setClass(context, AttendApprovalActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "attendance/manage/query":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/attendPage/attendance");
                context.startActivity(intent);
                break;
            case "document_seal_management":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/document/SealNew");
                context.startActivity(intent);
                break;
            case "hierarchical/setting":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hierarchical/common/setting");
                context.startActivity(intent);
                break;
            case "hierarchical/deptManager":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hierarchical/common/deptManager");
                context.startActivity(intent);
                break;
            case "hierarchical/userManager":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/hierarchical/common/userManager");
                context.startActivity(intent);
                break;
            // Unlike the web entries, the url extra here is a bare server path without regUrl.
            // BigEventsActivity receives "/timeLine/getPageTimelines" with type "bigevent", while
            // the manage entry below sends "/timeLine/postPageTimelines" with type
            // "bigeventmanager".
            case "timeLineConmon/timeLineEvent":
                intent.setClass(context, BigEventsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", "/timeLine/getPageTimelines");
                intent.putExtra("type", "bigevent");
                context.startActivity(intent);
                break;
            case "timeLineConmon/eventManage":
                intent.setClass(context, BigEventsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", "/timeLine/postPageTimelines");
                intent.putExtra("type", "bigeventmanager");
                context.startActivity(intent);
                break;
            // The vehicle group mixes four routes. Apply, vehicleoperator and department approval
            // open native screens; query and vehicleOperatormanage go through goWebOrNative;
            // maintenance goes through goWebOrXWeb; vehicle/vehicleindex is a plain web page.
            case "vehicle/vehicleuseageindex":
                intent.setClass(context, VehicleApplyActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "vehicle/vehicleUseQuery/Index":
                // With the H5 setting on, this opens the transfer page with target
                // "vehicle/query/list"; otherwise it opens VehicleListActivity with the caller's
                // title.
                goWebOrNative(context, title, VehicleListActivity.class
                        , "vehicle/query/list");
                break;
            case "vehicle/vehicleoperator/Index":
                intent.setClass(context, VehicleAdminManageActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "vehicle/vehicleMaintenance/index":
                // goWebOrXWeb falls back to a WebActivity page rather than a native screen. It
                // loads regUrl + "/tenance/index" when H5 is off and the transfer page with target
                // "vehicle/maintenanceManage/list" when H5 is on.
                goWebOrXWeb(context, title, "/tenance/index", "vehicle/maintenanceManage/list");
                break;
            case "vehicle/vehicleDeptApprove/index":
                intent.setClass(context, VehicleDeptManageActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "vehicle/vehicleindex":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/veHicle/veHicleIndex");
                context.startActivity(intent);
                break;
            case "vehicle/vehicleOperatormanage":
                //司机管理
                goWebOrNative(context, title, VehicleAdminSettingActivity.class
                        , "vehicle/operateManage");
                break;
            case "edu/fixAssets/manager":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/eduFixAssets/index");
                context.startActivity(intent);
                break;
            case "hr/training/plan":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/eduTrainPlan/goIndex");
                context.startActivity(intent);
                break;
            case "hr/training/approval":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/eduTrainPlan/assessIndex");
                context.startActivity(intent);
                break;
            case "hr/training/record":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/record/trainRecord");
                context.startActivity(intent);
                break;
            // The url is written across two lines but is the plain concatenation regUrl +
            // "/workPlan/index". The workPlan and leaderActivity entries that follow use the same
            // layout.
            case "workPlan/planManager": // 工作计划
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl
                        + "/workPlan/index");
                context.startActivity(intent);
                break;
            case "workPlan/queryIndex":  //工作计划查询
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl
                        + "/workPlan/workPlanQueryIndex");
                context.startActivity(intent);
                break;
            case "workPlan/typeSetting":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl
                        + "/workPlan/workPlanTypeSetting");
                context.startActivity(intent);
                break;
            case "leaderActivity/leaderActivity":// 领导日程
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl
                        + "/leaderschedule/leaderActivity");
                context.startActivity(intent);
                break;
            case "leaderActivity/query":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl
                        + "/leaderschedule/query");
                context.startActivity(intent);
                break;
            // Only the first two office-supplies entries open native screens. Product release,
            // information home, depository and stock all load web pages, and the depository path
            // "/officeDepository/goDepositoryindex" differs from its label.
            case "officetransHistory/OfficeProductApplyIndex":// 申请办公用品
                intent.setClass(context, ApplyOfficeSuppliesActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "officetransHistory/approvalIndex":
                //审批管理
                intent.setClass(context, OfficeApprovalManageActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "officetransHistory/productRelease":
                //产品发布
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/officetransHistory/productRelease");
                context.startActivity(intent);
                break;
            case "officeSupplies/goInfomationHome":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/officeSupplies/goInfomationHome");
                context.startActivity(intent);
                break;
            case "officeDepository/index":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/officeDepository/goDepositoryindex");
                context.startActivity(intent);
                break;
            case "officetransHistory/stockIndex":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/officetransHistory/stockIndex");
                context.startActivity(intent);
                break;
            case "system/notify":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/notice/notificAtion");
                context.startActivity(intent);
                break;
            case "spirit/webChatRecord":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/spirit/webChatRecord");
                context.startActivity(intent);
                break;
            case "workflow/workMonitoring":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/workflow/work/workMonitoring");
                context.startActivity(intent);
                break;
            case "email/eamilStatis":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/email/eamilStatis");
                context.startActivity(intent);
                break;
            case "footprint/index":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/footprint/index");
                context.startActivity(intent);
                break;
            case "rmsRollRoom/manage":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/rmsRollRoom/manage");
                context.startActivity(intent);
                break;
            case "rmsRoll/index":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/rmsRoll/toManagePage");
                context.startActivity(intent);
                break;
            case "rmsFile/index":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/rmsFile/toManage");
                context.startActivity(intent);
                break;
            case "rmsFile/toDestroyed":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/rmsFile/toDestroyed");
                context.startActivity(intent);
                break;
            case "smsSettings/index":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/smsSettings/indexnum1");
                context.startActivity(intent);
                break;
            case "timed/management"://定时任务管理
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url",
                        regUrl + "/TimedTaskManagementController/imedTaskManagement");
                context.startActivity(intent);
                break;
            // salary/lclb opens the native MySalaryActivity, while personSalary/personLclb further
            // down loads a web page at "/personSalary/personLclb".
            case "salary/lclb":
                intent.setClass(context, MySalaryActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The entries from here to the grid settings load pages under regUrl, mostly under
            // "/street/", with paths that often differ from their labels. For example,
            // wisdomBuilding/policyDocument loads "/street/zhengcewenjian" and personFlow loads
            // "/street/pzPersonFlowManager".
            case "wisdomBuilding/policyDocument":
                intent.putExtra("url", regUrl + "/street/zhengcewenjian");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "wisdomBuilding/orgStructure":
                intent.putExtra("url", regUrl + "/street/orgDepartment");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "subjectActivityPage/subjectTheme":
                intent.putExtra("url", regUrl + "/subjectActivityPage/subjectTheme");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "wisdomSecurity/securityStatute":
                intent.putExtra("url", regUrl + "/street/manage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "wisdomBuilding/position":
                intent.putExtra("url", regUrl + "/position/managerIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "gridAssigned/summation":
                intent.putExtra("url", regUrl + "/street/assignStatistics");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // Opens InfoSendListActivityZqy with type "new". The other infomation entries load web
            // pages whose paths differ from their labels; HandleIndex, for example, loads
            // "/infomation/unread".
            case "infomation/goAddInfomation":
                intent.setClass(context, InfoSendListActivityZqy.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "new");
                context.startActivity(intent);
                break;
            case "infomation/HandleIndex":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/infomation/unread");
                context.startActivity(intent);
                break;
            case "infomation/submitQuery":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/infomation/submitQuery");
                context.startActivity(intent);
                break;
            case "infomation/statisticsIndex":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/infomation/year");
                context.startActivity(intent);
                break;
            // These three exact grid/check labels are matched here and open native screens. They
            // therefore never reach the grid/check prefix handling in the default branch.
            case "grid/check/policies":
                intent.setClass(context, CheckLocationActivityZqy.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "grid/check/patrolRecord":
                intent.setClass(context, CheckListActivityZqy.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "grid/check/patrolQuery":
                intent.setClass(context, CheckSeachActivityZqy.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // A native list screen from the cahe package that gets only the title; the
            // neighbouring wisdomSecurity/securityStatute key loads "/street/manage" as a web
            // page.
            case "wisdomSecurity/securityManagement":
                intent.setClass(context, SafeListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "enterpriseinformation":
                intent.putExtra("url", regUrl + "/street/stoneGardenFigures");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "enterpriseinformation/query":
                intent.putExtra("url", regUrl + "/street/enterpriseinformation");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "enterpriseinformation/statistics":
                intent.putExtra("url", regUrl + "/street/enterpriseinformationstatistics");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "integral/partyMember":
                intent.putExtra("url", regUrl + "/street/partyMember");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "integral/partyBranch":
                intent.putExtra("url", regUrl + "/street/partyBranch");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "integral/group":
                intent.putExtra("url", regUrl + "/street/group");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "integral/scoreIndex":
                intent.putExtra("url", regUrl + "/street/scoreIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "street/oranges":
                intent.putExtra("url", regUrl + "/street/oranges");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "street/partyMember":
                intent.putExtra("url", regUrl + "/street/partyManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "street/Dispatched":
                intent.putExtra("url", regUrl + "/street/Monitor_point");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "wisdomGovernment/acquisitionSystem":
                intent.putExtra("url", regUrl + "/street/acquisitionSystem");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "personFlow":
                intent.putExtra("url", regUrl + "/street/pzPersonFlowManager");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "changzhu":
                intent.putExtra("url", regUrl + "/street/permanentResidents");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pz/personManage":
                intent.putExtra("url", regUrl + "/street/personManage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "grid/map":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", regUrl + "/street/stoneGardenFigure");
                context.startActivity(intent);
                break;
            case "street/backlogkongqi":
                intent.setClass(context, AirWrListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "street/dbfankui":
                intent.putExtra("url", regUrl + "/street/duchajiancha");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "zhihui":
                intent.putExtra("url", regUrl + "/street/fullScreen");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pz/houses":
                intent.putExtra("url", regUrl + "/street/pzHouse");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pz/pzHouseRentManage":
                intent.putExtra("url", regUrl + "/street/houseRentManager");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pz/service":
                intent.putExtra("url", regUrl + "/street/housingService");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "special/person":
                intent.putExtra("url", regUrl + "/street/mainIndexs");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "contradiction":
                intent.putExtra("url", regUrl + "/street/contradiction");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // One of the few entries in this group whose path lies outside "/street/": it loads
            // "/sv1/pzfullrelease/goInsertPage".
            case "fullrelease":
                intent.putExtra("url", regUrl + "/sv1/pzfullrelease/goInsertPage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "gridShjzry":
                intent.putExtra("url", regUrl + "/street/gridShjzry");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "gridPatient":
                intent.putExtra("url", regUrl + "/street/easyAccidentList");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "drugPerson":
                intent.putExtra("url", regUrl + "/street/pzDrugManager");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "callOn":
                intent.putExtra("url", regUrl + "/street/callOn");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pz/perSerManage":
                intent.putExtra("url", regUrl + "/street/perSerManage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "roundSchool":
                intent.putExtra("url", regUrl + "/street/roundSchool");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "grid/Settings":
                intent.putExtra("url", regUrl + "/street/gridMember");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "grid/messageSettings":
                intent.putExtra("url", regUrl + "/street/informationSet");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "street/guanli":
                intent.putExtra("url", regUrl + "/street/guanli");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "sys/getPostmanagement":
                intent.putExtra("url", regUrl + "/sys/getPostmanagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "duties/dutiesjsp":
                intent.putExtra("url", regUrl + "/duties/dutiesjsp");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "portals/index":
                intent.putExtra("url", regUrl + "/portals/index");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // bt3 opens CheckLocationActivity and bt2 opens CheckSeachActivity, both from the cahe
            // package rather than the Zqy classes used for the grid/check keys. bt1, further down,
            // loads the web page "/street/statistics".
            case "bt3":
                intent.setClass(context, CheckLocationActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // record/monitor and polling/inputting are two keys for the same target:
            // CheckListActivity with only the title.
            case "record/monitor":
                intent.setClass(context, CheckListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "polling/inputting":
                intent.setClass(context, CheckListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "bt2":
                intent.setClass(context, CheckSeachActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "email/mailApproval":
                intent.putExtra("url", regUrl + "/email/mailApproval");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "event/escalation":
                intent.setClass(context, EventPagerActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "event/backlog":
                intent.setClass(context, EventSubmitActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "unsubmit");
                context.startActivity(intent);
                break;
            case "event/done":
                intent.setClass(context, EventSubmitActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "submit");
                context.startActivity(intent);
                break;
            case "event/query":
                intent.setClass(context, EventSeachActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/dockingSystemJump/spaceGeography":
                intent.putExtra("url", regUrl + "/dockingSystemJump/spaceGeography");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "email/emailSet":                    //邮箱设置
                intent.putExtra("url", regUrl + "/email/emailSet");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "censor/management":
                intent.putExtra("url", regUrl + "/censor/wordFiltering");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "wxCheck/wxCheck":
                intent.putExtra("url", regUrl + "/wxCheck/wxCheck");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "event/summation":
                intent.putExtra("url", regUrl + "/street/statisticsOne");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "bt1":
                intent.putExtra("url", regUrl + "/street/statistics");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/street/newchengjian":
                intent.putExtra("url", regUrl + "/street/newchengjian");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "pzPage/PzMenuJdt":
                intent.putExtra("url", regUrl + "/pzPage/PzMenuJdt");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "gridAssigned/escalation":
                intent.setClass(context, EventAssignActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "gridAssigned/backlog":
                intent.setClass(context, EventAssignSubmitActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "unsubmit");
                context.startActivity(intent);
                break;
            case "gridAssigned/done":
                intent.setClass(context, EventAssignSubmitActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", "submit");
                context.startActivity(intent);
                break;
            case "gridAssigned/query":
                intent.setClass(context, EventAssignSeachActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "workflow/rule"://办文规则
                // Loads the same "/workflow/work/workDelegate" page as the key "1050".
                intent.putExtra("url", regUrl + "/workflow/work/workDelegate");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "workflow/destroy":
                intent.putExtra("url", regUrl + "/workflow/work/workDestruction");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "edu/eduSchoolBusiness"://校务中心
                intent.putExtra("url", regUrl + "/eduSchoolBusiness/eduSchoolIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/site/sites"://网站设置
                intent.putExtra("url", regUrl + "/site/sites");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/site/columnManagement"://栏目管理
                intent.putExtra("url", regUrl + "/site/columnManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/site/documentManagement"://文章管理
                intent.putExtra("url", regUrl + "/site/documentManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // In the HR keys below, most paths repeat their own label. The exceptions are
            // staff_contract, staff_incentive (whose path begins with "/Hr"),
            // staff_learn_experience and hr_code.
            case "hr/manage/staff_contract":        //员工合同
                intent.putExtra("url",
                        regUrl + "/hr/page/contractIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_incentive":        //员工奖惩
                intent.putExtra("url",
                        regUrl + "/Hr/Incentive/bonpenManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_license":           //员工证照
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_license");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_learn_experience":           //学习经历
                intent.putExtra("url",
                        regUrl + "/learningExperience/navigationBar");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_work_experience":            //工作经历
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_work_experience");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_labor_skills":                    //劳动技能
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_labor_skills");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "socialRelations/navigationBar":    //社会关系
                intent.putExtra("url",
                        regUrl + "/socialRelations/navigationBar");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_relatives":    //亲属
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_relatives");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_title_evaluation":
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_title_evaluation");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_care":    //关怀管理
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_care");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/setting/hr_code":    //人事代码
                intent.putExtra("url",
                        regUrl + "/common/hrSystemCode");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "hr/manage/staff_transfer":    //员工调配
                intent.putExtra("url",
                        regUrl + "/hr/manage/staff_transfer");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "attendSet/attendManage":
                intent.putExtra("url",
                        regUrl + "/attendSet/attendManage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "Integral/integralSet":
                intent.putExtra("url",
                        regUrl + "/Integral/integralSet");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The Score* labels carry a leading slash. scoreFlow loads
            // "/ScoreFlowController/assessmentTaskment"; the others reuse their label as the path.
            case "/ScoreFlowController/scoreFlow":
                intent.putExtra("url",
                        regUrl + "/ScoreFlowController/assessmentTaskment");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/ScoreSelfDataController/scoreSelfData":
                intent.putExtra("url",
                        regUrl + "/ScoreSelfDataController/scoreSelfData");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/ScoreGroupController/score":
                intent.putExtra("url",
                        regUrl + "/ScoreGroupController/score");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "personSalary/personLclb":    //个人薪酬
                intent.putExtra("url",
                        regUrl + "/personSalary/personLclb");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/ScoreGroupController/scoreGroup":
                intent.putExtra("url",
                        regUrl + "/ScoreGroupController/scoreGroup");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "dutyManagement/pageJumpDutyManagement":    //值班管理
                intent.putExtra("url",
                        regUrl + "/dutyManagement/pageJumpDutyManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "/documentOrg/issue":
                intent.putExtra("url",
                        regUrl + "/documentOrg/issue");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;

            //预决算
            case "budget/budgetItemManage":
                // Each budget key maps to the identical path under regUrl.
                intent.putExtra("url",
                        regUrl + "/budget/budgetItemManage");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/budgetTaiZhang":    //预算台账
                intent.putExtra("url",
                        regUrl + "/budget/budgetTaiZhang");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/viewReport":
                intent.putExtra("url",
                        regUrl + "/budget/viewReport");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/budgetJournal":
                intent.putExtra("url",
                        regUrl + "/budget/budgetJournal");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/budgetManagement":
                intent.putExtra("url",
                        regUrl + "/budget/budgetManagement");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/budgetExecute":
                intent.putExtra("url",
                        regUrl + "/budget/budgetExecute");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "budget/budgetApprove":
                intent.putExtra("url",
                        regUrl + "/budget/budgetApprove");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "disk/system":
                intent.putExtra("url",
                        regUrl + "/disk/system");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "sysTasks/sysTaskIndex":
                intent.putExtra("url",
                        regUrl + "/sysTasks/sysTaskIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            // The label has no path segment, and the page loaded is "/emailPlus/index".
            case "emailPlus":
                intent.putExtra("url",
                        regUrl + "/emailPlus/index");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "dingdingManage/getIndex":
                intent.putExtra("url",
                        regUrl + "/dingdingManage/getIndex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            case "ToBeReadController/toReadFile":
                // Opens ReadToAnyThingActivity with neither title nor url.
                intent.setClass(context, ReadToAnyThingActivity.class);
                context.startActivity(intent);
                break;
            case "attendanceWay/attindex":
                intent.putExtra("url",
                        regUrl + "/attendanceWay/attindex");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            default:

                // Reached for any address that matches no label. The grid/check prefix is tested
                // first, then whether "http" appears, then whether "workflow" appears in the last
                // "&" piece. Together these pick one of four launches: the grid/check branch
                // returns early, and the others end at the break.
                if (url.startsWith("grid/check")) {
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", title);
                    // Five exact addresses add the boolean extra "transverse". Every other
                    // grid/check address omits it, so the receiver sees whatever default it reads.
                    if (url.equals("grid/check/fullScreen")
                            || url.equals("grid/check/information")
                            || url.equals("grid/check/logistics")
                            || url.equals("grid/check/community")
                            || url.equals("grid/check/dParty")) {
                        intent.putExtra("transverse", true);

                    }
                    // Two addresses share the fixed path "/policies2/manage". Every other one has
                    // "grid/check" replaced by "/gridCheck", so "grid/check/fullScreen" becomes
                    // regUrl + "/gridCheck/fullScreen". String.replace swaps every occurrence, not
                    // only the prefix.
                    intent.putExtra("url", regUrl + (url
                            .equals("grid/check/policy")
                            || url.equals("grid/check/envProtection") ? "/policies2/manage" : url
                            .replace("grid/check", "/gridCheck")));
                    context.startActivity(intent);
                    // Returns rather than breaks so that the code below, which starts its own
                    // activity, does not run as well and open a second screen.
                    return;
                }
                if (!url.contains("http") && !url.contains("https")) {
                    // Only the text after the last "&" is examined for "workflow".
                    // "menu&/workflow/work/workform?flowId=3" qualifies because its last piece
                    // contains "workflow". "/workflow/work/workform?flowId=3&runId=7" does not,
                    // because its last piece is "runId=7", so it takes the plain WebActivity
                    // branch. An address without "&" is examined whole.
                    String[] urlSplit = url.split("&");
                    String urlDir = urlSplit[urlSplit.length - 1];
                    // An empty address splits to a single empty piece, fails the isEmpty check and
                    // goes to the plain WebActivity branch.
                    if (!TextUtils.isEmpty(urlDir) && urlDir.contains("workflow")) {
                        // Rewrites the form path to its "h5" variant before both the lookup and
                        // the url extra, so both see "/workflow/work/workformh5". An address
                        // without that form path passes through unchanged and still opens
                        // WorkFlowWebActivity.
                        url = url.replace("/workflow/work/workform", "/workflow/work/workformh5");
                        // The lookup runs on the full address with regUrl prefixed, the address
                        // WorkFlowWebActivity loads, so parameters are read from exactly what
                        // the page will load.
                        Map<String, String> urlMap = ContentUtil.URLRequest(regUrl + url);
                        // flowId starts empty and takes whatever the map returns for "flowId",
                        // which is null if that key is absent. runId is read from the same map
                        // further down.
                        String flowId = "";
                        if (urlMap != null) {
                            flowId = urlMap.get("flowId");
                        }
                        intent.setClass(context, WorkFlowWebActivity.class);
                        // WorkFlowWebActivity puts regUrl in front itself.
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("type", "work");
                        intent.putExtra("flowId", flowId);
                        // flowStep is always "1" and type always "work" on this route, whatever
                        // the address holds.
                        intent.putExtra("flowStep", "1");
                        // Reads runId only when the map exists; otherwise the extra is stored as a
                        // null String.
                        intent.putExtra("runId", urlMap != null ? urlMap.get("runId") : null);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("title", title);
                        // A relative address that is not workflow gets regUrl, a "/", the address
                        // and then the stored userId as a query. With userId "42", "report/list"
                        // becomes regUrl + "/report/list?USER_ID=42".
                        intent.putExtra("url", regUrl + "/" + url + "?USER_ID=" + Cfg.loadStr("userId", ""));
                        context.startActivity(intent);
                    }
                } else {
                    intent.putExtra("url", url + "?USER_ID=" + Cfg.loadStr("userId", ""));
                    intent.setClass(context, WebActivity2.class);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
                break;
        }


    }

    /**
     * 调用H5与Web的统一接口
     */
    private static void goWebOrXWeb(Activity context, String title, String url, String target) {
        // needH5OaWeb chooses the route. When it returns true, BaseXWebActivity opens the transfer
        // page built from target. When it returns false, WebActivity opens regUrl + url. The two
        // arguments serve different branches, and target is ignored on the second.
        if (AppOwnerTool.getInstance().needH5OaWeb()) {
            try {
                // Nothing is put into jItem, so its JSON text is the empty object on every call
                // and params carries no values to the H5 route.
                JSONObject jItem = new JSONObject();

                // The query follows "#", so it is part of the fragment. It is not sent to the
                // server with the page request, and the H5 app reads it from its route. userId,
                // companyId, companyName and target are inserted without encoding; only params is
                // encoded. Example: target "vehicle/maintenanceManage/list" ends the string with
                // "&target=vehicle/maintenanceManage/list&params=%7B%7D".
                String urlH5Mobile = Cfg.loadStr("regUrl", "")
                        + "/html/app-oa/#/transfer?"
                        + "userId=" + Cfg.loadStr("userId", "")
                        + "&companyId=" + Cfg.loadStr("companyId", "")
                        + "&companyName=" + Cfg.loadStr("companyName", "")
                        + "&target=" + target
                        + "&params="
                        + URLEncoder.encode(jItem.toString(), "UTF-8");
                // BaseXWebActivity receives the full transfer address; regUrl is read again here
                // through Cfg rather than passed in by the caller.
                Intent intent = new Intent(context, BaseXWebActivity.class);
                intent.putExtra("url", urlH5Mobile);
                intent.putExtra("title", title);
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Intent intentWeb = new Intent(context, WebActivity.class);
            intentWeb.putExtra("title", title);
            // The url argument is a server path appended to regUrl. For the vehicle maintenance
            // entry this gives regUrl + "/tenance/index".
            intentWeb.putExtra("url", Cfg.loadStr("regUrl", "") + url);
            context.startActivity(intentWeb);
        }
    }

    /**
     * 调用H5与Native线上的统一接口
     */
    private static void goWebOrNative(Activity context, String title, Class activityClass, String target) {
        // Uses the same H5 test and transfer address as goWebOrXWeb and differs only in the
        // fallback, which opens activityClass natively with just the title. activityClass is a raw
        // Class, and every caller in this class passes an Activity subclass.
        if (AppOwnerTool.getInstance().needH5OaWeb()) {
            try {
                JSONObject jItem = new JSONObject();

                // Built exactly as in goWebOrXWeb: regUrl, the hash route
                // "/html/app-oa/#/transfer", then userId, companyId, companyName, target and
                // params. For target "attendance/index" the query ends with
                // "&target=attendance/index&params=" followed by the encoded empty object.
                String urlH5Mobile = Cfg.loadStr("regUrl", "")
                        + "/html/app-oa/#/transfer?"
                        + "userId=" + Cfg.loadStr("userId", "")
                        + "&companyId=" + Cfg.loadStr("companyId", "")
                        + "&companyName=" + Cfg.loadStr("companyName", "")
                        + "&target=" + target
                        + "&params="
                        + URLEncoder.encode(jItem.toString(), "UTF-8");
                Intent intent = new Intent(context, BaseXWebActivity.class);
                intent.putExtra("url", urlH5Mobile);
                intent.putExtra("title", title);
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // As in goWebOrXWeb, a failure only prints the trace, and neither the H5 page nor
                // the native screen opens.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The native route passes only the title, so the activity receives no url, type or
            // other extras from here.
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

}
