/* Part of the stand-in server (stubs/): the /InstaAutoMApi/ backend, state in memory. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * POST /InstaAutoMApi/{name} with the form field d (Protocol, RequestSigner's format).
 * Replies are Base64 of JSON with success ("1") and data, or success "0" and a message.
 */
public class InstaAutoMApi {

    private final StandInServer server;

    InstaAutoMApi(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws Exception {
        Map<String, String> params = Protocol.decode(StandInServer.form(exchange).get("d"),
                Protocol.SIGNER_PASSPHRASE, Protocol.SIGNER_SEPARATOR);
        switch (StandInServer.endpoint(exchange)) {
            default:
                StandInServer.reply(exchange, 404, "text/plain", "no such call");
                return;
        }
    }

    static void answer(HttpExchange exchange, boolean success, Object data) throws Exception {
        String json = Instagram.json(new JSONObject().put("success", success ? "1" : "0").put("data", data));
        StandInServer.reply(exchange, 200, "text/plain",
                Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }
}
