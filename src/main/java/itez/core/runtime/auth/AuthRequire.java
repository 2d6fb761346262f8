/*
 * Declares one annotation per kind of access rule, nested in AuthRequire and so implicitly public
 * and static, each kept at runtime and allowed on methods and types. Roles and Perms list ids that
 * must all be held, RolesAny and PermsAny list ids of which one suffices, Role and Perm name a
 * single id, Logined asks for a logged-in visitor and Guest admits anyone.
 */
package itez.core.runtime.auth;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Access annotations for actions and controllers; one on the method wins over the class's.
 */
public @interface AuthRequire {

    // 需要全部角色
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Roles {
        String[] value();
    }

    // 需要任一角色
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface RolesAny {
        String[] value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Role {
        // Takes exactly one id, where Roles and RolesAny take an array.
        String value();
    }

    // 需要全部权限
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Perms {
        String[] value();
    }

    // 需要任一权限
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface PermsAny {
        String[] value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Perm {
        // Single permission id, the one-id form of Perms.
        String value();
    }

    // 需要登录
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Logined {
    }

    // 游客可访问
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.TYPE })
    @interface Guest {
    }
}
