/*
 * String helpers built on one blank test: isEmpty treats null and whitespace-only text as empty,
 * and the other methods filter or guard with it.
 */
package itez.kit;

import java.util.Arrays;

/**
 * String helpers.
 */
public class EStr {

    // null, or nothing but blanks
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean notEmpty(Object value) {
        return !isEmpty(value);
    }

    // 返回第一个非空值
    public static String findUseful(String... values) {
        return Arrays.stream(values).filter(EStr::notEmpty).findFirst().orElse(null);
    }

    // id数组转为 Query.in 的参数值，空值被忽略
    public static String[] ida2sqlIn(String... ids) {
        return ids == null ? new String[0]
                : Arrays.stream(ids).filter(EStr::notEmpty).map(String::trim).toArray(String[]::new);
    }

    // 逗号分隔的id串转为 Query.in 的参数值
    public static String[] ids2sqlIn(String ids) {
        // Example: " a, ,b " splits into [" a", " ", "b "], then the blank entry is dropped and
        // the rest are trimmed to [a, b].
        return ida2sqlIn(ids == null ? null : ids.split(","));
    }

    public static String toLowerCaseFirst(String str) {
        return isEmpty(str) ? str : Character.toLowerCase(str.charAt(0)) + str.substring(1);
    }
}
