// Stand-in for the app's OA server, which can't be had here: the H5 pages with native file picking, and the files the viewers open.
package com.pridavo.oa.server;

class AttachmentArea {

    AttachmentArea(OaServer server) {
    }
}
