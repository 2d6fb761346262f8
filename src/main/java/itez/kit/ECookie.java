/*
 * Scans the request's cookies by exact, case-sensitive name and returns the first match's value; a
 * request without cookies, where getCookies returns null, yields null.
 */
package itez.kit;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Cookie helpers.
 */
public class ECookie {

    // 返回cookie的值，不存在时返回null
    public static String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
