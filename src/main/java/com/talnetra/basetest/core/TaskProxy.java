/*
 * Lets an object that is not a Task, but has a TestTask method, be driven by TestClient like a
 * Task. The constructor looks up the TestTask, Init and Destroy methods once. Each hook then
 * invokes the matching method on the wrapped object by reflection.
 */
package com.talnetra.basetest.core;

import com.talnetra.basetest.annotation.Destroy;
import com.talnetra.basetest.annotation.IndexField;
import com.talnetra.basetest.annotation.Init;
import com.talnetra.basetest.annotation.TestTask;
import com.talnetra.basetest.proxy.Proxys;

import java.lang.reflect.Method;

public class TaskProxy extends Task implements Runnable{

	private Object source;
	
	private Method taskMethod;
	private Method initMethod;
	private Method destroyMethod;
	
	public TaskProxy(Object source) {
		this.source = source;
		//初始化任务方法
		this.taskMethod = Proxys.getMethodByAnnotationClass(source, TestTask.class);
		this.initMethod = Proxys.getMethodByAnnotationClass(source, Init.class);
		this.destroyMethod = Proxys.getMethodByAnnotationClass(source, Destroy.class);
	}
	
	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	@Override
	public boolean task() {
		try {
			Object obj = taskMethod.invoke(source);
			// A null or non-Boolean result counts as success; only Boolean false, or an exception
			// from the call, counts as failure.
			if(obj==null){
				return true;
			}
			if(!(obj instanceof Boolean)){
				return true;
			}
			return ((Boolean)obj).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void init() {
		try {
			// Writes this worker's starting index into the IndexField field before the init method
			// is invoked; a failure here is only printed.
			Proxys.setFieldValueByAnnotation(source, super.index, IndexField.class);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		if (initMethod==null) {
			return ;
		}
		try {
			initMethod.invoke(source);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown unchecked so Task.run stops this worker before its loop; its finally block
			// still counts down the latch.
			throw new RuntimeException("init method invoke error");
		}
	}

	@Override
	public void destroy() {
		if (destroyMethod==null) {
			return ;
		}
		try {
			destroyMethod.invoke(source);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("destroy method invoke error");
		}
	}

}
