// Stand-in for the app's OA server, which can't be had here: the endpoints of grid and street management and notifications, and their records.
package com.pridavo.oa.server;

class GridArea {

    GridArea(OaServer server) {
    }
}
