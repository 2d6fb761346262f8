/*
 * Base JFinal controller that adds URL-decoding of path parameters, flash values, a cached raw
 * request body mapped from JSON, an error page and file upload under the current domain. The
 * request, session and domain helpers all read EContext, so they need a current request context.
 */
package itez.core.wrapper.controller;

import com.google.common.collect.Maps;
import com.jfinal.core.Controller;
import com.jfinal.core.NotAction;
import com.jfinal.kit.HttpKit;
import com.jfinal.kit.Kv;

import itez.core.runtime.EContext;
import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.injector.EInjector;
import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.EServletRequestWrapper;
import itez.core.runtime.session.ESessionBase;
import itez.kit.EJson;
import itez.kit.EProp;
import itez.kit.fileup.EFileKit;

import java.io.File;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Base controller: URL parameters (getPara() and getPara(index)) are URL-decoded with EProp.Charset,
 * named parameters come already decoded by the container, and flash values live in a per-instance map.
 */
public abstract class EController extends Controller {

    /**
     * Null until the first setFlash call creates it, so getFlashMap can return null while the
     * other getters treat null as empty.
     */
    protected HashMap<String, Object> flashMessages = null;

    /**
     * Body text read once by getRawData and reused by later calls and by the JSON mappers.
     */
    private String rawData;

    @NotAction
    @Override
    public String getPara() {
        String para = super.getPara();
        // A missing path parameter arrives as null; decoding it then throws, the exception is
        // swallowed and null is returned.
        return UrlDecoder(para);
    }

    @NotAction
    @Override
    public String getPara(int index) {
        String para = super.getPara(index);
        return UrlDecoder(para);
    }

    @NotAction
    @Override
    public String getPara(int index, String defaultValue) {
        String para = super.getPara(index, defaultValue);
        return UrlDecoder(para);
    }

    @NotAction
    @Override
    public String getPara(String name) {
        return super.getPara(name);
    }

    @NotAction
    @Override
    public String getPara(String name, String defaultValue) {
        return super.getPara(name, defaultValue);
    }

    /**
     * Values go through getPara(name), so they are decoded once. A multi-valued parameter
     * contributes only the single value getPara returns.
     */
    @NotAction
    public Map<String, String> getParaData() {
        Map<String, String> paraMap = Maps.newHashMap();
        Enumeration<String> paras = super.getParaNames();
        while (paras.hasMoreElements()) {
            String paraName = paras.nextElement();
            paraMap.put(paraName, getPara(paraName));
        }
        return paraMap;
    }

    public <T> T parseBean(Class<T> beanClass) {
        return EInjector.injectBean(beanClass);
    }

    @NotAction
    protected String UrlDecoder(String paraValue) {
        // Decodes with EProp.Charset, so a%20b and a+b both become "a b"; a malformed escape such
        // as 100% throws, and the value comes back unchanged.
        try {
            paraValue = URLDecoder.decode(paraValue, EProp.Charset);
        } catch (Exception e) {
        }
        return paraValue;
    }

    @NotAction
    public void renderErr(AuthCode authCode) {
        // renderErr and renderErrMsg fill the missing arguments with null and end in
        // renderErrHelp, which sets authCode, errMsg and helpUrl for the template at
        // EProp.TempErrorPath.
        renderErrMsg(authCode, null);
    }

    @NotAction
    public void renderErrMsg(AuthCode authCode, String errMsg) {
        renderErrHelp(authCode, errMsg, null);
    }

    @NotAction
    public void renderErrHelp(AuthCode authCode, String errMsg, String helpUrl) {
        setAttr("authCode", authCode);
        setAttr("errMsg", errMsg);
        setAttr("helpUrl", helpUrl);
        render(EProp.TempErrorPath);
    }

    @NotAction
    public Controller setFlashMsg(String msg) {
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.put("msg", msg);
        return this;
    }

    @NotAction
    public Controller setFlashAttr(String name, Object value) {
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.put(name, value);
        return this;
    }

    @NotAction
    public Controller setFlashMap(Map map) {
        if (map == null) {
            // A null map is rejected up front rather than creating an empty flash map.
            throw new NullPointerException("map is null");
        }
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.putAll(map);
        return this;
    }

    @NotAction
    public String getFlashMsg() {
        // Any value stored under msg, including one put through setFlashAttr or setFlashMap, is
        // returned through toString.
        Object msg = flashMessages == null ? null : flashMessages.get("msg");
        return msg == null ? null : msg.toString();
    }

    @NotAction
    public <T> T getFlashAttr(String name) {
        // The cast is unchecked, so a wrong target type fails only where the caller assigns the
        // result.
        return (T) (flashMessages == null ? null : flashMessages.get(name));
    }

    @NotAction
    public HashMap<String, Object> getFlashMap() {
        return flashMessages;
    }

    @NotAction
    public EAttr attr() {
        return EContext.getAttr();
    }

    @NotAction
    public EServletRequestWrapper request() {
        return EContext.getRequest();
    }

    @NotAction
    public ESessionBase session() {
        return EContext.getSession();
    }

    // 获取原始数据
    public String getRawData() {
        if (rawData == null) {
            // Only a non-null result is cached, so a null read is attempted again on the next
            // call.
            rawData = HttpKit.readData(request());
        }
        return rawData;
    }

    public <T> T getRawDataTo(Class<?> targetClass) {
        // 将rawData映射成指定类型
        return (T) EJson.parse(getRawData(), targetClass);
    }

    public Kv getRawDataToKv() {
        return getRawDataTo(Kv.class);
    }

    // 文件管理类
    protected String getUpload(File file) {
        // Files go under the domain's files folder, for example demo/files for domain demo; the
        // overload below takes any subfolder, such as demo/img.
        return EFileKit.upload(file, attr().getDomain() + "/files");
    }

    protected String getUpload(File file, String subPath) {
        return EFileKit.upload(file, attr().getDomain() + "/" + subPath);
    }

}
