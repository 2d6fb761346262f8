/*
 * Exposes a comp's id and the domain that ECompService finds it by.
 */
package itez.core.runtime.service.common;

/**
 * 单位（租户）
 */
public interface IComp {

	String getId();

	String getDomain();
}
