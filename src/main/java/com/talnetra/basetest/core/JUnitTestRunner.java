/*
 * Base for load-test classes. It runs them under TonyJUnit4ClassRunner with Spring's
 * dependency-injection and dirties-context listeners. It also keeps the ApplicationContext that
 * Spring passes to setApplicationContext, so subclasses can read beans from it.
 */
package com.talnetra.basetest.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;

/**
 * JUnitTesting测试类运行器
 */
@RunWith(TonyJUnit4ClassRunner.class)
@TestExecutionListeners( { DependencyInjectionTestExecutionListener.class,
								DirtiesContextTestExecutionListener.class })
public class JUnitTestRunner implements ApplicationContextAware {
	protected final Log logger = LogFactory.getLog(getClass());
	
	protected ApplicationContext applicationContext;

	// Final, so a subclass cannot stop the context from being stored in the field it reads.
	@Override
	public final void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	
}
