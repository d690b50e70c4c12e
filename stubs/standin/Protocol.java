/* Part of the stand-in server (stubs/): reads the app's request payloads. */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload format of app.telemetry.EventLogger and app.social.instagram.RequestSigner:
 * Base64 of AES/CBC/PKCS5 (key MD5 of the passphrase, zero IV) over "key|49:94|value" pairs
 * joined by a separator.
 */
public final class Protocol {

    /** EventLogger's passphrase and separator: the /InstaWebApi/ field send_data. */
    public static final String EVENT_PASSPHRASE = "YOUR_ENCRYPTION_PASSPHRASE";
    public static final String EVENT_SEPARATOR = "|,',|";
    /** RequestSigner's passphrase and separator: the /InstaAutoMApi/ field d. */
    public static final String SIGNER_PASSPHRASE = "Encryption";
    public static final String SIGNER_SEPARATOR = "|.'.|";

    public static Map<String, String> decode(String payload, String passphrase, String separator) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (payload == null || payload.isEmpty()) {
            return params;
        }
        byte[] key = MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(payload)), StandardCharsets.UTF_8);
        for (String pair : text.split(Pattern.quote(separator))) {
            int cut = pair.indexOf("|49:94|");
            if (cut >= 0) {
                params.put(pair.substring(0, cut), pair.substring(cut + "|49:94|".length()));
            }
        }
        return params;
    }

    private Protocol() {
    }
}
