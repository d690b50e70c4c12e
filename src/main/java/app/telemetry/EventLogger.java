/*
 * Collects key/value events in a static list and turns them into one encrypted request string.
 * addEntry joins each key and value with a fixed marker and puts a separator before every entry
 * but the first. buildRequest concatenates the entries, adds a request_time field, clears the list
 * and returns the AesEncryptor Base64 output.
 */
package app.telemetry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EventLogger {

    static public List<String> entries = new ArrayList<String>();

    static public void addEntry(String key, String value) {
        // Only the first entry has no leading separator, so the concatenated entries form one
        // delimited string.
        if(entries.size() == 0)
            entries.add(key + "|49:94|" + value);
        else
            entries.add("|,',|" + key + "|49:94|" + value);
    }

    static public String buildRequest() {
        String events = "";
        for (String entry : entries)
            events = events + entry;

        final TimeZone zone =  TimeZone.getTimeZone("Europe/London");
        long now = System.currentTimeMillis();
        // Adds the London offset for the current instant to UTC milliseconds, so the value follows
        // that zone's local clock, summer time included.
        long ts = now + zone.getOffset(now);

        StringBuilder sb = new StringBuilder();
        if(entries.size() != 0)
            sb.append(events);

        // request_time always begins with the separator, so with no entries the string starts with
        // it.
        sb.append("|,',|request_time|49:94|");
        // Drop the last three digits to get seconds
        sb.append(String.valueOf(ts).substring(0, String.valueOf(ts).length()-3));

        // Entries are cleared before encryption, so they are gone even when the call returns
        // "error".
        entries.clear();
        try {
            byte[] message = sb.toString().getBytes(StandardCharsets.UTF_8);
            return new AesEncryptor("YOUR_ENCRYPTION_PASSPHRASE").encrypt(message);

        }catch (Exception ex){
            return "error";
        }
    }
}
