/*
 * Holds a context and an attachment list for a nine-grid view, and builds each cell as a
 * NineGridViewWrapper image view cropped to fill its bounds. The list is kept by reference and can
 * be swapped with setImageInfoList.
 */
package com.pridavo.oa.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

import com.pridavo.oa.model.Attachment;

import java.util.List;

public class NineGridViewAdapter {
    private Context context;
    private List<Attachment> imageInfo;

    public NineGridViewAdapter(Context context, List<Attachment> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * Uses the context passed in rather than the stored field, so callers choose which context the
     * view is built with.
     */
    public ImageView generateImageView(Context context) {
        NineGridViewWrapper imageView = new NineGridViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public List<Attachment> getImageInfo() {
        return imageInfo;
    }

    public void setImageInfoList(List<Attachment> imageInfo) {
        this.imageInfo = imageInfo;
    }
}
