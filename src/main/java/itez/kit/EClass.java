/*
 * Reflection helpers. One unwraps a proxy class to its superclass by the $$ marker in its name;
 * the other creates an instance through the no-argument constructor and turns any reflective
 * failure, such as a missing or inaccessible constructor, into ErrException.
 */
package itez.kit;

import itez.kit.exception.ErrException;

/**
 * Class helpers.
 */
public class EClass {

    // JFinal 增强（代理）类的名称中含有 $$，其父类才是声明的类
    public static Class<?> getUsefulClass(Class<?> clazz) {
        return clazz.getName().contains("$$") ? clazz.getSuperclass() : clazz;
    }

    public static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ErrException("无法创建实例：" + clazz.getName());
        }
    }
}
