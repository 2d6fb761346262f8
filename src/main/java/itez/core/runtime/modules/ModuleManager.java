/*
 * Collects modules and the controller classes each registers, in registration order, so
 * EConfig.configRoute can build one ERoutes per module from getModules. Each controller becomes a
 * ControllerConfig that holds its class name plus the key and view read from its ControllerDefine
 * annotation.
 */
package itez.core.runtime.modules;

import itez.core.wrapper.controller.ControllerDefine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered modules and their controllers; the start makes one ERoutes of each.
 */
public class ModuleManager {

	private static final Map<ModuleBase, List<ControllerConfig>> modules = new LinkedHashMap<>();

	// key 与 view 取自控制器的 @ControllerDefine
	public static void register(ModuleBase module, Class<?>... controllers) {
		List<ControllerConfig> configs = modules.computeIfAbsent(module, m -> new ArrayList<>());
		for (Class<?> c : controllers) {
			ControllerDefine define = c.getAnnotation(ControllerDefine.class);
			// A controller class without ControllerDefine leaves define null, and this line
			// throws.
			configs.add(new ControllerConfig(c.getName(), define.key(), define.view()));
		}
	}

	public static Map<ModuleBase, List<ControllerConfig>> getModules() {
		return modules;
	}

	public static class ControllerConfig {

		private final String className;
		private final String key;
		private final String view;

		public ControllerConfig(String className, String key, String view) {
			this.className = className;
			this.key = key;
			this.view = view;
		}

		public String getClassName() {
			return className;
		}

		public String getKey() {
			return key;
		}

		public String getView() {
			return view;
		}
	}
}
