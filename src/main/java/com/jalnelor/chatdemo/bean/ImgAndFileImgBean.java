/*
 * Pairs one group key with the ImgAndFileBean entries that belong to it; both are plain fields
 * with no copying or checks.
 */
package com.jalnelor.chatdemo.bean;

import java.util.List;

/**
 * 按月份（imid）分组的图片
 */
public class ImgAndFileImgBean {
    private String imid;
    private List<ImgAndFileBean> file;

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public List<ImgAndFileBean> getFile() {
        return file;
    }

    public void setFile(List<ImgAndFileBean> file) {
        this.file = file;
    }
}
