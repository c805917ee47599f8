/*
 * Backend stand-in, one-key repair: /Iagricul/SaveAgriculPhoto keeps a customer's repair request
 * (its fields as sent, FileList being the upload's answer parsed to the array of server paths, plus
 * CreateTime) in REQUESTS by CustomerId, oldest first, for the repair records to list.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneKeyRepair {

    public static final Map<Integer, List<JsonObject>> REQUESTS = new ConcurrentHashMap<>();

    static void register(final Backend backend) {
        backend.route("/Iagricul/SaveAgriculPhoto", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                int custId = request.get("CustomerId").getAsInt();
                JsonObject machine = backend.machine(Backend.text(request, "FBatchNo"));
                if (machine == null || machine.get("CustId").getAsInt() != custId) {
                    return Backend.fail("农机编号不存在");
                }
                JsonObject saved = new JsonObject();
                for (String field : new String[]{"FBatchNo", "Remark", "Address", "FContact", "Phone"}) {
                    saved.addProperty(field, Backend.text(request, field));
                }
                saved.add("FileList", JsonParser.parseString(Backend.text(request, "FileList")).getAsJsonArray());
                saved.addProperty("CustomerId", custId);
                saved.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                REQUESTS.computeIfAbsent(custId, k -> new CopyOnWriteArrayList<>()).add(saved);
                return Backend.ok("报修成功");
            }
        });
    }
}
