/* Part of the stand-in server (stubs/): the /InstaAutoMApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /InstaAutoMApi/{name} with the form field d (Protocol, RequestSigner's format).
 * Replies are Base64 of JSON with success ("1") and data, or success "0" and a message.
 */
public class InstaAutoMApi {

    /** The coins a device's first sign-in starts with. */
    public static final int START_COINS = 100;

    /** A device's user: the Instagram account signed in on it, its code and its balances. */
    public static class User {
        public final String code;
        public String username;
        public String userId;
        public int coins = START_COINS;
        public int diamonds;

        User(String code) {
            this.code = code;
        }
    }

    /** A pack the store sells: kind 1 coins, 2 diamonds. */
    public static class Pack {
        public final int kind;
        public final int amount;
        public final String price;

        Pack(int kind, int amount, String price) {
            this.kind = kind;
            this.amount = amount;
            this.price = price;
        }
    }

    /**
     * A service orders buy, priced per unit: group lk (likes), vw (video views), cmnt (comments),
     * flw (followers) or stry (story views); slabs are the quantities offered.
     */
    public static class Service {
        public final String group;
        public final String name;
        public final int perUnit;
        public final String suffix;
        public final String description;
        public final int[] slabs;

        Service(String group, String name, int perUnit, String suffix, String description, int... slabs) {
            this.group = group;
            this.name = name;
            this.perUnit = perUnit;
            this.suffix = suffix;
            this.description = description;
            this.slabs = slabs;
        }
    }

    private final StandInServer server;
    /** Users by device id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Packs by transaction id. */
    public final Map<String, Pack> packs = new LinkedHashMap<>();
    /** Services by order type (or_type). */
    public final Map<String, Service> services = new LinkedHashMap<>();
    /** The orders placed, each as the fields the app sent. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    public int payMode = 1;

    InstaAutoMApi(StandInServer server) {
        this.server = server;
        packs.put("coins_500", new Pack(1, 500, "0.99"));
        packs.put("coins_1200", new Pack(1, 1200, "1.99"));
        packs.put("diamonds_10", new Pack(2, 10, "0.99"));
        packs.put("diamonds_25", new Pack(2, 25, "1.99"));
        services.put("10", new Service("lk", "Likes", 2, "Likes", "Likes from active accounts", 10, 50, 100));
        services.put("11", new Service("vw", "Views", 1, "Views", "", 100, 500, 1000));
        services.put("12", new Service("cmnt", "Comments", 5, "Comments", ""));
        services.put("13", new Service("flw", "Followers", 4, "Followers", "Followers arrive within a day", 10, 50, 100));
        services.put("14", new Service("stry", "Story Views", 1, "Story Views", "", 50, 100, 500));
    }

    void handle(HttpExchange exchange) throws Exception {
        Map<String, String> params = Protocol.decode(StandInServer.form(exchange).get("d"),
                Protocol.SIGNER_PASSPHRASE, Protocol.SIGNER_SEPARATOR);
        User user = users.get(params.get("user_device"));
        switch (StandInServer.endpoint(exchange)) {
            case "checkUsrDct":
                boolean known = user != null && user.username.equals(params.get("username"));
                answer(exchange, known, known ? new JSONObject().put("username", user.username) : "Please log in");
                return;
            case "getUsrConf":
                answer(exchange, user != null, user != null ? config(user) : "Please log in");
                return;
            case "setUsrLgn":
                Instagram.Account account = server.instagram.accountById(params.get("user_id"));
                if (account == null || !account.username.equals(params.get("username"))) {
                    answer(exchange, false, "No such Instagram account");
                    return;
                }
                if (user == null) {
                    user = new User(String.format("CC%04d", users.size() + 1));
                    users.put(params.get("user_device"), user);
                }
                user.username = account.username;
                user.userId = account.id;
                answer(exchange, true, config(user));
                return;
            case "setUsrSle":
            case "setUsrSlePP":
                Pack pack = packs.get(params.get("transaction_id"));
                if (user == null || pack == null || !pack.price.equals(params.get("price"))) {
                    answer(exchange, false, "Unknown purchase");
                    return;
                }
                if (pack.kind == 1) {
                    user.coins += pack.amount;
                } else {
                    user.diamonds += pack.amount;
                }
                answer(exchange, true, new JSONObject().put("coins", String.valueOf(user.coins))
                        .put("diamonds", String.valueOf(user.diamonds)).put("message", "Thank you for your purchase"));
                return;
            case "getServcNds":
                JSONObject groups = new JSONObject();
                for (String group : new String[]{"lk", "vw", "flw", "stry"}) {
                    groups.put(group, new JSONArray());
                }
                for (Map.Entry<String, Service> entry : services.entrySet()) {
                    Service service = entry.getValue();
                    if (groups.has(service.group)) {
                        groups.getJSONArray(service.group).put(new JSONObject().put("name", service.name).put("order", "d")
                                .put("or_type", entry.getKey()).put("per_unit", String.valueOf(service.perUnit))
                                .put("suff", service.suffix).put("desc", service.description).put("slabs", new JSONArray(service.slabs)));
                    }
                }
                answer(exchange, true, groups);
                return;
            case "setUsrOdrRqst":
                Service service = services.get(params.get("or_type"));
                if (user == null || service == null) {
                    answer(exchange, false, "Unknown order");
                    return;
                }
                int count = service.group.equals("cmnt") ? params.get("comments").split("\\|34=43\\|").length
                        : Integer.parseInt(params.get("quantity"));
                if (count * service.perUnit > user.coins) {
                    answer(exchange, false, "You don't have enough coins");
                    return;
                }
                user.coins -= count * service.perUnit;
                orders.add(params);
                answer(exchange, true, new JSONObject().put("coins", String.valueOf(user.coins)).put("message", "Your order has been placed"));
                return;
            default:
                StandInServer.reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such call");
                return;
        }
    }

    /** What the app keeps of a user: code, balance, follower count, prices and packs. */
    private JSONObject config(User user) throws Exception {
        Instagram.Account account = server.instagram.accountById(user.userId);
        JSONArray coinPacks = new JSONArray();
        JSONArray diamondPacks = new JSONArray();
        for (Map.Entry<String, Pack> entry : packs.entrySet()) {
            Pack pack = entry.getValue();
            (pack.kind == 1 ? coinPacks : diamondPacks).put(new JSONObject().put("coins", String.valueOf(pack.amount))
                    .put("total_price", pack.price).put("transaction_id", entry.getKey()));
        }
        return new JSONObject().put("code", user.code).put("coins", String.valueOf(user.coins))
                .put("followers", String.valueOf(account == null ? 0 : account.followers))
                .put("cmnt_price", services.get("12").perUnit).put("pay_mode", payMode)
                .put("coins_chart", coinPacks).put("diamonds_chart", diamondPacks);
    }

    static void answer(HttpExchange exchange, boolean success, Object data) throws Exception {
        String json = Instagram.json(new JSONObject().put("success", success ? "1" : "0").put("data", data));
        StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "text/plain",
                Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }
}
