/*
 * Base for services. Its protected helpers read the current domain, company, login flag, user id
 * and user from EContext, and generate new ids with EUid. append groups child models under copies
 * of parent models by matching each child's foreign key to a parent's key value.
 */
package itez.core.runtime.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.IUser;
import itez.core.wrapper.dbo.model.EModel;
import itez.kit.EUid;

import java.util.List;
import java.util.Map;

public abstract class EService implements IService {

	/*****************************************
	 * 上下文变量封装
	 *******************************************/

	// 生成新的唯一标识
	protected String $UUID() {
		return EUid.generator();
	}

	protected String $domain() {
		return EContext.getAttr().getDomain();
	}

	protected IComp $comp() {
		return EContext.getAttr().getComp();
	}

	// 登陆标记
	protected Boolean $logined() {
		return EContext.getSession().getLogined();
	}

	// 当前登录用户id
	protected String $uid() {
		return EContext.getSession().getUid();
	}

	// 当前登录用户
	protected IUser $user() {
		return EContext.getSession().getUser();
	}

	/**
	 * 
	 * <h3>附加单向链表</h3>
	 * <p>
	 * 默认使用id作为连接键
	 * </p>
	 * 
	 * @param parentList
	 * @param subList
	 * @param foreignKey
	 * @param joinName
	 * @return
	 */
	@Override
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> parentList, List<V> subList,
			String foreignKey, String joinName) {
		return append(parentList, "id", subList, foreignKey, joinName);
	}

	@Override
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> parentList, String primaryKey,
			List<V> subList, String foreignKey, String joinName) {
		// Parent keys are registered before the children are scanned, so a child whose key matches
		// no parent is dropped.
		Map<String, List<V>> parentStore = Maps.newHashMap();
		List<T> parentCopy = Lists.newArrayList();
		parentList.forEach(p -> {
			// put is applied to these copies rather than to the models in parentList.
			parentCopy.add(p.copy());
			// A parent missing the key throws on toString. Duplicate keys replace the earlier
			// list, so both copies end up sharing the later one.
			parentStore.put(p.get(primaryKey).toString(), Lists.newArrayList());
		});
		subList.forEach(s -> {
			// A null foreign key never matches, because every stored key comes from toString and
			// so is non-null.
			String linkId = s.getStr(foreignKey);
			if (parentStore.containsKey(linkId)) {
				parentStore.get(linkId).add(s);
			}
		});
		parentCopy.forEach(p -> {
			// For parents 1 and 2 and children keyed 1, 1 and 3, parent 1 gets two children,
			// parent 2 gets an empty list, and the child keyed 3 is lost.
			p.put(joinName, parentStore.get(p.get(primaryKey).toString()));
		});
		return parentCopy;
	}

}
