/*
 * Active record model for table comp that reads the id and domain columns as strings to satisfy
 * IComp.
 */
package itez.core.runtime.service.common;

import itez.core.wrapper.dbo.model.EModel;

/**
 * 单位，表 comp（结构见 comp.sql）
 */
public class EComp extends EModel<EComp> implements IComp {

	private static final long serialVersionUID = 1L;

	@Override
	public String getId() {
		return getStr("id");
	}

	@Override
	public String getDomain() {
		return getStr("domain");
	}
}
