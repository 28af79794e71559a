/*
 * Set on a test class, gives the five millisecond bounds that TonyJUnit4ClassRunner copies into
 * Task's static bucket limits.
 */
package com.talnetra.basetest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置阶梯值
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TestDisplay {

	long lvl1();//变量1
	
	long lvl2();//变量2
	
	long lvl3();//变量3
	
	long lvl4();//变量4
	
	long lvl5();//变量5
}
