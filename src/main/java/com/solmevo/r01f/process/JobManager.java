/*
 * Runs lists of Job objects on a fixed-size pool of daemon threads fed by an unbounded queue. It
 * keeps a count of jobs submitted but not yet finished, which getStats reports.
 */
package com.solmevo.r01f.process;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Ejecuta trabajos en un pool de threads
 */
public class JobManager {
	/** Estadísticas del pool */
	public static class Stats {
		public int jobsInProgress;
	}
	private final ThreadPoolExecutor _pool;
	/**
	 * Raised before each job is queued and lowered in finally after it runs, so it counts waiting
	 * and running jobs alike.
	 */
	private final AtomicInteger _jobsInProgress = new AtomicInteger();
	private final boolean _debug;

	/**
	 * @param maxThreadIdleTime milisegundos que un thread puede estar ocioso antes de destruirse (menor que cero: nunca)
	 */
	public JobManager(boolean debug,int minThreads,int maxThreads,int maxThreadIdleTime) {
		_debug = debug;
		// Core and maximum size are both maxThreads, so extra jobs wait in the queue. A negative
		// idle time becomes Long.MAX_VALUE milliseconds.
		_pool = new ThreadPoolExecutor(maxThreads,maxThreads,maxThreadIdleTime < 0 ? Long.MAX_VALUE : maxThreadIdleTime,TimeUnit.MILLISECONDS,
									   new LinkedBlockingQueue<Runnable>(),
									   r -> { Thread t = new Thread(r,"r01f-job"); t.setDaemon(true); return t; });
		if (maxThreadIdleTime >= 0) _pool.allowCoreThreadTimeOut(true);
		for (int i = 0; i < minThreads; i++) _pool.prestartCoreThread();
	}
	/**
	 * Every element must be a Job. A ClassCastException stops the loop after the earlier jobs have
	 * already been submitted.
	 */
	public void startAll(List jobs) {
		for (Iterator it = jobs.iterator(); it.hasNext(); ) {
			final Job job = (Job)it.next();
			_jobsInProgress.incrementAndGet();
			_pool.execute(() -> {
				try {
					job.run();
				} finally {
					_jobsInProgress.decrementAndGet();
					if (_debug) Logger.getLogger("r01f.jobManager").info("Fin del trabajo " + job.getJobId());
				}
			});
		}
	}
	public Stats getStats() {
		Stats stats = new Stats();
		stats.jobsInProgress = _jobsInProgress.get();
		return stats;
	}
}
