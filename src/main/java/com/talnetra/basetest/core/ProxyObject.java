/*
 * Callback the runner calls once per worker to get a fresh object.
 */
package com.talnetra.basetest.core;

public interface ProxyObject {

	/**
	 * 创建代理对象
	 */
	public Object createProxy();
	
}
