package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.social.instagram.RequestSigner;
import testsupport.AppTest;

/** The payloads of both backends: pairs, separators, request_time, cleared after each call. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormatTest {

    @Test
    public void eventLoggerJoinsPairsAndEncryptsWithItsPassphrase() throws Exception {
        EventLogger.addEntry("device_id", "abc");
        EventLogger.addEntry("type", "1");
        long before = System.currentTimeMillis() / 1000;

        String text = AppTest.decrypt(EventLogger.buildRequest(), "YOUR_ENCRYPTION_PASSPHRASE");

        String[] parts = text.split("\\|49:94\\||\\|,',\\|");
        assertEquals("device_id", parts[0]);
        assertEquals("abc", parts[1]);
        assertEquals("type", parts[2]);
        assertEquals("1", parts[3]);
        assertEquals("request_time", parts[4]);
        assertLondonSeconds(before, Long.parseLong(parts[5]));
        assertTrue(EventLogger.entries.isEmpty());
        assertTrue(AppTest.decrypt(EventLogger.buildRequest(), "YOUR_ENCRYPTION_PASSPHRASE").startsWith("|,',|request_time|49:94|"));
    }

    @Test
    public void requestSignerJoinsPairsAndEncryptsWithItsPassphrase() throws Exception {
        RequestSigner.addParam("user_device", "dev1");
        RequestSigner.addParam("media_id", "2001_1001");
        long before = System.currentTimeMillis() / 1000;

        String text = AppTest.decrypt(RequestSigner.sign(), "Encryption");

        String[] parts = text.split("\\|49:94\\||\\|\\.'\\.\\|");
        assertEquals("user_device", parts[0]);
        assertEquals("dev1", parts[1]);
        assertEquals("media_id", parts[2]);
        assertEquals("2001_1001", parts[3]);
        assertEquals("request_time", parts[4]);
        assertLondonSeconds(before, Long.parseLong(parts[5]));
        assertTrue(RequestSigner.params.isEmpty());
    }

    private static void assertLondonSeconds(long utcSecondsBefore, long sent) {
        long offset = java.util.TimeZone.getTimeZone("Europe/London").getOffset(utcSecondsBefore * 1000) / 1000;
        assertTrue(Math.abs(sent - (utcSecondsBefore + offset)) <= 2);
    }
}
