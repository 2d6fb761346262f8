/*
 * Base ActiveRecord model for multi-tenant tables, driven by which conventional columns a table
 * has. Queries go through checkQuerys, which adds used, domain and company conditions from the
 * current context. They are sorted by sort by default and turned into SQL by the config's
 * IDialect. save, update, disable and enable fill keys, tenancy fields, timestamps and the used
 * flag, so disable marks a row removed instead of deleting it. The primary key name and type are
 * read from the table mapping and cached per instance.
 */
package itez.core.wrapper.dbo.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Table;
import com.jfinal.plugin.activerecord.TableMapping;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.IUser;
import itez.core.wrapper.dbo.dialect.IDialect;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.exception.EAssert;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * M is the concrete subclass, so finders return that type rather than EModel.
 */
public class EModel<M extends EModel> extends Model<M> {

    /* 常定义 */
    private static final long serialVersionUID = 1L;

    // 领域标识
    protected static final String COLUMN_DOMAIN = "domain";
    // 公司编号
    protected static final String COLUMN_COMPID = "compId";
    // 创建日期
    protected static final String COLUMN_CREATED = "cdate";
    // 修改日期
    protected static final String COLUMN_MODIFIED = "mdate";
    // 移除日期
    protected static final String COLUMN_REMOVED = "rdate";
    // 使用状态
    protected static final String COLUMN_USED = "used";
    // 排序列
    protected static final String COLUMN_SORT = "sort";


    /* 类属性 */
    // 主键
    private transient String primaryKey;
    // 主键类型
    private transient Class<?> primaryType;


    /* 重写方法 */
    public Config getConfig(){
        return super._getConfig();
    }

    @Override
    public Table _getTable() {
        return super._getTable();
    }


    /* 辅助方法 */
    // 获取数据表名
    protected String getTableName() {
        return _getTable().getName();
    }

    private IDialect getDialect() {
        // The config's dialect must implement IDialect; any other dialect fails here with
        // ClassCastException on the first generated query.
        return (IDialect) _getConfig().getDialect();
    }


    /* 提取参数 */
    // UUID
    protected String $UUID() {
        return EUid.generator();
    }

    // 领域
    protected String $domain() {
        // Outside a request context these helpers return null, and checkQuerys then skips the
        // matching condition.
        return EContext.getAttr() == null ? null : EContext.getAttr().getDomain();
    }

    // 公司
    protected IComp $comp() {
        return EContext.getAttr() == null ? null : EContext.getAttr().getComp();
    }

    // 登录
    protected Boolean $logined() {
        return EContext.getSession() == null ? null : EContext.getSession().getLogined();
    }

    protected String $uid() {
        return EContext.getSession() == null ? null : EContext.getSession().getUid();
    }

    // 用户
    protected IUser $user() {
        return EContext.getSession() == null ? null : EContext.getSession().getUser();
    }


    /* 查询主键 */
    // 按照 id array 查询
    public List<M> findByIda(String... ids) {
        // ida2sqlIn turns the id array into the IN value; the lookup runs through select with
        // tenancy checks, so disabled rows and rows of another tenant are not returned.
        Querys qs = Querys.and(Query.in(getPk(), EStr.ida2sqlIn(ids)));
        return select(qs, null, null);
    }

    // 按照 id 字符串 查询
    public List<M> findByIds(String ids) {
        Querys qs = Querys.and(Query.in(getPk(), EStr.ids2sqlIn(ids)));
        return select(qs, null, null);
    }

    // 按照 findByCode 查询
    public M findByCode(String code) {
        // Expects a code column; when several rows match, the first under the default order wins.
        Querys qs = Querys.and(Query.eq("code", code));
        return selectFirst(qs);
    }


    /* 查询列 */
    // 选择特定列（不缓存）
    public <T> List<T> selectCol(Querys querys, String orderBy, Object limit, String column) {
        querys = checkQuerys(querys);
        // When no order is given, tables that have a sort column are ordered by it.
        if (EStr.isEmpty(orderBy) && hasColumn(COLUMN_SORT)) {
            orderBy = COLUMN_SORT;
        }
        String sql = getDialect().genQuery(getTableName(), column, querys, null, orderBy, limit);
        // Runs on the model's own datasource through Db and returns bare column values rather than
        // models; querys is never null here because checkQuerys creates one.
        DbPro db = Db.use(_getConfig().getName());
        return db.query(sql, querys.getArgs());
    }


    /* 查询单条记录 */
    // 查询单条记录 权限 常用
    public M selectFirst() {
        Querys qs = Querys.and();
        return selectFirst(qs, null);
    }

    // 查询单条记录 权限 常用
    public M selectFirst(String... columnNames) {
        Querys qs = Querys.and();
        return selectFirst(qs, null, columnNames);
    }

    // 查询单条记录
    public M selectFirst(Querys querys) {
        return selectFirst(querys, null);
    }

    // 查询单条记录
    public M selectFirst(Querys querys, String orderBy) {
        List<M> list = select(querys, orderBy, 1);
        // A query with no rows yields null, not an exception.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 查询单条记录 部分字段
    public M selectFirst(Querys querys, String orderBy, String... columnNames) {
        List<M> list = select(querys, orderBy, 1, columnNames);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 按照selector查询[权限]
    public M selectFirst(Selector selector) {
        List<M> list = select(selector.setLimit(1));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /* 查询多条记录 */
    // 查询多条记录 常用
    public List<M> select(Querys querys, String orderBy, Object limit, String... loadColumns) {
        return select(querys, orderBy, limit, true, loadColumns);
    }

    // 查询多条记录 常用 -- 可关闭自动检查
    public List<M> select(Querys querys, String orderBy, Object limit, Boolean autoCheck, String... loadColumns) {
        // autoCheck is unboxed, so passing null throws NullPointerException; false skips all
        // tenancy and used conditions.
        if (autoCheck) {
            querys = checkQuerys(querys);
        }

        if (EStr.isEmpty(orderBy) && hasColumn(COLUMN_SORT)) {
            orderBy = COLUMN_SORT;
        }

        // Columns are comma-joined, so id and name give id,name; no columns give an empty string
        // for the dialect, and a null array throws.
        String cols = Arrays.stream(loadColumns).collect(Collectors.joining(","));

        String sql = getDialect().genQuery(getTableName(), cols, querys, null, orderBy, limit);

        // querys can only be null here when autoCheck was false and no querys was passed, so no
        // parameters are bound.
        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }

    // 查询多条记录 分组
    public List<M> select(Querys querys, String groupBy, String orderBy, Object limit, Boolean autoCheck, String... loadColumns) {
        if (autoCheck) {
            querys = checkQuerys(querys);
        }

        if (EStr.isEmpty(orderBy) && hasColumn(COLUMN_SORT)) {
            orderBy = COLUMN_SORT;
        }

        String cols = Arrays.stream(loadColumns).collect(Collectors.joining(","));

        // Same as the select above, plus a groupBy clause handed to the dialect.
        String sql = getDialect().genQuery(getTableName(), cols, querys, groupBy, orderBy, limit);

        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }

    // 按照selector查询多条记录
    public List<M> select(Selector selector) {
        return select(selector, true);
    }

    // 按照selector查询多条记录 可关闭自动检查
    public List<M> select(Selector selector, Boolean autoCheck) {
        Querys querys = selector.getQuerys();
        if (autoCheck) {
            querys = checkQuerys(querys);
        }

        String orderBy = selector.getOrderBy();
        if (EStr.isEmpty(orderBy) && hasColumn(COLUMN_SORT)) {
            orderBy = COLUMN_SORT;
        }

        String[] columns = selector.getColumns();
        // 数组转字符串
        String cols = columns != null ? Arrays.stream(columns).collect(Collectors.joining(",")) : null;

        String sql = getDialect().genQuery(getTableName(), cols, querys, selector.getGroupBy(), orderBy, selector.getLimit());
        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }


    /* 分页 */
    // 按照selector分页
    public Page<M> paginate(int pageNumber, int pageSize, Selector selector) {
        return paginate(pageNumber, pageSize, selector, true);
    }

    // 按照selector分页
    public Page<M> paginate(int pageNumber, int pageSize, Selector selector, Boolean autoCheck) {
        Querys querys = selector.getQuerys();
        if (autoCheck) {
            querys = checkQuerys(querys);
        }

        String groupBy = selector.getGroupBy();

        String orderBy = selector.getOrderBy();
        if (EStr.isEmpty(orderBy) && hasColumn(COLUMN_SORT)) {
            orderBy = COLUMN_SORT;
        }

        String[] columns = selector.getColumns();
        // 数组转字符串
        String cols = columns != null ? Arrays.stream(columns).collect(Collectors.joining(",")) : "*";

        // Paging needs the select list and the part from FROM onward kept apart, because
        // Model.paginate builds its own count query from the second part.
        String sql_select = getDialect().genPageSelect(cols);
        String sql_query = getDialect().genPageQuery(getTableName(), querys, groupBy, orderBy);

        if (querys == null) {
            if (EStr.isEmpty(groupBy)) {
                return paginate(pageNumber, pageSize, sql_select, sql_query);
            } else {
                // The isGroupBySql overload is chosen whenever groupBy is set, so the total counts
                // grouped rows rather than raw rows.
                return paginate(pageNumber, pageSize, true, sql_select, sql_query, new Object[0]);
            }
        }

        if (EStr.isEmpty(groupBy)) {
            return this.paginate(pageNumber, pageSize, sql_select, sql_query, querys.getArgs());
        } else {
            return this.paginate(pageNumber, pageSize, true, sql_select, sql_query, querys.getArgs());
        }

    }


    /* 增-改 */
    // 对象实体方法
    public boolean saveOrUpdate() {
        // Only whether the key attribute is set decides the path: a hand-set key takes the update
        // path even if the row is not stored yet.
        return null == get(getPk()) ? save() : update();
    }

    // 保存记录
    @Override
    public boolean save() {
        /* 前置判断 */
        boolean newUid = null == get(getPk()) && String.class == getPkType();
        // All flags are taken from the values before any of them is set. A key is generated only
        // for String keys left empty; other key types stay unset.
        boolean newDom = hasColumn(COLUMN_DOMAIN) && EStr.isEmpty(get(COLUMN_DOMAIN));
        boolean newComp = hasColumn(COLUMN_COMPID) && EStr.isEmpty(get(COLUMN_COMPID)) && $comp() != null;

        // cdate is kept if already given, but mdate and used are always overwritten, so a model
        // saved with used 0 is stored with used 1.
        boolean newTime = hasColumn(COLUMN_CREATED) && get(COLUMN_CREATED) == null;
        boolean newMtime = hasColumn(COLUMN_MODIFIED);
        boolean newUsed = hasColumn(COLUMN_USED);

        /* 添加操作 */
        if (newUid) {
            set(getPk(), $UUID());
        }
        // domain is filled even when $domain() is null, which leaves it null.
        if (newDom) {
            set(COLUMN_DOMAIN, $domain());
        }
        // Without a current company compId stays empty.
        if (newComp) {
            set(COLUMN_COMPID, $comp().getId());
        }
        if (newTime) {
            set(COLUMN_CREATED, new Date());
        }
        if (newMtime) {
            set(COLUMN_MODIFIED, new Date());
        }
        if (newUsed) {
            set(COLUMN_USED, 1);
        }

        return super.save();
    }

    // 更新记录
    @Override
    public boolean update() {
        /* 前置判断 */
        boolean newMdatetime = hasColumn(COLUMN_MODIFIED);

        // mdate is stamped on every update where the column exists.
        if (newMdatetime) {
            set(COLUMN_MODIFIED, new Date());
        }
        return super.update();
    }

    // 判断 id 是否存在，然后删除
    public boolean deleteById(Object idValue) {
        M model = findById(idValue);
        // A missing row counts as success and returns true without deleting anything.
        return (model == null) ? true : model.delete();
    }

    // 是否可用
    public boolean able() {
        if (hasColumn(COLUMN_USED)) {
            Integer used = (Integer) get(COLUMN_USED);
            // used must come back as an Integer. Null and 0 mean disabled, any other number means
            // enabled, and tables without the column are never able.
            return (used == null || used == 0) ? false : true;
        }
        return false;
    }

    // 逻辑删除
    public boolean disable() {
        /* 前置判断 */
        if (!able()) {
            // Rows that are already disabled, including every row of a table without a used
            // column, return true with no write.
            return true;
        }
        boolean newRdatetime = hasColumn(COLUMN_REMOVED);
        boolean newUsed = hasColumn(COLUMN_USED);

        /* 添加操作 */
        if (newRdatetime) {
            set(COLUMN_REMOVED, new Date());
        }
        if (newUsed) {
            set(COLUMN_USED, 0);
        }
        // super.update is called directly, so this class's update does not restamp mdate; rdate
        // records the removal time.
        return super.update();
    }

    // 逻辑启用
    public boolean enable() {
        /* 前置判断 */
        if (able()) {
            return true;
        }
        boolean newMdatetime = hasColumn(COLUMN_MODIFIED);
        boolean newUsed = hasColumn(COLUMN_USED);

        /* 添加操作 */
        if (newMdatetime) {
            set(COLUMN_MODIFIED, new Date());
        }
        if (newUsed) {
            set(COLUMN_USED, 1);
        }
        // An rdate from an earlier disable is left in place; only mdate and used change.
        return super.update();
    }


    // 验证实现--多租户
    private Querys checkQuerys(Querys querys) {
        // Adds used = 1, domain and compId conditions to the given querys (a new one when null)
        // and returns it. A null domain or company skips that condition.
        if (querys == null) {
            querys = Querys.and();
        }
        // 判断使用状态
        if (hasColumn(COLUMN_USED)) {
            // This hides logically deleted rows from every checked query, including findByIda and
            // selectFirst.
            querys.add(Query.eq(COLUMN_USED, 1));
        }
        if (hasColumn(COLUMN_DOMAIN)) {
            String domain = $domain();
            if (domain != null) {
                querys.add(Query.eq(COLUMN_DOMAIN, domain));
            }
        }
        if (hasColumn(COLUMN_COMPID)) {
            IComp comp = $comp();
            if (comp != null) {
                querys.add(Query.eq(COLUMN_COMPID, comp.getId()));
            }
        }
        return querys;
    }

    // 属性计算--私有类型
    @JSONField(serialize = false)
    protected String getPk() {
        if (primaryKey != null) {
            return primaryKey;
        }
        String[] primaryKeys = getPks();
        // 仅支持单主键
        if (null != primaryKeys && primaryKeys.length == 1) {
            primaryKey = primaryKeys[0];
        }
        EAssert.assertTrue(primaryKey != null, String.format("get PrimaryKey is error in[%s]", this.getClass()));
        return primaryKey;
    }

    @JSONField(serialize = false)
    protected Class<?> getPkType() {
        if (primaryType == null) {
            // Java type of the key column from the table mapping, cached after the first call;
            // save uses it to decide whether to generate a UUID key.
            primaryType = TableMapping.me().getTable(_getUsefulClass()).getColumnType(getPk());
        }
        return primaryType;
    }

    /**
     * 获取当前model主键配置，单主键时请使用 getPk() 方法
     *
     * @return 主键名称
     */
    @JSONField(serialize = false)
    protected String[] getPks() {
        Table t = TableMapping.me().getTable(this._getUsefulClass());
        if (t == null) {
            // Thrown when the class was never mapped to a table.
            throw new RuntimeException("can't get table of " + this._getUsefulClass() + " , maybe jboot install incorrect");
        }
        return t.getPrimaryKey();
    }

    protected boolean hasColumn(String columnLabel) {
        // Looks up the table mapping on each call, and every column convention above depends on
        // this label check.
        return TableMapping.me().getTable(_getUsefulClass()).hasColumnLabel(columnLabel);
    }


    /* 选择性的操作 */
    // 复制新的实例
    public M copy() {
        M m = null;
        try {
            // Builds a fresh instance through the no-arg constructor and puts this model's
            // attributes into it; the copy is not saved. On any failure the trace is printed and
            // null is returned.
            m = (M) _getUsefulClass().newInstance();
            m.put(this._getAttrs());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return m;
    }


    /* 标记方法 */

    @Deprecated
    @Override
    public List<M> find(String sql) {
        // These raw-SQL finders are marked deprecated and run the SQL as given, without the used,
        // domain and compId conditions that select adds.
        return super.find(sql);
    }

    @Deprecated
    @Override
    public List<M> find(String sql, Object... paras) {
        return super.find(sql, paras);
    }

    @Deprecated
    @Override
    public M findFirst(String sql) {
        return super.findFirst(sql);
    }

    @Deprecated
    @Override
    public M findFirst(String sql, Object... paras) {
        return super.findFirst(sql, paras);
    }


}
