/*
 * Calls each group of endpoints on ApiClients.api against the server that TestBackend starts,
 * blocking on the first emitted value and checking the parsed beans. Failed calls surface from
 * blockingFirst as ApiException. The last test instead reads what the server recorded, through
 * BackendServer.received and the base address returned by TestBackend.start. It checks that log
 * and feedback requests arrive with their fields and the app's User-Agent header.
 */
package com.cytebex.learntodraw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.bean.SvgInfoEntity;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.stub.backend.BackendServer;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.tw.ixtero.exception.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every endpoint group of ApiService through the app's own client (ApiClients.api) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    /**
     * Needed only to look up the server's record of received requests in the logging test.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startBackend() {
        baseUrl = TestBackend.start();
    }

    private static List<String> ids(List<SvgItemBean> items) {
        List<String> ids = new ArrayList<>();
        for (SvgItemBean item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void homeDataAndCategoriesComeFromTheCatalogue() {
        HomeItemBean home = ApiClients.api.getHomeData().blockingFirst();
        assertEquals(Arrays.asList("chosen", "shapes", "nature"),
                Arrays.asList(home.tabList.get(0).tabType, home.tabList.get(1).tabType, home.tabList.get(2).tabType));
        assertEquals(Arrays.asList("fish", "tree"), ids(home.newestList));
        assertEquals(Arrays.asList("sun", "tree", "fish"), ids(ApiClients.api.getTabList("nature").blockingFirst()));
        List<SvgInfoEntity> tabs = ApiClients.api.getSvgInfoList().blockingFirst();
        // Takes the item at index 1 of the second list as a one-element sublist, so the ids helper
        // can be reused.
        assertEquals(Arrays.asList("shapes"), ids(tabs.get(1).list.subList(1, 2)));
    }

    @Test
    public void searchMatchesKeywordsAndRejectsAnEmptyOne() {
        // "Circle" with a capital letter finds the same two pictures that the search screen shows
        // for "circle".
        assertEquals(Arrays.asList("sun", "shapes"), ids(ApiClients.api.searchSvg("Circle").blockingFirst()));
        assertEquals("house", ApiClients.api.getHotKeys().blockingFirst().get(0));
        try {
            ApiClients.api.searchSvg("").blockingFirst();
            fail("an empty keyword must end in the error path");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void itemByIdGivesAServedSvgAndAnUnknownIdFails() throws Exception {
        SvgItemBean house = ApiClients.api.getSvgItem("house").blockingFirst();
        // Fetches the svgSrc address with a plain OkHttp client, outside ApiClients, to check that
        // SVG markup with a path is actually served there.
        String svg = new OkHttpClient().newCall(new Request.Builder().url(house.svgSrc).build()).execute().body().string();
        assertTrue(svg, svg.startsWith("<svg") && svg.contains("<path"));
        try {
            ApiClients.api.getSvgItem("no-such-id").blockingFirst();
            fail("an unknown id must end in the error path");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void updateAndDiversionInfo() {
        assertEquals("2.11", ApiClients.api.getUpdateInfo().blockingFirst().forceUpdateVersion);
        assertEquals("1", ApiClients.api.getRouter().blockingFirst().show);
    }

    @Test
    public void logAndFeedbackReachTheServerWithTheAppHeaders() throws Exception {
        // StatisLogger sends the resource log on its own, so the loop below polls up to 100 times,
        // 50 ms apart, for the matching line.
        StatisLogger.logResource("house", "3", "1");
        ApiClients.api.sendFeedback("1", "0", "nice", "colour").blockingFirst();
        ApiClients.api.sendFeedback("1", "0", "nice", "colour", "none").blockingFirst();
        String log = null;
        for (int i = 0; i < 100 && log == null; i++) {
            for (String line : BackendServer.received(baseUrl)) {
                // The line is matched by prefix only, so the header part of the recorded line,
                // checked below, can follow the fields.
                if (line.startsWith("v1/log {e=r=house,pd=3,ck=1, t=r}")) {
                    log = line;
                }
            }
            Thread.sleep(50);
        }
        List<String> received = BackendServer.received(baseUrl);
        assertTrue(received.toString(), log != null && log.contains("User-Agent=joycolor/"));
        // The four-argument call is recorded under v2/feedback and the five-argument call under
        // v1/feedback.
        assertTrue(received.toString(), received.toString().contains("v2/feedback {q1=1, q2=0, q3=nice, q4=colour}"));
        assertTrue(received.toString(), received.toString().contains("v1/feedback {q1=1, q2=0, q3=nice, q4=colour, q5=none}"));
    }
}
