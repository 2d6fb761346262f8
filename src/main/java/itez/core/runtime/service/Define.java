/*
 * Runtime-retained, inherited annotation for type declarations only, marking a class as a service;
 * its single value defaults to empty, so it can be applied bare.
 */
package itez.core.runtime.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***************************************************************************
 * 
 * <h3>用于标识Service</h3>
 * <p>
 * Define仅在类声明中使用，用于标识Service
 * </p>
 * 
 *
 ***************************************************************************
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Define {

	// RUNTIME retention lets this value be read by reflection, and @Inherited makes subclasses of
	// an annotated class report it as well.
	String value() default "";

}
