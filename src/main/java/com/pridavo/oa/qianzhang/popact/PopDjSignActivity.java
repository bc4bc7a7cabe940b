/*
 * Shows a movable, optionally translucent popup where the user handwrites a signature on a
 * DJContentView pad, and returns the result to the caller. bindView reads display and pen settings
 * from shared preferences, wires up the drag bar and buttons, and waits for the first pre-draw to
 * build the pad, so it can be sized from popLayout. Dragging passes raw touch steps to
 * updatePosition, which moves the window only within bounds measured once from the signPad and
 * screen sizes. On OK, the type extra decides the output: the handwriting is either written as a
 * PNG file, or returned as stroke and sign data while a scaled Base64 JPEG is stored under
 * DJpng64.
 */
package com.pridavo.oa.qianzhang.popact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dianju.showpdf.DJContentView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.qianzhang.utils.ClfUtil;
import com.pridavo.oa.qianzhang.utils.CommonUtil;
import com.pridavo.oa.utils.Cfg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * bindView looks views up at once, so it must run after the popwrite1 layout named by
 * getContentLayout is in place.
 */
public class PopDjSignActivity extends BaseActivity {
    /**
     * Measured on the first layout pass only; its size sets the drag bounds.
     */
    LinearLayout signPad;
    /**
     * 确定、清除、取消按钮
     */
    private Button btnOK, btnClean, btnCancel;
    /**
     * 拖动条布局
     */
    private TextView titleDrag;
    /**
     * 弹出界面布局
     */
    private LinearLayout popLayout;
    /**
     * 手写界面控件
     */
    private DJContentView popContentView;
    /**
     * 是否显示透明
     */
    private String isTransparent = "0";
    /**
     * 是否可以拖动
     */
    private String isDrag = "0";
    /**
     * 是否显示背景图片
     */
    private String isPic = "0";
    /**
     * 透明大小设置参数
     */
    private int transValue = 120;
    private Context context;
    /**
     * One-shot guard so the pad is built on the first pre-draw only, since that listener is never
     * removed.
     */
    private boolean isListener;
    /**
     * Window layout params, read again on every drag step.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Despite the names, these hold signPad's measured width and height, not the window's.
     */
    int mActivityWindowWidth = 0;
    int mActivityWindowHeight = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Previous and current raw screen coordinates of the dragging finger; each move shifts the new
     * values into the old ones.
     */
    float oldX = 0;
    float oldY = 0;
    float newX = 0;
    float newY = 0;
    /**
     * Exclusive lower and upper limits for the window offset, set in the first global layout and
     * null until then, so dragging depends on layout having run.
     */
    Point startPoint = null;
    Point endPoint = null;
    private View view;
    /**
     * One-shot guard for the global layout listener, which also stays registered.
     */
    private boolean flag;
    /**
     * Kept as fields so onDestroy can recycle them.
     */
    Bitmap bitmap;
    Bitmap bitmap1;
    Drawable drawable;
    ImageView imageView;

    @Override
    public void bindView(Bundle savedInstanceState) {
        context = PopDjSignActivity.this;
        isListener = true;
        flag=true;
        // May be null when the extra is absent; the OK handler treats null the same as empty.
        type = getIntent().getStringExtra("type");
        // Missing preferences fall back to opaque, draggable and no background picture.
        isTransparent = ClfUtil.getSPString(context, "SIGN_ISTRANSPARENT", "0");
        isDrag = ClfUtil.getSPString(context, "SIGN_ISMOVE", "1");
        isPic = ClfUtil.getSPString(context, "SIGN_ISBACK", "0");
        this.setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(ClfUtil.getTransparentColor("#ffffff", 1)));
        btnCancel = (Button) findViewById(R.id.btnCancel1);
        btnClean = (Button) findViewById(R.id.btnClean1);
        btnOK = (Button) findViewById(R.id.btnOK1);
        titleDrag = (TextView) findViewById(R.id.title_drag);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        signPad = (LinearLayout) findViewById(R.id.signPad);
        imageView = (ImageView) findViewById(R.id.image);
        Point outSize = ClfUtil.getScreenSize(this);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        LinearLayout ll = (LinearLayout) findViewById(R.id.signCon);
        // A ColorDrawable is set here so the alpha calls below act on it; a transValue of 120 out
        // of 255 makes the panel and buttons a little under half opaque.
        ll.setBackgroundColor(Color.parseColor("#707070"));
        // 根据是否透明设置背景和按钮的透明度
        if ("1".equals(isTransparent)) {
            ll.getBackground().setAlpha(transValue);
            btnCancel.getBackground().setAlpha(transValue);
            btnClean.getBackground().setAlpha(transValue);
            btnOK.getBackground().setAlpha(transValue);
        } else {
            ll.getBackground().setAlpha(255);
        }
        if ("1".equals(isDrag)) {
            titleDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returns true for every event so the bar keeps getting the MOVE stream after
                    // DOWN. DOWN only seeds the position, and each MOVE passes the step since the
                    // last event: raw x 300 then 312 moves the window by 12.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            newX = motionEvent.getRawX();
                            newY = motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            oldX = newX;
                            oldY = newY;
                            newX = motionEvent.getRawX();
                            newY = motionEvent.getRawY();
                            updatePosition(oldX, oldY, newX, newY);
                    }
                    return true;
                }
            });
        } else {
            titleDrag.setVisibility(View.GONE);
        }
        signPad.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires again and again, so flag limits measuring to the first pass.
                if(flag){
                    flag=false;
                    mActivityWindowWidth=signPad.getWidth();
                    mActivityWindowHeight=signPad.getHeight();
                    // The bounds are symmetric around zero: with a screen 1080 wide and a pad 600
                    // wide, x may range strictly between -240 and 240. If the pad is wider than
                    // the screen, start exceeds end and no move on that axis is allowed.
                    int x=(mActivityWindowWidth - screenWidth) / 2;
                    int y=(mActivityWindowHeight - screenHeight) / 2;
                    startPoint=new Point(x,y);
                    int x1=(screenWidth -mActivityWindowWidth ) /2;
                    int y1=(screenHeight -mActivityWindowHeight ) /2;
                    endPoint=new Point(x1,y1);
                    view = getWindow().getDecorView();

                }
            }
        });
        popLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The pad needs popLayout's real size, which is only known once layout is done;
                // returning true lets that frame draw.
                if (isListener) {
                    isListener = false;
                    // Picks one of four pad constructors: the translucent ones also take
                    // transValue, and the picture ones get the signspan image as background.
                    if ("1".equals(isTransparent)) {
                        // 判断是否增加了背景图片
                        if ("1".equals(isPic)) {
                            Bitmap background = BitmapFactory.decodeResource(getResources(), R.mipmap.signspan);
                            popContentView = new DJContentView(context, true, popLayout.getWidth(), popLayout.getHeight(), 0, true, background, transValue);
                        } else {
                            popContentView = new DJContentView(context, true, popLayout.getWidth(), popLayout.getHeight(), 0, transValue, false);
                        }
                    } else {
                        if ("1".equals(isPic)) {
                            Bitmap background = BitmapFactory.decodeResource(getResources(), R.mipmap.signspan);
                            popContentView = new DJContentView(context, true, popLayout.getWidth(), popLayout.getHeight(), 0, true, background);
                        } else {
                            popContentView = new DJContentView(context, true, popLayout.getWidth(), popLayout.getHeight(), 0, false, null);
                        }
                    }
                    // A failed login only shows its message; setup goes on and the pad is still
                    // added.
                    String strUserID = ClfUtil.getSPString(context, "LOGIN_NAME", "HWSEALDEMO");
                    String result = CommonUtil.login(context, popContentView, strUserID);
                    if (!"ok".equals(result)) {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                    int penWidth = ClfUtil.getSPInt(context, "penWidth", 10);
                    int penColor = ClfUtil.getSPInt(context, "penColor", Color.BLACK);
                    popContentView.setPenAttr(penWidth, penColor);
                    // Any value other than the exact string true turns finger writing off.
                    String handwrite = ClfUtil.getSPString(context, "isHandWrite", "true");
                    if (!("true".equals(handwrite))) {
                        popContentView.setUseFingerWrite(false);
                    }
                    popLayout.addView(popContentView);

                }
                return true;
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // For any type that is not null, empty or SIGN_AUTO, the intent carries no extras;
                // SIGN_AUTO_PFX also writes the PNG first.
                if (!TextUtils.isEmpty(type) && !"SIGN_AUTO".equals(type)) {
                    if ("SIGN_AUTO_PFX".equals(type)) {
                        // The old file is removed first, so when no bitmap comes back the path is
                        // left empty rather than stale.
                        File path = new File(Constant.PNG_PATH);
                        if (path.exists()) {
                            path.delete();
                        }
                        Bitmap btmp = popContentView.getHandWriteBitmap(true, false);
                        if (btmp != null) {
                            popContentView.savePng(btmp, Constant.PNG_PATH);
                        }
                    }

                } else {
                    //保存手写数据
                    intent.putExtra("writeData", popContentView.getNodes());
                    // The handwriting is scaled by getbitmap and then encoded at quality 50 before
                    // being stored under DJpng64; a null handwriting bitmap leads to a null string
                    // being saved.
                    bitmap = popContentView.getHandWriteBitmap(true, false);
                    bitmap1 = popContentView.getHandWriteBitmap(false, false);
                    Cfg.saveStr("DJpng64", bitmapToBase64(getbitmap(bitmap, bitmap1)));
                    imageView.setVisibility(View.GONE);
                    //保存签章项目签名数据
                    intent.putExtra("signDatas", popContentView.getHandleSignData());
                }
                // RESULT_OK is set on every OK path, even when no extras were added.
                setResult(RESULT_OK, intent);
                PopDjSignActivity.this.finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopDjSignActivity.this.finish();
            }
        });
        btnClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Calls the pad's undoAll with true; the popup stays open.
                popContentView.undoAll(true);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.popwrite1;
    }

    /**
     * Reverses bitmapToBase64 for text encoded with DEFAULT flags; decodeByteArray returns null
     * when the bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns null for a null bitmap or on an IOException. Otherwise it encodes JPEG at quality
     * 50, which drops any alpha channel, then Base64 with DEFAULT flags, which wraps lines.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                //将原图质量调小
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                baos.flush();
                baos.close();


                //转为base64
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Moves the window by the finger step, checking each axis on its own, so a diagonal drag at an
     * edge still slides along the free axis. lp.x += diffX casts the sum to int, so fractions are
     * cut toward zero: 10 plus 3.7 gives 13.
     */
    private void updatePosition(float x, float y, float xx, float yy) {
        float diffX = xx - x;
        float diffY = yy - y;
        view = getWindow().getDecorView();
        lp = (WindowManager.LayoutParams) view.getLayoutParams();
        if (isMoveX(lp.x, diffX)) {
            lp.x += diffX;
        }
        if (isMoveY(lp.y, diffY)) {
            lp.y += diffY;
        }
        this.getWindowManager().updateViewLayout(view, lp);  // 执行更新view
    }

    /**
     * True only if the new x lies strictly between startPoint.x and endPoint.x; a step landing
     * exactly on a limit is refused.
     */
    private boolean isMoveX(int x, float diffM) {
        boolean inBounds = false;
        float result = x + diffM;
        if (result > startPoint.x && result < endPoint.x) {
            inBounds = true;
        }
        return inBounds;
    }

    //按比例缩放图片
    public Bitmap getbitmap(Bitmap bitmap, Bitmap bitmap1) {
        // A null input gives null. Otherwise the bitmap is JPEG-encoded at quality 100, or at 80
        // if that is too large, then decoded twice: first for bounds only, then for pixels with a
        // sample size.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division into KB means only data of at least 1025 KB triggers the re-encode.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 480f;//这里设置高度为480f
        float ww = 800f;//这里设置宽度为800f
        // The sample size is the truncated ratio of the longer side to its limit (800 wide for
        // landscape, 480 high for portrait): 1600x600 gives 1600/800 = 2, and 600x1000 gives
        // 1000/480, truncated to 2. A square image, or one within its limit, keeps 1.
        int be = 1;
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Same check as isMoveX on the y axis, against startPoint.y and endPoint.y.
     */
    private boolean isMoveY(int y, float diffM) {
        boolean inBounds = false;
        float result = y + diffM;
        if (result > startPoint.y && result < endPoint.y) {
            inBounds = true;
        }
        return inBounds;
    }

    @Override
    protected void onDestroy() {
        // Cleanup, including recycling the OK-button bitmaps, runs only if the pad was ever built;
        // saveFile gets an empty string before disposeResource releases the pad.
        if (popContentView != null) {
            popContentView.saveFile("");
            popContentView.disposeResource();
            popContentView = null;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                bitmap1.recycle();
                bitmap1 = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not just Back, closes the popup; the key is still passed on to the superclass.
        this.finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set in bindView from the type extra; the empty default holds only until bindView runs.
     */
    private String type = "";
}
