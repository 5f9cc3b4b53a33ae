/*
 * Member-less marker for types, like NotThreadSafe; it is stored in the class file but not
 * readable by reflection at run time, and it appears in Javadoc.
 */
package com.brivazo.tesla.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.CLASS)
public @interface ThreadSafe {

}
