/*
 * Drives a load test. It runs one Task per worker on a fixed pool, waits on a latch sized to the
 * worker count, then sums the workers' counters into a printed report. Tasks come either from a
 * class instantiated by reflection or from addTask. init must run before either fills the list,
 * and each Task gets its run count, latch and starting index before it executes.
 */
package com.talnetra.basetest.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 测试客户端
 */
public class TestClient {

	private int threadCount = 0;//线程个数
	private int whileCount = 0;//每个线程的执行次数
	private CountDownLatch countDownLatch;//计数器
	private Class<?> clazz;//运行任务的clazz对象
	private ExecutorService exec;//线程池
	private List<Task> tasks ;//线程集合
	
	/**
	 * 创建一个测试的客户端
	 * @param threadCount
	 * @param whileCount
	 * @param classFullName 继承了 Task的类的全名
	 * @throws ClassNotFoundException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public TestClient(int threadCount, int whileCount,String classFullName) throws ClassNotFoundException ,InstantiationException ,IllegalAccessException{
		this(threadCount,whileCount,Class.forName(classFullName));
	}
	
	/**
	 * 创建一个测试的客户端
	 * @param threadCount
	 * @param whileCount
	 * @param clazz 继承了 Task的Class对象
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public TestClient(int threadCount, int whileCount,Class<?> clazz) throws InstantiationException, IllegalAccessException{
		this.threadCount = threadCount;
		this.whileCount = whileCount;
		this.clazz = clazz;
		// init must come first, because initTaskClass adds to the list and uses the latch that
		// init creates.
		init();
		initTaskClass();
	}
	
	/**
	 * 创建指定 线程次数的 TestClient
	 * @param threadCount
	 * @param whileCount
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public TestClient(int threadCount, int whileCount) throws InstantiationException, IllegalAccessException{
		// Leaves the task list empty; the caller must add threadCount tasks through addTask, or
		// the latch never reaches zero and run blocks.
		this.threadCount = threadCount;
		this.whileCount = whileCount;
		init();
	}
	
	/**
	 * 手动添加一个运行的Task
	 * @param obj Task对象
	 */
	void addTask(Object obj){
		Task task = (Task)obj;
		// Index follows the tasks already added: with whileCount 100, the third task gets 200.
		task.index = tasks.size() * whileCount;
		task.setCountDownLatch(countDownLatch);
		task.setRunCount(whileCount);
		tasks.add(task);
	}
	static volatile int ti = 0;
	public void init() throws InstantiationException, IllegalAccessException{
		countDownLatch = new CountDownLatch(threadCount);
		tasks = new ArrayList<Task>(threadCount);
		// Pool size equals threadCount, so every task gets its own thread at once; threadCount 0
		// makes newFixedThreadPool throw IllegalArgumentException.
		exec = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setName("Test Thread " + ti++);
				return t;
			}
		});
	}
	
	/**初始化任务类型*/
	private void initTaskClass() throws InstantiationException, IllegalAccessException {
		// An extra instance is created only for this type check; a non-Task class fails before any
		// task is added.
		if(!(clazz.newInstance() instanceof Task)){
			throw new ClassCastException();
		}
		for(int i = 0 ; i < threadCount ; i ++){
			Task task = (Task)clazz.newInstance();
			task.index = i * whileCount;
			task.setCountDownLatch(countDownLatch);
			task.setRunCount(whileCount);
			tasks.add(task);
		}
	}
	
	/**执行并输出一个统计报告*/
	public void run() throws InterruptedException{
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			exec.execute(task);
		}
		// Blocks until every task has counted down, so display reads finished counters; shutdown
		// then lets the pool threads end.
		countDownLatch.await();
		display();
		if(!exec.isShutdown()){
			exec.shutdown();
		}
	}
	
	/**
	 * Report totals filled by display; they are never reset, so a second display call adds the
	 * same counts again.
	 */
	private long maxtime = 0;
	private double avgtime = 0;
	private long c1 = 0;
	private long c2 = 0;
	private long c3 = 0;
	private long c4 = 0;
	private long c5 = 0;
	private long c6 = 0;
	private long sc = 0;
	
	/**统计并输出综合信息*/
	public void display(){
		long alltime = 0;
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			c1 += task.getLvl1_c();
			c2 += task.getLvl2_c();
			c3 += task.getLvl3_c();
			c4 += task.getLvl4_c();
			c5 += task.getLvl5_c();
			c6 += task.getLvl6_c();
			sc += task.getS_count();
			alltime += task.getAlltime();
			// maxtime is the largest summed time of any single worker, and it serves as the run's
			// length because the workers run in parallel.
			maxtime = task.getAlltime() > maxtime ? task.getAlltime():maxtime;
		}
		// allcount returns a double, so this division is floating point: alltime 1000 over 4
		// threads × 100 runs gives 2.5 ms, and zero runs gives NaN.
		avgtime = alltime / allcount();
		showline();
		showInfo();
		showlvlInfo();
		showline();
	}
	
	public void show(String msg) {
		System.out.println(msg);
	}
	
	public void showline() {
		show("#########################################");
	}
	
	/**
	 * 计算阶梯值的命中率
	 */
	public void showlvlInfo(){
		show("响应时间区间\t\t"+"比重\t次数");
		// Each share is the bucket count over all planned runs as a double: 40 of 400 prints 0.1.
		show(" (0,"+Task.lvl1+"] ："+"\t"  +c1/allcount()+",\t"+c1);
		show(" ("+Task.lvl1+","+Task.lvl2+"] ："+"\t"  +c2/allcount()+",\t"+c2);
		show(" ("+Task.lvl2+","+Task.lvl3+"] ： \t"  +c3/allcount()+",\t"+c3);
		show(" ("+Task.lvl3+","+Task.lvl4+"] ： \t"  +c4/allcount()+",\t"+c4);
		show(" ("+Task.lvl4+","+Task.lvl5+"] ： \t"  +c5/allcount()+",\t"+c5);
		show(" ("+Task.lvl5+",∞] ：\t" +c6/allcount()+",\t"+c6);
	}
	
	public void showInfo(){
		double maxtime_s = (double)maxtime/1000;
		String info = " 总时间 ： " + maxtime + "毫秒," ;
		info += " 线程数 ： " + threadCount + "," ;
		info += " 总次数 ： " + allcount() + "," ;
		info += " 成功次数 ： " + sc + "," ;
		info += " 平均响应时间 ： " + avgtime + "毫秒" ;
		// Successes over maxtime in seconds: 380 successes in 2000 ms gives 190 per second; a
		// maxtime of 0 gives Infinity or NaN.
		info += " , 吞吐量  (次/秒)\u3000  ："+sc / maxtime_s;
		show(info);
	}

	private double allcount(){
		return  threadCount * whileCount;
	}
}
