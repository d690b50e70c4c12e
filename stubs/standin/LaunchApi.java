/* Part of the stand-in server (stubs/): the splash's IP-info lookup and device-info post. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET /checkPi answers what is known of the caller's address; POST /getData stores the device
 * the splash describes and answers api_code 200, or 400 when the post names no device.
 */
public class LaunchApi {

    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();

    void checkPi(HttpExchange exchange) throws Exception {
        InetAddress caller = exchange.getRemoteAddress().getAddress();
        JSONObject info = new JSONObject()
                .put("ip", caller.getHostAddress())
                .put("hostname", caller.getHostName())
                .put("loopback", caller.isLoopbackAddress());
        StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", info.toString());
    }

    synchronized void getData(HttpExchange exchange) throws Exception {
        Map<String, String> device = StandInServer.form(exchange);
        String deviceId = device.getOrDefault("device_id", "");
        JSONObject reply;
        if (deviceId.isEmpty()) {
            reply = new JSONObject().put("api_code", "400").put("error", "device_id missing");
        } else {
            devices.put(deviceId, device);
            reply = new JSONObject().put("api_code", "200").put("error", "");
        }
        StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", reply.toString());
    }
}
