/*
 * Wraps the request once and pairs it with the comp it resolved to, so that getDomain, getComp and
 * getLoginUrl answer from that comp. getLoginUrl rebuilds the path prefix under which the domain
 * was addressed.
 */
package itez.core.runtime.session;

import itez.core.runtime.service.common.IComp;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.EWeb;

import javax.servlet.http.HttpServletRequest;

/**
 * A request's attributes: the comp the request points at and whether it points there virtually
 * (www.host/___demo/...); the default comp is not kept.
 */
public class EAttr {

    private final EServletRequestWrapper request;
    private final IComp comp;
    private final Boolean virtual;

    public EAttr(HttpServletRequest request, IComp compDef, IComp comp, Boolean virtual) {
        this.request = new EServletRequestWrapper(request);
        this.comp = comp;
        this.virtual = virtual;
    }

    public EServletRequestWrapper getRequest() {
        return request;
    }

    public String getDomain() {
        return comp.getDomain();
    }

    public IComp getComp() {
        return comp;
    }

    // 当前域名下的登录页，域名取自路径（/demo/...、/___demo/...）时保留该前缀
    public String getLoginUrl() {
        String domain = getDomain();
        String base = request.getContextPath();
        // virtual must not be null, since unboxing it throws. Example with context path /app and
        // domain demo: a virtual request gives /app/___demo plus LoginPath, and /app/demo/x with
        // no domain header gives /app/demo plus LoginPath. Appending "/" to the URI lets /app/demo
        // itself match while /app/demo2 does not.
        if (virtual) {
            base += "/___" + domain;
        } else if (EStr.isEmpty(request.getHeader("domain"))
                && (request.getRequestURI() + "/").startsWith(base + "/" + domain + "/")) {
            base += "/" + domain;
        }
        return base + EProp.LoginPath;
    }

    public String getRequestUrl() {
        return EWeb.getFullUrl(request);
    }
}
