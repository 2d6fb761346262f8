package itez.core.wrapper.dbo;

import itez.kit.EProp;

/**
 * The database settings (DbUrl, DbUser, DbPassword in itez.properties).
 */
public class DbProp {

    public String getUrl() {
        return EProp.DbUrl;
    }

    public String getUser() {
        return EProp.DbUser;
    }

    public String getPassword() {
        return EProp.DbPassword;
    }
}
