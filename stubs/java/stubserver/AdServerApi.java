// Stand-in for the ad server's two endpoints, on the StubServer: the reward-video strategy per ad id,
// built from the data file stubs/ad_strategy.txt (read from the project root), and the statistics
// calls, each recorded for tests to read.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServerApi {

    public static final String DATA_FILE = "stubs/ad_strategy.txt";

    /** Strategy re-fetches the app may make after every entry failed. */
    private static final int RETRY_NUM = 1;

    /** The parameters of each strategy request and of each statistics call, oldest first. */
    public static final List<Map<String, String>> strategyRequests = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        strategyRequests.clear();
        statistics.clear();
        server.answer("/game/distsvc/2/ad/ad_strategy", (params, headers) -> {
            strategyRequests.add(params);
            return strategy(params.get("ad_id"));
        });
        server.answer("/game/distsvc/2/ad/count_ad_data", (params, headers) -> {
            statistics.add(params);
            return new JSONObject().put("status", 1).put("msg", "success").toString();
        });
    }

    /** The data file's entries for adId in file order; status 0 when it has none. */
    private static String strategy(String adId) throws Exception {
        JSONArray data = new JSONArray();
        for (String line : Files.readAllLines(Paths.get(DATA_FILE))) {
            String[] fields = line.trim().split("\\s+");
            if (line.startsWith("#") || fields.length < 3 || !fields[0].equals(adId)) {
                continue;
            }
            data.put(new JSONObject().put("channel", fields[1]).put("channel_id", fields[2])
                    .put("parameter", fields.length > 3 ? fields[3] : ""));
        }
        if (data.length() == 0) {
            return new JSONObject().put("status", 0).put("msg", "no ad strategy for " + adId).put("data", data).toString();
        }
        return new JSONObject().put("status", 1).put("msg", "success").put("retry_num", RETRY_NUM)
                .put("data", data).toString();
    }
}
