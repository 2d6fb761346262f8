/*
 * Abstract contract for a module: read-only code and name, plus a path and a view that callers can
 * reassign.
 */
package itez.core.runtime.modules;

public abstract class ModuleBase {

	public abstract String getModuleCode();

	public abstract String getModuleName();

	public abstract String getModulePath();

	public abstract void setModulePath(String modulePath);

	public abstract String getModuleView();

	public abstract void setModuleView(String moduleView);
}
