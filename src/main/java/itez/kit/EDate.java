package itez.kit;

/**
 * Date and time helpers.
 */
public class EDate {

    // 当前时间（毫秒）
    public static long getTime() {
        return System.currentTimeMillis();
    }
}
