// Stand-in for the app's OA server, which can't be had here: the endpoints of the Mine tab, profile, settings, password, language, about, help and the AI assistant, and their records.
package com.pridavo.oa.server;

class MineArea {

    MineArea(OaServer server) {
    }
}
