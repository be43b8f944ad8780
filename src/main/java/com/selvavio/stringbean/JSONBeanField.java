/*
 * Field annotation retained at run time, so its name() value can be read through reflection.
 */
package com.selvavio.stringbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONBeanField {
    public String name();
}
