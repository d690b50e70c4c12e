/* Part of the stand-in server (stubs/): Instagram's private API (/api/v1/), for the accounts and posts Instagram holds. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

/**
 * GET /api/v1/users/{username}/usernameinfo/: an account's profile as JSON (status ok, user with
 * pk, username, full_name, follower_count, is_private), or 404 with status fail.
 */
public class InstagramPrivateApi {

    private final Instagram instagram;

    InstagramPrivateApi(Instagram instagram) {
        this.instagram = instagram;
    }

    void handle(HttpExchange exchange) throws Exception {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        synchronized (instagram) {
            if (path.length == 5 && path[2].equals("users") && path[4].equals("usernameinfo")) {
                Instagram.Account account = instagram.accounts.get(path[3]);
                if (account != null) {
                    JSONObject user = new JSONObject().put("pk", Long.parseLong(account.id)).put("username", account.username)
                            .put("full_name", account.fullName).put("follower_count", account.followers).put("is_private", false);
                    StandInServer.reply(exchange, 200, "application/json", Instagram.json(new JSONObject().put("status", "ok").put("user", user)));
                    return;
                }
            }
            StandInServer.reply(exchange, 404, "application/json", "{\"status\":\"fail\",\"message\":\"User not found\"}");
        }
    }
}
