/*
 * Null-tolerant emptiness tests: a null list or array counts as empty, so both methods return
 * false for it.
 */
package itez.kit;

import java.util.List;

/**
 * List and array helpers.
 */
public class EArr {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
