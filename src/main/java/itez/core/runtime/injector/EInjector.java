package itez.core.runtime.injector;

import com.jfinal.core.Injector;

import itez.core.runtime.EContext;

/**
 * Fills beans from the current request.
 */
public class EInjector {

    // 按属性名取请求参数（不带 bean 名前缀）
    public static <T> T injectBean(Class<T> beanClass) {
        return Injector.injectBean(beanClass, null, EContext.getRequest(), false);
    }
}
