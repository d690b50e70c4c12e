/* Part of the stand-in server (stubs/): Instagram's private API (/api/v1/), for the accounts and posts Instagram holds. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * GET /api/v1/users/{username}/usernameinfo/: an account's profile (status ok, user with pk,
 * username, full_name, follower_count, is_private). GET /api/v1/feed/user/{id}/[?max_id=]: a page
 * of the account's posts, newest first (status ok, items, more_available, next_max_id: the id to
 * pass as max_id for the next page). Unknown accounts get 404 with status fail and a message.
 */
public class InstagramPrivateApi {

    /** Posts on a feed page. */
    static final int FEED_PAGE_SIZE = 12;

    private final StandInServer server;

    InstagramPrivateApi(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws Exception {
        String base = StandInServer.base(exchange);
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String query = exchange.getRequestURI().getQuery();
        Instagram instagram = server.instagram;
        synchronized (instagram) {
            // Both calls answer with no session or sign-in, unlike Instagram's private API, which
            // needs a signed-in session.
            if (path.length == 5 && path[2].equals("users") && path[4].equals("usernameinfo") && instagram.accounts.containsKey(path[3])) {
                Instagram.Account account = instagram.accounts.get(path[3]);
                // is_private is always false here, whereas Instagram gives each account's own
                // setting.
                JSONObject user = new JSONObject().put("pk", Long.parseLong(account.id)).put("username", account.username)
                        .put("full_name", account.fullName).put("follower_count", account.followers).put("is_private", false);
                StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", Instagram.json(new JSONObject().put("status", "ok").put("user", user)));
            } else if (path.length == 5 && path[2].equals("feed") && path[3].equals("user") && instagram.accountById(path[4]) != null) {
                List<Instagram.Post> posts = instagram.accountById(path[4]).posts;
                int start = 0;
                if (query != null && query.startsWith("max_id=")) {
                    while (start < posts.size() && !mediaId(posts.get(start)).equals(query.substring(7))) {
                        start++;
                    }
                    start++;
                }
                int end = Math.min(posts.size(), start + FEED_PAGE_SIZE);
                JSONArray items = new JSONArray();
                for (Instagram.Post post : posts.subList(Math.min(start, end), end)) {
                    items.put(item(base, post));
                }
                JSONObject page = new JSONObject().put("status", "ok").put("items", items).put("num_results", items.length())
                        .put("more_available", end < posts.size());
                if (end < posts.size()) {
                    page.put("next_max_id", mediaId(posts.get(end - 1)));
                }
                StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", Instagram.json(page));
            } else {
                StandInServer.reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "application/json",
                        "{\"status\":\"fail\",\"message\":\"User not found\",\"error_type\":\"invalid_user\"}");
            }
        }
    }

    /** A post's id in the private API: its own id, then its owner's. */
    static String mediaId(Instagram.Post post) {
        return post.id + "_" + post.owner.id;
    }

    /** A feed item; the stand-in holds no comments. */
    private static JSONObject item(String base, Instagram.Post post) throws Exception {
        JSONObject item = new JSONObject().put("id", mediaId(post)).put("pk", Long.parseLong(post.id)).put("code", post.shortcode)
                .put("media_type", post.isVideo ? 2 : 1)
                .put("image_versions2", new JSONObject().put("candidates",
                        new JSONArray().put(new JSONObject().put("width", 8).put("height", 8).put("url", Instagram.imageUrl(base, post.id)))))
                .put("like_count", post.likes).put("comment_count", 0)
                .put("user", new JSONObject().put("pk", Long.parseLong(post.owner.id)).put("username", post.owner.username));
        return post.isVideo ? item.put("view_count", post.views) : item;
    }
}
