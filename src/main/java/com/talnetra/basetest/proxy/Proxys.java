package com.talnetra.basetest.proxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Enhancer;

public class Proxys {

	
	/**
	 * 获得基于cglib的代理类
	 * @param clazz
	 * @param callback
	 * @return
	 */
	public static Object getProxyInstance(Class<?> clazz,Callback callback){
		Enhancer enhancer = new Enhancer();			// 获得一个cglib增强器
        enhancer.setSuperclass(clazz);				// 设置代理的父类
        enhancer.setCallback(callback);				// 设置代理对象的方法调用拦截器
        return enhancer.create();					// 创建代理对象
	}
	
	/**
	 * 获得对象的第一个具有 annotationClass 注解的方法
	 * @param test
	 * @param annotationClass
	 * @return
	 */
	public static Method getMethodByAnnotationClass(Object test,Class<? extends Annotation> annotationClass){
        Method[] methods = test.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
			Method md = methods[i];

			if(md.getAnnotation(annotationClass) != null){
				return md;
			}
		}
        return null;
	}

	/**
	 * 获得对象的第一个具有 annotationClass 注解的字段
	 * @param test
	 * @param annotationClass
	 * @return
	 */
	public static Field getFieldByAnnotationClass(Object test,Class<? extends Annotation> annotationClass){
        Field[] field = test.getClass().getDeclaredFields();
        for (int j=0; j < field.length; j++){				// 遍历所有属性
            if(field[j].getAnnotation(annotationClass) != null){
				return field[j];
			}
        }
        return null;
        
	}
	
	/**
	 * 运行对象的method方法
	 * @param test
	 * @param method
	 * @param args
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object execMethod(Object test,Method method,Object... args)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		return method.invoke(test,args);
	}

	/**
	 * 检查类上的注解 annotationClass，类上有该注解时返回 true
	 * @param test
	 * @param annotationClass
	 * @return
	 */
	public static boolean containsAnnotation(Object test,Class<? extends Annotation> annotationClass){
		if(test.getClass().getAnnotation(annotationClass) != null){
			return true;
		}
		return false;
	}

	/**
	 * 设置具有 clazz 注解的字段值
	 * @param test
	 * @param value
	 * @param clazz
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void setFieldValueByAnnotation(Object test,int value,Class<? extends Annotation> clazz)
            throws IllegalArgumentException, IllegalAccessException {
		// No annotated field means nothing is set and no error is raised.
		Field field = getFieldByAnnotationClass(test, clazz);
		if(field == null){
			return;
		}
		boolean tag = field.isAccessible();	// 取得属性访问权限
		field.setAccessible(true);	// 暴力访问属性
		// The int is boxed, so the field must accept an int, else IllegalArgumentException; if set
		// throws, accessibility is not restored.
		field.set(test,value);		// 给属性设置值
		field.setAccessible(tag);	// 恢复属性访问权限
	}

}
