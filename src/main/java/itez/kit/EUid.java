/*
 * Random UUID with the hyphens removed, leaving 32 hex characters.
 */
package itez.kit;

import java.util.UUID;

/**
 * Unique ids.
 */
public class EUid {

    // 32位无连字符的UUID
    public static String generator() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
