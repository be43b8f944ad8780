/*
 * Runtime-retained type annotation naming the activity that startViewHelper launches for an
 * annotated helper class.
 */
package com.melronix.vhmanager.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface JfzViewHelperActivityTag {
	Class<?> activityCls();
}
