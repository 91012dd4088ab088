/*
 * Serves each test's XML answer from a local HttpServer and runs the Api_ classes against it, then
 * checks what ProviderUtil and DataStore hold. The handler reads the field answer on each request,
 * so a test sets it before each execute and can change it between calls to see how a second sync
 * treats rows already stored. params names category 04business and unit BIZ-9, the same values
 * that the item and unit helpers write into every row.
 */
package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rendavio.android.apps.alohasoundplayer.datastore.DataStore;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The XML reading of the Api_ classes, and ProviderUtil's sync under them. */
@RunWith(RobolectricTestRunner.class)
public class XmlApiTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ProviderUtil pu = new ProviderUtil(app);
    /**
     * Body of the next reply. Set it before execute.
     */
    private String answer;
    /**
     * Built with each test instance, before its test method, and stopped after the test. It binds
     * to loopback on a port the system picks.
     */
    private final HttpServer server = serve();

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void itemsSyncByUpdatedAndOnlyTrueMeansAllUsers() throws Exception {
        // On the first sync, allusers reads 1 only for lower-case true, and both TRUE and false
        // read 0. DataStore then holds two items, as many as rows A and D, whose allusers is true.
        answer = "<result>" + item("A", "Alpha", 3, "true", "2026-01-01") + item("B", "Beta", 4, "TRUE", "2026-01-01")
                + item("C", "Gamma", 1, "false", "2026-01-01") + item("D", "Delta", 5, "true", "2026-01-01") + "</result>";
        new Api_playitem(app, url(), params()).execute();
        assertEquals(1, pu.getPlayItem("04business", "BIZ-9", "A").allusers);
        assertEquals(0, pu.getPlayItem("04business", "BIZ-9", "B").allusers);
        assertEquals(2, DataStore.singleton().getPlayItems().size());

        // On the second sync, A has a later updated date and takes its new title, while B's date
        // is earlier and its title stays. C, absent from the answer, is deleted. D, stored with
        // allusers 1, is absent too but stays, with orderby 2 though it was sent as 5. A reads 1
        // though it was sent as 3.
        answer = "<result>" + item("A", "Alpha 2", 3, "true", "2026-02-01") + item("B", "Beta 2", 4, "TRUE", "2025-12-01")
                + "</result>";
        new Api_playitem(app, url(), params()).execute();
        assertEquals("Alpha 2", pu.getPlayItem("04business", "BIZ-9", "A").title);
        assertEquals("Beta", pu.getPlayItem("04business", "BIZ-9", "B").title);
        assertFalse(pu.isExistsPlayItem("04business", "BIZ-9", "C"));
        Eplayitem shared = pu.getPlayItem("04business", "BIZ-9", "D");
        assertEquals("Delta", shared.title);
        assertEquals(2, shared.orderby);
        assertEquals(1, pu.getPlayItem("04business", "BIZ-9", "A").orderby);
    }

    @Test
    public void unitsSyncByUpdatedAndUnlistedGo() throws Exception {
        // A second answer holding only U2 removes U1 and, being later dated, retitles U2.
        // DataStore's unit list then starts with U2.
        answer = "<result>" + unit("U1", "One", "2026-01-01") + unit("U2", "Two", "2026-01-01") + "</result>";
        new Api_playunit(app, url(), params()).execute();
        assertEquals(2, DataStore.singleton().getPlayUnits().size());

        answer = "<result>" + unit("U2", "Two 2", "2026-02-01") + "</result>";
        new Api_playunit(app, url(), params()).execute();
        assertFalse(pu.isExistsPlayUnit("04business", "U1"));
        assertEquals("Two 2", DataStore.singleton().getPlayUnits().get(0).title);
    }

    @Test
    public void dailyItemIsTheFirstOneAndEmptySlotsReadNull() throws Exception {
        // The daily call keeps the first item. Its TRUE allusers reads 0, as it does for items,
        // and the empty text6 element reads null, not an empty string.
        answer = "<result>" + item("N1", "First", 1, "TRUE", "2026-01-01") + item("N2", "Second", 2, "true", "2026-01-01") + "</result>";
        new Api_dailyplayitem(app, url(), params()).execute();
        Eplayitem daily = DataStore.singleton().getDailyPlayItem();
        assertEquals("N1", daily.item_name);
        assertEquals(0, daily.allusers);
        assertNull(daily.text6);
    }

    @Test
    public void malformedAnswerFailsEveryCall() {
        // An answer cut off after two opening tags must make each of the five API classes throw.
        // The simple class name labels the one that did not throw.
        answer = "<result><playunit>";
        for (ApiInterface api : List.of(new Api_auth(app, url(), params()), new Api_playunit(app, url(), params()),
                new Api_playitem(app, url(), params()), new Api_dailyplayitem(app, url(), params()),
                new Api_oneshotplayitem(app, url(), params()))) {
            assertThrows(api.getClass().getSimpleName(), Exception.class, api::execute);
        }
    }

    private String url() {
        // The port is picked at bind time, so the URL is built from the running server.
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    private static HashMap<String, String> params() {
        // The handler reads the request body and drops it, so these values matter only on the
        // client side and in the rows the helpers build.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "test");
        params.put("category", "04business");
        params.put("unitName", "BIZ-9");
        return params;
    }

    /**
     * One playitem element with all six text slots empty and downloaded false. orderby, allusers
     * and updated are written as given, so the tests can vary them.
     */
    private static String item(String name, String title, int order, String allusers, String updated) {
        return "<playitem><category>04business</category><unit_name>BIZ-9</unit_name><item_name>" + name
                + "</item_name><title>" + title + "</title><data>http://x/" + name + ".mp3</data><text1></text1>"
                + "<text2></text2><text3></text3><text4></text4><text5></text5><text6></text6><orderby>" + order
                + "</orderby><allusers>" + allusers + "</allusers><downloaded>false</downloaded><updated>" + updated
                + "</updated></playitem>";
    }

    private static String unit(String name, String title, String updated) {
        return "<playunit><category>04business</category><unit_name>" + name + "</unit_name><title>" + title
                + "</title><orderby>1</orderby><updated>" + updated + "</updated></playunit>";
    }

    private HttpServer serve() {
        try {
            // Backlog 0 leaves the queue length to the system. The handler drains the request body
            // before replying, then sends answer with its exact UTF-8 byte length.
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/api", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            s.start();
            return s;
        } catch (Exception e) {
            // A failure to bind or start becomes an AssertionError, so the test fails when its
            // instance is built.
            throw new AssertionError(e);
        }
    }
}
