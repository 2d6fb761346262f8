/*
 * Registers two example modules with their controllers, starts Undertow on EConfig at EProp.Port,
 * and then makes sure comp rows exist for domains www and demo. The site module has an empty path,
 * so its routes sit at the root.
 */
package itez.example;

import com.jfinal.server.undertow.UndertowServer;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.EComp;
import itez.core.wrapper.config.EConfig;
import itez.kit.EProp;

/**
 * The example application: module hello (/hello) and the site module, on EProp.Port.
 */
public class ExampleApp {

    public static void main(String[] args) {
        ModuleManager.register(new ExampleModule("hello", "/hello", "/example/hello"), HelloController.class);
        ModuleManager.register(new ExampleModule("site", "", "/example/site"), SiteController.class);
        // 不用热加载：它会在另一个类加载器中加载 EConfig，看不到上面登记的模块
        UndertowServer.start(EConfig.class, EProp.Port, false);
        for (String domain : new String[] { "www", "demo" }) {
            // A comp is saved only when missing, so repeated starts on the same database create no
            // duplicates.
            if (Ioc.getComp().findByDomain(domain) == null) {
                new EComp().set("domain", domain).save();
            }
        }
    }
}
