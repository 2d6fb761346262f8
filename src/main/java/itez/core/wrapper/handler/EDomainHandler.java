/*
 * Works out which company (IComp) a request belongs to and binds it to the context for the rest of
 * the handler chain. The domain comes from a "domain" header, the first label of the host, or the
 * first path segment. handle calls formatDomain only when the header is absent. formatDomain also
 * strips the domain part from the target, so later handlers see the remaining path. If the default
 * company or the requested company is missing, the request ends with an error page.
 */
package itez.core.wrapper.handler;

import com.jfinal.handler.Handler;
import com.jfinal.kit.Ret;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.session.EAttr;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.ERegex;
import itez.kit.EStr;
import itez.kit.EWeb;
import itez.kit.log.ELogBase;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EDomainHandler extends Handler {
    private final static ELogBase log = ELog.log(EDomainHandler.class);

    private final static boolean DomainUsed = EProp.DomainHandle;
    private final static String DomainMode = EProp.DomainMode.toUpperCase();
    private final static String DomainDefault = EProp.DomainDefault;
    private enum DomainModeDict{PREFIX,POSTFIX}
    private final static String Ret_Key_Domain = "domain";
    private final static String Ret_Key_Target = "target";
    private final static String Ret_Key_Virtual = "virtual";


    public EDomainHandler() {
    }

    @Override
    public void handle(String target, HttpServletRequest req, HttpServletResponse resp, boolean[] isHandled) {
        // Targets containing a dot, such as /css/a.css, return without calling the next handler or
        // marking the request handled.
        if (target.indexOf('.') != -1) return;

        String domainDef = EProp.DomainDefault;
        // The default domain's company must exist; without it no domain can be resolved, so every
        // request reaching here gets an error page.
        IComp compDef = Ioc.getComp().findByDomain(domainDef);

        if (compDef == null) {
            String errMsg = String.format("初始化错误：默认域名[%s]所指向的单位不存在！", domainDef);
            EWeb.outPage(resp, errMsg);
            log.error(errMsg);
            isHandled[0] = true;
            return;
        }

        Boolean virtual = false;

        // 先从heads中获取domain参数，如果为空则从url中剥离
        String domain = req.getHeader(Ret_Key_Domain);
        String redirct;
        // A domain taken from the header leaves the target untouched and virtual false.
        if (EStr.notEmpty(domain)) {
            redirct = target;
        } else {
            Ret ret = formatDomain(target, req);
            domain = ret.getStr(Ret_Key_Domain);
            redirct = ret.getStr(Ret_Key_Target);
            virtual = ret.getBoolean(Ret_Key_Virtual);
        }

        IComp comp = domain.equals(domainDef) ? compDef : Ioc.getComp().findByDomain(domain);

        if (comp == null) {
            String fromAddr = EWeb.getRealIp(req);
            String errMsg = String.format("请求地址[%s]中，域名[%s]所指向的单位不存在！来自：%s", EWeb.getFullUrl(req), domain, fromAddr);
            EWeb.outPage(resp, errMsg);
            log.error(errMsg);
            isHandled[0] = true;
            return;
        }

        try {
            // 传入属性：请求、默认单位、指向单位、是否虚拟
            EAttr attr = new EAttr(req, compDef, comp, virtual);
            // The attribute is bound before the chain runs and released in finally, so an
            // exception downstream does not leave it bound.
            EContext.bind(attr);
            next.handle(redirct, req, resp, isHandled);
        } finally {
            EContext.releaseAttr();
        }
    }

    private Ret formatDomain(String target, HttpServletRequest req) {
        Boolean virtual = false;
        String domain = DomainDefault;
        // valueOf throws IllegalArgumentException unless the configured mode, upper-cased, is
        // PREFIX or POSTFIX.
        DomainModeDict domainMode = DomainModeDict.valueOf(DomainMode);

        // With domain handling off, every request maps to the default domain and keeps its target.
        if (!DomainUsed) {
            return Ret.by(Ret_Key_Domain, domain).set(Ret_Key_Target, target).set(Ret_Key_Virtual, virtual);
        }

        String url = req.getServerName();
        // An IP, or a host with no dot after its first character such as localhost, has no
        // subdomain to read, so the path is used instead.
        if (ERegex.checkIP(url) || url.indexOf(".") < 1)
            domainMode = DomainModeDict.POSTFIX;

        if (domainMode == DomainModeDict.PREFIX) {
            String str = ERegex.findFirst(url, "^([^.]+)\\.");
            if (EStr.isEmpty(str)) {
                log.warn("不是有效的域名地址：{}，域名模式：{}", url, domainMode);
            } else {
                domain = str.toLowerCase();
                // www开头的域名可通过以/___开头的路径虚拟指向其他域名，如：/___ecs/test
                if (domain.equals("www")) {
                    String sec = ERegex.findFirst(target, "^\\/___([^/]+)");
                    if (EStr.notEmpty(sec)) {
                        domain = sec.toLowerCase();
                        target = target.replaceFirst("\\/___" + Pattern.quote(sec) + "(\\/?)", "$1");
                        virtual = true;
                    }
                }
            }
        } else {
            // E.g. /abc/user/list gives domain abc and target /user/list; a target with no first
            // segment keeps the default domain and logs a warning.
            String str = ERegex.findFirst(target, "^\\/([^/]+)");

            if (EStr.isEmpty(str)) {
                log.warn("不是有效的域名地址：{}，域名模式：{}", url, domainMode);
            } else {
                domain = str.toLowerCase();
                target = target.replaceFirst("\\/" + Pattern.quote(str) + "(\\/?)", "$1");
            }
        }
        return Ret.by(Ret_Key_Domain, domain).set(Ret_Key_Target, target).set(Ret_Key_Virtual, virtual);
    }

}
