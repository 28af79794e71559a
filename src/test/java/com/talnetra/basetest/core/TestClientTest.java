/*
 * Builds TestClient directly from a thread count, a per-thread call count and a Task class. It
 * runs the client with stdout captured, then checks the printed report and the indexes that the
 * instances received. It also checks that the constructor rejects a non-Task class and an unknown
 * class name. The printed and setBounds helpers are imported statically by the runner test.
 */
package com.talnetra.basetest.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TestClientTest {

	/** Runs the call with System.out captured, and returns what it printed. */
	static String printed(Callable<?> call) throws Exception {
		// Restored in the finally block even when the call throws; otherwise later output would
		// stay in the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			call.call();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/**
	 * The bucket bounds on Task are static, so a value left by an earlier run would otherwise
	 * change this test's buckets.
	 */
	static void setBounds(long lvl1, long lvl2, long lvl3, long lvl4, long lvl5) {
		Task.lvl1 = lvl1;
		Task.lvl2 = lvl2;
		Task.lvl3 = lvl3;
		Task.lvl4 = lvl4;
		Task.lvl5 = lvl5;
	}

	/** Each instance succeeds on its first and fourth call; the second returns false, the third throws. */
	public static class CountingTask extends Task {
		/**
		 * Synchronized because the threads' init calls add to it concurrently.
		 */
		static final List<Integer> INDEXES = Collections.synchronizedList(new ArrayList<Integer>());
		private int calls;

		@Override
		public void init() {
			INDEXES.add(index);
		}

		@Override
		public boolean task() {
			calls++;
			// Calls 1 and 4 succeed, call 2 returns false and call 3 throws, so 2 instances of 4
			// calls give 8 calls and 4 successes.
			if (calls == 3) {
				throw new IllegalStateException("third call fails");
			}
			return calls != 2;
		}

		@Override
		public void destroy() {
		}
	}

	@Test(timeout = 30000)
	public void runsEveryInstanceFromItsIndexAndReports() throws Exception {
		setBounds(10000, 20000, 30000, 40000, 50000);
		CountingTask.INDEXES.clear();
		final TestClient client = new TestClient(2, 4, CountingTask.class.getName());
		String report = printed(() -> {
			client.run();
			return null;
		});
		List<Integer> indexes = new ArrayList<Integer>(CountingTask.INDEXES);
		Collections.sort(indexes);
		// Each index is the thread number times the call count: 0×4 and 1×4.
		assertEquals(Arrays.asList(0, 4), indexes);
		assertTrue(report, report.contains(" 线程数 ： 2, 总次数 ： 8.0, 成功次数 ： 4,"));
		// All 8 calls fall under the first bound, so that bucket holds ratio 1.0 and count 8.
		assertTrue(report, report.contains(" (0,10000] ：\t1.0,\t8"));
		assertTrue(report, report.contains(" (10000,20000] ：\t0.0,\t0"));
		assertTrue(report, report.contains(" (50000,∞] ：\t0.0,\t0"));
	}

	@Test
	public void refusesAClassThatIsNoTaskAndAnUnknownName() throws Exception {
		try {
			new TestClient(1, 1, String.class);
			fail("String is no Task");
		} catch (ClassCastException expected) {
		}
		try {
			new TestClient(1, 1, "com.talnetra.basetest.core.NoSuchTask");
			fail("no such class");
		} catch (ClassNotFoundException expected) {
		}
	}
}
