// Stand-in for the app's OA server, which can't be had here: the endpoints of files, knowledge base, net disk, votes, big events, organisation and user administration, contacts, and their records.
package com.pridavo.oa.server;

class FileArea {

    FileArea(OaServer server) {
    }
}
