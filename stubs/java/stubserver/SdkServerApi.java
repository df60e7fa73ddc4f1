// Stand-in for the game SDK's server: login verification, account binding, orders, order queries and
// the version check. It answers from what each request carries and what it stored (accounts, the
// Google and Facebook accounts bound to them, orders), in memory for the life of the server; orders
// take their price from stubs/billing/catalogue.tsv, the version check reads stubs/sdk-versions.txt.
package stubserver;

import com.android.billingclient.api.Catalogue;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SdkServerApi {

    static final int INVALID_TOKEN = 10001;
    static final int UNKNOWN_TYPE = 10010;
    static final int UNKNOWN_ORDER = 10100;
    static final int NEEDS_AUTHORIZATION = 10013;
    static final int BOUND_ELSEWHERE = 10112;
    static final int NOT_BOUND = 10120;

    private static final Map<String, String> PROVIDERS = Map.of("1001", "google", "1003", "facebook");

    /** Accounts by uid, orders by order id, uids by bound provider account ("google <id>"). */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();

    static void register(StubServer server) {
        SdkServerApi api = new SdkServerApi();
        server.answer("/user/verify", api::verify);
        server.answer("/user/bind", api::bind);
        server.answer("/pay/order", api::order);
        server.answer("/pay/query", api::query);
        server.answer("/game/version", SdkServerApi::version);
    }

    /**
     * Type 1001 (Google) or 1003 (Facebook): the account bound to the provider account in su_code,
     * with a new token, which ends the account's other sessions; else no uid and token: a new guest
     * account; else the account they name. Each answer carries cdata (the client's billing data).
     */
    private String verify(Map<String, String> params, Map<String, String> headers) throws Exception {
        String provider = PROVIDERS.get(params.get("type"));
        if (provider != null) {
            JSONObject account = accounts.get(bindings.get(provider + " " + params.get("su_code")));
            return account == null ? error(NOT_BOUND, "this " + provider + " account is bound to no game account")
                    : account.put("token", UUID.randomUUID().toString()).toString();
        }
        if (params.getOrDefault("uid", "").isEmpty() && params.getOrDefault("token", "").isEmpty()) {
            JSONObject account = new JSONObject()
                    .put("uid", String.valueOf(100001 + accounts.size()))
                    .put("token", UUID.randomUUID().toString())
                    .put("channel", headers.getOrDefault("channelid", ""))
                    .put("user_name", "")
                    .put("authorize_status", new JSONObject())
                    .put("cdata", "{}");
            accounts.put(account.getString("uid"), account);
            return account.toString();
        }
        JSONObject account = account(params);
        return account == null ? refused(params) : account.toString();
    }

    /**
     * Binds the provider account in su_code to the account ("1" and its "<provider>_name" in the
     * authorize status), or drops the binding on "release"; a provider account bound to another
     * account answers 10112.
     */
    private String bind(Map<String, String> params, Map<String, String> headers) throws Exception {
        JSONObject account = account(params);
        String provider = PROVIDERS.get(params.get("type"));
        boolean release = "release".equals(params.get("operation"));
        if (account == null) {
            return refused(params);
        } else if (provider == null || (!release && params.getOrDefault("su_code", "").isEmpty())) {
            return error(UNKNOWN_TYPE, "unknown account type");
        }
        String owner = bindings.get(provider + " " + params.get("su_code"));
        if (!release && owner != null && !owner.equals(account.getString("uid"))) {
            return error(BOUND_ELSEWHERE, "this " + provider + " account is bound to another game account");
        }
        JSONObject status = account.getJSONObject("authorize_status");
        bindings.remove(provider + " " + status.optString(provider + "_name"));
        status.remove(provider);
        status.remove(provider + "_name");
        if (!release) {
            bindings.put(provider + " " + params.get("su_code"), account.getString("uid"));
            status.put(provider, "1").put(provider + "_name", params.get("su_code"));
        }
        return account.toString();
    }

    /**
     * A uid and token that name no account: 10013 with the providers to sign in with again when the
     * uid's account has any bound (another session replaced its token), else 10001.
     */
    private String refused(Map<String, String> params) throws Exception {
        JSONObject account = accounts.get(params.get("uid"));
        JSONObject status = account == null ? new JSONObject() : account.getJSONObject("authorize_status");
        if (status.length() == 0) {
            return error(INVALID_TOKEN, "invalid token");
        }
        JSONObject data = new JSONObject().put("google", status.optString("google_name"))
                .put("facebook", status.optString("facebook_name"));
        return new JSONObject(error(NEEDS_AUTHORIZATION, "please sign in again")).put("data", data).toString();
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
        // The purchase analytics: the product's price and currency from the store catalogue.
        for (String[] product : Catalogue.find(List.of(params.getOrDefault("product_id", "")))) {
            order.put("af_event", "purchase_" + product[0])
                    .put("af_amount", new BigDecimal(product[2]).movePointLeft(6).stripTrailingZeros().toPlainString())
                    .put("af_currency", product[3]);
        }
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
