package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.Page;

import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;

import java.util.List;

/**
 * Contract for a service bound to one model type. Names ending in a take varargs values, and names
 * ending in s take a single string of values. The batch delete, disable and enable methods work on
 * the records their lookup returns.
 */
public interface IModelService<M extends EModel<M>> extends IService {

	/*****************************************
	 * 基本查询
	 *******************************************/

	// 单条件 关键字id
	M findById(String id);

	// 单条件 多值关键字id
	List<M> findByIda(String... ids);

	// 单条件 多值关键字id
	List<M> findByIds(String ids);

	// 单条件 关键字code
	M findByCode(String code);

	// 单条件 多值关键字code
	List<M> findByCodea(String... codes);

	// 单条件 多值关键字code
	List<M> findByCodes(String codes);

	// 单条件 关键字domain
	List<M> findByDomain();

	// 单条件 关键字domain
	M findByDomainSingle();

	/**
	 * 把表中所有数据取出来
	 */
	List<M> selectAll();

	/**
	 * 把表中所有数据的指定字段取出来
	 */
	List<M> selectAll(String... columnNames);

	/**
	 * 把表中所有数据取出来，并排序
	 */
	List<M> selectAllBy(String orderBy);

	/**
	 * 把表中所有数据的指定字段取出来，并排序
	 * 
	 * @param orderBy 排序字段
	 * @param columnNames 返回字段
	 * @return 返回查询结果
	 */
	List<M> selectAllBy(String orderBy, String... columnNames);

	/**
	 * 查询单条数据即首条
	 * 
	 * @return
	 */
	M selectFirst();

	/**
	 * 查询单条数据即首条
	 * 
	 * @param columnNames 返回字段
	 * @return
	 */
	M selectFirst(String... columnNames);

	/**
	 * 根据查询条件查询单条数据
	 * 
	 * @param querys 查询条件，可静态导入来进行查询
	 * @return model对象
	 */
	M selectFirst(Querys querys);

	/**
	 * 根据查询条件查询单条数据,并根据多个字段排序
	 * 
	 * @param querys 查询条件，可静态导入来进行查询
	 * @param orderBy 需要排序的字段
	 * @return model对象
	 */
	M selectFirst(Querys querys, String orderBy);

	/**
	 * 根据查询条件查询单条数据，并根据多个字段排序
	 * 
	 * @param querys 查询条件，可静态导入来进行查询
	 * @param orderBy 需要排序的字段
	 * @param columnNames 取出来的字段
	 * @return model对象
	 */
	M selectFirst(Querys querys, String orderBy, String... columnNames);

	/**
	 * 根据查询条件查询单条数据
	 * 
	 * @param selector 查询条件
	 * @return model对象
	 */
	M selectFirst(Selector selector);

	/**
	 * 获取数据列表
	 * 
	 * @param querys 查询条件
	 * @return list列表
	 */
	List<M> select(Querys querys);

	/**
	 * 根据查询条件查询数据列表，并根据多个字段排序
	 * 
	 * @param querys 查询条件
	 * @param orderBy 排序字段
	 * @return list列表
	 */
	List<M> select(Querys querys, String orderBy);

	/**
	 * 根据查询条件查询数据列表，并根据多个字段排序
	 * 
	 * @param querys 查询条件
	 * @param orderBy 排序字段
	 * @param limit 限制
	 * @return list列表
	 */
	List<M> select(Querys querys, String orderBy, Object limit);

	/**
	 * 根据查询条件查询数据列表，并根据多个字段排序，返回指定字段
	 * 
	 * @param querys 查询条件
	 * @param orderBy 排序字段
	 * @param limit 限制
	 * @param columnNames 返回字段
	 * @return list列表
	 */
	List<M> select(Querys querys, String orderBy, Object limit, String... columnNames);

	/**
	 * 根据查询条件查询数据列表，并根据多个字段排序，返回指定字段,autoCheck 是否自动检查不存在的字段
	 * 
	 * @param querys 查询条件
	 * @param orderBy 排序字段
	 * @param limit 限制
	 * @param columnNames 返回字段
	 * @param autoCheck
	 * 
	 * @return list列表
	 */
	List<M> select(Querys querys, String orderBy, Object limit, Boolean autoCheck, String... columnNames);

	/**
	 * 获取数据列表，返回指定字段，分组，并且需要排序
	 * 
	 * @param querys 查询条件
	 * @param groupBy 分组
	 * @param orderBy 排序
	 * @param limit 限制
	 * @param autoCheck
	 * @param columnNames 返回字段
	 * 
	 * @return list列表
	 */
	List<M> select(Querys querys, String groupBy, String orderBy, Object limit, Boolean autoCheck,
			String... columnNames);

	/**
	 * 获取列表
	 *
	 * @param selector 查询条件
	 * @return list列表
	 */
	List<M> select(Selector selector);

	/**
	 * 获取列表,检查是否有column
	 * 
	 * @param selector 查询条件
	 * @param autoCheck
	 * @return list列表
	 */
	List<M> select(Selector selector, Boolean autoCheck);

	/**
	 * 获取当前页,每页 固定数量列表
	 * 
	 * @param page 当前页
	 * @param rows 一页多少条数据
	 * @param selector 查询条件
	 * @return page对象
	 */
	Page<M> paginate(int page, int rows, Selector selector);

	/**
	 * 获取当前页,每页 固定数量列表
	 * 
	 * @param page 当前页
	 * @param rows 一页多少条数据
	 * @param selector 查询条件
	 * @param autoCheck
	 *
	 * @return page对象
	 */
	Page<M> paginate(int page, int rows, Selector selector, Boolean autoCheck);

	<T> List<T> selectCol(Querys querys, String column);

	<T> List<T> selectCol(Querys querys, String column, String orderBy);

	<T> List<T> selectCol(Querys querys, String column, String orderBy, Object limit);

	/*****************************************
	 * 其他基础方法
	 *******************************************/

	/**
	 * 保存或者修改
	 */
	boolean saveOrUpdate(M model);

	/**
	 * 保存
	 */
	boolean save(M model);

	/**
	 * 修改
	 */
	boolean update(M model);

	/**
	 * 单条件删除
	 */
	boolean deleteById(String idValue);

	/**
	 * 多条件删除
	 */
	boolean deleteByIda(String... idValues);

	/**
	 * 多条件删除
	 * 
	 */
	boolean deleteByIds(String idValues);

	/**
	 * 多条件删除
	 * 
	 */
	boolean deleteByCodes(String codes);

	/**
	 * Returns the model's own able() result.
	 */
	boolean able(M model);

	/**
	 * 单条件禁用，根据id
	 * 
	 */
	boolean disable(String idValue);

	/**
	 * 多条件禁用，根据id
	 * 
	 */
	boolean disableByIda(String... idValues);

	/**
	 * Batch disable with the ids given as one string, as in findByIds.
	 */
	boolean disableByIds(String idValues);

	/**
	 * Disables one model. A null model gives false.
	 */
	boolean disable(M model);

	/**
	 * 单条件启用
	 */
	boolean enable(String idValue);

	/**
	 * 多条件启用
	 */
	boolean enableByIda(String... idValues);

	/**
	 * 多条件启用
	 */
	boolean enableByIds(String idValues);

	/**
	 * model启用
	 */
	boolean enable(M model);

	/**
	 * 关联查询。<br>
	 * 对parentModels中的每一项，按foreignKey列的值查找本服务对应的记录，并放入该项中
	 * 
	 * @param parentModels 待处理数据
	 * @param foreignKey 外键字段
	 */
	void join(List<? extends EModel<?>> parentModels, String foreignKey);

	/**
	 * 关联查询。<br>
	 * 对parentModels中的每一项，按foreignKey列的值查找本服务对应的记录，并以joinName放入该项中
	 * 
	 * @param parentModels 待处理数据
	 * @param foreignKey 外键字段
	 * @param joinName 放入的名称，为空时使用Model类名（首字母小写）
	 * @param primaryKey 关联记录的匹配字段，为null时按id查找
	 * @param columnNames 关联记录仅保留的字段，会先copy，故不会影响原有对象
	 */
	void join(List<? extends EModel<?>> parentModels, String foreignKey, String joinName, String primaryKey,
			String... columnNames);

	/**
	 * 关联查询。<br>
	 * 按parentModel中foreignKey列的值查找本服务对应的记录，并放入parentModel中
	 * 
	 * @param parentModel 待处理数据
	 * @param foreignKey 外键字段
	 */
	void join(EModel<?> parentModel, String foreignKey);

	/**
	 * 关联查询。<br>
	 * 按parentModel中foreignKey列的值查找本服务对应的记录，并以joinName放入parentModel中
	 * 
	 * @param parentModel 待处理数据
	 * @param foreignKey 外键字段
	 * @param joinName 放入的名称，为空时使用Model类名（首字母小写）
	 * @param primaryKey 关联记录的匹配字段，为null时按id查找
	 * @param columnNames 关联记录仅保留的字段，会先copy，故不会影响原有对象
	 */
	void join(EModel<?> parentModel, String foreignKey, String joinName, String primaryKey, String... columnNames);
}
