package com.pridavo.oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridavo.oa.factory.enclosure.EnclosureFactory;
import com.pridavo.oa.utils.Cfg;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Drives the app in its host, Robolectric, as a person would: start screens, wait, read, follow. */
public class AppDriver {

    static {
        // Frames as often as the clock moves, so animations timed by the clock (the pull-to-refresh
        // header's scroll, after which a screen loads) finish while the looper runs.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    /**
     * Each test is a new install: the settings are read from this run's (empty) preferences, as a
     * new process would, not from the previous test's; and, as in a new process, no attachment node
     * or progress dialog of an earlier screen, xUtils bound to this run's application, the app's
     * folders set up again as its start does, and FileProvider's roots taken anew from them.
     */
    public static void newInstall() {
        Cfg.init(RuntimeEnvironment.getApplication());
        EnclosureFactory.destroy();
        try {
            field(com.pridavo.oa.utils.DialogUtil.class, "instance").set(null, null);
            field(org.xutils.x.Ext.class, "app").set(null, RuntimeEnvironment.getApplication());
            field(FileManagerTool.class, "instance").set(null, null);
            ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FileManagerTool.instance().initOaFileSys().mkdirFolders();
    }

    static java.lang.reflect.Field field(Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper, its clock moving with real time, while the app's background requests
     * finish, until the condition holds.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next screen that the activity starts, waiting for it up to the timeout (null if none). */
    public static Intent nextStarted(Activity from, long timeoutMillis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        return next[0];
    }

    /** Starts the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /**
     * On the login screen: opens the address screen, types the server's address, saves it and
     * picks the first company that the server lists. Returns the address screen.
     */
    public static Activity chooseServer(Activity login, String url) throws Exception {
        login.findViewById(R.id.ib_net_address).performClick();
        Activity address = open(nextStarted(login, 5000));
        ((TextView) address.findViewById(R.id.tv_address1)).setText(url);
        ((RadioButton) address.findViewById(R.id.web1)).setChecked(true);
        address.findViewById(R.id.change).performClick();
        waitFor(() -> Shadows.shadowOf(login.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(login.getApplication()).getLatestPopupWindow().isShowing(), 10000);
        ListView companies = Shadows.shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0, 5000);
        companies.performItemClick(companies.getChildAt(0), 0, 0);
        waitFor(address::isFinishing, 5000);
        return address;
    }

    /** Taps the shown item or view whose text is the label, as a person would. */
    public static void tap(View root, String label) {
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("nothing shows " + label);
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (child.isClickable()) {
                child.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            } else if (((TextView) view).getHint() != null) {
                out.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hands the result that a finished picker set back to the screen that started it, as the system would. */
    public static void returnResult(Activity caller, Intent started, Activity picker) {
        waitFor(picker::isFinishing, 5000);
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(picker);
        Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast (the app reuses one Toast and changes its text). */
    @SuppressWarnings("deprecation")
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            TextView message = toast.getView().findViewById(android.R.id.message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Turns the wheel to the value as a person does, so its change listener hears it. */
    public static void turn(android.widget.NumberPicker wheel, int value) throws Exception {
        java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }

    /** The views of the type under the root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The texts shown under a view, such as a dialog's or a popup's. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** What the latest dialog shows (null if none has been shown). */
    public static View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** What the latest popup window shows (null if none has been shown). */
    public static View popup() {
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        waitFor(child::isFinishing, 10000);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The shown view whose text is the label (null if none), to act on it in other ways than a tap. */
    public static View view(View root, String label) {
        return find(root, label);
    }

    /** What the server answers the logged-in app's own GET request (key, value pairs), as JSON ("{}" if it fails). */
    public static com.alibaba.fastjson.JSONObject ask(String path, Object... keyValues) {
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        String[] answer = new String[1];
        com.pridavo.oa.http.XutilsTool.Get(path, params, new com.pridavo.oa.http.RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                answer[0] = "{}";
            }
        });
        waitFor(() -> answer[0] != null, 10000);
        return com.alibaba.fastjson.JSON.parseObject(answer[0]);
    }

    /** Runs what the main looper holds over half a second of its own clock, as passes between a person's taps (no real time is waited). */
    public static void betweenTaps() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** From the app's start, with the settings that a login as the person (byname) leaves, to the main screen. */
    public static com.pridavo.oa.activity.MainTabActivity startLoggedIn(String url, String byname) throws Exception {
        StartJobsTest.storeLogin(url);
        Cfg.saveStr("byname", byname);
        Activity logo = launch(com.pridavo.oa.activity.LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pridavo.oa.activity.LogoActivity.class));
        return (com.pridavo.oa.activity.MainTabActivity) open(nextStarted(logo, 15000));
    }

    /** On the main screen: the app grid's entry opened, its group unfolded first if it starts folded (five entries or more after the first group). */
    public static Activity openFromAppGrid(com.pridavo.oa.activity.MainTabActivity main, String entry) throws Exception {
        main.findViewById(R.id.relayout_app).performClick();
        ViewGroup grid = main.findViewById(R.id.app_layout);
        if (!waitFor(() -> texts(main).contains("日常办公"), 10000)) throw new AssertionError("no app grid: " + texts(main));
        for (int i = 1; !texts(main).contains(entry) && i < grid.getChildCount(); i++) {
            View fold = grid.getChildAt(i).findViewById(R.id.fold);
            if (fold != null && fold.isShown()) fold.performClick();
        }
        if (!waitFor(() -> texts(main).contains(entry), 10000)) throw new AssertionError("the app grid shows no " + entry);
        tap(grid, entry);
        return open(nextStarted(main, 5000));
    }

    /** Whether the screen shows the text within 10 s (what it shows instead is printed when not). */
    public static boolean shows(Activity screen, String text) {
        boolean shown = waitFor(() -> texts(screen).contains(text), 10000);
        if (!shown) System.out.println(screen.getClass().getSimpleName() + " shows " + texts(screen) + ", not " + text);
        return shown;
    }
}
