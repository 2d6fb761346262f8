/*
 * Servlet helpers that write a small HTML message page, pick the client address, rebuild the full
 * request URL and URL-encode text, all using the charset from EProp.
 */
package itez.kit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web helpers.
 */
public class EWeb {

    // 直接输出一个提示页面
    public static void outPage(HttpServletResponse resp, String msg) {
        resp.setContentType("text/html;charset=" + EProp.Charset);
        try {
            resp.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"" + EProp.Charset
                    + "\"><title>提示</title></head><body><p>" + msg + "</p></body></html>");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // 代理之后的真实IP
    public static String getRealIp(HttpServletRequest req) {
        String ip = req.getHeader("X-Forwarded-For");
        if (EStr.notEmpty(ip)) {
            return ip.split(",")[0].trim();
        }
        ip = req.getHeader("X-Real-IP");
        return EStr.notEmpty(ip) ? ip : req.getRemoteAddr();
    }

    public static String getFullUrl(HttpServletRequest req) {
        String query = req.getQueryString();
        // getRequestURL leaves out the query string, so it is added back after "?" when present.
        return req.getRequestURL() + (query == null ? "" : "?" + query);
    }

    public static String UrlEncoder(String str) {
        try {
            return URLEncoder.encode(str, EProp.Charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
