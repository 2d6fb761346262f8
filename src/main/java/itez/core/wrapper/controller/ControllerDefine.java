/*
 * Runtime-visible annotation for controller classes, inherited by subclasses, that requires three
 * strings: summary, key and view.
 */
package itez.core.wrapper.controller;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ControllerDefine {

    String summary();

    String key();

    String view();

}
