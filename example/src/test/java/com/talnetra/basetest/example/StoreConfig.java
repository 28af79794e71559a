/*
 * Declares a Spring bean that gives each context built from this configuration a
 * ConcurrentHashMap, which the read and write load tests autowire as their store.
 */
package com.talnetra.basetest.example;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The in-memory store that both load tests use.
 */
@Configuration
public class StoreConfig {

	@Bean
	public ConcurrentMap<String, String> store() {
		return new ConcurrentHashMap<String, String>();
	}
}
