/*
 * Finds the comp whose domain column equals the given domain, through selectFirst with one eq
 * condition.
 */
package itez.core.runtime.service.common;

import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;

/**
 * 单位服务
 */
public class ECompService extends EModelService<EComp> {

	// 按域名查找可用的单位
	public IComp findByDomain(String domain) {
		return selectFirst(Querys.and(Query.eq("domain", domain)));
	}
}
