/*
 * Checks how TaskProxy turns what an @TestTask method does into a success flag: a null result and
 * a String result pass, Boolean.FALSE fails, and a thrown RuntimeException fails instead of
 * escaping.
 */
package com.talnetra.basetest.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetra.basetest.annotation.TestTask;

import org.junit.Test;

public class TaskProxyTest {

	public static class Outcome {
		Object result;

		@TestTask
		public Object call() {
			// One field drives both cases: a stored exception is thrown, and anything else is
			// returned.
			if (result instanceof RuntimeException) {
				throw (RuntimeException) result;
			}
			return result;
		}
	}

	@Test
	public void onlyFalseOrAThrowIsAFailure() {
		Outcome outcome = new Outcome();
		TaskProxy proxy = new TaskProxy(outcome);
		assertTrue("no result, as a void method gives", proxy.task());
		outcome.result = "done";
		assertTrue(proxy.task());
		outcome.result = Boolean.FALSE;
		assertFalse(proxy.task());
		outcome.result = new IllegalStateException("call fails");
		assertFalse(proxy.task());
	}
}
