/*
 * Gives a test class its worker count and runs per worker; without it the runner returns the plain
 * test instance.
 */
package com.talnetra.basetest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TestProfile {

	/**
	 * <B>每个线程可以执行的次数</B>
	 * <P>总共的线程执行数 = threadCount * whileCount</P>
	 */
	public int whileCount();
	
	public int threadCount();
}
