/*
 * Backend stand-in, account books and repair records: the account-book types; a customer's entries
 * for one machine over a period (the data file's plus those the app adds); a customer's repair
 * requests, newest first, one page at a time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Records {

    private static final String[] BOOK_FIELDS = {"CustId", "FBatchNo", "RecordDate", "Type", "Workarea",
            "TypeValue", "LaborMoney", "ComeonMoney", "RepairMoney"};

    static void register(final Backend backend) {
        final JsonArray books = backend.data.getAsJsonArray("accountBooks");
        backend.route("/Iagricul/GetAccoutbookType", request -> Backend.ok(backend.list("accountBookTypes")));
        backend.route("/Iagricul/GetAccoutbook", request -> {
            String from = Backend.text(request, "StartDate");
            String to = Backend.text(request, "EndDate");
            List<JsonObject> found = new ArrayList<>();
            synchronized (books) {
                for (JsonObject entry : backend.list("accountBooks")) {
                    String day = Backend.text(entry, "RecordDate").substring(0, 10);
                    if (Backend.text(entry, "CustId").equals(Backend.text(request, "CustId"))
                            && Backend.text(entry, "FBatchNo").equals(Backend.text(request, "FBatchNo"))
                            && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        found.add(entry);
                    }
                }
            }
            found.sort(Comparator.comparing((JsonObject entry) -> Backend.text(entry, "RecordDate")).reversed());
            return found.isEmpty() ? Backend.fail("未查到数据") : Backend.ok(found);
        });
        backend.route("/Iagricul/SetAccoutbook", request -> {
            JsonObject entry = new JsonObject();
            for (String field : BOOK_FIELDS) {
                if (Backend.text(request, field).isEmpty()) {
                    return Backend.fail("缺少" + field);
                }
                entry.add(field, request.get(field));
            }
            if (!Backend.text(request, "RecordDate").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return Backend.fail("日期格式不正确");
            }
            entry.addProperty("CustId", request.get("CustId").getAsInt());
            synchronized (books) {
                entry.addProperty("ID", books.size() + 1);
                books.add(entry);
            }
            return Backend.ok(entry.get("ID").getAsInt());
        });
        backend.route("/Iagricul/GetCustomerWarning", request -> {
            int custId = request.get("CustId").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject repair : backend.list("repairs")) {
                if (repair.get("CustomerId").getAsInt() == custId) {
                    found.add(repair);
                }
            }
            found.sort(Comparator.comparing((JsonObject repair) -> Backend.text(repair, "CreateTime")).reversed());
            int size = request.get("PageSize").getAsInt();
            int start = Math.min((request.get("PageIndex").getAsInt() - 1) * size, found.size());
            return Backend.ok(found.subList(start, Math.min(start + size, found.size())));
        });
    }
}
