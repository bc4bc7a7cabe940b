// Stand-in for Tencent TBS's document reader view (com.tencent.smtt.sdk.TbsReaderView): it renders
// documents with the X5 core, which can't be had here, so it opens no file type (preOpen is false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) throws RuntimeException {
        super(context);
    }

    public boolean preOpen(String fileType, boolean isDownload) {
        return false;
    }

    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }
}
