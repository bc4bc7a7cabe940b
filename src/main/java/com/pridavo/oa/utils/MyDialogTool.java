/*
 * Builds modal AlertDialogs from inflated layouts and hands each tap to a callback interface
 * supplied by the caller. Most builders inflate the layout, fill its text, then create and show
 * the dialog, and only after that call setContentView. The order matters because AlertDialog
 * installs its own layout when first shown and would replace content set earlier. Buttons usually
 * dismiss the dialog before invoking the callback. showFlowDialog instead attaches its view with
 * setView and registers its listeners before show.
 */
package com.pridavo.oa.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;

@SuppressLint({"InflateParams", "NewApi"})
public class MyDialogTool {
	private static MyApplication  getApp(){

		return MyApplication.getInstance();
	}

	// Shows three tappable lines, and only the third closes the dialog (before back3), while back1
	// and back2 leave it open. Because it is not cancelable, the back key cannot close it either.
	public static void showDialog(Context context, String title, String msg1,
								  String msg2, String msg3, final DialogCallBackX callback) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View notifiyDailog = LayoutInflater.from(context).inflate(
				R.layout.notifiy_dialog, null);
		TextView message1 = (TextView) notifiyDailog.findViewById(R.id.tv_msg1);
		TextView message2 = (TextView) notifiyDailog.findViewById(R.id.tv_msg2);
		TextView message3 = (TextView) notifiyDailog.findViewById(R.id.tv_msg3);
		TextView titleView = (TextView) notifiyDailog.findViewById(R.id.view_dialog_title);
		titleView.setGravity(Gravity.LEFT);
		message1.setText(msg1);
		message2.setText(msg2);
		message3.setText(msg3);

		titleView.setText(title);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(notifiyDailog);

		message1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.back1();
			}
		});

		message2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.back2();
			}
		});

		message3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.back3();
			}
		});
	}

	// The left view confirms and the right view cancels. Being cancelable, the dialog can also be
	// closed with the back key, which calls neither callback.
	public static void showCustomDialog(Context context, String title,
										final DialogCallBack callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		TextView sure = (TextView) myDialogView
				.findViewById(R.id.view_dialog_left);
		TextView cancel = (TextView) myDialogView
				.findViewById(R.id.view_dialog_right);
		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);
		message.setText(title);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(true);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnConfrimListener();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}


	// Same as the form above except that cancelability comes from the caller; a null Boolean
	// throws NullPointerException when unboxed for setCancelable.
	public static void showCustomDialog(Context context, String title, Boolean cancelable,
										final DialogCallBack callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		TextView sure = (TextView) myDialogView
				.findViewById(R.id.view_dialog_left);
		TextView cancel = (TextView) myDialogView
				.findViewById(R.id.view_dialog_right);

		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);

		message.setText(title);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(cancelable);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnConfrimListener();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}

	// The bar is set once to a fixed 30 and no reference to it is returned, so it cannot be
	// advanced from outside this method.
	public static void showProgressDialog(Context context, String title, final  DownFileDialogLisenter lisenter) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_progress_dialog, null);
		TextView cancel = (TextView) myDialogView
				.findViewById(R.id.tv_cancel);
		TextView message = (TextView) myDialogView
				.findViewById(R.id.tv_title);
		ProgressBar progressBar = (ProgressBar) myDialogView
				.findViewById(R.id.pb_file);
		message.setText(title);
		progressBar.setProgress(30);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(true);

		cancel.setOnClickListener(v -> {
			mDialog.dismiss();
			lisenter.cancel();
		});

		// Runs on every dismissal, so the back key also reports cancel. A tap on the cancel view
		// dismisses first, so that tap reaches lisenter.cancel() twice.
		mDialog.setOnDismissListener(dialog -> lisenter.cancel());
	}

	// Receives cancel() from showProgressDialog's cancel view and from its dismiss listener.
	public interface DownFileDialogLisenter{
		void cancel();
	}

	// Same two-button layout with labels from the caller, left for confirm and right for cancel.
	// Not cancelable, so one of the two buttons must be tapped to close it.
	public static void showCustomDialog(Context context, String title,
										String left, String right, final DialogCallBack callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		TextView sure = (TextView) myDialogView
				.findViewById(R.id.view_dialog_left);
		TextView cancel = (TextView) myDialogView
				.findViewById(R.id.view_dialog_right);
		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);
		message.setText(title);
		cancel.setText(right);
		sure.setText(left);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(false);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnConfrimListener();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}

	// Turns the two-button layout into a pick list: the button row is hidden and a ListView built
	// from str is added to the layout's container.
	@SuppressLint("NewApi")
	public static void showCustomDialog(final Context context, String title,
										String[] str, AdapterView.OnItemClickListener callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		LinearLayout ll = (LinearLayout) myDialogView
				.findViewById(R.id.my_dialog_ll);
		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);
		// Padding values are in pixels, not dp.
		message.setPadding(0, 5, 0, 15);
		message.setText(title);
		myDialogView.findViewById(R.id.button_set_ll).setVisibility(View.GONE);
		ListView listView = new ListView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, str);
		listView.setAdapter(adapter);
		listView.setLayoutParams(params);
		listView.setSelector(R.drawable.select_item);

		ll.setBackgroundResource(R.drawable.im_box);
		ll.addView(listView);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The caller's listener runs first, while the dialog is still showing, and the
				// dialog is dismissed after it returns.
				callback.onItemClick(parent, view, position, id);
				mDialog.dismiss();
			}
		});
	}

	// Single-button notice whose button only dismisses the dialog; nothing is reported back to the
	// caller.
	@SuppressLint("CutPasteId")
	public static void showSigleDialog(Context context, String title,
									   String left, boolean cancelable) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		TextView sure = (TextView) myDialogView
				.findViewById(R.id.view_dialog_left);

		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);

		// Hiding the right button and the divider leaves the left view as the only button, so its
		// background is switched to a single-button selector.
		myDialogView.findViewById(R.id.view_dialog_right).setVisibility(
				View.GONE);
		myDialogView.findViewById(R.id.veiw_dialog_line).setVisibility(
				View.GONE);
		message.setText(title);
		sure.setText(left);
		sure.setBackgroundResource(R.drawable.dialog_sign_selector);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(cancelable);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	// Single-button variant whose label comes from R.string.text_right and which calls only
	// setOnConfrimListener. setOnCancelListener is not called, even when cancelable lets the back
	// key close the dialog.
	public static void showSigleDialog(Context context, String title,
									   boolean cancelable, final DialogCallBack callBack) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.view_mydialog, null);
		TextView sure = (TextView) myDialogView
				.findViewById(R.id.view_dialog_left);

		TextView message = (TextView) myDialogView
				.findViewById(R.id.view_dialog_title);

		myDialogView.findViewById(R.id.view_dialog_right).setVisibility(
				View.GONE);
		myDialogView.findViewById(R.id.veiw_dialog_line).setVisibility(
				View.GONE);
		message.setText(title);
		sure.setText(R.string.text_right);
		sure.setBackgroundResource(R.drawable.dialog_sign_selector);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);
		mDialog.setCancelable(cancelable);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callBack.setOnConfrimListener();
			}
		});
	}


	// Contact actions dialog (call, SMS, cancel) built from dialog_contact. Cancelability stays at
	// the Dialog default, so the back key can close it without any callback.
	public static void showCustomDialog(Context context, Boolean flag,
										final MyDialogCallBack callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_contact, null);

		// 获取dialog上的控件
		TextView PhonTv = (TextView) myDialogView
				.findViewById(R.id.select_phone);
		TextView sendsms = (TextView) myDialogView.findViewById(R.id.select_sms);
		TextView canceltext = (TextView) myDialogView
				.findViewById(R.id.daily_cancel);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);

		// 拨打电话
		PhonTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnPhoneListener();
			}
		});

		// 打开短信页面
		sendsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnSmsListener();
			}
		});

		// 取消
		canceltext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}

	// Offers two sync targets. Like the contact dialog it keeps the default cancelability, and
	// closing it with the back key calls neither method.
	public static void showCustomDialog(Context context, final SchduleCallBack callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View myDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_schedule, null);

		// 获取dialog上的控件
		TextView sycOaTv = (TextView) myDialogView
				.findViewById(R.id.sycOa);
		TextView sycPhoneTv = (TextView) myDialogView.findViewById(R.id.sycPhone);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(myDialogView);

		sycOaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnOaListener();
			}
		});

		sycPhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnPhoneListener();
			}
		});
	}

	// Implemented by callers of the contact dialog; each method runs after the dialog is
	// dismissed.
	public static interface MyDialogCallBack {
		// 拨打电话
		void setOnPhoneListener();

		// 打开短信页面
		void setOnSmsListener();

		// 取消
		void setOnCancelListener();
	}

	// Implemented by callers of the schedule dialog; each method runs after dismissal.
	public static interface SchduleCallBack {
		// 同步至云端（网页）
		void setOnOaListener();

		// 同步至日历
		void setOnPhoneListener();
	}

	// Used by showFlowDialog; the confirm method receives the edit field's text as it stood at the
	// time of the tap.
	public static interface DialogCallBack2 {
		public void setOnConfrimListener(String str);

		public void setOnCancelListener();
	}

	// Receives taps on the three lines of showDialog; only back3 follows a dismiss.
	public static interface DialogCallBackX {
		public void back1();

		public void back2();

		public void back3();
	}

	// Shared by the two-button and single-button dialogs; the confirm and cancel methods are
	// called after a dismiss.
	public static interface DialogCallBack {
		public void setOnConfrimListener();

		public void setOnCancelListener();
	}

	// Editable title prompt from view_workflowdialog, where button2 confirms and button1 cancels.
	// It is not cancelable, so only those buttons close it.
	public static void showFlowDialog(Context context, String title,
									  String type, final DialogCallBack2 callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_workflowdialog, null);
		Button sureButton = (Button) view.findViewById(R.id.button2);
		Button cancelButton = (Button) view.findViewById(R.id.button1);
		final EditText mTitle = (EditText) view.findViewById(R.id.flow_edit);
		mTitle.setText(title);
		final AlertDialog mDialog = builder.create();
		mDialog.setView(view);
		mDialog.setCancelable(false);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// The text is read after dismiss, but the EditText keeps its content, so the
				// confirmed value is what the user last typed.
				callback.setOnConfrimListener(mTitle.getText().toString());
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
		mDialog.show();
		// 类型为"1"时可编辑并延时弹出软键盘
		if (type.equals("1")) {
			// Handler() binds to the calling thread's Looper, so this must run on a thread that
			// has one, normally the main thread. The 200 ms delay lets the newly shown window take
			// focus before the keyboard is requested; InputMethodManager may ignore the request
			// for a view that is not yet focused.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTitle.setFocusable(true);
					mTitle.setFocusableInTouchMode(true);
					mTitle.requestFocus();
					InputMethodManager imm = (InputMethodManager) mTitle
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mTitle, 0);
				}
			}, 200);
		} else {
			// Otherwise the field only displays the title, yet its text is still passed to
			// setOnConfrimListener.
			mTitle.setFocusable(false);
			mTitle.setFocusableInTouchMode(false);
		}
	}
}
