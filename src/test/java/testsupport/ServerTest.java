package testsupport;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** A test with the stand-in server running: prepared (AppTest.prepare()) before, the server stopped after. */
public abstract class ServerTest {

    protected SharedPreferences preferences;
    protected StandInServer server;

    @Before
    public final void startStandIn() throws Exception {
        // Runs first, before the server starts, because prepare() has to come before any app code.
        preferences = AppTest.prepare();
        server = AppTest.startServer();
    }

    @After
    public final void stopStandIn() {
        server.stop();
    }
}
