/*
 * Marks the method each TaskProxy invokes once per loop iteration; only a Boolean false result
 * counts as failure.
 */
package com.talnetra.basetest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TestTask {

}
