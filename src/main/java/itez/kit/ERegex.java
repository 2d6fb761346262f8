/*
 * Regex helpers: checkIP matches a whole dotted IPv4 address whose four parts each run from 0 to
 * 255, and findFirst compiles the pattern on every call.
 */
package itez.kit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public class ERegex {

    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");

    public static boolean checkIP(String text) {
        return text != null && IP.matcher(text).matches();
    }

    // 返回第一个匹配的第一组，无匹配时返回null
    public static String findFirst(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The regex must contain a capturing group, or group(1) throws once a match is found.
        return m.find() ? m.group(1) : null;
    }
}
