/*
 * Runs small fixture classes through JUnitCore with stdout captured and checks what each run does
 * and prints. With @TestProfile, a load run is expected: one fresh autowired Task per thread, or
 * an annotated class with @IndexField set, @Init and @Destroy called once per thread, and the
 * @Test body skipped. @TestDisplay is expected to set the static bucket bounds. A throwing @Init
 * still leaves a report, and without @TestProfile the class runs as a plain Spring test. Fixtures
 * report back through static fields that each test resets before reading.
 */
package com.talnetra.basetest.core;

import static com.talnetra.basetest.core.TestClientTest.printed;
import static com.talnetra.basetest.core.TestClientTest.setBounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnetra.basetest.annotation.Destroy;
import com.talnetra.basetest.annotation.IndexField;
import com.talnetra.basetest.annotation.Init;
import com.talnetra.basetest.annotation.TestDisplay;
import com.talnetra.basetest.annotation.TestProfile;
import com.talnetra.basetest.annotation.TestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.ContextConfiguration;

public class TonyJUnit4ClassRunnerTest {

	@Configuration
	public static class Config {
		@Bean
		public AtomicInteger counter() {
			return new AtomicInteger();
		}
	}

	/** What the fixtures saw; each test clears what it reads. */
	static final List<Object> SEEN = Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * Volatile so that values written during the fixture run are visible to the thread running the
	 * assertions.
	 */
	static volatile boolean bodyRan;
	static volatile ApplicationContext plainContext;
	static volatile AtomicInteger plainCounter;

	@TestProfile(threadCount = 3, whileCount = 4)
	@ContextConfiguration(classes = Config.class)
	public static class SubclassLoad extends Task {
		@Autowired
		AtomicInteger counter;

		@Override
		public boolean task() {
			SEEN.add(this);
			// The counter only rises from 0, so each call returns true once the field has been
			// autowired.
			return counter.incrementAndGet() > 0;
		}

		@Override
		public void init() {
		}

		@Override
		public void destroy() {
		}
	}

	@TestProfile(threadCount = 3, whileCount = 4)
	@ContextConfiguration(classes = Config.class)
	public static class AnnotatedLoad extends JUnitTestRunner {
		@Autowired
		AtomicInteger counter;
		@IndexField
		int start = -1;

		@Init
		public void open() {
			SEEN.add("init " + start);
		}

		@TestTask
		public void call() {
			counter.incrementAndGet();
		}

		@Destroy
		public void close() {
			SEEN.add("destroy " + start);
		}

		@Test
		public void load() {
			bodyRan = true;
		}
	}

	@TestProfile(threadCount = 2, whileCount = 3)
	@TestDisplay(lvl1 = 5, lvl2 = 10000, lvl3 = 20000, lvl4 = 30000, lvl5 = 40000)
	@ContextConfiguration(classes = Config.class)
	public static class DisplayedLoad extends Task {
		@Override
		public boolean task() {
			try {
				// 20 ms per call puts all six calls into the (5,10000] bucket that the test
				// checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
			return true;
		}

		@Override
		public void init() {
		}

		@Override
		public void destroy() {
		}
	}

	@TestProfile(threadCount = 2, whileCount = 3)
	@ContextConfiguration(classes = Config.class)
	public static class FailingInit extends JUnitTestRunner {
		@Init
		public void open() {
			throw new IllegalStateException("init fails");
		}

		@TestTask
		public void call() {
		}

		@Test
		public void load() {
		}
	}

	@ContextConfiguration(classes = Config.class)
	public static class PlainSpring extends JUnitTestRunner {
		@Autowired
		AtomicInteger counter;

		@Test
		public void body() {
			plainCounter = counter;
			plainContext = applicationContext;
		}
	}

	static volatile Result result;

	static String run(final Class<?> fixture) throws Exception {
		// The Result goes into a static field because the lambda cannot assign a local variable;
		// the printed report is returned.
		return printed(() -> result = JUnitCore.runClasses(fixture));
	}

	@Test(timeout = 30000)
	public void loadRunsFreshInjectedTaskSubclasses() throws Exception {
		setBounds(10000, 20000, 30000, 40000, 50000);
		SEEN.clear();
		String report = run(SubclassLoad.class);
		assertTrue(result.wasSuccessful());
		// 3 threads × 4 calls give 12 task calls, made by 3 distinct instances, one per thread.
		assertEquals(12, SEEN.size());
		assertEquals(3, new HashSet<Object>(SEEN).size());
		assertTrue(report, report.contains(" 线程数 ： 3, 总次数 ： 12.0, 成功次数 ： 12,"));
		// Without @TestDisplay the bounds set above stay.
		assertTrue(report, report.contains(" (0,10000] ：\t1.0,\t12"));
	}

	@Test(timeout = 30000)
	public void loadRunsAnnotatedClassThroughTaskProxy() throws Exception {
		SEEN.clear();
		bodyRan = false;
		String report = run(AnnotatedLoad.class);
		assertTrue(result.wasSuccessful());
		assertFalse("the @Test body is replaced by the load run", bodyRan);
		List<Object> seen = new ArrayList<Object>(SEEN);
		// One init and one destroy entry per thread, at starts 0, 4 and 8 (thread number × 4), in
		// any order.
		assertEquals(6, seen.size());
		assertTrue(seen.containsAll(Arrays.asList("init 0", "init 4", "init 8", "destroy 0", "destroy 4", "destroy 8")));
		assertTrue(report, report.contains(" 线程数 ： 3, 总次数 ： 12.0, 成功次数 ： 12,"));
	}

	@Test(timeout = 30000)
	public void testDisplaySetsTheBucketBounds() throws Exception {
		// Other bounds are set first, so the check below shows that @TestDisplay overwrote them.
		setBounds(0, 10, 50, 100, 200);
		String report = run(DisplayedLoad.class);
		assertTrue(result.wasSuccessful());
		assertEquals(Arrays.asList(5L, 10000L, 20000L, 30000L, 40000L),
				Arrays.asList(Task.lvl1, Task.lvl2, Task.lvl3, Task.lvl4, Task.lvl5));
		assertTrue(report, report.contains(" (0,5] ：\t0.0,\t0"));
		assertTrue(report, report.contains(" (5,10000] ：\t1.0,\t6"));
	}

	@Test(timeout = 30000)
	public void failingInitEndsItsThreadButTheRunStillReports() throws Exception {
		String report = run(FailingInit.class);
		assertTrue(result.wasSuccessful());
		// The init of both threads throws, yet all 6 calls are counted with 0 successes and the
		// JUnit run still passes.
		assertTrue(report, report.contains(" 线程数 ： 2, 总次数 ： 6.0, 成功次数 ： 0,"));
	}

	@Test(timeout = 30000)
	public void withoutTestProfileItIsAPlainSpringTest() throws Exception {
		plainContext = null;
		run(PlainSpring.class);
		assertTrue(result.wasSuccessful());
		// The same object as the context's bean shows the field was autowired from the configured
		// context.
		assertSame(plainContext.getBean(AtomicInteger.class), plainCounter);
	}
}
