/*
 * Field-only annotation kept at runtime, so reflection can find marked fields and read their
 * optional string.
 */
package itez.core.runtime.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * @Description Service注入接口
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ServiceInjection {
	// Defaults to an empty string when the annotation is written without arguments.
	String value() default "";
}
