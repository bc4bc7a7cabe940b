// Stand-in for the app's OA server, which can't be had here: the H5 pages with native file picking, and the files the viewers open.
package com.pridavo.oa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class AttachmentArea {

    /** A 1x1 PNG, as a seeded photo. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final OaData data;

    AttachmentArea(OaServer server) {
        this.data = server.data;
        data.addUpload("车辆保养记录.docx", "京A12345 更换机油、滤芯".getBytes(), "vehicle");
        data.addUpload("保养现场.png", PNG, "vehicle");
        server.closed.put("/html/app-oa/", req -> page());
    }

    /**
     * The H5 app's page: the vehicle attachments, each reviewed in the app, and an upload through the
     * app's file picker (Js2NativeChooseFile), whose answer the app hands back to Native2JsAttachInfo.
     */
    private String page() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>车辆保养</title></head>"
                + "<body><h1>车辆保养附件</h1><ul id=\"files\">");
        for (JSONObject upload : data.uploads) {
            if (upload.getString("attUrl").contains("&MODULE=vehicle&")) {
                page.append("<li onclick=\"review('").append(upload.getString("attUrl")).append("')\">")
                        .append(upload.getString("attachName")).append("</li>");
            }
        }
        return page.append("</ul><button onclick=\"Android.Js2NativeChooseFile(JSON.stringify({module:'vehicle',data:''}))\">上传附件</button>")
                .append("<script>function review(u){Android.Js2NativeReviewFile(JSON.stringify({data:{fileUrl:'/download?'+u}}))}")
                .append("function Native2JsAttachInfo(list){JSON.parse(list).forEach(function(a){var li=document.createElement('li');")
                .append("li.textContent=a.attachName;li.onclick=function(){review(a.attUrl)};document.getElementById('files').appendChild(li)})}")
                .append("</script></body></html>").toString();
    }
}
