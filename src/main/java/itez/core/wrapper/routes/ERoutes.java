/*
 * Registers one module's controllers with JFinal under the module path plus each controller's key,
 * loading each class by name from the configured list. A class that fails to load is logged and
 * skipped, and the other routes are still added.
 */
package itez.core.wrapper.routes;

import com.jfinal.config.Routes;

import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.wrapper.controller.EController;
import itez.core.wrapper.controller.EControllerSite;
import itez.kit.ELog;
import itez.kit.log.ELogBase;

import java.util.ArrayList;
import java.util.List;

public class ERoutes extends Routes {
    private final static ELogBase log = ELog.log(ERoutes.class);

    private ModuleBase moduleConfig = null;
    private List<ModuleManager.ControllerConfig> controllers = new ArrayList<>();

    public ERoutes(ModuleBase moduleConfig, List<ModuleManager.ControllerConfig> controllers) {
        this.moduleConfig = moduleConfig;
        this.controllers = controllers;
    }

    @Override
    public void config() {
        String baseViewPath = moduleConfig.getModuleView() + "/temp";

        // Every module except site gets the module's temp folder as the base view path for its
        // routes.
        if (!moduleConfig.getModuleCode().equals("site")) {
            setBaseViewPath(baseViewPath);
        }

        controllers.forEach(controller -> {
            String clazz = controller.getClassName();
            String key = controller.getKey();
            String view = controller.getView();
            try {
                Class<? extends EController> c = (Class<? extends EController>) Class.forName(clazz);
                if (!moduleConfig.getModuleCode().equals("site")) {
                    add(moduleConfig.getModulePath() + key, c, view);
                } else {
                    // In the site module, EControllerSite subclasses keep their view as given,
                    // while other controllers get the module's temp folder prefixed to theirs.
                    if (EControllerSite.class.isAssignableFrom(c))
                        add(moduleConfig.getModulePath() + key, c, view);
                    else
                        add(moduleConfig.getModulePath() + key, c, baseViewPath + view);
                }
            } catch (ClassNotFoundException e) {
                log.error("初始化控制器时发生错误：{}，{}", clazz, e.getMessage());
            }
        });
    }
}
