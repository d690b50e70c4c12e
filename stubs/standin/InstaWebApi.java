/* Part of the stand-in server (stubs/): the /InstaWebApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST /InstaWebApi/{name} with the form field send_data (Protocol, EventLogger's format).
 * Replies are JSON with api_code, api_data and error.
 * Holds the coins app's accounts and the orders (campaigns) that other accounts earn coins on.
 */
public class InstaWebApi {

    /** An account of the coins app, named after its Instagram username. */
    public static class User {
        public final String username;
        public final String password;
        public final String deviceId;
        public final String referral;
        public int credits;
        public int isPremium;

        User(String username, String password, String deviceId, String referral, int credits) {
            this.username = username;
            this.password = password;
            this.deviceId = deviceId;
            this.referral = referral;
            this.credits = credits;
        }
    }

    /** An order of likes on a post (type "0") or followers of a profile (type "1"). */
    public static class Campaign {
        public final String username;
        public final String type;
        public final String mediaId;
        public final String mediaUrl;
        public final int wanted;
        /** The count on the page when the order was placed (s_cnt); 0 for a bought pack. */
        public int startCount;
        /** The accounts that were paid for a like or follow on it. */
        public final Set<String> doneBy = new HashSet<>();

        public Campaign(String username, String type, String mediaId, String mediaUrl, int wanted) {
            this.username = username;
            this.type = type;
            this.mediaId = mediaId;
            this.mediaUrl = mediaUrl;
            this.wanted = wanted;
        }
    }

    /** A pack on sale through the app store: coins (type "0") or followers (type "1"). */
    public static class Pack {
        public final String transactionId;
        public final String type;
        public final int credits;
        public final String price;

        public Pack(String transactionId, String type, int credits, String price) {
            this.transactionId = transactionId;
            this.type = type;
            this.credits = credits;
            this.price = price;
        }
    }

    // Settings: coins for a new account; the price of one like or follow ordered (campaign_credits),
    // the reward for one given (activity_credits), for a banner click and for the free-coins button
    public int signupCredits = 20;
    public int likePrice = 2;
    public int followPrice = 4;
    public int likeReward = 1;
    public int followReward = 2;
    public int bannerReward = 3;
    public int freeCoins = 1;
    /** 1 asks the app to be updated: it shows upgradeNotice and opens the update link. */
    public int upgrade = 0;
    public String upgradeNotice = "A new version is out: please update the app.";

    public final Map<String, User> users = new LinkedHashMap<>();
    /** The coins app's orders: the campaigns getCampaignMedia hands to other accounts. */
    public final List<Campaign> orders = new ArrayList<>();
    public final List<Pack> packs = new ArrayList<>(Arrays.asList(new Pack("coins_100", "0", 100, "0.99"),
            new Pack("coins_600", "0", 600, "4.99"), new Pack("followers_100", "1", 100, "2.99"),
            new Pack("followers_500", "1", 500, "9.99")));

    private final StandInServer server;
    /** The free campaigns of the "win followers" screen (its form has no username), each as the fields of its request. */
    public final List<Map<String, String>> campaigns = new ArrayList<>();

    InstaWebApi(StandInServer server) {
        this.server = server;
    }

    public synchronized User register(String username, String password, String deviceId, String referral) {
        User user = new User(username, password, deviceId, referral, signupCredits);
        users.put(username, user);
        return user;
    }

    synchronized void handle(HttpExchange exchange) throws Exception {
        String base = StandInServer.base(exchange);
        Map<String, String> params = Protocol.decode(StandInServer.form(exchange).get("send_data"),
                Protocol.EVENT_PASSPHRASE, Protocol.EVENT_SEPARATOR);
        JSONObject reply;
        User user = users.get(params.get("username"));
        switch (StandInServer.endpoint(exchange)) {
            case "getLoginInfo":
                if ("1".equals(params.get("signup"))) {
                    reply = user != null ? error("This username is taken")
                            : loginInfo(base, register(params.get("username"), params.get("password"), params.get("device_id"), params.get("referral")));
                } else {
                    reply = user == null || !user.password.equals(params.get("password"))
                            ? error("Wrong username or password") : loginInfo(base, user);
                }
                break;
            case "ForgotPassword":
                reply = error("No account was made on this device");
                for (User made : users.values()) {
                    if (made.deviceId != null && made.deviceId.equals(params.get("device_id"))) {
                        reply = ok(new JSONObject()).put("error", "Your account: " + made.username + ", password: " + made.password);
                    }
                }
                break;
            case "getCampaignMedia":
                Campaign next = user == null ? null : nextOrder(user, params.get("type"));
                reply = next == null ? error("No campaign right now, please try later")
                        : ok(new JSONObject().put("media_id", next.mediaId).put("media_url", next.mediaUrl));
                break;
            case "afterAction":
                Campaign done = order(params.get("media_id"), params.get("type"));
                if (user == null || done == null) {
                    reply = error("This campaign is over");
                    break;
                }
                String message = "Your like or follow was not found: no coins";
                if ("1".equals(params.get("action_credit")) && done.doneBy.add(user.username)) {
                    int reward = "1".equals(done.type) ? followReward : likeReward;
                    user.credits += reward;
                    message = "You earned " + reward + " coins";
                }
                reply = ok(new JSONObject().put("points", user.credits).put("message", message));
                break;
            case "BannerClickEarnCoins":
            case "WatchAdEarnCoins":
                if (user == null) {
                    reply = error("Please sign in again");
                    break;
                }
                int coins = StandInServer.endpoint(exchange).startsWith("Banner") ? bannerReward : freeCoins;
                user.credits += coins;
                reply = ok(credits(user)).put("error", "You got " + coins + " coins");
                break;
            case "getMediaInfo":
                reply = mediaInfo(base, params.get("media_url"), params.get("type"));
                break;
            case "getCoinsPrice":
                JSONObject prices = new JSONObject().put("type0", new JSONObject().put("list_data", new JSONArray()))
                        .put("type1", new JSONObject().put("list_data", new JSONArray()));
                for (Pack pack : packs) {
                    prices.getJSONObject("type" + pack.type).getJSONArray("list_data").put(new JSONObject()
                            .put("credits", pack.credits).put("transaction_id", pack.transactionId)
                            .put("type", pack.type).put("price", pack.price));
                }
                reply = ok(prices);
                break;
            case "saveBuyCoins":
                reply = sale(base, user, params.get("transaction_id"));
                break;
            case "store":
                StringBuilder page = new StringBuilder("<html><body><h1>Coins and followers</h1><ul>");
                for (Pack pack : packs) {
                    page.append("<li>").append(pack.credits).append("0".equals(pack.type) ? " coins" : " followers")
                            .append(": $").append(pack.price).append("</li>");
                }
                StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "text/html", page.append("</ul></body></html>").toString());
                return;
            case "addMediaCampaign":
                if (params.containsKey("username")) {
                    reply = placeOrder(user, params);
                    break;
                }
                String mediaId = params.get("media_id");
                if (server.instagram.accountById(mediaId) == null && server.instagram.postById(mediaId) == null) {
                    reply = error("No account or post with the id " + mediaId);
                    break;
                }
                synchronized (campaigns) {
                    campaigns.add(params);
                    reply = ok(new JSONObject()).put("error", "Campaign " + campaigns.size() + " started for " + params.get("media_url"));
                }
                break;
            default:
                StandInServer.reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such call");
                return;
        }
        StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", Instagram.json(reply));
    }

    /** The coins app's order: paid in coins at the prices the sign-in reply gave. */
    private JSONObject placeOrder(User user, Map<String, String> params) throws Exception {
        if (user == null) {
            return error("Please sign in again");
        }
        int price = Integer.parseInt(params.get("wanted")) * ("1".equals(params.get("type")) ? followPrice : likePrice);
        if (user.credits < price) {
            return error("This order costs " + price + " coins, you have " + user.credits);
        }
        user.credits -= price;
        orders.add(new Campaign(user.username, params.get("type"), params.get("media_id"), params.get("media_url"),
                Integer.parseInt(params.get("wanted"))));
        orders.get(orders.size() - 1).startCount = Integer.parseInt(params.get("s_cnt"));
        return ok(credits(user));
    }

    /** A pack bought through the app store: coins are added; followers start an order for the user's profile. */
    private JSONObject sale(String base, User user, String transactionId) throws Exception {
        for (Pack pack : packs) {
            if (user == null || !pack.transactionId.equals(transactionId)) {
                continue;
            }
            if ("0".equals(pack.type)) {
                user.credits += pack.credits;
            } else {
                Instagram.Account account = server.instagram.accounts.get(user.username);
                if (account == null) {
                    return error("No Instagram account " + user.username);
                }
                orders.add(new Campaign(user.username, "1", account.id, Instagram.profileUrl(base, account), pack.credits));
            }
            user.isPremium = 1;
            return ok(credits(user));
        }
        return error("Unknown purchase");
    }

    /** A post (type "0", its address) or a profile (type "1", a username or its address) that Instagram holds. */
    private JSONObject mediaInfo(String base, String link, String type) throws Exception {
        String name = link.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if ("0".equals(type) && server.instagram.posts.containsKey(name)) {
            Instagram.Post post = server.instagram.posts.get(name);
            return ok(new JSONObject().put("title", post.owner.username + " " + post.shortcode)
                    .put("image", Instagram.imageUrl(base, post.id)).put("id", post.id).put("url", Instagram.postUrl(base, post)));
        }
        if ("1".equals(type) && server.instagram.accounts.containsKey(name)) {
            Instagram.Account account = server.instagram.accounts.get(name);
            return ok(new JSONObject().put("title", account.username)
                    .put("image", Instagram.imageUrl(base, account.id)).put("id", account.id).put("url", Instagram.profileUrl(base, account)));
        }
        return error("Nothing found at " + link + ": is it public?");
    }

    private JSONObject loginInfo(String base, User user) throws Exception {
        String store = base + "/InstaWebApi/store";
        return ok(credits(user)
                .put("diamond_credits", 0)
                .put("faq_url", base + "/faq")
                .put("LocalDataGet", "1")
                .put("promo_url", store)
                .put("help_link", base + "/help")
                .put("other_url", base + "/apps")
                .put("pp_link", store)
                .put("share_message", "Earn coins for likes and follows, spend them on yours")
                .put("pp_show", 1)
                .put("campaign_credits", new JSONObject().put("vdlk", likePrice).put("uflw", followPrice))
                .put("activity_credits", new JSONObject().put("vdlk", likeReward).put("uflw", followReward))
                .put("exp", new JSONObject()
                        .put("vdlk", new JSONObject().put("pattern", "(\"edge_media_preview_like\":\\{\"count\":)([0-9.]+[km]?)"))
                        .put("uflw", new JSONObject().put("pattern", "(\"edge_followed_by\":\\{\"count\":)([0-9.]+[km]?)")))
                .put("IDRegex", "(\"id\":\")(\\d+)")
                .put("ImageRegex", "(\"(?:display_url|profile_pic_url_hd)\":\")([^\"]+)")
                .put("NickNameRegex", "(\"username\":\")([^\"]+)")
                .put("show_home_banner", 1)
                .put("view_image_link", store)
                .put("view_image_url", Instagram.imageUrl(base, "offer"))
                .put("show_home_text", 1)
                .put("view_text", "Like posts and follow profiles to earn " + likeReward + " or " + followReward + " coins")
                .put("upgrade", upgrade)
                .put("upgrade_notice", upgradeNotice)
                .put("upgrade_link", base + "/update"));
    }

    private static JSONObject credits(User user) throws Exception {
        return new JSONObject().put("tt_credits", user.credits).put("is_premium", user.isPremium);
    }

    /** A campaign of this type that another account ordered, still open, that this user has not done. */
    private Campaign nextOrder(User user, String type) {
        for (Campaign campaign : orders) {
            if (campaign.type.equals(type) && !campaign.username.equals(user.username)
                    && !campaign.doneBy.contains(user.username) && campaign.doneBy.size() < campaign.wanted) {
                return campaign;
            }
        }
        return null;
    }

    private Campaign order(String mediaId, String type) {
        for (Campaign campaign : orders) {
            if (campaign.mediaId.equals(mediaId) && campaign.type.equals(type) && campaign.doneBy.size() < campaign.wanted) {
                return campaign;
            }
        }
        return null;
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("api_code", "200").put("api_data", data).put("error", "");
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("api_code", "400").put("api_data", new JSONObject()).put("error", message);
    }
}
