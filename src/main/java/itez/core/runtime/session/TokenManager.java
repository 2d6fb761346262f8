/*
 * Issues and reads HS512-signed JWTs whose only claim is the session id (jti), and finds the
 * incoming token in the current request. One shared instance is reached through me. getToken
 * collects candidate tokens from the request, parseToken verifies one and returns its id, and
 * createToken wraps an id. The cookie-key helpers build per-domain cookie names.
 */
package itez.core.runtime.session;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import itez.core.runtime.EContext;
import itez.kit.ECookie;
import itez.kit.EProp;
import itez.kit.EStr;

public class TokenManager {

    public final static TokenManager me = new TokenManager();

    private TokenManager() {

    }

    public final static Integer SessionTimeOutMinutes = EProp.SessionTimeOutMinutes;

    public final static String SessionHeaderName = "Authorization";

    public final static String SessionAttrName = "JWSID";

    public final static String SessionCacheName = "JWSESSION";

    public final static String TokenUuid = "uuid";

    public String getToken() {
        // 从cookie中拿到token
        String id4Cookie = ECookie.getCookie(EContext.getRequest(), getCookieKey());
        // 从request attribute中拿到token
        String id4Attribute = (String) EContext.getRequestAttr(SessionAttrName);
        // 从param中拿到token
        String id4Params = EContext.getRequest().getParameter(SessionAttrName);
        // 从header中拿到token
        String id4Header = EContext.getRequest().getHeader(SessionHeaderName);
        // The candidates go to EStr.findUseful in this order: cookie, request attribute,
        // parameter, Authorization header.
        return EStr.findUseful(id4Cookie, id4Attribute, id4Params, id4Header);
    }

    public String parseToken() {
        return parseToken(getToken());
    }

    public String parseToken(String token) {
        if (EStr.isEmpty(token)) {
            return null;
        }
        String uuid = null;
        try {
            // Any failure, such as a bad signature or a malformed token, is swallowed and leaves
            // uuid null; a valid token without an id also yields null.
            Jws<Claims> jws = Jwts.parser().setSigningKey("YOUR_JWT_SIGNING_KEY").parseClaimsJws(token);
            Claims claims = jws.getBody();
            uuid = claims.getId();
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return uuid;
    }

    public String createToken(String uuid) {
        Claims claims = Jwts.claims();
        claims.setId(uuid);
        return Jwts.builder().setClaims(claims).signWith(SignatureAlgorithm.HS512, "YOUR_JWT_SIGNING_KEY").compact();
    }

    // 获取Cookie的key
    public String getCookieKey() {
        // For domain demo this gives _JWSID_demo_, and getCookieKey("x") gives _JWSID_demo_x_.
        return String.format("_%s_%s_", SessionAttrName, EContext.getAttr().getDomain());
    }

    // 获取Cookie的key
    public String getCookieKey(String name) {
        return String.format("_%s_%s_%s_", SessionAttrName, EContext.getAttr().getDomain(), name);
    }

}
