/* Part of the stand-in server (stubs/): the /InstaWebApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST /InstaWebApi/{name} with the form field send_data (Protocol, EventLogger's format).
 * Replies are JSON with api_code, api_data and error.
 */
public class InstaWebApi {

    private final StandInServer server;
    /** The campaigns the app has asked for, each as the fields of its request. */
    public final List<Map<String, String>> campaigns = new ArrayList<>();

    InstaWebApi(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws Exception {
        String base = StandInServer.base(exchange);
        Map<String, String> params = Protocol.decode(StandInServer.form(exchange).get("send_data"),
                Protocol.EVENT_PASSPHRASE, Protocol.EVENT_SEPARATOR);
        JSONObject reply;
        switch (StandInServer.endpoint(exchange)) {
            case "addMediaCampaign":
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
                StandInServer.reply(exchange, 404, "text/plain", "no such call");
                return;
        }
        StandInServer.reply(exchange, 200, "application/json", Instagram.json(reply));
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("api_code", "200").put("api_data", data).put("error", "");
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("api_code", "400").put("api_data", new JSONObject()).put("error", message);
    }
}
