/*
 * Backend stand-in, statistics for bosses, computed from the data file's "alarmRecords" (Date,
 * FBatchNo, FModel, WarnTypeLongName) and "workRecords" (Date, FBatchNo, FModel, Area, Hours).
 * A period is a date's "yyyy" (type "Y") or "yyyy-MM" (type "M"); start and end bound the periods,
 * both included. GetAType lists the machines' models; WarningTyperatio counts alarms per model,
 * WarningTypeNum per type of one model, WarningTypeTrend per period and type of one model;
 * YearTaskAll sums one model's area per month of a year, YearTaskDetail one machine's per month of
 * a year or per day of a month; TaskAnalysis sums a model's hours per period, CumulativeTask runs
 * that sum on over the periods. The requests name no user, so all records count.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Statistics {

    static void register(final Backend backend) {
        backend.route("/IagriculBoss/GetAType", request -> {
            Set<String> models = new LinkedHashSet<>();
            for (JsonObject machine : backend.list("machines")) {
                models.add(Backend.text(machine, "FModel"));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String model : models) {
                out.add(row("FModel", model));
            }
            return Backend.ok(out);
        });
        backend.route("/IagriculBoss/WarningTyperatio", request -> counts(
                records(backend, "alarmRecords", request, "starttime", "endtime", null), "FModel", "Sum"));
        backend.route("/IagriculBoss/WarningTypeNum", request -> counts(
                records(backend, "alarmRecords", request, "starttime", "endtime", "fmodel"), "WarnTypeLongName", "Num"));
        backend.route("/IagriculBoss/WarningTypeTrend", request -> {
            boolean year = "Y".equals(Backend.text(request, "type"));
            Map<String, Map<String, Integer>> periods = new TreeMap<>();
            for (JsonObject alarm : records(backend, "alarmRecords", request, "starttime", "endtime", "fmodel")) {
                periods.computeIfAbsent(period(alarm, year ? 4 : 7), p -> new LinkedHashMap<>())
                        .merge(Backend.text(alarm, "WarnTypeLongName"), 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, Integer>> p : periods.entrySet()) {
                for (Map.Entry<String, Integer> count : p.getValue().entrySet()) {
                    out.add(row("Year", year ? Integer.parseInt(p.getKey()) : 0, "Month", year ? "" : p.getKey(),
                            "WarnTypeLongName", count.getKey(), "Counts", count.getValue()));
                }
            }
            return Backend.ok(out);
        });
        backend.route("/IagriculBoss/YearTaskAll", request -> areas(backend, "FModel", Backend.text(request, "fmodel"),
                trim(Backend.text(request, "date"), 4), 7));
        backend.route("/IagriculBoss/YearTaskDetail", request -> {
            int n = "M".equals(Backend.text(request, "type")) ? 7 : 4;
            return areas(backend, "FBatchNo", Backend.text(request, "FBatchNo"), trim(Backend.text(request, "date"), n), n + 3);
        });
        backend.route("/IagriculBoss/TaskAnalysis", request -> hours(backend, request, false));
        backend.route("/IagriculBoss/CumulativeTask", request -> hours(backend, request, true));
    }

    /** The records under key whose period lies within the request's bounds (and of its model, if named). */
    private static List<JsonObject> records(Backend backend, String key, JsonObject request, String start, String end, String model) {
        int n = "M".equals(Backend.text(request, "type")) ? 7 : 4;
        String from = trim(Backend.text(request, start), n);
        String to = trim(Backend.text(request, end), n);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : backend.list(key)) {
            String p = period(record, n);
            if (p.compareTo(from) >= 0 && (to.isEmpty() || p.compareTo(to) <= 0)
                    && (model == null || Backend.text(request, model).equals(Backend.text(record, "FModel")))) {
                out.add(record);
            }
        }
        return out;
    }

    /** One row per value of field, in first-seen order, with how many alarms carry it under countName. */
    private static Object counts(List<JsonObject> alarms, String field, String countName) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject alarm : alarms) {
            counts.merge(Backend.text(alarm, field), 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            out.add(row(field, count.getKey(), countName, count.getValue()));
        }
        return Backend.ok(out);
    }

    /** Work area of the records whose field equals value and whose date starts with prefix, per date cut to n characters. */
    private static Object areas(Backend backend, String field, String value, String prefix, int n) {
        Map<String, Double> sums = new TreeMap<>();
        Map<String, String> models = new LinkedHashMap<>();
        for (JsonObject work : backend.list("workRecords")) {
            if (value.equals(Backend.text(work, field)) && !prefix.isEmpty() && Backend.text(work, "Date").startsWith(prefix)) {
                sums.merge(period(work, n), work.get("Area").getAsDouble(), Double::sum);
                models.put(period(work, n), Backend.text(work, "FModel"));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> sum : sums.entrySet()) {
            out.add(row("FModel", models.get(sum.getKey()), "Date", sum.getKey(), "Mianji", sum.getValue()));
        }
        return Backend.ok(out);
    }

    /** Working hours of the request's model per period, or their running total. */
    private static Object hours(Backend backend, JsonObject request, boolean cumulative) {
        int n = "M".equals(Backend.text(request, "type")) ? 7 : 4;
        Map<String, Double> sums = new TreeMap<>();
        for (JsonObject work : records(backend, "workRecords", request, "startdate", "enddate", "fmodel")) {
            sums.merge(period(work, n), work.get("Hours").getAsDouble(), Double::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        double total = 0;
        for (Map.Entry<String, Double> sum : sums.entrySet()) {
            total = cumulative ? total + sum.getValue() : sum.getValue();
            out.add(row("FModel", Backend.text(request, "fmodel"), "TimeKey", sum.getKey(), "SumWorkingHour", total));
        }
        return Backend.ok(out);
    }

    private static String period(JsonObject record, int n) {
        return trim(Backend.text(record, "Date"), n);
    }

    private static String trim(String date, int n) {
        return date.length() > n ? date.substring(0, n) : date;
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
