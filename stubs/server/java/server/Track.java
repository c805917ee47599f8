/*
 * Backend stand-in, historical track and machine numbers: /Iagricul/GetZhongDuanInfo lists a
 * customer's machine numbers (CustId), /IagriculBoss/GetAgriculturalMachineInfo a boss's (UserId);
 * /IagriculBoss/Historytrajectory answers a machine's "tracks" points whose day (CreateUtc's
 * yyyy-MM-dd) lies within CreateUtcStart..CreateUtcEnd, both days included.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Track {

    static void register(final Backend backend) {
        backend.route("/Iagricul/GetZhongDuanInfo", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(backend.machinesOf(0, request.get("CustId").getAsInt()));
            }
        });
        backend.route("/IagriculBoss/GetAgriculturalMachineInfo", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(backend.machinesOf(1, request.get("UserId").getAsInt()));
            }
        });
        backend.route("/IagriculBoss/Historytrajectory", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String fBatchNo = Backend.text(request, "FBatchNo");
                String start = Backend.text(request, "CreateUtcStart");
                String end = Backend.text(request, "CreateUtcEnd");
                List<JsonObject> points = new ArrayList<>();
                for (JsonObject point : backend.list("tracks")) {
                    String day = Backend.text(point, "CreateUtc").substring(0, 10);
                    if (fBatchNo.equals(Backend.text(point, "FBatchNo")) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                        points.add(point);
                    }
                }
                return Backend.ok(points);
            }
        });
    }
}
