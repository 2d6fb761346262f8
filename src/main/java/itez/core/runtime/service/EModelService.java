/*
 * Generic base service that finds its model class from the subclass's type argument when it is
 * constructed and keeps a dao instance of that model. Queries, pagination and single deletes go
 * through the dao. Saves, updates, batch deletes and enable/disable act on model instances. Short
 * overloads fill missing order, limit or column arguments with null and forward to fuller ones.
 * Batch methods first load the rows and then act on each one. The join methods look up a related
 * record by a foreign-key value and store it in a parent model under a given or derived name.
 */
package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.EContext;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.kit.EArr;
import itez.kit.EClass;
import itez.kit.EStr;
import itez.kit.exception.ErrException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class EModelService<M extends EModel<M>> extends EService {

	// ~ Field ...
	// -------------------------------------------------------------------------------

	/**
	 * 用于执行CRUD操作的Model实例
	 */
	protected M dao = null;

	// ~ Constructors ...
	// -------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	protected EModelService() {
		Class<M> modelClass = null;
		// For a subclass declared as extends EModelService<User>, the generic superclass is a
		// ParameterizedType whose first argument is User.
		Type type = EClass.getUsefulClass(this.getClass()).getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] p = ((ParameterizedType) type).getActualTypeArguments();
			modelClass = (Class<M>) p[0];
		}

		// Without a resolved model class there is no dao, and every query method depends on one,
		// so construction fails outright.
		if (modelClass == null) {
			throw new ErrException("未找到Model的POJO类");
		}
		// The dao is created once per service instance, and all dao-based queries below share it.
		this.dao = EClass.newInstance(modelClass).dao();
	}

	// ~ Methods…
	// -------------------------------------------------------------------------------

	protected String getConfigName() {
		// The model's own config name selects the datasource, so dbo() and the model always use
		// the same database.
		return dao.getConfig().getName();
	}

	protected DbPro dbo() {
		return Db.use(getConfigName());
	}

	/********************************************** 查询 ************************************/

	public M findById(String id) {
		return dao.findById(id);
	}

	public List<M> findByIda(String... ids) {
		return dao.findByIda(ids);
	}

	public List<M> findByIds(String ids) {
		return dao.findByIds(ids);
	}

	/**
	 * Matches the "code" column exactly and returns the first match, or whatever selectFirst gives
	 * when nothing matches.
	 */
	public M findByCode(String code) {
		Querys qs = Querys.and(Query.eq("code", code));
		return selectFirst(qs);
	}
	public List<M> findByDomain() {
		// The domain comes from the current request context, so this needs EContext attributes to
		// be set on the calling thread.
		Querys qs = Querys.and(Query.eq("domain", EContext.getAttr().getDomain()));
		return select(qs);
	}
	public M findByDomainSingle() {
		Querys qs = Querys.and(Query.eq("domain", EContext.getAttr().getDomain()));
		return selectFirst(qs);
	}

	public List<M> findByCodea(String... codes) {
		// The varargs codes are turned into the IN values by EStr.ida2sqlIn before the query is
		// built.
		Querys qs = Querys.and(Query.in("code", EStr.ida2sqlIn(codes)));
		return select(qs);
	}

	public List<M> findByCodes(String codes) {
		Querys qs = Querys.and(Query.in("code", EStr.ids2sqlIn(codes)));
		return select(qs);
	}

	public List<M> selectAll() {
		// An and-group with no conditions is passed, so nothing narrows the rows fetched.
		Querys qs = Querys.and();
		return select(qs);
	}

	public List<M> selectAll(String... columnNames) {
		Querys qs = Querys.and();
		// Passes null order and limit so that only the column list is applied.
		return select(qs, null, null, columnNames);
	}

	public List<M> selectAllBy(String orderBy) {
		Querys qs = Querys.and();
		return select(qs, orderBy);
	}

	public List<M> selectAllBy(String orderBy, String... columnNames) {
		Querys qs = Querys.and();
		return select(qs, orderBy, null, columnNames);
	}

	public M selectFirst() {
		Querys qs = Querys.and();
		return selectFirst(qs, null);
	}

	public M selectFirst(String... columnNames) {
		Querys qs = Querys.and();
		return selectFirst(qs, null, columnNames);
	}

	public M selectFirst(Querys querys) {
		return selectFirst(querys, null);
	}

	public M selectFirst(Querys querys, String orderBy) {
		return dao.selectFirst(querys, orderBy);
	}

	public M selectFirst(Querys querys, String orderBy, String... columnNames) {
		return dao.selectFirst(querys, orderBy, columnNames);
	}

	public M selectFirst(Selector selector) {
		return dao.selectFirst(selector);
	}

	public List<M> select(Querys querys) {
		// The select overloads chain downward, filling each missing order or limit with null until
		// they reach the dao.
		return select(querys, null, null);
	}

	public List<M> select(Querys querys, String orderBy) {
		return select(querys, orderBy, null);
	}

	public List<M> select(Querys querys, String orderBy, Object limit) {
		return dao.select(querys, orderBy, limit);
	}

	public List<M> select(Querys querys, String orderBy, Object limit, String... columnNames) {
		return dao.select(querys, orderBy, limit, columnNames);
	}

	public List<M> select(Querys querys, String orderBy, Object limit, Boolean autoCheck, String... columnNames) {
		return dao.select(querys, orderBy, limit, autoCheck, columnNames);
	}

	public List<M> select(Querys querys, String groupBy, String orderBy, Object limit, Boolean autoCheck,
			String... columnNames) {
		return dao.select(querys, groupBy, orderBy, limit, autoCheck, columnNames);
	}

	public List<M> select(Selector selector) {
		return dao.select(selector);
	}

	public List<M> select(Selector selector, Boolean autoCheck) {
		return dao.select(selector, autoCheck);
	}

	public Page<M> paginate(int pageNumber, int pageSize, Selector selector) {
		return dao.paginate(pageNumber, pageSize, selector);
	}

	public Page<M> paginate(int pageNumber, int pageSize, Selector selector, Boolean autoCheck) {
		return dao.paginate(pageNumber, pageSize, selector, autoCheck);
	}

	public <T> List<T> selectCol(Querys querys, String column) {
		return selectCol(querys, column, null, null);
	}

	public <T> List<T> selectCol(Querys querys, String column, String orderBy) {
		return selectCol(querys, column, orderBy, null);
	}

	public <T> List<T> selectCol(Querys querys, String column, String orderBy, Object limit) {
		// The argument order differs here: the dao takes orderBy and limit before the column name.
		return dao.selectCol(querys, orderBy, limit, column);
	}

	/********************************************** 增删改 ************************************/

	public boolean saveOrUpdate(M model) {
		// Writes go through the model passed in rather than the dao, so the model must already
		// hold its values.
		return model.saveOrUpdate();
	}

	public boolean save(M model) {
		return model.save();
	}

	public boolean update(M model) {
		return model.update();
	}

	public boolean deleteById(String idValue) {
		return dao.deleteById(idValue);
	}

	public boolean deleteByIda(String... idValues) {
		// Rows are loaded and then deleted one by one. Ids with no row are skipped, and the result
		// of each delete is ignored, so this returns false only when the lookup itself gives null.
		List<M> list = findByIda(idValues);
		if (list == null)
			return false;
		for (M item : list) {
			item.delete();
		}
		return true;
	}

	public boolean deleteByIds(String idValues) {
		List<M> list = findByIds(idValues);
		if (list == null)
			return false;
		for (M item : list) {
			item.delete();

		}
		return true;
	}

	public boolean deleteByCodes(String codes) {
		List<M> list = findByCodes(codes);
		if (list == null)
			return false;
		for (M item : list) {
			item.delete();

		}
		return true;
	}

	/********************************************** 其他 ************************************/

	public boolean able(M model) {
		return model.able();
	}

	public boolean disable(String idValue) {
		// An unknown id yields null, which disable(M) turns into false.
		M model = findById(idValue);
		return disable(model);
	}

	public boolean disableByIda(String... idValues) {
		// Each item's result is ignored, so this returns true whenever the lookup returns a list.
		List<M> list = findByIda(idValues);
		if (list == null)
			return false;
		for (M item : list) {
			disable(item);

		}
		return true;
	}

	public boolean disableByIds(String idValues) {
		List<M> list = findByIds(idValues);
		if (list == null)
			return false;
		for (M item : list) {
			disable(item);

		}
		return true;
	}

	public boolean disable(M model) {
		// Null guard so that lookups by a missing id report false instead of failing.
		if (model == null)
			return false;
		return model.disable();
	}

	public boolean enable(String idValue) {
		M model = findById(idValue);
		return enable(model);
	}

	public boolean enableByIda(String... idValues) {
		// Each item's result is ignored, so this always returns true.
		// Rows are found by id as in enable(String), since findByIda skips disabled rows.
		List<M> list = Arrays.stream(EStr.ida2sqlIn(idValues)).map(this::findById).filter(Objects::nonNull).collect(Collectors.toList());
		for (M item : list) {
			enable(item);

		}
		return true;
	}

	public boolean enableByIds(String idValues) {
		// The converted array passes through ida2sqlIn again inside enableByIda.
		return enableByIda(EStr.ids2sqlIn(idValues));
	}

	public boolean enable(M model) {
		if (model == null)
			return false;
		return model.enable();
	}

	/**
	 * 关联查询。<br>
	 * 对parentModels中的每一项，按foreignKey列的值查找本服务对应的记录，并放入该项中
	 * 
	 * @param parentModels 待处理数据
	 * @param foreignKey 外键字段
	 */
	public void join(List<? extends EModel<?>> parentModels, String foreignKey) {
		// Nothing happens when EArr.isNotEmpty rejects the list; otherwise each parent is joined
		// on its own, with one lookup per parent.
		if (EArr.isNotEmpty(parentModels)) {
			parentModels.forEach(m -> join(m, foreignKey));
		}
	}

	public void join(List<? extends EModel<?>> parentModels, String foreignKey, String joinName, String primaryKey,
			String... attr) {
		if (EArr.isNotEmpty(parentModels)) {
			parentModels.forEach(m -> join(m, foreignKey, joinName, primaryKey, attr));
		}
	}

	/**
	 * 关联查询。<br>
	 * 按parentModel中foreignKey列的值查找本服务对应的记录，并放入parentModel中
	 * 
	 * @param parentModel 待处理数据
	 * @param foreignKey 外键字段
	 */
	public void join(EModel<?> parentModel, String foreignKey) {
		// Null joinName and primaryKey mean the lookup is by id and the name is derived from the
		// model class.
		join(parentModel, foreignKey, null, null);
	}

	public void join(EModel<?> parentModel, String foreignKey, String joinName, String primaryKey,
			String... columnNames) {
		// The guards for a null parent, an empty key or a null foreign-key value all leave the
		// parent untouched.
		if (null == parentModel) {
			return;
		}
		if (EStr.isEmpty(foreignKey)) {
			return;
		}
		String outId = parentModel.getStr(foreignKey);
		if (null == outId) {
			return;
		}

		// With no primaryKey the value is treated as an id; otherwise the first row whose
		// primaryKey column equals it is used.
		M m = primaryKey == null ? findById(outId) : selectFirst(Querys.create(Query.eq(primaryKey, outId)));
		if (m != null && EArr.isNotEmpty(columnNames)) {
			// keep trims columns on the copy only, so the record returned by the lookup is left
			// whole.
			m = m.copy();
			m.keep(columnNames);
		}

		if (EStr.isEmpty(joinName)) {
			// The dao's class is used when nothing was found, so the name is the same either way;
			// for example, a model class User gives "user".
			joinName = EStr.toLowerCaseFirst((m == null ? dao : m).getClass().getSimpleName());
		}
		// The name is written even when m is null, so callers can tell "looked up, not found" from
		// "never joined".
		parentModel.put(joinName, m);
	}
}
