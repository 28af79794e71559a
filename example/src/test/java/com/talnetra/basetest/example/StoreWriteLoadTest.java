package com.talnetra.basetest.example;

import com.talnetra.basetest.annotation.TestDisplay;
import com.talnetra.basetest.annotation.TestProfile;
import com.talnetra.basetest.core.Task;

import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;

/**
 * 4 threads each write 250 keys of their own: the report shows 1000 calls and 1000 successes.
 */
@TestProfile(threadCount = 4, whileCount = 250)
@TestDisplay(lvl1 = 1, lvl2 = 5, lvl3 = 10, lvl4 = 50, lvl5 = 100)
@ContextConfiguration(classes = StoreConfig.class)
public class StoreWriteLoadTest extends Task {

	@Autowired
	private ConcurrentMap<String, String> store;

	private int next;

	@Override
	public void init() {
		next = index;
	}

	@Override
	public boolean task() {
		// A key written twice would count as a failure.
		return store.putIfAbsent("write-" + next++, "value") == null;
	}

	@Override
	public void destroy() {
	}
}
