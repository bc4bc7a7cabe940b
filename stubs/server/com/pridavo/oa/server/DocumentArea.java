// Stand-in for the app's OA server, which can't be had here: the endpoints of notices, news, mail, workflow, official documents, signatures and attachments, and their records.
package com.pridavo.oa.server;

class DocumentArea {

    DocumentArea(OaServer server) {
    }
}
