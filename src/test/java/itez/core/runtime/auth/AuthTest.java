/*
 * Starts the example app once, then tests access from outside over HTTP and from inside by binding
 * requests for the demo comp through TestApp.bind. The tests follow a login token through cookie,
 * parameter and header, check that a token round-trips while altered or malformed ones parse to
 * null, drop token sources one at a time to show lookup order, and drive AuthService directly for
 * each AuthCode.
 */
package itez.core.runtime.auth;

import static itez.example.TestApp.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.session.TokenManager;
import itez.example.TestApp;
import itez.kit.ERet;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Access control through the example, tokens and the session, AuthService's rules.
 */
public class AuthTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    @AfterEach
    void release() {
        // Clears attr and session, so a session logged in by one test cannot leak into a later
        // test on this thread.
        EContext.releaseAttr();
    }

    private static String login(String query) throws Exception {
        String json = get("/demo/hello/login?" + query).body();
        // Takes the token as the text between the first :" and the last quote of the JSON body, so
        // the body must hold that single string value.
        return json.substring(json.indexOf(":\"") + 2, json.lastIndexOf('"'));
    }

    @Test
    void loginTokenReachesProtectedActions() throws Exception {
        assertEquals(200, get("/demo/hello/index").statusCode());
        HttpResponse<String> anon = get("/demo/hello/me");
        assertEquals(302, anon.statusCode());
        String location = anon.headers().firstValue("Location").orElse("");
        // The anonymous visitor is redirected to the domain's login page with the full original
        // URL, URL-encoded, as from; the /demo prefix stays because the domain came from the path.
        assertTrue(location.endsWith("/demo/hello/login?from=http%3A%2F%2F127.0.0.1%3A8090%2Fdemo%2Fhello%2Fme"), location);

        String token = login("uid=u1&roles=user");
        // The same token works as a cookie named after the domain, as a JWSID parameter and as the
        // Authorization header.
        assertEquals("u1", get("/demo/hello/me", "Cookie", "_JWSID_demo_=" + token).body());
        assertEquals("u1", get("/demo/hello/me?JWSID=" + token).body());
        assertEquals("u1", get("/demo/hello/me", "Authorization", token).body());
        String denied = get("/demo/hello/admin", "Authorization", token).body();
        assertTrue(denied.contains("<h3>REQ_ROLE</h3>") && denied.contains("角色：admin"), denied);
        assertEquals("admin", get("/demo/hello/admin", "Authorization", login("uid=u2&roles=admin")).body());
        // One extra character breaks the token, so the visitor counts as anonymous again and is
        // redirected.
        assertEquals(302, get("/demo/hello/me", "Authorization", token + "x").statusCode());
    }

    @Test
    void tokenRoundTripAndBadTokens() {
        String token = TokenManager.me.createToken("abc");
        assertEquals("abc", TokenManager.me.parseToken(token));
        assertNull(TokenManager.me.parseToken(token.substring(0, token.length() - 2)));
        assertNull(TokenManager.me.parseToken("not.a.token"));
        assertNull(TokenManager.me.parseToken(""));
    }

    @Test
    void tokenLookupOrderIsCookieAttributeParameterHeader() {
        Cookie cookie = new Cookie("_JWSID_demo_", "c");
        // All four sources hold a token here; each following bind drops the source that just won,
        // so the expected value moves from cookie to attribute to parameter to header.
        TestApp.bind("demo", Map.of("getCookies", new Cookie[] { cookie }, "getAttribute", "a", "getParameter", "p", "getHeader", "h"));
        assertEquals("c", TokenManager.me.getToken());
        TestApp.bind("demo", Map.of("getAttribute", "a", "getParameter", "p", "getHeader", "h"));
        assertEquals("a", TokenManager.me.getToken());
        TestApp.bind("demo", Map.of("getParameter", "p", "getHeader", "h"));
        assertEquals("p", TokenManager.me.getToken());
        TestApp.bind("demo", Map.of("getHeader", "h"));
        assertEquals("h", TokenManager.me.getToken());
    }

    private static boolean ok(AuthCode code, String... ids) {
        AuthMode mode = new AuthMode();
        mode.setAuthCode(code);
        mode.setAuthIds(ids);
        return AuthService.authValidator(mode).isOk();
    }

    @Test
    void eachAuthCode() {
        TestApp.bind("demo", Map.of());
        assertTrue(ok(AuthCode.REQ_GUEST));
        assertFalse(ok(AuthCode.REQ_LOGIN));
        assertFalse(ok(AuthCode.REQ_ROLE, "a"));
        // login caches this session, and getSession hands back the same object for the rest of
        // this thread's request, so the checks below see the user.
        EContext.getSession().login("u", new IUser() {
            public List<String> getRoleIds() {
                return List.of("a", "b");
            }

            public List<String> getPermIds() {
                return List.of("p");
            }
        });
        assertTrue(ok(AuthCode.REQ_LOGIN));
        assertTrue(ok(AuthCode.REQ_ROLE, "a") && !ok(AuthCode.REQ_ROLE, "p"));
        assertTrue(ok(AuthCode.REQ_ROLES, "a", "b") && !ok(AuthCode.REQ_ROLES, "a", "c"));
        assertTrue(ok(AuthCode.REQ_ROLES_ANY, "c", "b") && !ok(AuthCode.REQ_ROLES_ANY, "c", "p"));
        assertTrue(ok(AuthCode.REQ_PERM, "p") && !ok(AuthCode.REQ_PERM, "a"));
        assertTrue(ok(AuthCode.REQ_PERMS, "p") && !ok(AuthCode.REQ_PERMS, "p", "q"));
        assertTrue(ok(AuthCode.REQ_PERMS_ANY, "q", "p") && !ok(AuthCode.REQ_PERMS_ANY, "q"));

        AuthMode mode = new AuthMode();
        mode.setAuthCode(AuthCode.REQ_PERMS_ANY);
        mode.setAuthIds(new String[] { "x", "y" });
        ERet ret = AuthService.authValidator(mode);
        // The failure message adds 任一 for any-codes and 权限 for permissions, then joins the
        // required ids with commas.
        assertEquals("任一权限：x,y", ret.getMsg());
    }
}
