/*
 * Holds per-thread request state: bind stores the request's EAttr, getAttr and getRequest read it
 * back, and getSession finds the session on first use and keeps it in a second thread-local, so
 * later calls in the same request get the same object. releaseAttr clears both thread-locals and
 * should run after each bound request, or a reused thread would carry one request's attr or
 * session into the next.
 */
package itez.core.runtime;

import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.ESessionBase;
import itez.core.runtime.session.EServletRequestWrapper;
import itez.core.runtime.session.TokenManager;

/**
 * The current request's context, bound to its thread by EDomainHandler. Outside a request the attr
 * and the session are null.
 */
public class EContext {

    private static final ThreadLocal<EAttr> attrs = new ThreadLocal<>();
    private static final ThreadLocal<ESessionBase> sessions = new ThreadLocal<>();

    public static void bind(EAttr attr) {
        attrs.set(attr);
    }

    public static void releaseAttr() {
        attrs.remove();
        sessions.remove();
    }

    public static EAttr getAttr() {
        return attrs.get();
    }

    public static EServletRequestWrapper getRequest() {
        return getAttr() == null ? null : getAttr().getRequest();
    }

    public static Object getRequestAttr(String name) {
        // Assumes a bound request; outside one, getRequest returns null and this call throws a
        // NullPointerException.
        return getRequest().getAttribute(name);
    }

    // 按请求中token的uuid查找会话，同一请求内只查找一次
    public static ESessionBase getSession() {
        if (getAttr() == null) {
            return null;
        }
        ESessionBase session = sessions.get();
        if (session == null) {
            session = ESessionBase.find(TokenManager.me.parseToken());
            sessions.set(session);
        }
        return session;
    }
}
