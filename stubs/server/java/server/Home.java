/*
 * Backend stand-in, login, home, "my" tab and service providers: the SMS gateway makes a code per
 * phone, keeps it and prints it as its text message; login accepts only that code for an account
 * of the data file. Profile photos from the data file, replaced by what the app uploads. The
 * newest version from the data file and its update package (stubs/server/INongJi.zip). Providers
 * with the customers they serve (CustIds).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Home {

    static void register(final Backend backend) {
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final Map<String, String> photos = new ConcurrentHashMap<>();
        final SecureRandom random = new SecureRandom();
        for (JsonObject photo : backend.list("profilePhotos")) {
            photos.put(Backend.text(photo, "Type") + ":" + Backend.text(photo, "Id"), Backend.text(photo, "Photo"));
        }
        backend.route("/User/GetCustBossCode", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String phone = Backend.text(request, "Mobile");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return Backend.ok(null);
            }
        });
        backend.route("/User/GetCustBossLogin", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String phone = Backend.text(request, "Mobile");
                JsonObject account = backend.find("accounts", "Phone", phone);
                if (account == null || !Backend.text(request, "VerificationCode").equals(codes.get(phone))) {
                    return Backend.fail("验证码错误");
                }
                Map<String, Object> data = person(account);
                int type = account.get("Type").getAsInt();
                data.put("Type", type);
                if (type == 0) {
                    data.put("Customer_id", account.get("CustId").getAsInt());
                    data.put("Customer_name", Backend.text(account, "Name"));
                    data.put("Phone_no", phone);
                }
                return Backend.ok(data);
            }
        });
        backend.route("/Iagricul/GetUserNow", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                JsonObject boss = backend.account(1, Backend.text(request, "UserId"));
                return boss == null ? Backend.fail("无此用户") : Backend.ok(person(boss));
            }
        });
        backend.route("/Iagricul/GetPhoto", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String type = Backend.text(request, "Type");
                String photo = photos.get(type + ":" + Backend.text(request, "0".equals(type) ? "CustId" : "UserId"));
                return photo == null ? Backend.fail("无头像") : Backend.ok(photo);
            }
        });
        backend.route("/Iagricul/Photo", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String type = Backend.text(request, "Typ");
                String photo = Backend.text(request, "PhotoFile");
                if (photo.isEmpty()) {
                    return Backend.fail("无图片");
                }
                photos.put(type + ":" + Backend.text(request, "0".equals(type) ? "CustId" : "UserId"), photo);
                return Backend.ok(1);
            }
        });
        backend.route("/Iagricul/GetVersion", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                JsonObject version = backend.find("appVersions", "Type", Backend.text(request, "Type"));
                return version == null ? Backend.fail("无版本信息") : Backend.ok(version);
            }
        });
        backend.file("/WordFile/INongJi.zip", "application/zip", "INongJi.zip");
        backend.route("/Iagricul/GetOrganCust", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(providers(backend, Backend.text(request, "CustId"), null));
            }
        });
        backend.route("/IagriculBoss/GetBossCust", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(providers(backend, null, Backend.text(request, "UserId")));
            }
        });
        backend.route("/Iagricul/GetFullAll", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                return Backend.ok(backend.list("providers"));
            }
        });
    }

    /** Name, phone, address, sex (1 male, 0 female) and boss UserId of an account. */
    private static Map<String, Object> person(JsonObject account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UserId", account.get("UserId").getAsInt());
        data.put("UserName", Backend.text(account, "Name"));
        data.put("Mobile", Backend.text(account, "Phone"));
        data.put("Address", Backend.text(account, "Address"));
        data.put("Sex", "男".equals(Backend.text(account, "Sex")) ? 1 : 0);
        return data;
    }

    /** The providers serving the customer custId, or any customer of the boss userId. */
    private static List<JsonObject> providers(Backend backend, String custId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject provider : backend.list("providers")) {
            for (JsonElement id : provider.getAsJsonArray("CustIds")) {
                JsonObject customer = backend.customer(id.getAsInt());
                if (id.getAsString().equals(custId) || userId != null && userId.equals(Backend.text(customer, "UserId"))) {
                    out.add(provider);
                    break;
                }
            }
        }
        return out;
    }
}
