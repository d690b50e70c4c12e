/* Part of the stand-in server (stubs/): the /InstaWebApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;

/**
 * POST /InstaWebApi/{name} with the form field send_data (Protocol, EventLogger's format).
 * Replies are JSON with api_code, api_data and error.
 */
public class InstaWebApi {

    private final StandInServer server;

    InstaWebApi(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws Exception {
        String base = StandInServer.base(exchange);
        Map<String, String> params = Protocol.decode(StandInServer.form(exchange).get("send_data"),
                Protocol.EVENT_PASSPHRASE, Protocol.EVENT_SEPARATOR);
        JSONObject reply;
        switch (StandInServer.endpoint(exchange)) {
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no such call");
                return;
        }
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("api_code", "200").put("api_data", data).put("error", "");
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("api_code", "400").put("api_data", new JSONObject()).put("error", message);
    }
}
