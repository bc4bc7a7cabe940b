// Stand-in for the app's OA server, which can't be had here: the endpoints of meetings, vehicles, office supplies and salary, and their records.
package com.pridavo.oa.server;

class OfficeArea {

    OfficeArea(OaServer server) {
    }
}
