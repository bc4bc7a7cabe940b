// Stand-in for the app's OA server, which can't be had here: the endpoints of chat history, rooms, friends and the colleague circle, and their records.
package com.pridavo.oa.server;

class ChatArea {

    ChatArea(OaServer server) {
    }
}
