/*
 * Backend stand-in, maps: machine positions and states for a customer or a boss, one machine's work
 * figures for a day (with the totals up to that day), and the repair stations ordered by their
 * distance from the asked position.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Maps {

    static void register(final Backend backend) {
        backend.route("/Iagricul/GetZhongDuanAll", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(positions(backend, 0, request.get("CustId").getAsInt()));
            }
        });
        backend.route("/Iagricul/GetAgriculturalMachineInfoAll", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(positions(backend, 1, request.get("UserId").getAsInt()));
            }
        });
        backend.route("/Iagricul/GetProductNoWorkNow", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String fBatchNo = Backend.text(request, "FBatchNo");
                String date = Backend.text(request, "date");
                int userId = request.get("userid").getAsInt();
                JsonObject machine = backend.machine(fBatchNo);
                if (machine == null || (machine.get("CustId").getAsInt() != userId
                        && backend.customer(machine.get("CustId").getAsInt()).get("UserId").getAsInt() != userId)) {
                    return Backend.fail("no such machine for this user");
                }
                JsonObject day = null;
                double hisArea = 0;
                double hisOil = 0;
                for (JsonObject work : backend.list("workDays")) {
                    if (fBatchNo.equals(Backend.text(work, "FBatchNo")) && Backend.text(work, "Date").compareTo(date) <= 0) {
                        hisArea += work.get("WorkingAarea").getAsDouble();
                        hisOil += work.get("WorkingOil").getAsDouble();
                        if (date.equals(Backend.text(work, "Date"))) {
                            day = work;
                        }
                    }
                }
                List<JsonObject> data = new ArrayList<>();
                if (day != null) {
                    JsonObject out = new JsonObject();
                    out.addProperty("ProductNo", fBatchNo);
                    out.addProperty("DeviceNo", Backend.text(machine, "EquipmentNum"));
                    out.addProperty("StatisticsDateTime", date);
                    out.addProperty("WorkingAarea", day.get("WorkingAarea").getAsDouble());
                    out.addProperty("WorkingOil", day.get("WorkingOil").getAsDouble());
                    out.addProperty("Proportion", round(day.get("WorkingOil").getAsDouble() / day.get("WorkingAarea").getAsDouble()));
                    out.addProperty("HisWorkingAarea", round(hisArea));
                    out.addProperty("HisWorkingOil", round(hisOil));
                    out.addProperty("HisProportion", round(hisOil / hisArea));
                    data.add(out);
                }
                return Backend.ok(data);
            }
        });
        backend.route("/Iagricul/GetFuwuSshang", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                double lat = request.get("Lat").getAsDouble();
                double lng = request.get("Lng").getAsDouble();
                List<JsonObject> stations = new ArrayList<>();
                for (JsonObject station : backend.list("stations")) {
                    JsonObject out = station.deepCopy();
                    out.addProperty("Juli", round(km(lat, lng, station.get("Lat").getAsDouble(), station.get("Lng").getAsDouble())));
                    stations.add(out);
                }
                Collections.sort(stations, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("Juli").getAsDouble(), b.get("Juli").getAsDouble());
                    }
                });
                return stations.isEmpty() ? Backend.fail("no stations") : Backend.ok(stations);
            }
        });
    }

    /**
     * Number, customer, position and state of the machines of a customer (type 0) or boss (type 1):
     * working and warning as their latest readings (machine state) show.
     */
    private static List<JsonObject> positions(Backend backend, int type, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject machine : backend.machinesOf(type, id)) {
            JsonObject readings = MachineState.readings(backend, machine);
            boolean warning = false;
            for (JsonObject limit : backend.list("readingLimits")) {
                warning |= MachineState.outOfRange(readings, limit) != null;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("FBatchNo", Backend.text(machine, "FBatchNo"));
            entry.addProperty("customername", Backend.text(backend.customer(machine.get("CustId").getAsInt()), "Name"));
            entry.addProperty("Latitude", machine.get("Lat").getAsDouble());
            entry.addProperty("Longitude", machine.get("Lng").getAsDouble());
            entry.addProperty("WorkingState", readings.has("WorkingState") && readings.get("WorkingState").getAsBoolean());
            entry.addProperty("Warningstate", warning);
            out.add(entry);
        }
        return out;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
