/*
 * Configures JFinal at startup. It sets constants from EProp, turns each module in ModuleManager
 * into an ERoutes, loads templates from the classpath, and registers AuthInterceptor globally
 * along with EDomainHandler. configPlugin first runs comp.sql over a direct JDBC connection, then
 * maps comp to EComp and every table given to addMapping on an ActiveRecordPlugin backed by Druid.
 * addMapping and ModuleManager.register are only read inside these configure methods, so they must
 * be called before JFinal runs them.
 */
package itez.core.wrapper.config;

import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.druid.DruidPlugin;
import com.jfinal.template.Engine;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.common.EComp;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.dialect.EMysqlDialect;
import itez.core.wrapper.handler.EDomainHandler;
import itez.core.wrapper.interceptor.AuthInterceptor;
import itez.core.wrapper.render.ERenderFactory;
import itez.core.wrapper.routes.ERoutes;
import itez.kit.EProp;
import itez.kit.exception.ErrException;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: render factory, one ERoutes per registered module, AuthInterceptor, EDomainHandler and
 * the database (table comp plus the models an application adds with addMapping before the start).
 */
public class EConfig extends JFinalConfig {

    /**
     * Table name to model class, in insertion order; adding a table twice keeps only its last
     * class.
     */
    private static final Map<String, Class<? extends Model<?>>> mappings = new LinkedHashMap<>();

    public static void addMapping(String tableName, Class<? extends Model<?>> modelClass) {
        mappings.put(tableName, modelClass);
    }

    @Override
    public void configConstant(Constants me) {
        me.setDevMode(EProp.DevMode);
        me.setEncoding(EProp.Charset);
        me.setRenderFactory(new ERenderFactory());
        me.setBaseUploadPath(EProp.UploadPath);
    }

    @Override
    public void configRoute(Routes me) {
        // Routes are added in module registration order, since ModuleManager keeps a
        // LinkedHashMap.
        ModuleManager.getModules().forEach((module, controllers) -> me.add(new ERoutes(module, controllers)));
    }

    @Override
    public void configEngine(Engine me) {
        // 模板（含错误页 EProp.TempErrorPath）从 classpath 读取
        me.setToClassPathSourceFactory();
        me.setBaseTemplatePath(null);
    }

    @Override
    public void configPlugin(Plugins me) {
        DbProp db = new DbProp();
        // comp 表须在 ActiveRecordPlugin 读取表结构之前存在
        try (Connection conn = DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword());
                Statement st = conn.createStatement()) {
            // A missing /comp.sql makes getResourceAsStream return null, so this call throws and
            // is reported below.
            st.execute(new String(getClass().getResourceAsStream("/comp.sql").readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure here, whether the script or the database, aborts the start with an
            // ErrException carrying only the cause's message.
            throw new ErrException("创建 comp 表失败：" + e.getMessage());
        }
        DruidPlugin druid = new DruidPlugin(db.getUrl(), db.getUser(), db.getPassword());
        ActiveRecordPlugin arp = new ActiveRecordPlugin(druid);
        arp.setDialect(new EMysqlDialect());
        // comp is always mapped first; application tables follow in the order addMapping received
        // them.
        arp.addMapping("comp", EComp.class);
        mappings.forEach(arp::addMapping);
        // Druid is added before the ActiveRecordPlugin that draws on its data source, since JFinal
        // starts plugins in the order they are added.
        me.add(druid).add(arp);
    }

    @Override
    public void configInterceptor(Interceptors me) {
        me.add(new AuthInterceptor());
    }

    @Override
    public void configHandler(Handlers me) {
        me.add(new EDomainHandler());
    }
}
