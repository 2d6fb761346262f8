/*
 * Parses JSON text into an instance of the given class through fastjson.
 */
package itez.kit;

import com.alibaba.fastjson.JSON;

/**
 * JSON through fastjson.
 */
public class EJson {

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
