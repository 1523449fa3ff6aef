/*
 * Method annotation, kept at runtime, that lists the Android permissions a method needs, as on
 * getCurrentLocation.
 */
package com.mimedor.xxzx.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {

    String[] value();
}
