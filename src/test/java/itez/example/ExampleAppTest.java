/*
 * Tests the running example over HTTP: view rendering with its timing log, the site page, and
 * controller helpers for parameters, flash values, raw JSON, upload and error pages. It also
 * builds routes for a module directly. TestApp starts the app only once.
 */
package itez.example;

import static itez.example.TestApp.get;
import static itez.example.TestApp.req;
import static itez.example.TestApp.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfinal.config.Routes;

import itez.core.runtime.modules.ModuleManager.ControllerConfig;
import itez.core.wrapper.routes.ERoutes;
import itez.kit.EProp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.http.HttpRequest.BodyPublishers;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start, controller helpers, site pages, rendering and routes through the started example.
 */
public class ExampleAppTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    @Test
    void moduleActionRendersItsViewAndLogsTheTime() throws Exception {
        // stderr is redirected to capture the render log, and the finally block always restores
        // the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            // The name parameter is percent-encoded UTF-8, and the page shows it decoded.
            assertEquals("<p>hello 张 @ demo</p>", get("/demo/hello/index?name=%E5%BC%A0").body().trim());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString("UTF-8").contains("完成渲染视图"), log.toString("UTF-8"));
        // The view path joins the module view /example/hello, the temp folder, the controller view
        // main and the template name.
        assertTrue(log.toString("UTF-8").contains("/example/hello/temp/main/index.html"));
    }

    @Test
    void sitePageRendersTheDomainsTemplateWithoutLogin() throws Exception {
        assertEquals("<p>demo site</p>", get("/demo/").body().trim());
    }

    @Test
    void controllerHelpers() throws Exception {
        // %2B decodes to a plus sign. The result carries the single parameter, all parameters as
        // data, and the Greeting bean filled from them.
        String echo = get("/demo/hello/echo?name=a%2Bb&x=1").body();
        assertEquals("{\"data\":{\"name\":\"a+b\",\"x\":\"1\"},\"name\":\"a+b\",\"bean\":{\"name\":\"a+b\"}}", echo);
        // The flash values are read back within the same request.
        assertEquals("{\"msg\":\"msg\",\"a\":1,\"map\":{\"msg\":\"msg\",\"a\":1,\"b\":2}}", get("/demo/hello/flash").body());
        assertEquals("{\"a\":1,\"b\":\"x\"}", send(req("/demo/hello/json").POST(BodyPublishers.ofString("{\"a\":1,\"b\":\"x\"}"))).body());

        // The multipart body is built by hand, with boundary XX matching the Content-Type header.
        String body = "--XX\r\nContent-Disposition: form-data; name=\"f\"; filename=\"up.txt\"\r\n\r\nhi\r\n--XX--\r\n";
        String path = send(req("/demo/hello/upload", "Content-Type", "multipart/form-data; boundary=XX")
                .POST(BodyPublishers.ofString(body))).body();
        // The returned path is relative to UploadPath and starts with the domain.
        assertEquals("demo/files/up.txt", path);
        assertEquals("hi", Files.readString(Paths.get(EProp.UploadPath, path)));

        String err = get("/demo/hello/err").body();
        // The error page shows the AuthCode name and the message.
        assertTrue(err.contains("<h3>REQ_PERM</h3>") && err.contains("示例错误"), err);
    }

    @Test
    void routesJoinModulePathAndKeyAndSkipAMissingClass() {
        // The class named Missing cannot be loaded, so it is skipped, leaving one route.
        ERoutes routes = new ERoutes(new ExampleModule("m", "/m", "/v"), List.of(
                new ControllerConfig("itez.example.Missing", "/a", "a"),
                new ControllerConfig(HelloController.class.getName(), "/b", "b")));
        routes.config();
        List<Routes.Route> items = routes.getRouteItemList();
        assertEquals(1, items.size());
        // The controller path joins the module path /m and the key /b. The view path becomes
        // /v/temp/b/.
        assertEquals("/m/b", items.get(0).getControllerPath());
        assertEquals("/v/temp/b/", items.get(0).getFinalViewPath(routes.getBaseViewPath()));
    }
}
