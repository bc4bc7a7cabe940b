/*
 * Pairs a name with a url string; being Serializable, it can be passed whole, as both fields are
 * Strings.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 常见问题的一项:标题和对应的文件地址。
 */
public class QuestionBean implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
