// Stand-in for the app's OA server, which can't be had here: the endpoints of attendance, leave and trips, schedule, work diary, notes and footprint, and their records.
package com.pridavo.oa.server;

class AttendanceArea {

    AttendanceArea(OaServer server) {
    }
}
