/*
 * Each thread's instance uses its injected index as the start of its own block of keys. The @Init
 * method writes that block, each @TestTask call reads the next key, and the @Destroy method
 * removes the block. With whileCount 500, the starts are expected to be 0 and 500, so the blocks
 * do not overlap.
 */
package com.talnetra.basetest.example;

import com.talnetra.basetest.annotation.Destroy;
import com.talnetra.basetest.annotation.IndexField;
import com.talnetra.basetest.annotation.Init;
import com.talnetra.basetest.annotation.TestProfile;
import com.talnetra.basetest.annotation.TestTask;
import com.talnetra.basetest.core.JUnitTestRunner;

import java.util.concurrent.ConcurrentMap;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;

/**
 * 2 threads each fill 500 keys, then read them back: the report shows 1000 calls and 1000
 * successes.
 */
@TestProfile(threadCount = 2, whileCount = 500)
@ContextConfiguration(classes = StoreConfig.class)
public class StoreReadLoadTest extends JUnitTestRunner {

	/**
	 * Equals whileCount, so the 500 read calls walk exactly the keys their own thread filled.
	 */
	private static final int KEYS = 500;

	@Autowired
	private ConcurrentMap<String, String> store;

	@IndexField
	private int start;

	private int next;

	@Init
	public void fill() {
		for (int i = start; i < start + KEYS; i++) {
			store.put("read-" + i, "value " + i);
		}
		next = start;
	}

	@TestTask
	public Boolean read() {
		// A missing key gives false, which the run counts as a failed call.
		return store.get("read-" + next++) != null;
	}

	@Destroy
	public void clear() {
		for (int i = start; i < start + KEYS; i++) {
			store.remove("read-" + i);
		}
	}

	@Test
	public void readLoad() {
		// The load run replaces this body.
	}
}
