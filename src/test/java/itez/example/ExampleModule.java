/*
 * Describes a module of the example app: its code doubles as its name, and its path and view can
 * be replaced through setters.
 */
package itez.example;

import itez.core.runtime.modules.ModuleBase;

/**
 * A module of the example application.
 */
public class ExampleModule extends ModuleBase {

	/**
	 * Only the code is fixed. The path and view change when the module's setters are called.
	 */
	private final String code;
	private String path;
	private String view;

	public ExampleModule(String code, String path, String view) {
		this.code = code;
		this.path = path;
		this.view = view;
	}

	@Override
	public String getModuleCode() {
		return code;
	}

	@Override
	public String getModuleName() {
		return code;
	}

	@Override
	public String getModulePath() {
		return path;
	}

	@Override
	public void setModulePath(String modulePath) {
		path = modulePath;
	}

	@Override
	public String getModuleView() {
		return view;
	}

	@Override
	public void setModuleView(String moduleView) {
		view = moduleView;
	}
}
