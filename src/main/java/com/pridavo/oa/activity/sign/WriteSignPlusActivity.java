/*
 * Runs a handwriting signature pad: bindView creates a NewDrawPenView, puts it inside a ScaleView
 * and wires buttons for switching between drawing and zooming, pen width, pen color, undo-style
 * canvas codes, clear, cancel and confirm. The sign type read from the intent bundle decides
 * whether and how the pen settings panel is shown. Each ScaleView matrix change pushes the current
 * scale and offsets into the pen view and refreshes the zoom label. On confirm, an RxTask renders
 * the pen view into a bitmap, saves it as a 500x250 PNG in the cache path and converts that file
 * to Base64 in onTask. onResult then posts the Base64 on EventBus with the sign type and finishes
 * the activity.
 */
package com.pridavo.oa.activity.sign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.vst.scale.view.OnMatrixChangedListener;
import com.vst.scale.view.ScaleView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvWriteSign;
import com.pridavo.oa.rxjava.RxTask;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.ImageUtil;
import com.pridavo.oa.widget.writeSignPlus.newc.NewDrawPenView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WriteSignPlusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sign type value that shows the whole pen settings panel; it is one of the values expected in
     * the "SignType" bundle extra.
     */
    public static final String SignIdea = "SignIdea";
    /**
     * Default sign type; with it the pen panel appears only for one owner, and then only its width
     * section.
     */
    public static final String SignName = "SignName";
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.scale_sign_container)
    ScaleView mScaleView;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_draw_scale)
    TextView tv_draw_scale;
    @BindView(R.id.tv_scale_x)
    TextView tv_scale_x;
    @BindView(R.id.tv_pen_width1)
    TextView tv_pen_width1;
    @BindView(R.id.tv_pen_width2)
    TextView tv_pen_width2;
    @BindView(R.id.tv_pen_width3)
    TextView tv_pen_width3;
    @BindView(R.id.ll_pen_color1)
    LinearLayout ll_pen_color1;
    @BindView(R.id.ll_pen_color2)
    LinearLayout ll_pen_color2;
    @BindView(R.id.ll_pen_color3)
    LinearLayout ll_pen_color3;
    @BindView(R.id.ll_pen_color4)
    LinearLayout ll_pen_color4;
    @BindView(R.id.ll_pen_color5)
    LinearLayout ll_pen_color5;
    @BindView(R.id.ll_pen_color6)
    LinearLayout ll_pen_color6;
    @BindView(R.id.pen_setting_layout)
    LinearLayout pen_setting_layout;
    @BindView(R.id.pen_setting_weight_layout)
    LinearLayout pen_setting_weight_layout;
    @BindView(R.id.pen_setting_color_layout)
    LinearLayout pen_setting_color_layout;
    @BindView(R.id.img_back_step)
    ImageView img_back_step;
    @BindView(R.id.toggle_pen_setting)
    ImageView toggle_pen_setting;
    @BindView(R.id.btn_finish_setting)
    Button btn_finish_setting;
    /**
     * Not bound by ButterKnife; bindView creates it, so it is null until bindView has run and
     * every use below depends on that.
     */
    NewDrawPenView mDrawPenView;
    //宽度颜色
    private int[] penWidthColors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#333333")};
    //宽度背景
    private int[] penWidthBgRes = new int[]{R.drawable.pen_width_selected, R.drawable.pen_width_unselected};
    //颜色背景
    private int[] penBgColorRes = new int[]{R.drawable.pen_color_selected, R.drawable.pen_color_unselected};
    /**
     * Order matches ll_pen_color1 to ll_pen_color6: button n uses index n-1 in onClick, and
     * bindView starts with index 0.
     */
    private String[] penColors = new String[]{
            "#333333",//黑
            "#F3100F",//红
            "#F7A311",//黄
            "#21CD38",//绿
            "#359FF4",//蓝
            "#5D5FE9",//紫
    };
    // 文件路径
    private static final String HUAWEI_SIGN_PATH = FileManagerTool.instance().getCachePath();
    // 文件名称
    private static final String HUAWEI_SIGN_FILE_NAME = "hand_write_sign_rpk.png";
    /**
     * Any string from the bundle is kept; a value matching neither switch case in bindView leaves
     * the pen panel at its layout default.
     */
    private String bdSignType = SignName;

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // If the bundle has no "SignType" value, SignName is kept as the default.
        bdSignType = bundle.getString("SignType", SignName);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void bindView(Bundle savedInstanceState) {
        // 点击事件
        tv_clear.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mDrawPenView = new NewDrawPenView(WriteSignPlusActivity.this, false);
        mScaleView.addView(mDrawPenView);
        mDrawPenView.requestFocus();
        // Code 1 is also reached from the clear button, which programmatically clicks this title
        // after sending code 0.
        tv_title.setOnClickListener(v -> mDrawPenView.setCanvasCode(1));
        mScaleView.setOnMatrixChangeListener(new MatrixChangeListener());
        // Starts in drawing mode with zoom off; the tv_draw_scale toggle flips both flags
        // together, which keeps them opposite.
        mScaleView.setZoomable(false);
        mDrawPenView.setCanDraw(true);
        mScaleView.setPortraitScreen(false);
        // "可签名" is shown while drawing is enabled and "可缩放" while zooming is.
        tv_draw_scale.setText(mDrawPenView.isCanDraw() ? "可签名" : "可缩放");
        tv_scale_x.setText("x1.00");
        tv_draw_scale.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onClick(View v) {
                // Each tap swaps the two modes, so a stroke and a pinch-zoom are not active at the
                // same time.
                mScaleView.setZoomable(!mScaleView.isZoomable());
                mDrawPenView.setCanDraw(!mDrawPenView.isCanDraw());
                tv_draw_scale.setText(mDrawPenView.isCanDraw() ? "可签名" : "可缩放");
            }
        });

        //设置默认宽度
        tv_pen_width1.setOnClickListener(this);
        tv_pen_width2.setOnClickListener(this);
        tv_pen_width3.setOnClickListener(this);
        // The default width of 30 is the value tv_pen_width2 sets, which is why
        // setPenWidthColor(1, 0, 1) marks the second button as selected.
        mDrawPenView.setPenconfig(1);
        mDrawPenView.setStrokeWidth(30);
        setPenWidthColor(1, 0, 1);
        //设置默认颜色
        ll_pen_color1.setOnClickListener(this);
        ll_pen_color2.setOnClickListener(this);
        ll_pen_color3.setOnClickListener(this);
        ll_pen_color4.setOnClickListener(this);
        ll_pen_color5.setOnClickListener(this);
        ll_pen_color6.setOnClickListener(this);
        // The first color is the default, so only the first button gets the selected background.
        setPenColor(0, 1, 1, 1, 1, 1);
        mDrawPenView.setColor(penColors[0]);
        //笔设置监听
        toggle_pen_setting.setOnClickListener(this);
        btn_finish_setting.setOnClickListener(this);
        img_back_step.setOnClickListener(this);
        //显示笔设置
        switch (bdSignType) {
            case SignName:
                //指定单位只显示笔宽设置
                if (getOwner().isTargetOwner("DZSTCQJXJ")) {
                    pen_setting_layout.setVisibility(View.VISIBLE);
                    toggle_pen_setting.setVisibility(View.VISIBLE);
                    pen_setting_weight_layout.setVisibility(View.VISIBLE);
                    pen_setting_color_layout.setVisibility(View.GONE);
                } else {
                    pen_setting_layout.setVisibility(View.GONE);
                    toggle_pen_setting.setVisibility(View.GONE);
                }
                break;
            // SignIdea shows the panel with both sections at their layout defaults and leaves the
            // toggle as the layout sets it.
            case SignIdea:
                pen_setting_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_write_sign_plus;
    }

    /**
     * Receives the displayed rectangle on each matrix change; the absolute left and top offsets
     * plus the current scale go to the pen view, then the label is padded or cut from the float's
     * string form.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rectF) {
            float absLeft = Math.abs(rectF.left);
            float absTop = Math.abs(rectF.top);
            float scale = mScaleView.getScale();
            mDrawPenView.setScale(scale);
            mDrawPenView.setScaleOffset(absLeft, absTop);
            // Traced: 1.5f gives "1.5", length 3, so "x1.50"; 2.0f gives "x2.00"; 1.234567f is cut
            // to "x1.23"; 10.5f gives "10.5", length 4, so "x10.5".
            int realLen = String.valueOf(scale).length();
            switch (realLen) {
                case 0:
                case 1:
                    break;
                case 2:
                    tv_scale_x.setText("x" + scale + "00");
                    break;
                case 3:
                    tv_scale_x.setText("x" + scale + "0");
                    break;
                default:
                    tv_scale_x.setText("x" + String.valueOf(scale).substring(0, 4));
                    break;
            }
        }
    }

    /**
     * Handles every control registered with this listener; the title and the draw/scale toggle
     * have their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity(WriteSignPlusActivity.this);
                break;
            case R.id.tv_clear:
                mDrawPenView.setCanvasCode(0);
                // A zero-delay post runs the title click on a later pass of the main looper, after
                // setCanvasCode(0) has returned, so the pen view then gets code 1.
                new Handler().postDelayed(() -> tv_title.performClick(), 0);
                break;
            case R.id.tv_sure:
                new RxTask<String, String>() {
                    @Override
                    protected String onTask(String... strings) {
                        // Uses the view's laid-out width and height; if either is zero,
                        // createBitmap throws.
                        Bitmap bitmap = Bitmap.createBitmap(mDrawPenView.getWidth(), mDrawPenView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mDrawPenView.draw(canvas);
                        // bitmap2Png returns an empty string when writing throws, and that value
                        // is passed on to imageToBase64 as it is.
                        String path = bitmap2Png(bitmap, HUAWEI_SIGN_FILE_NAME);
                        return ImageUtil.imageToBase64(path);
                    }

                    @Override
                    protected void onResult(String imgBase64) {
                        // The event carries the action string, the Base64 image and the sign type.
                        final EvWriteSign evSign = new EvWriteSign("action_finish_write_sign");
                        evSign.setImgBase64(imgBase64);
                        evSign.setSignType(bdSignType);
                        EventBus.getDefault().post(evSign);
                        // The activity finishes only after the event has been posted.
                        AppManager.getAppManager().finishActivity(WriteSignPlusActivity.this);
                    }
                }.execute();
                break;
            case R.id.ll_pen_color1:
                setPenColor(0, 1, 1, 1, 1, 1);
                mDrawPenView.setColor(penColors[0]);
                break;
            case R.id.ll_pen_color2:
                setPenColor(1, 0, 1, 1, 1, 1);
                mDrawPenView.setColor(penColors[1]);
                break;
            case R.id.ll_pen_color3:
                setPenColor(1, 1, 0, 1, 1, 1);
                mDrawPenView.setColor(penColors[2]);
                break;
            case R.id.ll_pen_color4:
                setPenColor(1, 1, 1, 0, 1, 1);
                mDrawPenView.setColor(penColors[3]);
                break;
            case R.id.ll_pen_color5:
                setPenColor(1, 1, 1, 1, 0, 1);
                mDrawPenView.setColor(penColors[4]);
                break;
            case R.id.ll_pen_color6:
                setPenColor(1, 1, 1, 1, 1, 0);
                mDrawPenView.setColor(penColors[5]);
                break;
            // Widths 15, 30 and 45 belong to buttons one to three; each click restyles all three
            // so only one looks selected.
            case R.id.tv_pen_width1:
                setPenWidthColor(0, 1, 1);
                mDrawPenView.setStrokeWidth(15);
                break;
            case R.id.tv_pen_width2:
                setPenWidthColor(1, 0, 1);
                mDrawPenView.setStrokeWidth(30);
                break;
            case R.id.tv_pen_width3:
                setPenWidthColor(1, 1, 0);
                mDrawPenView.setStrokeWidth(45);
                break;
            case R.id.toggle_pen_setting:
                // VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
                int select = pen_setting_layout.getVisibility() == View.VISIBLE ? 1 : 0;
                pen_setting_layout.setVisibility(select == 1 ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_finish_setting:
                pen_setting_layout.setVisibility(View.GONE);
                break;
            case R.id.img_back_step:
                mDrawPenView.setCanvasCode(3);
                break;
            default:
                break;
        }
    }

    /**
     * Each argument is 0 for the selected button or 1 for the others and indexes both
     * penWidthColors and penWidthBgRes; any other value throws ArrayIndexOutOfBoundsException.
     */
    private void setPenWidthColor(int select1, int select2, int select3) {
        tv_pen_width1.setTextColor(penWidthColors[select1]);
        tv_pen_width1.setBackground(getDrawable(penWidthBgRes[select1]));
        tv_pen_width2.setTextColor(penWidthColors[select2]);
        tv_pen_width2.setBackground(getDrawable(penWidthBgRes[select2]));
        tv_pen_width3.setTextColor(penWidthColors[select3]);
        tv_pen_width3.setBackground(getDrawable(penWidthBgRes[select3]));
    }

    /**
     * Same 0/1 convention as setPenWidthColor, indexing penBgColorRes for the six color buttons;
     * callers pass exactly one 0.
     */
    private void setPenColor(int select1, int select2, int select3, int select4, int select5, int select6) {
        ll_pen_color1.setBackground(getDrawable(penBgColorRes[select1]));
        ll_pen_color2.setBackground(getDrawable(penBgColorRes[select2]));
        ll_pen_color3.setBackground(getDrawable(penBgColorRes[select3]));
        ll_pen_color4.setBackground(getDrawable(penBgColorRes[select4]));
        ll_pen_color5.setBackground(getDrawable(penBgColorRes[select5]));
        ll_pen_color6.setBackground(getDrawable(penBgColorRes[select6]));
    }

    /**
     * Always writes the same file name, and FileOutputStream truncates it, so each confirm
     * replaces the previous image. The name is joined by string concatenation, so HUAWEI_SIGN_PATH
     * must end with a separator.
     */
    private String bitmap2Png(Bitmap bitmap, String fileName) {
        try {
            File dir = new File(HUAWEI_SIGN_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(HUAWEI_SIGN_PATH + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            //固定缩放为宽500 高250
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 500, 250, true);
            if (scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The path is returned whether or not compress succeeded; only a thrown IOException
            // leads to the empty string below.
            return HUAWEI_SIGN_PATH + fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
