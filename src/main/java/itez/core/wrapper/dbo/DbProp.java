package itez.core.wrapper.dbo;

import itez.kit.EProp;

/**
 * The database settings (DbUrl, DbUser, DbPassword in itez.properties).
 */
public class DbProp {

    private final String url = EProp.DbUrl;
    private final String user = EProp.DbUser;
    private final String password = EProp.DbPassword;

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
