/*
 * Runs one worker's share of a load test and records its timings. run calls init, then calls task
 * runCount times, timing each call in milliseconds into one of six buckets bounded by the shared
 * static limits. It then calls destroy before counting down the latch. TestClient reads the
 * counters through the getters once the latch is released.
 */
package com.talnetra.basetest.core;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * 创建方法的任务类
 */
public abstract class Task extends JUnitTestRunner implements Runnable{

	/**
	 * Starting number for this worker's runs; TestClient sets it to position × runs per worker, so
	 * with 100 runs the second worker gets 100.
	 */
	public int index = 0;
	
	/**
	 * 默认运行的次数
	 */
	private int runCount = 10000;
	/**
	 * 时间统计相关
	 */
	private long alltime = 0; //运行总时间
	/**
	 * Inclusive upper bounds in milliseconds of the first five buckets; they are static, so every
	 * Task shares them, and TonyJUnit4ClassRunner overwrites them from TestDisplay.
	 */
	public static long lvl1 = 0;
	public static long lvl2 = 10;
	public static long lvl3 = 50;
	public static long lvl4 = 100;
	public static long lvl5 = 200;
	private long lvl1_c = 0;
	private long lvl2_c = 0;
	private long lvl3_c = 0;
	private long lvl4_c = 0;
	private long lvl5_c = 0;
	private long lvl6_c = 0;
	
	private long s_count = 0; //成功执行的次数
	
	private CountDownLatch countDownLatch;//计数器
	
	public Task(int runCount,CountDownLatch countDownLatch) {
		this.runCount = runCount;
		this.countDownLatch = countDownLatch;
	}
	
	public Task(){
		
	}
	
	@Override
	public void run() {
		// The latch is counted down after destroy, so the waiting TestClient reads finished
		// counters, and also when init, destroy or the loop throws, so that it never waits forever.
		try {
			init();
			for (int i = 0; i < runCount; i++) {
				long b = System.currentTimeMillis();
				try {
					//执行具体的方法
					if(task()){
						s_count ++;
					}
				} catch (Exception e) {
					// An exception only skips the success count; the elapsed time is still
					// recorded, so each iteration lands in exactly one bucket.
					e.printStackTrace();
				}
				long e = System.currentTimeMillis();
				saveTime(e-b);
			}
			destroy();
		} finally {
			countDownLatch.countDown();
		}
		System.out.println(Thread.currentThread().getName() + Thread.currentThread().getId() + " : thread Down");
	}
	
	/**保存时间范围比重*/
	private double lvlall_f = 0;
	
	/**
	 * Adds time to alltime and to the first bucket whose bound it does not exceed: with bounds
	 * 0,10,50,100,200, a 30 ms call goes to lvl3_c and a 250 ms call to lvl6_c.
	 */
	private void saveTime(long time) {
		alltime += time;
		if (time <= lvl1) {
			lvl1_c ++;
		}else if (time <= lvl2) {
			lvl2_c ++;
		}else if (time <= lvl3) {
			lvl3_c ++;
		}else if (time <= lvl4) {
			lvl4_c ++;
		}else if (time <= lvl5) {
			lvl5_c ++;
		}else if (time > lvl5) {
			lvl6_c ++;
		}
	}

	/**任务代码
	 * @return AOP拦截的返回值,如果返回false 标识这次请求失败*/
	public abstract boolean task();
	
	public abstract void init();
	
	public abstract void destroy();

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public long getAlltime() {
		return alltime;
	}

	public void setAlltime(long alltime) {
		this.alltime = alltime;
	}

	public long getLvl1_c() {
		return lvl1_c;
	}

	public void setLvl1_c(long lvl1_c) {
		this.lvl1_c = lvl1_c;
	}

	public long getLvl2_c() {
		return lvl2_c;
	}

	public void setLvl2_c(long lvl2_c) {
		this.lvl2_c = lvl2_c;
	}

	public long getLvl3_c() {
		return lvl3_c;
	}

	public void setLvl3_c(long lvl3_c) {
		this.lvl3_c = lvl3_c;
	}

	public long getLvl4_c() {
		return lvl4_c;
	}

	public void setLvl4_c(long lvl4_c) {
		this.lvl4_c = lvl4_c;
	}

	public long getLvl5_c() {
		return lvl5_c;
	}

	public void setLvl5_c(long lvl5_c) {
		this.lvl5_c = lvl5_c;
	}

	public long getLvl6_c() {
		return lvl6_c;
	}

	public void setLvl6_c(long lvl6_c) {
		this.lvl6_c = lvl6_c;
	}

	public long getS_count() {
		return s_count;
	}

	public void setS_count(long s_count) {
		this.s_count = s_count;
	}

	public CountDownLatch getCountDownLatch() {
		return countDownLatch;
	}

	public void setCountDownLatch(CountDownLatch countDownLatch) {
		this.countDownLatch = countDownLatch;
	}

	public double getLvlall_f() {
		return lvlall_f;
	}

	public void setLvlall_f(double lvlall_f) {
		this.lvlall_f = lvlall_f;
	}
	
	/**
	 * Test method JUnit invokes on the object the runner returns; its own body only prints 1.
	 */
	@Test
	public void runner(){
		System.out.println(1);
	}
	
}
