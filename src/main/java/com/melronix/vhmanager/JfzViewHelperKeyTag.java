/*
 * Runtime-retained type annotation giving the event id under which the scan registers a class.
 */
package com.melronix.vhmanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface JfzViewHelperKeyTag {
	int eventId();
}
