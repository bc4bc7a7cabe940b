/*
 * Renders the "strJson" intent extra as a QR code and shows it in an image sized to the display
 * width. bindView stores that width in the static width field before calling Create2DCode.
 * Create2DCode reads that field as the target size, so it depends on bindView having run first in
 * the process.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

import java.util.Hashtable;

@SuppressLint("ResourceAsColor")
public class QRCodeGenerateActivity extends BaseActivity {
    private static int width;

    @Override
    public int getContentLayout() {
        return R.layout.activity_generateqr;
    }

    private TextView title;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // 获取窗口管理器
        WindowManager wManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 通过窗口管理器获得宽和高
        Display display = wManager.getDefaultDisplay();
        width = display.getWidth();
        title = (TextView) findViewById(R.id.textTitleName);
        ImageView image = (ImageView) findViewById(R.id.image);
        title.setText(R.string.ercode);
        try {
            // If encoding fails, the exception is logged and the user is told the code could not be made.
            image.setImageBitmap(Create2DCode(getIntent().getStringExtra("strJson")));
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param str 二维码含义字符串
     * @return Bitmap
     * @throws WriterException
     */
    public static Bitmap Create2DCode(String str) throws WriterException {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The matrix is requested at width by width, so the bitmap below is built at its final
        // size with no scaling. The local width declared next shadows the static field and holds
        // the matrix's actual width.
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, width, hst);
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set modules become opaque black. Unset entries stay 0, which is fully
                    // transparent in ARGB_8888. Pixels are row-major: x=1, y=2 in a 3-wide matrix
                    // land at 2*3+1 = 7.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
