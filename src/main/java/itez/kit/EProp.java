/*
 * Loads itez.properties through PropKit once, when the class first initializes, and exposes each
 * setting as a constant.
 */
package itez.kit;

import com.jfinal.kit.Prop;
import com.jfinal.kit.PropKit;

/**
 * Settings, read once from itez.properties on the classpath (src/main/resources).
 */
public class EProp {

    private static final Prop prop = PropKit.use("itez.properties");

    public static final String Charset = prop.get("Charset");
    /**
     * getBoolean and getInt return wrapper objects, so a missing DevMode, DomainHandle or Port key
     * fails on unboxing and class initialization fails with it. SessionTimeOutMinutes stays an
     * Integer and may be null.
     */
    public static final boolean DevMode = prop.getBoolean("DevMode");
    public static final int Port = prop.getInt("Port");
    public static final String TempErrorPath = prop.get("TempErrorPath");
    public static final String SiteTempRoot = prop.get("SiteTempRoot");
    public static final boolean DomainHandle = prop.getBoolean("DomainHandle");
    public static final String DomainMode = prop.get("DomainMode");
    public static final String DomainDefault = prop.get("DomainDefault");
    public static final Integer SessionTimeOutMinutes = prop.getInt("SessionTimeOutMinutes");
    public static final String LoginPath = prop.get("LoginPath");
    public static final String UploadPath = prop.get("UploadPath");
    public static final String DbUrl = prop.get("DbUrl");
    public static final String DbUser = prop.get("DbUser");
    /**
     * Only DbPassword falls back to a default when its key is absent; the other string settings
     * become null.
     */
    public static final String DbPassword = prop.get("DbPassword", "");
}
