package itez.kit;

/**
 * Result of a check: ok, or failed with a message.
 */
public class ERet {

    private final boolean ok;
    private final String msg;

    private ERet(boolean ok, String msg) {
        this.ok = ok;
        this.msg = msg;
    }

    public static ERet ok() {
        return new ERet(true, null);
    }

    public static ERet fail(String msg) {
        return new ERet(false, msg);
    }

    public boolean isOk() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }
}
