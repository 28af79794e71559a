/*
 * Marks a field that TaskProxy.init fills with the worker's starting index before the init method
 * runs.
 */
package com.talnetra.basetest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IndexField {

}
