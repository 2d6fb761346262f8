/*
 * Supplies a database configuration as a DbProp through getConfig.
 */
package itez.core.wrapper.dbo.model;

import itez.core.wrapper.dbo.DbProp;

public interface IDataBaseConfig {
    DbProp getConfig();
}
