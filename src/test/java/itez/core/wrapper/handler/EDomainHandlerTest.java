/*
 * Sends requests to the started example with different paths, Host values and headers, and checks
 * which domain the hello page reports. It also covers the error pages for an unknown domain and a
 * disabled default comp, and a dotted path left to the container.
 */
package itez.core.wrapper.handler;

import static itez.example.TestApp.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itez.example.TestApp;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each way a request finds its comp (the settings use PREFIX mode).
 */
public class EDomainHandlerTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    /**
     * Bodies are trimmed because the template output carries surrounding whitespace.
     */
    private static String page(String path, String... headers) throws Exception {
        return get(path, headers).body().trim();
    }

    @Test
    void ipOrDotlessHostTakesTheDomainFromThePath() throws Exception {
        assertEquals("<p>hello guest @ demo</p>", page("/demo/hello/index"));
        // localhost has no dot, so the first path segment names the domain.
        assertEquals("<p>hello guest @ www</p>", page("/www/hello/index", "Host", "localhost"));
    }

    @Test
    void prefixModeTakesTheHostsFirstLabelAndWwwPointsVirtually() throws Exception {
        assertEquals("<p>hello guest @ demo</p>", page("/hello/index", "Host", "demo.example.test"));
        assertEquals("<p>hello guest @ www</p>", page("/hello/index", "Host", "www.example.test"));
        // A path segment with the ___ prefix overrides the www host and selects demo.
        assertEquals("<p>hello guest @ demo</p>", page("/___demo/hello/index", "Host", "www.example.test"));
    }

    @Test
    void domainHeaderWinsAndKeepsThePath() throws Exception {
        assertEquals("<p>hello guest @ demo</p>", page("/hello/index", "domain", "demo"));
    }

    @Test
    void unknownDomainAndMissingDefaultCompAnswerTheErrorPage() throws Exception {
        assertTrue(page("/nope/hello/index").contains("域名[nope]所指向的单位不存在"));
        TestApp.sql("update comp set used = 0 where domain = 'www'");
        try {
            assertTrue(page("/demo/hello/index").contains("默认域名[www]所指向的单位不存在"));
        } finally {
            TestApp.sql("update comp set used = 1 where domain = 'www'");
        }
    }

    @Test
    void targetWithADotIsLeftToTheContainer() throws Exception {
        HttpResponse<String> resp = get("/nope/a.css");
        assertEquals(404, resp.statusCode());
        // The 404 comes from the container, so the body does not mention the unknown domain.
        assertTrue(!resp.body().contains("nope"));
    }
}
