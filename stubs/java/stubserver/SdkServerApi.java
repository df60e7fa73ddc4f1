// Stand-in for the game SDK's server: login verification, account binding, orders, order queries and
// the version check. It answers from what each request carries and what it stored (accounts, orders),
// in memory for the life of the server; the version check reads stubs/sdk-versions.txt.
package stubserver;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class SdkServerApi {

    static final int INVALID_TOKEN = 10001;
    static final int UNKNOWN_TYPE = 10010;
    static final int UNKNOWN_ORDER = 10100;

    private static final Map<String, String> PROVIDERS = Map.of("1001", "google", "1003", "facebook");

    /** Accounts by uid, orders by order id. */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();

    static void register(StubServer server) {
        SdkServerApi api = new SdkServerApi();
        server.answer("/user/verify", api::verify);
        server.answer("/user/bind", api::bind);
        server.answer("/pay/order", api::order);
        server.answer("/pay/query", api::query);
        server.answer("/game/version", SdkServerApi::version);
    }

    /** No uid and token: a new guest account; else the account they name. */
    private String verify(Map<String, String> params, Map<String, String> headers) throws Exception {
        if (params.getOrDefault("uid", "").isEmpty() && params.getOrDefault("token", "").isEmpty()) {
            JSONObject account = new JSONObject()
                    .put("uid", String.valueOf(100001 + accounts.size()))
                    .put("token", UUID.randomUUID().toString())
                    .put("channel", headers.getOrDefault("channelid", ""))
                    .put("user_name", "")
                    .put("authorize_status", new JSONObject());
            accounts.put(account.getString("uid"), account);
            return account.toString();
        }
        JSONObject account = account(params);
        return account == null ? error(INVALID_TOKEN, "invalid token") : account.toString();
    }

    /** Marks the type's provider bound ("1") in the account's authorize status, or drops it on "release". */
    private String bind(Map<String, String> params, Map<String, String> headers) throws Exception {
        JSONObject account = account(params);
        String provider = PROVIDERS.get(params.get("type"));
        if (account == null) {
            return error(INVALID_TOKEN, "invalid token");
        } else if (provider == null) {
            return error(UNKNOWN_TYPE, "unknown account type");
        }
        JSONObject status = account.getJSONObject("authorize_status");
        if ("release".equals(params.get("operation"))) {
            status.remove(provider);
        } else {
            status.put(provider, "1");
        }
        return account.toString();
    }

    private String order(Map<String, String> params, Map<String, String> headers) throws Exception {
        JSONObject account = account(params);
        if (account == null) {
            return error(INVALID_TOKEN, "invalid token");
        }
        JSONObject order = new JSONObject()
                .put("order_id", "SO" + (orders.size() + 1))
                .put("uid", account.getString("uid"))
                .put("cp_order_id", params.get("cp_order_id"))
                .put("product_id", params.get("product_id"))
                .put("pt", params.get("pt"));
        orders.put(order.getString("order_id"), order);
        return order.toString();
    }

    /** Answers the order with the game's order id (cp_order_id), keeping the purchase's sign. */
    private String query(Map<String, String> params, Map<String, String> headers) throws Exception {
        JSONObject account = account(params);
        JSONObject order = orders.get(params.get("order_id"));
        if (account == null) {
            return error(INVALID_TOKEN, "invalid token");
        } else if (order == null || !order.getString("uid").equals(account.getString("uid"))) {
            return error(UNKNOWN_ORDER, "unknown order");
        }
        return order.put("sign", params.get("sign")).toString();
    }

    /** The line of stubs/sdk-versions.txt for the request's app key, else the "*" line. */
    private static String version(Map<String, String> params, Map<String, String> headers) throws Exception {
        String answer = null;
        for (String line : Files.readAllLines(Paths.get("stubs/sdk-versions.txt"))) {
            String[] fields = line.split("\\|", -1);
            if (!line.startsWith("#") && fields.length == 4
                    && (fields[0].equals(params.get("app_key")) || (answer == null && fields[0].equals("*")))) {
                answer = new JSONObject().put("update", Integer.parseInt(fields[1]))
                        .put("msg", fields[2]).put("update_url", fields[3]).toString();
            }
        }
        return answer;
    }

    private JSONObject account(Map<String, String> params) throws Exception {
        JSONObject account = accounts.get(params.get("uid"));
        return account != null && account.getString("token").equals(params.get("token")) ? account : null;
    }

    private static String error(int code, String message) throws Exception {
        return new JSONObject().put("error_code", code).put("error", message).toString();
    }
}
