// Stand-in for the DianJu e-seal / document SDK (com.dianju.showpdf), not served by Maven Central: only the members this app calls.
package com.dianju.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A plain View in place of the SDK's document and handwriting view. There is no document engine
 * and no licence here: the licence calls always refuse, opening and saving fail, and there is no
 * document content, click position or handwriting to report. Only the view's own state (current
 * action, screen lock) is kept, and savePng writes the bitmap it is given.
 */
public class DJContentView extends View {

    /** Result code of every refused licence or failed document call (success would be 1). */
    private static final int FAILED = -1;

    public boolean canEditText;

    public String currNodeName;

    private int mCurrAction;

    private boolean mLockScreen;

    public DJContentView(Context context) {
        super(context);
    }

    public DJContentView(Context context, boolean handWrite, int width, int height, int flag,
                         boolean useBackground, Bitmap background, int alpha) {
        super(context);
    }

    public DJContentView(Context context, boolean handWrite, int width, int height, int flag,
                         int alpha, boolean useBackground) {
        super(context);
    }

    public DJContentView(Context context, boolean handWrite, int width, int height, int flag,
                         boolean useBackground, Bitmap background) {
        super(context);
    }

    // Licence

    public int login(String userName, int type, String password) {
        return FAILED;
    }

    public int verifyLic(String serialNumber) {
        return FAILED;
    }

    public int verifyLic() {
        return FAILED;
    }

    /**
     * Returns the failure message; an empty string would mean the licence was granted.
     */
    public String getLicOnline(String url, String serialNumber) throws IOException {
        return "签章授权服务不可用";
    }

    // Documents

    public int openFile(String path) {
        return FAILED;
    }

    public int openTempFile(String path) {
        return FAILED;
    }

    public int saveFile(String path) {
        return FAILED;
    }

    public void disposeResource() {
    }

    public void freshPDF() {
    }

    public void setValue(String name, String value) {
    }

    public void insertNoteByWH(String name, int type, int page, int x, int y, int width, int height) {
    }

    public void pasteNodesToArea(String name, String nodes) {
    }

    public void addSeal(String sealPath, String pfxPath, String pfxPassword, int type) {
    }

    public int getClickNodeX() {
        return 0;
    }

    public int getClickNodeY() {
        return 0;
    }

    public int getClickNodeWidth() {
        return 0;
    }

    public int getClickNodeHeight() {
        return 0;
    }

    public int getClickPage() {
        return 0;
    }

    // View state

    public void setCurrAction(int action) {
        mCurrAction = action;
    }

    public int getCurrAction() {
        return mCurrAction;
    }

    public void lockScreen() {
        mLockScreen = true;
    }

    public void unLockScreen() {
        mLockScreen = false;
    }

    public boolean isLockScreen() {
        return mLockScreen;
    }

    // Handwriting

    public void setAutoPlayVoice(boolean autoPlay) {
    }

    public void setPenAttr(int width, int color) {
    }

    public void setUseFingerWrite(boolean useFinger) {
    }

    public void setUseDefaultPopView(boolean useDefault) {
    }

    /**
     * There is no handwriting here, so there is no bitmap.
     */
    public Bitmap getHandWriteBitmap(boolean crop, boolean withBackground) {
        return null;
    }

    /**
     * No handwriting: an empty node list.
     */
    public String getNodes() {
        return "";
    }

    /**
     * No handwriting: empty sign data.
     */
    public String getHandleSignData() {
        return "";
    }

    public void undoAll(boolean redraw) {
    }

    /**
     * Writes the bitmap as a PNG file; false when it cannot be written.
     */
    public boolean savePng(Bitmap bitmap, String path) {
        try (FileOutputStream stream = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            return false;
        }
    }
}
