// Stand-in for the app's OA server, which can't be had here: the endpoints of home cards, message centre, app centre and web pages, and their records.
package com.pridavo.oa.server;

class HomeArea {

    HomeArea(OaServer server) {
    }
}
