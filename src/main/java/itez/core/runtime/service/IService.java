/*
 * Contract every service exposes for grouping child models under parent models by key, with and
 * without an explicit parent key column.
 */
package itez.core.runtime.service;

import itez.core.wrapper.dbo.model.EModel;

import java.util.List;

public interface IService {

	<T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> parentList, List<V> subList, String foreignKey,
			String joinName);

	<T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> parentList, String primaryKey, List<V> subList,
			String foreignKey, String joinName);
}
