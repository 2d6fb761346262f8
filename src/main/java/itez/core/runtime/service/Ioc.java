/*
 * Holds one ECompService for the whole program, created when the class loads.
 */
package itez.core.runtime.service;

import itez.core.runtime.service.common.ECompService;

/**
 * The program's own services.
 */
public class Ioc {

	private static final ECompService comp = new ECompService();

	public static ECompService getComp() {
		return comp;
	}
}
