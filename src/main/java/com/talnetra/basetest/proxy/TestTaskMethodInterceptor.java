/*
 * Handles every call on a cglib proxy: methods annotated with JUnit's @Test run testClient instead
 * of their own body, and all other methods use the superclass code.
 */
package com.talnetra.basetest.proxy;

import com.talnetra.basetest.core.TestClient;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.junit.Test;

public class TestTaskMethodInterceptor implements MethodInterceptor{

	
	public TestClient testClient;

	
	public TestTaskMethodInterceptor(TestClient testClient) {
		this.testClient = testClient;
	}

	/** 拦截所有目标类方法的调用
	 * 仅对@Test标识的方法改为运行testClient，其余方法调用父类实现
	 * 
	 * obj表示要进行增强的对象
	 * 
	 * method表示拦截的方法
	 * 
	 * arrObjs表示参数列表，基本数据类型需要转换成相应的封装类型
	 * 
	 * MethodProxy表示生成的代理对象方法
	 * 
	 */
	public Object intercept(Object obj, Method method, Object[] arrObjs,  //拦截方法这里
            MethodProxy proxy) throws Throwable {

       Test test = method.getAnnotation(Test.class);
       if(test != null){
    	   // The test method's own body and arguments are skipped, and the caller gets null.
    	   testClient.run();
    	   return null;
       }
       
       // invokeSuper runs the superclass code, because invoking the method on obj would re-enter
       // this interceptor.
       return proxy.invokeSuper(obj, arrObjs);
	}
}
