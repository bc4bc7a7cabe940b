/*
 * Each test runs one admin job through the screens against a server that is started once for the
 * class, and each test begins from a fresh install. A typical test opens a screen from the menu
 * with ContactsJobsTest.openFromMenu, fills fields with type or typeKeys, and follows each started
 * screen with nextStarted and open. Pickers hand their answers back with returnResult, and the
 * test then polls until a list shows the expected text or drops it. The tests reuse type,
 * typeKeys, pick, tapInRow and collect, and they log in again through login to check what a change
 * did to an account.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.content.Intent;
import android.widget.TextView;

import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.BranchesActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Organisation and system administration: users, roles, departments, branches, the company, organisations. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    /**
     * One server serves every test here: it is started before the first test and stopped after the
     * last, and it is passed to openFromMenu.
     */
    private static OaServer server;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newInstall() throws Exception {
        // Runs before every test, so settings and singletons left by the previous test do not leak
        // into the next one.
        AppDriver.newInstall();
    }

    /**
     * Sets the text in one step, so unlike typeKeys no key listener sees the characters; this
     * throws if the id is not a TextView.
     */
    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Types into the field as the soft keyboard does, so what the field's key listener refuses is left out. */
    static void typeKeys(Activity screen, int field, String text) {
        android.widget.EditText edit = screen.findViewById(field);
        // The field takes focus first, as a keyboard only types into the focused field.
        edit.requestFocus();
        // Commits the text through the field's own input connection, with the cursor placed after
        // it (1); characters refused there never reach the field.
        edit.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(text, 1);
    }

    /** Taps the view that opens a picker, picks the row there and hands the picker's answer back. */
    static void pick(Activity screen, int opener, String row) throws Exception {
        screen.findViewById(opener).performClick();
        // Waits up to 5 s for the screen the opener starts and then launches it; if nothing
        // starts, open gets null and throws.
        Activity picker = AppDriver.open(AppDriver.nextStarted(screen, 5000));
        // Fails unless the row appears within the 10 s that shows allows.
        assertTrue(shows(picker, row));
        AppDriver.tap(picker.getWindow().getDecorView(), row);
        // Waits up to 10 s for the picker to finish and then delivers its result code and intent
        // to the screen.
        AppDriver.returnResult(picker, screen);
    }

    /** The user tree, reloaded after a save, lists the three top departments again. */
    private static boolean reloaded(Activity users) {
        android.widget.ListView tree = users.findViewById(R.id.user_listView1);
        // The reload is seen as the tree collapsing back to exactly three top rows within 5 s;
        // this is why the tests open their department again after every save.
        return AppDriver.waitFor(() -> tree.getAdapter().getCount() == 3, 5000);
    }

    private static Intent login(String name, String password) {
        Cfg.saveBool("login", false);
        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.edt_name, name);
        type(login, R.id.edt_pass, password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns the screen that login starts within 8 s, or null if none starts; the tests read
        // null as a refused login.
        return AppDriver.nextStarted(login, 8000);
    }

    @Test
    public void aNewUserIsCreatedLogsInAndIsDeleted() throws Exception {
        // The user tree opens with only the top departments, such as "技术部".
        Activity users = ContactsJobsTest.openFromMenu(server, "用户管理");
        assertTrue(shows(users, "技术部"));
        // The title bar's right button opens an empty user form.
        users.findViewById(R.id.textTitleRight2).performClick();
        Activity form = AppDriver.open(AppDriver.nextStarted(users, 5000));
        type(form, R.id.info_name, "孙磊");
        type(form, R.id.info_phone, "13800000009");
        // The username goes in key by key, and the check that follows proves that the field's
        // listener kept every letter of "sunjie".
        typeKeys(form, R.id.info_username, "sunjie");
        assertEquals("sunjie", ((TextView) form.findViewById(R.id.info_username)).getText().toString());
        pick(form, R.id.info_dname, "研发组");
        pick(form, R.id.info_pname, "职员");
        form.findViewById(R.id.buttonsave).performClick();
        // Saving finishes the form, and handing its result back is what makes the user tree
        // reload.
        AppDriver.returnResult(form, users);
        assertTrue(reloaded(users));
        // After the reload, the new user is reached by opening "技术部" and then "研发组".
        AppDriver.tap(users.getWindow().getDecorView(), "技术部");
        assertTrue(shows(users, "研发组"));
        AppDriver.tap(users.getWindow().getDecorView(), "研发组");
        assertTrue(shows(users, "孙磊"));

        // The new account logs in with an empty password, and its display name is stored under
        // "userName".
        Intent main = login("sunjie", "");
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("孙磊", Cfg.loadStr("userName", ""));

        // This logs back in as admin; the earlier users screen is still alive and is used again.
        login("admin", "123456");
        AppDriver.tap(users.getWindow().getDecorView(), "孙磊");
        Activity user = AppDriver.open(AppDriver.nextStarted(users, 5000));
        assertTrue(shows(user, "sunjie"));
        AppDriver.tap(user.getWindow().getDecorView(), "删除用户");
        // Deleting the user finishes the user screen, and up to 10 s are allowed for it.
        assertTrue(AppDriver.waitFor(user::isFinishing, 10000));
        // Once the user is deleted, the same login starts no screen, so login returns null.
        assertTrue(login("sunjie", "") == null);
    }

    @Test
    public void aUserIsEditedAndThePasswordClearedButNotSavedWithoutAName() throws Exception {
        Activity users = ContactsJobsTest.openFromMenu(server, "用户管理");
        assertTrue(shows(users, "综合办公室"));
        AppDriver.tap(users.getWindow().getDecorView(), "综合办公室");
        assertTrue(shows(users, "李霞"));
        AppDriver.tap(users.getWindow().getDecorView(), "李霞");
        Activity user = AppDriver.open(AppDriver.nextStarted(users, 5000));
        assertTrue(shows(user, "13800000002"));
        // A name that is only a space must count as empty: the save is refused with a toast and
        // the screen stays open.
        type(user, R.id.info_name, " ");
        user.findViewById(R.id.buttonsave).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(user.isFinishing());

        type(user, R.id.info_name, "李霞");
        type(user, R.id.info_phone, "13900000002");
        // The role is changed here, and the change is checked after the screen is opened again.
        pick(user, R.id.info_pname, "系统管理员");
        user.findViewById(R.id.buttonsave).performClick();
        AppDriver.returnResult(user, users);
        assertTrue(reloaded(users));
        AppDriver.tap(users.getWindow().getDecorView(), "综合办公室");
        assertTrue(shows(users, "李霞"));
        AppDriver.tap(users.getWindow().getDecorView(), "李霞");
        user = AppDriver.open(AppDriver.nextStarted(users, 5000));
        assertTrue(shows(user, "13900000002"));
        // The role is checked with a plain texts lookup, because the phone number shown just
        // before proves the screen has loaded.
        assertTrue(AppDriver.texts(user).contains("系统管理员"));
        AppDriver.tap(user.getWindow().getDecorView(), "清空密码");
        assertTrue(AppDriver.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the password is cleared, account "lixia" logs in with an empty password.
        assertEquals(MainTabActivity.class.getName(), login("lixia", "").getComponent().getClassName());
    }

    /** Taps the view of that id in the list row that shows the text. */
    static void tapInRow(Activity screen, int list, String text, int id) {
        // Only the rows the ListView has laid out are searched, so a row scrolled out of view is
        // not found and the call throws.
        ListView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            List<String> shown = new java.util.ArrayList<>();
            collect(row, shown);
            // The first row that contains the exact text wins; with duplicate texts, later rows
            // are never reached.
            if (shown.contains(text)) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void collect(View view, List<String> out) {
        // Collects every TextView's raw text, including hidden or empty ones and without trimming,
        // so the text must match exactly.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void rolesAreAddedRenamedAndDeleted() throws Exception {
        Activity roles = ContactsJobsTest.openFromMenu(server, "角色管理");
        assertTrue(shows(roles, "部门经理"));
        // The right-hand title icon opens the add dialog, which is then taken as the latest dialog
        // shown.
        roles.findViewById(R.id.iv_right).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_number)).setText("9");
        ((TextView) add.findViewById(R.id.et_name)).setText("实习生");
        // On these role dialogs the negative button is the one that saves; the new role appears
        // only after it is clicked.
        add.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(shows(roles, "实习生"));

        // The row's xrole_operate view opens the edit dialog for that role, and only its name is
        // changed.
        tapInRow(roles, R.id.listViewRole, "实习生", R.id.xrole_operate);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_name)).setText("见习生");
        edit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(shows(roles, "见习生"));

        // The row's rolelist_del view asks for confirmation, and "确定" carries out the delete.
        tapInRow(roles, R.id.listViewRole, "部门经理", R.id.rolelist_del);
        ContactsJobsTest.tapDialog("确定");
        // The test also waits for the other roles to stay listed, so a list that has simply
        // emptied does not pass.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(roles).contains("部门经理")
                && AppDriver.texts(roles).containsAll(java.util.Arrays.asList("见习生", "职员")), 5000));
    }

    @Test
    public void theCompanysInformationIsShownAndSaved() throws Exception {
        Activity unit = ContactsJobsTest.openFromMenu(server, "单位信息");
        assertTrue(shows(unit, "010-62500000"));
        assertTrue(AppDriver.texts(unit).contains("示范科技专注于协同办公软件。"));
        type(unit, R.id.et_unit_tel, "010-62509999");
        AppDriver.tap(unit.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A new instance of the same screen proves the number was saved and loaded again, not just
        // left in the old field.
        Activity again = AppDriver.launch(unit.getClass(), new Intent(unit, unit.getClass()));
        assertTrue(shows(again, "010-62509999"));
        // The company name stored in the settings stays unchanged when only the phone number is
        // saved.
        assertEquals("示范科技有限公司", Cfg.loadStr("companyName", ""));
    }

    @Test
    public void departmentsAreAddedEditedAndDeleted() throws Exception {
        Activity depts = ContactsJobsTest.openFromMenu(server, "部门管理");
        assertTrue(shows(depts, "技术部"));
        AppDriver.tap(depts.getWindow().getDecorView(), "技术部");
        assertTrue(shows(depts, "研发组"));
        AppDriver.tap(depts.getWindow().getDecorView(), "新建");
        Activity form = AppDriver.open(AppDriver.nextStarted(depts, 5000));
        type(form, R.id.tv_dept_name, "测试组");
        // The new department's parent is chosen in a picker.
        pick(form, R.id.tv_dept_updept, "技术部");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(form, depts);
        // After the save the tree collapses, so "研发组" disappearing marks the reload, and "技术部" is
        // then opened again.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(depts).contains("研发组"), 5000));
        AppDriver.tap(depts.getWindow().getDecorView(), "技术部");
        assertTrue(shows(depts, "测试组"));

        // The row's id_dept_tv1 view opens the edit form, which shows the current parent.
        tapInRow(depts, R.id.lv_listview, "测试组", R.id.id_dept_tv1);
        form = AppDriver.open(AppDriver.nextStarted(depts, 5000));
        assertTrue(shows(form, "技术部"));
        type(form, R.id.tv_dept_name, "质量组");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(form, depts);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(depts).contains("测试组"), 5000));
        AppDriver.tap(depts.getWindow().getDecorView(), "技术部");
        assertTrue(shows(depts, "质量组"));

        // The row's id_dept_tv2 view deletes; "技术部" still has children, so the delete is refused
        // with a toast, while the empty "质量组" is removed next.
        tapInRow(depts, R.id.lv_listview, "技术部", R.id.id_dept_tv2);
        ContactsJobsTest.tapDialog("确定");
        assertTrue(AppDriver.waitFor(() -> "该部门下还有下级部门或人员，不能删除".equals(ShadowToast.getTextOfLatestToast()), 5000));
        tapInRow(depts, R.id.lv_listview, "质量组", R.id.id_dept_tv2);
        ContactsJobsTest.tapDialog("确定");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(depts).contains("质量组"), 5000));
    }

    @Test
    public void aBranchIsMarkedWithItsAdminEditedAndRemoved() throws Exception {
        // Stores the login settings for this server, so the branches screen can be built directly
        // instead of through the menu.
        StartJobsTest.storeLogin(server.url());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BranchesActivity.class)
                .putExtra("title", "分级机构").putExtra("parentId", "3");
        // The controller is kept, unlike other screens, so that the test can pause and resume the
        // list later.
        org.robolectric.android.controller.ActivityController<BranchesActivity> screen = org.robolectric.Robolectric.buildActivity(BranchesActivity.class, start).setup();
        Activity branches = screen.get();
        AppDriver.tap(branches.getWindow().getDecorView(), "新建");
        Activity form = AppDriver.open(AppDriver.nextStarted(branches, 5000));
        // The department field opens a tree picker: "技术部" is expanded, "研发组" is chosen, and "完成"
        // returns the choice.
        form.findViewById(R.id.deptName).performClick();
        Activity select = AppDriver.open(AppDriver.nextStarted(form, 5000));
        assertTrue(shows(select, "技术部"));
        AppDriver.tap(select.getWindow().getDecorView(), "技术部");
        assertTrue(shows(select, "研发组"));
        AppDriver.tap(select.getWindow().getDecorView(), "研发组");
        AppDriver.tap(select.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(select, form);
        // The manager field opens a people picker; the chosen name then shows followed by a comma.
        form.findViewById(R.id.mangerPeo).performClick();
        Activity people = AppDriver.open(AppDriver.nextStarted(form, 5000));
        assertTrue(shows(people, "王建国"));
        AppDriver.tap(people.getWindow().getDecorView(), "王建国");
        AppDriver.tap(people.getWindow().getDecorView(), "确定");
        AppDriver.returnResult(people, form);
        assertTrue(shows(form, "王建国,"));
        AppDriver.tap(form.getWindow().getDecorView(), "完成");
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
        // No result is handed back here; the list must show the new branch after it is paused and
        // resumed.
        screen.pause().resume();
        assertTrue(shows(branches, "研发组"));

        tapInRow(branches, R.id.lv_listview, "研发组", R.id.id_dept_tv1);
        Activity dept = AppDriver.open(AppDriver.nextStarted(branches, 5000));
        assertTrue(shows(dept, "王建国,"));
        // The branch is saved unchanged and opened again, to check that the admin is still there
        // after a save.
        AppDriver.tap(dept.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(dept::isFinishing, 5000));
        screen.pause().resume();
        assertTrue(shows(branches, "研发组"));
        tapInRow(branches, R.id.lv_listview, "研发组", R.id.id_dept_tv1);
        dept = AppDriver.open(AppDriver.nextStarted(branches, 5000));
        assertTrue(shows(dept, "王建国,"));

        // The row's id_dept_tv2 view and "确定" remove the branch.
        tapInRow(branches, R.id.lv_listview, "研发组", R.id.id_dept_tv2);
        ContactsJobsTest.tapDialog("确定");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(branches).contains("研发组"), 5000));
    }

    @Test
    public void organisationsAreListedAddedAndRenamed() throws Exception {
        Activity orgs = ContactsJobsTest.openFromMenu(server, "组织机构");
        assertTrue(shows(orgs, "示范科技华东分公司"));
        // 新建 comes with its own answer (checkOrgManage), which can land after the list's
        assertTrue(shows(orgs, "新建"));
        AppDriver.tap(orgs.getWindow().getDecorView(), "新建");
        Activity form = AppDriver.open(AppDriver.nextStarted(orgs, 5000));
        type(form, R.id.comapany_name, "示范科技（深圳）分公司");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        // Handing back the form's result makes the list show the new organisation.
        AppDriver.returnResult(form, orgs);
        assertTrue(shows(orgs, "示范科技（深圳）分公司"));

        // Tapping an organisation opens its form filled in, ready to rename it.
        AppDriver.tap(orgs.getWindow().getDecorView(), "示范科技华东分公司");
        form = AppDriver.open(AppDriver.nextStarted(orgs, 5000));
        assertTrue(shows(form, "示范科技华东分公司"));
        type(form, R.id.comapany_name, "示范科技（华东）分公司");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(form, orgs);
        assertTrue(shows(orgs, "示范科技（华东）分公司"));
    }
}
