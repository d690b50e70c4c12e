package app.state;

import java.net.URL;

public class AppState {

    public static int counter = 1;


    public static String requestId = "";
    public static String videoTitle = "";
    public static URL videoUrl = null;
    public static String accountName = "";

    static {
        // Placement ids, not used anywhere
        String[] placementIds = {"HOMESCREEN-PLACEMENT-ID",
                "DEFAULT-PLACEMENT-ID",
                "DETAILPAGE-PLACEMENT-ID"};
    }
}
