/*
 * Holds process-wide static values: the two URL-parsing callbacks write the picture URL, media id
 * and account name here after a page is fetched.
 */
package app.state;

import java.net.URL;

public class AppState {

    public static int counter = 1;


    public static String requestId = "";
    public static String mediaId = "";
    public static URL pictureUrl = null;
    public static String accountName = "";
}
