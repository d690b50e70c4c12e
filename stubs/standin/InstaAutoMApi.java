/* Part of the stand-in server (stubs/): the /InstaAutoMApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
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

    private final StandInServer server;
    /** Users by device id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Packs by transaction id. */
    public final Map<String, Pack> packs = new LinkedHashMap<>();
    public int commentPrice = 5;
    public int payMode = 1;

    InstaAutoMApi(StandInServer server) {
        this.server = server;
        packs.put("coins_500", new Pack(1, 500, "0.99"));
        packs.put("coins_1200", new Pack(1, 1200, "1.99"));
        packs.put("diamonds_10", new Pack(2, 10, "0.99"));
        packs.put("diamonds_25", new Pack(2, 25, "1.99"));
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
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no such call");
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
                .put("cmnt_price", commentPrice).put("pay_mode", payMode)
                .put("coins_chart", coinPacks).put("diamonds_chart", diamondPacks);
    }

    static void answer(HttpExchange exchange, boolean success, Object data) throws Exception {
        String json = Instagram.json(new JSONObject().put("success", success ? "1" : "0").put("data", data));
        StandInServer.reply(exchange, 200, "text/plain",
                Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }
}
