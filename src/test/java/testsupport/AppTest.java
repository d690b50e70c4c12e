package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alrorel.hamsavahini.R;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.common.Cchamdasi_Utilities_CC;
import common.util.ApiClient;
import standin.StandInServer;

/** What the Robolectric tests share. */
public final class AppTest {

    /**
     * Call first in each test. Static fields outlive a Robolectric test, its preferences don't:
     * points the handles that the Application class opened once at this test's preferences.
     * Creates Picasso's provider, which a device creates at process start from Picasso's manifest.
     */
    public static SharedPreferences prepare() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Startup and app preferences are pointed at one and the same default file, so in tests
        // both handles read and write the same values.
        Cchamdasi_Utilities_CC.startupPreferences = preferences;
        Cchamdasi_Utilities_CC.startupEditor = preferences.edit();
        Cchamdasi_Utilities_CC.appPreferences = preferences;
        // Each edit() call returns its own editor, so the startup and app editors are separate
        // objects even over the same file.
        Cchamdasi_Utilities_CC.appEditor = preferences.edit();
        // Assigned after appEditor so that ApiClient writes through the very same editor object as
        // the app.
        ApiClient.editor = Cchamdasi_Utilities_CC.appEditor;
        return preferences;
    }

    /** The stand-in server, on the port of the server_url setting. */
    public static StandInServer startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // URI.getPort gives -1 when server_url has no explicit port, and that value is passed to
        // start as it is.
        return StandInServer.start(URI.create(url).getPort());
    }

    /**
     * Runs the main looper, its clock going on by 50 ms a round, until the condition holds;
     * fails after ten seconds of real time.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time, not looper time, so a test never waits more than about ten
        // seconds, however far the looper clock has moved.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Moves the looper clock forward 50 ms and runs the tasks that have come due,
            // including delayed posts, which would otherwise never fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after a round, so even a condition true from the start
            // costs one 50 ms round.
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met in the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // A short real pause that lets other threads post their results to the looper.
            Thread.sleep(10);
        }
    }

    /** The plain text of a payload made by AesEncryptor with this passphrase. */
    public static String decrypt(String payload, String passphrase) throws Exception {
        // MD5 always gives 16 bytes, so the key is an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is fixed at 16 zero bytes and is not read from the payload.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        // The payload must be standard Base64; other characters make the decoder throw
        // IllegalArgumentException. With a wrong passphrase, doFinal usually fails on the padding
        // and throws.
        return new String(cipher.doFinal(Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8);
    }

    private AppTest() {
    }
}
