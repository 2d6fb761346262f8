package itez.example;

import itez.core.runtime.EContext;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.session.EAttr;
import itez.core.wrapper.config.EConfig;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.EModel;
import itez.kit.EProp;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Starts the example once for all tests, with table item mapped for the data tests; sends requests.
 */
public class TestApp {

    static {
        // The JDK client refuses to set Host unless this property is set first, and the domain
        // tests depend on Host.
        System.setProperty("jdk.httpclient.allowRestrictedHeaders", "host");
    }

    /**
     * A single client is reused for every request.
     */
    private static final HttpClient client = HttpClient.newHttpClient();
    /**
     * The flag is read and written only inside the synchronized start, so the app starts once even
     * with parallel test classes.
     */
    private static boolean started;

    public static class Item extends EModel<Item> {
    }

    public static class ItemService extends EModelService<Item> {
    }

    public static synchronized void start() throws Exception {
        if (!started) {
            // The table and the mapping are prepared before ExampleApp.main starts the server.
            sql("create table if not exists item (id varchar(32) primary key, code varchar(32), domain varchar(64),"
                    + " compId varchar(32), pid varchar(32), cdate datetime, mdate datetime, used int, sort int)");
            EConfig.addMapping("item", Item.class);
            ExampleApp.main(new String[0]);
            started = true;
        }
    }

    /**
     * Each call opens its own connection and closes it afterwards, so it works before the app has
     * started.
     */
    public static void sql(String sql) throws Exception {
        DbProp db = new DbProp();
        try (Connection conn = DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword())) {
            conn.createStatement().execute(sql);
        }
    }

    public static HttpRequest.Builder req(String path, String... headers) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + EProp.Port + path));
        // HttpRequest.Builder.headers throws on an empty array, so it is called only when headers
        // were given.
        return headers.length == 0 ? b : b.headers(headers);
    }

    public static HttpResponse<String> send(HttpRequest.Builder req) throws Exception {
        return client.send(req.build(), HttpResponse.BodyHandlers.ofString());
    }

    public static HttpResponse<String> get(String path, String... headers) throws Exception {
        return send(req(path, headers));
    }

    // 绑定一个请求上下文：answers 为请求方法名及其返回值，其余返回 null
    public static void bind(String domain, Map<String, Object> answers) {
        IComp comp = Ioc.getComp().findByDomain(domain);
        // Each request method returns the map entry named after it, or null. A method returning a
        // primitive with no entry would throw a NullPointerException.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(TestApp.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> answers.get(m.getName()));
        EContext.bind(new EAttr(req, comp, comp, false));
    }
}
