/*
 * Holds process-wide executors that are created once when the class loads; only cachedThreadPool
 * is exposed, and contact tasks run on it. The shutdown methods stop that pool and replace it with
 * a fresh one, and cancelTask alternates between cancelling with and without interruption.
 */
package com.cyveto.fengmi.contacts.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolManager {
	/**
	 * Example: with 4 available processors this is 4 * 3 + 2 = 14.
	 */
	final static int cpuPoolSize = (Runtime.getRuntime().availableProcessors() * 3) + 2;
	
	private List<ContactLoadTask> pendingTasks = null;

	private static ExecutorService singleThreadPool = null;
	private static ExecutorService fixedThreadPool = null;
	public static ExecutorService cachedThreadPool = null;
	private static ExecutorService scheduledPool = null;
	private static  ExecutorService factoryPool = null;
	
	ThreadFactory threadFactory = Executors.defaultThreadFactory();
	private boolean cancelled = false;// 是否取消异步线程，默认为false
    private boolean toggled = false;// 是否反转异步线程状态，默认为false

    private static int counter = 0;
    
	static {
		singleThreadPool = Executors.newSingleThreadExecutor();
        fixedThreadPool = Executors.newFixedThreadPool(3);
        cachedThreadPool = Executors.newCachedThreadPool();
        scheduledPool = Executors.newScheduledThreadPool(3);
        
        // NamedThreadFactory makes daemon threads, so this pool does not keep the process alive;
        // the task submitted to it only writes one log line.
        factoryPool = Executors.newFixedThreadPool(3, new NamedThreadFactory());
        factoryPool.submit(new Runnable() {
			@Override
			public void run() {
				Log.i("KKK", "This is the ThreadFactory Test\u00a0 submit Run! ! ! ");
			}
		});
	}
	
	public void shutdownNow() {
		List<Runnable> unRuns = cachedThreadPool.shutdownNow();
		for(Runnable r : unRuns) {
			Log.i("KKK", "未执行的任务信息：=" + unRuns.toString());
		}
		
		Log.i("KKK", "Is shutdown ? = " + cachedThreadPool.isShutdown());
		// Replaced right away so that later ContactLoader.load calls still get a running executor.
		cachedThreadPool = Executors.newCachedThreadPool();
	}
	
	public void shutdown() {
		cachedThreadPool.shutdown();
		cachedThreadPool = Executors.newCachedThreadPool();
	}
	
	 /**
	  * The toggled flag flips on every call: the first call cancels with interruption and sets
	  * cancelled, the next cancels without interruption and clears it, and the pattern repeats.
	  */
	 public void cancelTask(ContactLoadTask task) {
		 if(!toggled) {
			 task.cancel(true);
			 cancelled = true;
			 toggled = (toggled? false: true);
		 } else {
			 task.cancel(false);
			 cancelled = false;
			 toggled = (toggled? false: true);
			 
			 if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
				 /**线程任务正在执行中*/
			 }
		 }
	 }
    /**
     * 给线程起名字的工厂
     */
    private static class NamedThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setName(ThreadPoolManager.class.getName());
			t.setDaemon(true);
			return t;
		}
	} 
}
