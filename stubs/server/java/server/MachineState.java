/*
 * Backend stand-in, machine state: a customer's (by CustId) or a boss's (by UserId) machines with
 * their latest readings and warning, and one machine's readings (by fBatchNo). A reading outside
 * its limits while the machine works is out of range; the first such reading is the warning.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MachineState {

    static void register(final Backend backend) {
        backend.route("/Iagricul/SeachCustErrorAll", request -> list(backend, 0, request.get("CustId").getAsInt()));
        backend.route("/Iagricul/SeachBossErrorAll", request -> list(backend, 1, request.get("UserId").getAsInt()));
        backend.route("/Iagricul/GetAgriculturalMachineInfoDetail", request -> {
            JsonObject machine = backend.machine(Backend.text(request, "fBatchNo"));
            if (machine == null) {
                return Backend.fail("农机不存在");
            }
            JsonObject readings = readings(backend, machine);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("FBatchNo", Backend.text(machine, "FBatchNo"));
            data.put("EquipmentNum", Backend.text(machine, "EquipmentNum"));
            for (String field : readings.keySet()) {
                data.put(field, readings.get(field));
            }
            for (JsonObject limit : backend.list("readingLimits")) {
                data.put(Backend.text(limit, "Field") + "Status", outOfRange(readings, limit) == null);
            }
            return Backend.ok(data);
        });
    }

    private static Object list(Backend backend, int type, int id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject machine : backend.machinesOf(type, id)) {
            JsonObject readings = readings(backend, machine);
            JsonObject owner = backend.customer(machine.get("CustId").getAsInt());
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"FBatchNo", "FModel", "EquipmentNum"}) {
                row.put(field, Backend.text(machine, field));
            }
            row.put("customerid", owner.get("CustId"));
            row.put("customername", owner.get("Name"));
            row.put("phoneno", owner.get("Phone"));
            for (String field : new String[]{"CreateDate", "EngineRotation", "WaterTemp", "OilPressure"}) {
                row.put(field, readings.get(field));
            }
            row.put("WarningState", false);
            for (JsonObject limit : backend.list("readingLimits")) {
                String warning = outOfRange(readings, limit);
                if (warning != null) {
                    double value = readings.get(Backend.text(limit, "Field")).getAsDouble();
                    row.put("WarningState", true);
                    row.put("WarnTypeLongName", warning);
                    row.put("WarningValue", value);
                    row.put("WarningTemplateValue", limit.get(warning.endsWith("过高") ? "Max" : "Min"));
                    row.put("WarningTime", readings.get("CreateDate"));
                    break;
                }
            }
            out.add(row);
        }
        return Backend.ok(out);
    }

    /** The machine's latest readings, empty when it has none. */
    static JsonObject readings(Backend backend, JsonObject machine) {
        JsonObject readings = backend.find("machineReadings", "FBatchNo", Backend.text(machine, "FBatchNo"));
        return readings == null ? new JsonObject() : readings;
    }

    /** "水温过高" / "水温过低" when the reading is out of its limits while working, else null. */
    static String outOfRange(JsonObject readings, JsonObject limit) {
        String field = Backend.text(limit, "Field");
        if (!readings.has(field) || !readings.get("WorkingState").getAsBoolean()) {
            return null;
        }
        double value = readings.get(field).getAsDouble();
        String name = Backend.text(limit, "Name");
        return value > limit.get("Max").getAsDouble() ? name + "过高"
                : value < limit.get("Min").getAsDouble() ? name + "过低" : null;
    }
}
