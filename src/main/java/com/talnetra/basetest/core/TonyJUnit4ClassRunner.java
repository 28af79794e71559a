/*
 * Extends Spring's JUnit 4 runner so that a class carrying TestProfile runs as a multi-threaded
 * load test. createTest first builds one ordinary instance to choose the kind. A Task subclass is
 * used as it is, an object with a TestTask method is wrapped in TaskProxy, and anything else is
 * returned unchanged. For the first two kinds, it builds threadCount fresh instances through a
 * ProxyObject callback and loads them into a TestClient. It then returns a proxy of the test class
 * whose interceptor holds that client.
 */
package com.talnetra.basetest.core;

import com.talnetra.basetest.annotation.TestDisplay;
import com.talnetra.basetest.annotation.TestProfile;
import com.talnetra.basetest.annotation.TestTask;
import com.talnetra.basetest.proxy.Proxys;
import com.talnetra.basetest.proxy.TestTaskMethodInterceptor;

import org.junit.runners.model.InitializationError;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 支持Spring的TestRunner
 */
public class TonyJUnit4ClassRunner extends
		SpringJUnit4ClassRunner {

	public TonyJUnit4ClassRunner(Class<?> clazz) throws InitializationError {
		super(clazz);
	}

	@Override
	protected Object createTest() throws Exception {
		TestProfile tp = getTestClass().getJavaClass().getAnnotation(TestProfile.class);// 获取配置
		// This first instance only decides the wrapping kind; if a later creation fails, the test fails.
		final Object bean = super.createTest();
		if (tp == null) {//如果配置不存在，不进行测试代理
			return bean;
		}
		/**
		 * 根据创建的bean类型进行不同的代理
		 */
		if(bean instanceof Task){
			return createProxyBean(tp,new ProxyObject() {
				@Override
				public Object createProxy() {
					try {
						// Calls Spring's createTest so that each worker gets its own prepared
						// instance; checked errors become a RuntimeException.
						return TonyJUnit4ClassRunner.super.createTest();
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
			});
		}else if(Proxys.getMethodByAnnotationClass(bean, TestTask.class) != null){
			return createProxyBean(tp,new ProxyObject() {
				@Override
				public Object createProxy() {
					try {
						return new TaskProxy(TonyJUnit4ClassRunner.super.createTest());
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
			});
		}
		
		return bean;
		
	}

	private Object createProxyBean(TestProfile tp,ProxyObject proxyCreator) throws InstantiationException, IllegalAccessException,
			Exception {
		// The bucket bounds are static, so a TestDisplay here changes them for every Task in the
		// JVM, including test classes run later.
		setDisplay();
		int threadCount = tp.threadCount();
		int whileCount = tp.whileCount();
		TestClient testClient = new TestClient(threadCount, whileCount);
		for (int i = 0; i < threadCount; i++) {// 根据线程数添加Task到Client
			testClient.addTask(proxyCreator.createProxy());
		}
		TestTaskMethodInterceptor interceptor = new TestTaskMethodInterceptor(testClient);
		return Proxys.getProxyInstance(getTestClass().getJavaClass(), interceptor);
	}

	private void setDisplay() {
		TestDisplay display = getTestClass().getJavaClass().getAnnotation(TestDisplay.class);
		if(display!=null){
			Task.lvl1 = display.lvl1();
			Task.lvl2 = display.lvl2();
			Task.lvl3 = display.lvl3();
			Task.lvl4 = display.lvl4();
			Task.lvl5 = display.lvl5();
		}
	}
	
	
}
