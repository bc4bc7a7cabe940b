/*
 * Shows the role list fetched from the server and lets the user add, edit or delete roles through
 * two alert dialogs. bindView builds the title bar and both dialogs, requests the list, and
 * creates the callback that each RoleAdapter uses to report edit and delete taps. Every add, edit
 * or delete request clears listRole on success and calls setRoleList, whose response refills
 * listRole through getJsonData and installs a new adapter. listRole is the shared state: the row
 * positions reported by the adapter index straight into it. The add dialog stays open on empty
 * input because the code sets the dialog's mShowing field through reflection.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.RoleAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class RoleActivity extends BaseActivity {
    private final static String TAG = "RoleActivity";
    /**
     * The one row list in use: getJsonData appends to it and returns this same instance, and each
     * new RoleAdapter is given it.
     */
    private List<Map<String, Object>> listRole = new ArrayList<Map<String, Object>>();
    /**
     * Each parsed row gets a new HashMap, so rows already in listRole are never changed by later
     * parsing.
     */
    private Map<String, Object> map;
    private ListView listview;
    private RoleAdapter adapter;
    private TableLayout editLayout, addLayout;
    private AlertDialog editAlertDialog, addAlertDialog;
    /**
     * Style codes passed to setdialog; they decide which branch the shared button handlers take.
     */
    private static int EDIT_ROLE = 1, ADD_ROLE = 2;
    private EditText et_editName, et_editNumber, et_addName, et_addNumber;
    private TextView rolenumer, rolename, addRolenumer, addRolename;
    private String roleData;
    /**
     * Created in bindView and handed to every RoleAdapter that setRoleList builds; it keeps the
     * edit position that editRoleData reads later.
     */
    private RoleAdapter.RoleDataItemCallBack roleDataItemCallBack;

    @Override
    public int getContentLayout() {
        return R.layout.activity_role_manage;
    }

    @Override
    public void bindView(final Bundle bundle) {
        initTitleBar();
        init();
        setRoleList();
        roleDataItemCallBack = new RoleAdapter.RoleDataItemCallBack() {
            // Index into listRole of the row last opened for editing; it stays 0 until
            // getEditDataCB is first called.
            int editPosition;

            @Override
            public void getEditDataCB(int position) {

                // Saves the index for editRoleData and fills the edit fields. Concatenating with
                // "" turns a missing value into the text "null".
                this.editPosition = position;
                et_editName.setText(listRole.get(position).get("pname") + "");
                et_editNumber.setText(listRole.get(position).get("pno") + "");
            }

            @Override
            public int getEditPosition() {
                return editPosition;
            }

            @Override
            public void getDeletePosition(final int position) {
                // The delete request is sent only on confirm; cancel leaves the list as it is.
                MyDialogTool.showCustomDialog(RoleActivity.this, getString(R.string.deleteSure), new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnConfrimListener() {
                        emphasisDeleteData(position);
                    }

                    @Override
                    public void setOnCancelListener() {

                    }
                });
            }
        };
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        // The plus icon opens the add dialog built in init.
        setIvRight(R.mipmap.ic_title_add, view -> addAlertDialog.show());
        setBack(view -> back(view));
        clearEdtFocus();
    }

    @SuppressLint("NewApi")
    public void init() {
        // The same layout is inflated twice so that each dialog owns its own fields; one view can
        // have only one parent.
        editLayout = (TableLayout) getLayoutInflater().inflate(R.layout.dialog_priv, null);
        et_editName = (EditText) editLayout.findViewById(R.id.et_name);
        et_editNumber = (EditText) editLayout.findViewById(R.id.et_number);
        rolenumer = (TextView) editLayout.findViewById(R.id.rolenumer);
        rolename = (TextView) editLayout.findViewById(R.id.rolename);
        rolenumer.setText(getString(R.string.rolenumber) + ":");
        rolename.setText(getString(R.string.rolename) + ":");
        addLayout = (TableLayout) getLayoutInflater().inflate(R.layout.dialog_priv, null);
        et_addName = (EditText) addLayout.findViewById(R.id.et_name);
        et_addNumber = (EditText) addLayout.findViewById(R.id.et_number);
        addRolenumer = (TextView) addLayout.findViewById(R.id.rolenumer);
        addRolename = (TextView) addLayout.findViewById(R.id.rolename);
        addRolenumer.setText(getString(R.string.rolenumber) + ":");
        addRolename.setText(getString(R.string.rolename) + ":");
        // editAlertDialog is later passed to each RoleAdapter as well.
        editAlertDialog = setdialog(getString(R.string.roleupdate), getString(R.string.text_right), getString(R.string.text_cancel), editLayout, EDIT_ROLE);
        addAlertDialog = setdialog(getString(R.string.roleadd), getString(R.string.text_right), getString(R.string.text_cancel), addLayout, ADD_ROLE);
        listview = (ListView) findViewById(R.id.listViewRole);
    }

    @SuppressLint("InflateParams")
    public AlertDialog setdialog(String title, String rightText, String leftText, View v, final int style) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setTitle(title)
                .setView(v)
                .setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (style == EDIT_ROLE) {
                            // Cancel on the edit dialog only closes it; the fields keep their text
                            // until the next getEditDataCB.
                            editAlertDialog.dismiss();
                        } else if (style == ADD_ROLE) {
                            // The AlertDialog button handler dismisses the dialog by itself
                            // after onClick. Setting mShowing to true here lets that dismiss close
                            // the dialog again after an empty-field confirm left it false.
                            setShowing(addAlertDialog, true);
                            addAlertDialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (style == EDIT_ROLE) {
                            // Edit has no empty-field check, so empty fields are sent as empty
                            // strings.
                            editRoleData();
                        } else if (style == ADD_ROLE) {
                            // Keep the dialog open (mShowing = false) when a field is empty
                            if ((et_addName.getText() != null && et_addName.getText().length() > 0) && (et_addNumber.getText() != null && et_addNumber.getText().length() > 0)) {
                                // Puts mShowing back to true so the dismiss that follows onClick
                                // really closes the dialog once both fields have text.
                                setShowing(addAlertDialog, true);
                                addRoleData();
                            } else {
                                setShowing(addAlertDialog, false);
                                // mShowing is false here, so the automatic dismiss treats the
                                // dialog as already closed and it stays on screen with this toast.
                                T.showShort(getString(R.string.rolecheck));
                            }
                        }
                    }
                });
        AlertDialog dialog = alertdialog.create();
        // Outside touches can't close either dialog, so only the buttons and the back key close
        // them.
        dialog.setCanceledOnTouchOutside(false);
        if (style == ADD_ROLE) {
            // Back sets mShowing to true first, so back still closes the add dialog after an
            // empty-field confirm left it false. Returning false lets the normal back handling
            // run.
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setShowing(d, true);
                }
                return false;
            });
        }
        return dialog;
    }

    /**
     * Sets mShowing, which the superclass of the dialog's class declares. If the field lookup
     * throws, the trace is printed and the dialog is left as it was.
     */
    private static void setShowing(DialogInterface dialog, boolean showing) {
        try {
            // Looks up the field on the direct superclass of the dialog's runtime class. If that
            // class doesn't declare it, the exception is caught below.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            // Allows the reflective write whatever the field's access modifier is.
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoleList() {
        // The progress dialog is dismissed in both callbacks, so a failed request doesn't leave it
        // on screen.
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams params = new RequestParams();
        RequestPost_Host(Info.RoleList, params, new RequestListener() {

            @Override
            public void onSuccess(Object arg0) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonobject = JSON.parseObject(arg0.toString());
                // A missing or empty "obj" array leaves listRole and the current adapter untouched
                // and only shows a toast.
                if (jsonobject.getJSONArray("obj") != null && !jsonobject.getJSONArray("obj").isEmpty()) {
                    // getJsonData appends to listRole, so without this clear every reload would
                    // duplicate the rows.
                    listRole.clear();
                    adapter = new RoleAdapter(RoleActivity.this, getJsonData(jsonobject.getJSONArray("obj").toString()), editAlertDialog, roleDataItemCallBack);
                    listview.setAdapter(adapter);
                } else {
                    T.showShort(getString(R.string.rolenodata));
                }

            }

            @Override
            public void onFailure(Object arg0) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    public void editRoleData() {
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams params = new RequestParams();
        // Sends the priv_id of the row saved by getEditDataCB together with the number and name as
        // currently typed.
        params.put("userPriv", listRole.get(roleDataItemCallBack.getEditPosition()).get("priv_id") + "");
        params.put("privNo", et_editNumber.getText() + "");
        params.put("privName", et_editName.getText() + "");
        RequestPost_Host(Info.RoleUpdate, params, new RequestListener() {

                    @Override
                    public void onSuccess(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        // The list is rebuilt from the server and isn't patched in place;
                        // setRoleList sets a fresh adapter when its response arrives.
                        listRole.clear();
                        setRoleList();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                }
        );
    }

    public void addRoleData() {
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams params = new RequestParams();
        params.put("privNo", et_addNumber.getText().toString());
        params.put("privName", et_addName.getText().toString());
        // The values are already in params, so clearing the fields here only makes the add dialog
        // open empty the next time.
        et_addNumber.setText("");
        et_addName.setText("");
        RequestPost_Host(Info.RoleAdd, params, new RequestListener() {

                    @Override
                    public void onSuccess(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        listRole.clear();
                        setRoleList();
                        // adapter stays null until a list response with rows has arrived, for
                        // example when the first role is added to an empty list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                }
        );
    }

    public void emphasisDeleteData(int position) {
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams params = new RequestParams();
        // position comes from the adapter and indexes listRole, so it relies on the adapter
        // showing that same list.
        params.put("userPriv", listRole.get(position).get("priv_id").toString());
        RequestPost_Host(Info.Roledelete, params, new RequestListener() {

                    @Override
                    public void onSuccess(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        listRole.clear();
                        setRoleList();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object arg0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                }
        );
    }

    public List<Map<String, Object>> getJsonData(String roleData) {
        // Maps the server keys to the row keys the adapter reads: userPriv to priv_id, privName to
        // pname, showCount to count and privNo to pno. For example
        // {"userPriv":"3","privName":"Admin","privNo":"01","showCount":"5"} becomes {priv_id=3,
        // pname=Admin, count=5, pno=01}.
        JSONArray roleArray = JSON.parseArray(roleData);
        for (int i = 0; i < roleArray.size(); i++) {
            JSONObject roleItem = roleArray.getJSONObject(i);
            map = new HashMap<String, Object>();
            map.put("priv_id", roleItem.getString("userPriv"));
            map.put("pname", roleItem.getString("privName"));
            map.put("count", roleItem.getString("showCount"));
            map.put("pno", roleItem.getString("privNo"));
            listRole.add(map);
        }
        // Returns listRole itself, not a copy, so the adapter and this activity share the same
        // rows.
        return listRole;
    }

    @Override
    protected void onRestart() {
        // The list is fetched again whenever the activity returns to the foreground.
        setRoleList();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // listRole keeps its rows while paused; setRoleList replaces them when a reload returns.
        super.onPause();
    }
}
