/*
 * Robolectric tests that drive the app's contacts screens against one OaServer, which is started
 * before the first test of the class and stopped after the last. AppDriver.newInstall runs before
 * every test. Each test then gets a login, either through openFromMenu or by calling
 * StartJobsTest.storeLogin and launching a screen directly. From there it moves from screen to
 * screen by tapping visible text and opening the intent the previous screen started. Picker
 * results are read from the finished activity's result intent or handed back with
 * AppDriver.returnResult. PhoneContacts is registered under the contacts authority so the test can
 * see the rows the app inserts.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavo.oa.content.ChooseDepActivity2;
import com.pridavo.oa.content.ChoosePeoAllActivity;
import com.pridavo.oa.content.ChoosePeoNoWxActivity;
import com.pridavo.oa.content.CommContactActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Contacts: the address book, the organisation down to people, colleagues' profiles, my contact groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    static OaServer server;

    @BeforeClass
    public static void startServer() {
        // The server is not restarted between tests, so only the app side is reset by newInstall
        // before each test.
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class.
        server.stop();
    }

    @Before
    public void newInstall() throws Exception {
        // The tests that need a login get one afterwards, through openFromMenu or
        // StartJobsTest.storeLogin.
        AppDriver.newInstall();
    }

    /**
     * Logs in (as admin unless a login is stored already) and opens the app-grid entry of that
     * name; returns the screen it starts.
     */
    static Activity openFromMenu(OaServer server, String entry) throws Exception {
        // If no "regUrl" is stored, the user is admin even when a byname is stored; once one is
        // stored, the stored byname is used, falling back to admin. For example, FileJobsTest
        // stores a login and then saves byname "zhaomin", so this logs in as that user, while
        // right after newInstall it logs in as admin.
        String byname = com.pridavo.oa.utils.Cfg.loadStr("regUrl", "").isEmpty() ? "admin" : com.pridavo.oa.utils.Cfg.loadStr("byname", "admin");
        // The server is passed in rather than read from the field, so other test classes can log
        // into their own server through this helper.
        return AppDriver.openFromAppGrid(AppDriver.startLoggedIn(server.url(), byname), entry);
    }

    /** Taps the button of the dialog shown last. */
    static void tapDialog(String label) {
        // The label is searched within the dialog's decor view, not the activity's, so a button of
        // the same name on the screen behind it is not hit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.tap(dialog.getWindow().getDecorView(), label);
    }

    @Test
    public void myContactGroupsOpenAMemberAndCallHim() throws Exception {
        Activity book = openFromMenu(server, "通讯簿");
        assertTrue(shows(book, "总经理办公室"));
        AppDriver.tap(book.getWindow().getDecorView(), "我的分组");
        // Tapping only records the intent the screen started; nextStarted waits up to 5000 ms for
        // it and open builds the next screen from it, the pattern used for every hop in these
        // tests.
        Activity groups = AppDriver.open(AppDriver.nextStarted(book, 5000));
        assertTrue(shows(groups, "吴老师"));
        // Once the list is known to be showing, a second group name is checked in the same
        // snapshot of texts.
        assertTrue(AppDriver.texts(groups).contains("供应商"));
        AppDriver.tap(groups.getWindow().getDecorView(), "客户");
        Activity group = AppDriver.open(AppDriver.nextStarted(groups, 5000));
        assertTrue(shows(group, "孙丽"));
        AppDriver.tap(group.getWindow().getDecorView(), "刘海涛");
        Activity member = AppDriver.open(AppDriver.nextStarted(group, 5000));
        assertTrue(AppDriver.texts(member).contains("远航贸易公司"));
        AppDriver.tap(member.getWindow().getDecorView(), "13900000011");
        // The number tap opens a confirmation dialog, and only its dial button starts the intent
        // checked below.
        tapDialog("拨打");
        Intent dial = AppDriver.nextStarted(member, 5000);
        // ACTION_DIAL with a tel: URI of the tapped number, so the dialer opens with the number
        // filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void organisationDownToAColleaguesProfileAndItsActions() throws Exception {
        Activity book = openFromMenu(server, "通讯簿");
        assertTrue(shows(book, "技术部"));
        AppDriver.tap(book.getWindow().getDecorView(), "技术部");
        Activity dept = AppDriver.open(AppDriver.nextStarted(book, 5000));
        assertTrue(shows(dept, "赵敏"));
        AppDriver.tap(dept.getWindow().getDecorView(), "研发组");
        Activity team = AppDriver.open(AppDriver.nextStarted(dept, 5000));
        assertTrue(shows(team, "陈浩"));
        AppDriver.tap(team.getWindow().getDecorView(), "陈浩");
        Activity profile = AppDriver.open(AppDriver.nextStarted(team, 5000));
        assertTrue(shows(profile, "13800000004"));
        assertTrue(AppDriver.texts(profile).contains("chenhao@example.com"));
        List<String> rows = AppDriver.texts(profile);
        // A profile value follows its label in the order texts returns them; if the label were
        // absent, indexOf gives -1 and the value compared is the first text on the screen.
        assertEquals("研发组", rows.get(rows.indexOf("部门") + 1));
        assertEquals("职员", rows.get(rows.indexOf("职务") + 1));

        AppDriver.tap(profile.getWindow().getDecorView(), "打电话");
        // The call action offers a dialog; choosing the SMS option must start an intent with an
        // smsto: URI of the profile's number.
        tapDialog("发送短信");
        assertEquals("smsto:13800000004", AppDriver.nextStarted(profile, 5000).getDataString());
        AppDriver.tap(profile.getWindow().getDecorView(), "发邮件");
        // The mail action passes the colleague's login name as the user_id extra.
        assertEquals("chenhao", AppDriver.nextStarted(profile, 5000).getStringExtra("user_id"));
        AppDriver.tap(profile.getWindow().getDecorView(), "发消息");
        // The message action passes userName as ChatConst.companyId with "4" appended.
        assertEquals(com.jalnelor.chatdemo.app.ChatConst.companyId + "4", AppDriver.nextStarted(profile, 5000).getStringExtra("userName"));
    }

    /** The phone's contacts: records what the app saves. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so the test can read what an instance created by Robolectric received; each
         * insert appends one ContentValues and nothing here clears the list.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the list size after the add, so the first insert gets id 1 and
            // the second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Queries yield null and delete and update report zero rows; the test only looks at
            // inserts.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aColleagueIsSavedToThePhonesContacts() throws Exception {
        // Registering under ContactsContract.AUTHORITY makes the app's writes to the contacts
        // content URIs land in PhoneContacts.rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Grants the runtime permission so a WRITE_CONTACTS check in the app passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        StartJobsTest.storeLogin(server.url());
        Activity profile = AppDriver.launch(com.pridavo.oa.content.PersonalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pridavo.oa.content.PersonalDetailActivity.class)
                        .putExtra("uid", "3").putExtra("flag", "1"));
        assertTrue(shows(profile, "13800000003"));
        AppDriver.tap(profile.getWindow().getDecorView(), "保存到手机");
        tapDialog("确定");
        // More than two rows are waited for, because the name, number and mail address each arrive
        // in the data1 column of separate rows; the wait's result is not asserted, and the
        // assertion below reports what was saved if it fails.
        AppDriver.waitFor(() -> PhoneContacts.rows.size() > 2, 5000);
        List<String> saved = new ArrayList<>();
        for (ContentValues row : PhoneContacts.rows) {
            // String.valueOf turns a missing data1 into "null" rather than throwing, so rows
            // without that column do no harm.
            saved.add(String.valueOf(row.get("data1")));
        }
        assertTrue(saved.toString(), saved.contains("赵敏") && saved.contains("13800000003") && saved.contains("zhaomin@example.com"));
    }

    @Test
    public void colleaguesAreFoundByName() throws Exception {
        Activity book = openFromMenu(server, "通讯簿");
        assertTrue(shows(book, "技术部"));
        // The search entry is clicked by id, since it is found by view rather than by a label.
        book.findViewById(R.id.ll_search).performClick();
        Activity search = AppDriver.open(AppDriver.nextStarted(book, 5000));
        EditText field = search.findViewById(R.id.et_search);
        // A single character already filters the results, hiding colleagues whose names lack it.
        field.setText("赵");
        assertTrue(shows(search, "赵敏"));
        assertTrue(!AppDriver.texts(search).contains("陈浩"));
        field.setText("钱");
        // A character that matches nobody shows the no-results text instead of an empty list.
        assertTrue(shows(search, "没有找到结果"));
    }

    @Test
    public void theColleagueListIsSearchedByNumberAndOpensAProfile() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // Launched directly with a title extra, after a stored login instead of the app grid.
        Activity list = AppDriver.launch(CommContactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommContactActivity.class).putExtra("title", "通讯录"));
        assertTrue(shows(list, "陈浩"));
        assertTrue(AppDriver.texts(list).contains("李霞"));
        assertTrue(!AppDriver.texts(list).contains("王建国"));
        ((EditText) list.findViewById(R.id.et_search)).setText("13800000003");
        assertTrue(shows(list, "赵敏"));
        assertTrue(!AppDriver.texts(list).contains("李霞"));
        AppDriver.tap(list.getWindow().getDecorView(), "赵敏");
        Activity profile = AppDriver.open(AppDriver.nextStarted(list, 5000));
        assertTrue(shows(profile, "赵敏"));
    }

    @Test
    public void theDepartmentBrowserOpensAndClosesABranch() throws Exception {
        StartJobsTest.storeLogin(server.url());
        Activity tree = AppDriver.launch(ChooseDepActivity2.class, new Intent(RuntimeEnvironment.getApplication(), ChooseDepActivity2.class));
        assertTrue(shows(tree, "技术部"));
        // Sub-departments stay hidden until their branch is tapped.
        assertTrue(!AppDriver.texts(tree).contains("研发组"));
        AppDriver.tap(tree.getWindow().getDecorView(), "技术部");
        assertTrue(shows(tree, "研发组"));
        AppDriver.tap(tree.getWindow().getDecorView(), "技术部");
        // A second tap collapses the branch; the check is wrapped in waitFor, which retries it for
        // up to 5000 ms.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(tree).contains("研发组"), 5000));
    }

    @Test
    public void selectAllInANewChatsPickerWhoseListFailedToLoad() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // The server's reachability is switched off only around this launch and switched back in
        // finally, so later tests sharing the server are unaffected even when an assertion fails.
        server.reached(false);
        try {
            // 添加好友 on the chat tab opens this picker
            Activity picker = AppDriver.launch(ChoosePeoNoWxActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ChoosePeoNoWxActivity.class).putExtra("request", 7).putExtra("add", "1"));
            TextView all = picker.findViewById(R.id.textTitleRight);
            all.performClick();
            // Even with the list failing to load, select-all must toggle the title button's text
            // to the cancel string.
            assertEquals(picker.getString(R.string.text_cancel), all.getText().toString());
        } finally {
            server.reached(true);
        }
    }

    @Test
    public void selectAllInTheAddColleaguesPickerAsksEachPersonOnce() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // 添加好友 on the chat tab opens this picker
        Activity picker = AppDriver.launch(ChoosePeoNoWxActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChoosePeoNoWxActivity.class).putExtra("request", 7).putExtra("add", "1"));
        assertTrue(shows(picker, "赵敏"));
        picker.findViewById(R.id.textTitleRight).performClick();
        picker.findViewById(R.id.textTitleRight2).performClick();
        // The "uids" extra is a serialized list of UserBean, cast without a check.
        List<com.pridavo.oa.model.UserBean> chosen = (List<com.pridavo.oa.model.UserBean>) AppDriver.nextStarted(picker, 5000).getSerializableExtra("uids");
        List<String> uids = new ArrayList<>();
        for (com.pridavo.oa.model.UserBean person : chosen) uids.add(person.getUid());
        // The colleague with uid 3 must be among those chosen, and no entry may lack a uid.
        assertTrue(uids.toString(), uids.contains("3") && !uids.contains(null));
        // Equal sizes of the list and its HashSet mean no uid was sent twice; a list of 3, 4 and 3
        // would give 3 against 2 and fail.
        assertEquals(uids.toString(), uids.size(), new java.util.HashSet<>(uids).size());
    }

    @Test
    public void takersPickerWithNoneGivenListsEveryoneAndKeepsEachPickThroughASearch() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // Request 3 with no people given beforehand, so the picker lists everyone.
        Activity picker = AppDriver.launch(com.pridavo.oa.content.ChoosePeoIMActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.pridavo.oa.content.ChoosePeoIMActivity.class).putExtra("request", 3));
        assertTrue(shows(picker, "赵敏"));
        AppDriver.tap(picker.getWindow().getDecorView(), "陈浩");
        AppDriver.tap(picker.getWindow().getDecorView(), "李霞");
        ((EditText) picker.findViewById(R.id.et_search)).setText("赵");
        // A search hides the people already ticked; clearing it must bring them back with their
        // ticks kept.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(picker).contains("陈浩"), 5000));
        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        assertTrue(shows(picker, "陈浩"));
        AppDriver.tap(picker.getWindow().getDecorView(), "完成");
        // Completing finishes the picker; its result is then read from the shadow's result intent,
        // since no caller receives it.
        assertTrue(AppDriver.waitFor(picker::isFinishing, 5000));
        String chosen = Shadows.shadowOf(picker).getResultIntent().getStringExtra("user");
        // The "user" string must hold both people ticked before the search and not the one that
        // only matched the search.
        assertTrue(chosen, chosen.contains("陈浩") && chosen.contains("李霞") && !chosen.contains("赵敏"));
    }

    /** The picker of everyone (ChoosePeoAllActivity), logged in, once it lists the people. */
    private static Activity openEveryonePicker() throws Exception {
        StartJobsTest.storeLogin(server.url());
        Activity picker = AppDriver.launch(ChoosePeoAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePeoAllActivity.class).putExtra("request", 1));
        // Returns only after the list has loaded, so callers can search and tick at once.
        assertTrue(shows(picker, "赵敏"));
        return picker;
    }

    @Test
    public void everyoneIsListedSearchedAndTheChosenReturned() throws Exception {
        Activity picker = openEveryonePicker();
        assertTrue(AppDriver.texts(picker).contains("王建国"));
        ((EditText) picker.findViewById(R.id.et_search)).setText("研发");
        assertTrue(shows(picker, "陈浩"));
        assertTrue(!AppDriver.texts(picker).contains("赵敏"));
        // A pick made while filtered must survive clearing the search and a second pick.
        AppDriver.tap(picker.getWindow().getDecorView(), "陈浩");
        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        assertTrue(shows(picker, "李霞"));
        AppDriver.tap(picker.getWindow().getDecorView(), "李霞");
        picker.findViewById(R.id.textTitleRight2).performClick();
        assertTrue(AppDriver.waitFor(picker::isFinishing, 5000));
        String chosen = Shadows.shadowOf(picker).getResultIntent().getStringExtra("user");
        assertTrue(chosen.contains("陈浩") && chosen.contains("李霞"));
        assertTrue(!chosen.contains("赵敏"));
    }

    @Test
    public void aTickedCheckBoxIsKeptWhenTheSearchIsCleared() throws Exception {
        Activity picker = openEveryonePicker();
        ((EditText) picker.findViewById(R.id.et_search)).setText("研发");
        assertTrue(shows(picker, "陈浩"));
        // AdminJobsTest.tapInRow hits the checkbox inside the row rather than the row itself, the
        // other way a pick can be made.
        AdminJobsTest.tapInRow(picker, R.id.lv_listview, "陈浩", R.id.cb_chitem_checkBox1);
        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        assertTrue(shows(picker, "李霞"));
        picker.findViewById(R.id.textTitleRight2).performClick();
        assertTrue(AppDriver.waitFor(picker::isFinishing, 5000));
        assertTrue(Shadows.shadowOf(picker).getResultIntent().getStringExtra("user").contains("陈浩"));
    }

    @Test
    public void aVehicleDispatcherIsAddedThroughThePickersPinyinSearch() throws Exception {
        Activity setting = openFromMenu(server, "调度员设置");
        assertTrue(shows(setting, "王建国"));
        AppDriver.tap(setting.getWindow().getDecorView(), "添加");
        Intent started = AppDriver.nextStarted(setting, 5000);
        Activity picker = AppDriver.open(started);
        assertTrue(shows(picker, "陈浩"));
        // Either section heading of recent or frequent contacts must appear above the list.
        assertTrue(AppDriver.texts(picker).stream().anyMatch(text -> text.equals("最近联系人") || text.equals("常用联系人")));
        ((EditText) picker.findViewById(R.id.et_search)).setText("zhao");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(picker).contains("陈浩"), 5000));
        assertTrue(AppDriver.texts(picker).contains("赵敏"));
        AppDriver.tap(picker.getWindow().getDecorView(), "赵敏");
        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        assertTrue(shows(picker, "陈浩"));
        AppDriver.tap(picker.getWindow().getDecorView(), "完成");
        // The picker's result is delivered to the settings screen for the intent it started.
        AppDriver.returnResult(setting, started, picker);
        // The new dispatcher is appended to the existing one, joined by a comma.
        assertTrue(shows(setting, "王建国,赵敏"));
        AppDriver.tap(setting.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(setting::isFinishing, 10000));
        // AppDriver.ask reads the stored setting from the server, which must now hold both login
        // names, comma-joined, in the same order.
        assertEquals("admin,zhaomin", AppDriver.ask("/syspara/getOperator", "paraName", "OPERATOR_NAME")
                .getJSONObject("object").getString("paraValue"));
    }
}
