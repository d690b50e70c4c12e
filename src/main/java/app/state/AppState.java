package app.state;

import java.net.URL;

public class AppState {

    public static int counter = 1;


    public static String requestId = "";
    public static String videoTitle = "";
    public static URL videoUrl = null;
    public static String accountName = "";
}
