/*
 * Builds an encrypted request string from key/value parameters kept in one static list shared by
 * every caller. Callers add parameters with addParam, then call sign(), which joins them, appends
 * a request time, encrypts the result with AesEncryptor and empties the list.
 */
package app.social.instagram;

import app.telemetry.AesEncryptor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class RequestSigner {
    public static List<String> params = new ArrayList<>();

    public static void addParam(String param, String value) {

        // The first entry has no leading separator and later ones start with "|.'.|";
        // addParam("user_device", "d1") on an empty list stores "user_device|49:94|d1".
        if (params.size() == 0)
            params.add(param + "|49:94|" + value);
        else
            params.add("|.'.|" + param + "|49:94|" + value);
    }


    public static String sign() {

        String serialized_data = "";

        for (String param: params) {

            serialized_data = serialized_data + param;
        }

        TimeZone timeZone = TimeZone.getTimeZone("Europe/London");
        long time  = System.currentTimeMillis();
        // getOffset includes daylight saving, so the offset is 0 or 3600000 ms depending on the
        // date.
        long offset = timeZone.getOffset(time);
        long convertedTime = time + offset;

        if (params.size() == 0)
            serialized_data = "";

        // London local time, cut from milliseconds to seconds
        serialized_data = serialized_data + "|.'.|request_time|49:94|"
                + String.valueOf(convertedTime).substring(0, String.valueOf(convertedTime).length() - 3);

        // The list is cleared before encrypting, so the next request starts empty even if
        // encryption fails.
        params.clear();

        try {
            byte[] msg = serialized_data.getBytes(StandardCharsets.UTF_8);
            AesEncryptor encryptor = new AesEncryptor("Encryption");

            return encryptor.encrypt(msg);
        } catch (Exception e) { }

        // Any encryption exception makes sign() return the literal "error", which callers send as
        // the request.
        return "error";
    }

}
