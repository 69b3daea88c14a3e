/*
 * Exercises the job base class through a TestJob whose delay, condition result and work body each
 * test sets. Every TestJob reports its outcome to one shared blocking queue and records the
 * reporting thread. A test starts a job, waits up to two seconds for a result, and then checks the
 * elapsed time and the completed flag. The attempts list records getAttempt at each doWork, which
 * shows how retries, reschedules and restarts count attempts.
 */
package com.kochava.core.job;

import static org.junit.Assert.*;

import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.TimeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BaseJobTest
{
	interface Work
	{
		void run( TestJob job ) throws TaskFailedException;
	}
	
	/**
	 * Shared by every job in the test, so each started job must add exactly one result; the final
	 * poll checks that none is left over.
	 */
	private final LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
	/**
	 * volatile because the report callback writes it on the job's worker thread while the test
	 * thread reads it.
	 */
	private volatile Thread reporter;
	
	final class TestJob extends BaseJob
	{
		/**
		 * A copy-on-write list because doWork appends on worker threads while the test thread
		 * reads and compares it.
		 */
		final List<Integer> attempts = new CopyOnWriteArrayList<>();
		boolean conditions = true;
		long delay;
		final Work work;
		
		TestJob( final long delay, final Work work )
		{
			super( "id", TaskManager.build(), TaskQueue.IO, ( job, ok ) -> {
				reporter = Thread.currentThread();
				results.add( ok );
			} );
			this.delay = delay;
			this.work = work;
		}
		
		@Override
		protected void doWork() throws TaskFailedException
		{
			attempts.add( getAttempt() );
			work.run( this );
		}
		
		@Override
		protected boolean checkConditions()
		{
			return conditions;
		}
		
		@Override
		protected long getDelay()
		{
			return delay;
		}
	}
	
	/** Starts the job and returns its result, checking it took at least minMillis. */
	private boolean run( final TestJob job, final long minMillis ) throws Exception
	{
		final long start = System.nanoTime();
		job.start();
		final Boolean ok = results.poll( 2, TimeUnit.SECONDS );
		assertNotNull( ok );
		// Compares in nanoseconds: for minMillis 40, at least 40_000_000 ns must pass between
		// start and the result.
		assertTrue( System.nanoTime() - start >= minMillis * 1_000_000 );
		assertTrue( job.isCompleted() );
		return ok;
	}
	
	@Test
	public void jobRunsAndReports() throws Exception
	{
		final TestJob job = new TestJob( 0, j -> { } );
		assertTrue( run( job, 0 ) );
		assertEquals( List.of( 1 ), job.attempts );
	}
	
	@Test
	public void delaysRetriesWaitsAndCancels() throws Exception
	{
		assertTrue( run( new TestJob( 40, j -> { } ), 40 ) );
		
		final TestJob skipped = new TestJob( 0, j -> { } );
		skipped.conditions = false;
		skipped.start();
		assertTrue( skipped.isCompleted() );
		assertEquals( Boolean.TRUE, results.poll( 2, TimeUnit.SECONDS ) );
		assertTrue( skipped.attempts.isEmpty() );
		// With conditions false the job reports success without ever calling doWork, and reports
		// from a thread other than the test's.
		assertNotSame( Thread.currentThread(), reporter );
		
		final TestJob retried = new TestJob( 0, j -> {
			// Attempt 1 asks for a retry after 30 ms, so doWork runs again as attempt 2 and the
			// whole run takes at least 30 ms.
			if ( j.getAttempt() == 1 ) j.retryAfter( 30 );
		} );
		assertTrue( run( retried, 30 ) );
		assertEquals( List.of( 1, 2 ), retried.attempts );
		
		final TestJob failed = new TestJob( 0, j -> j.fail() );
		assertFalse( run( failed, 0 ) );
		assertEquals( List.of( 1 ), failed.attempts );
		
		final TestJob waited = new TestJob( 0, j -> {
			// scheduleAfter reruns the same attempt, so the list reads 1, 1 rather than 1, 2.
			if ( j.attempts.size() == 1 ) j.scheduleAfter( 30 );
		} );
		assertTrue( run( waited, 30 ) );
		assertEquals( List.of( 1, 1 ), waited.attempts );
		
		// Queued behind the first run, so restartAfter comes once the waiting run has completed.
		final TestJob restarted = new TestJob( 0, j -> {
			if ( j.getAttempt() > 1 ) return;
			// A 60 s wait would outlast the two-second poll, so the success can only come from
			// restartAfter starting attempt 2 after 30 ms.
			j.scheduleAfter( 60_000 );
			j.dispatcher.buildTask( TaskQueue.IO, TaskActionWrapper.build( () -> j.restartAfter( 30 ) ) ).start();
		} );
		assertTrue( run( restarted, 30 ) );
		assertEquals( List.of( 1, 2 ), restarted.attempts );
		
		final TestJob cancelled = new TestJob( 40, j -> { } );
		cancelled.start();
		cancelled.cancel();
		// Cancelling during the 40 ms delay puts the job back to pending without running or
		// reporting it, which the single attempt and single result of the next run confirm.
		assertTrue( cancelled.isPending() );
		cancelled.delay = 0;
		assertTrue( run( cancelled, 0 ) );
		assertEquals( List.of( 1 ), cancelled.attempts );
		
		// A completed job started again keeps its new start time.
		cancelled.delay = 100;
		final long restart = TimeUtil.now();
		assertTrue( run( cancelled, 100 ) );
		assertTrue( cancelled.getStartTime() >= restart );
		assertTrue( cancelled.getElapsedTime() > 0 );
		// Each job above was reported once.
		assertNull( results.poll( 100, TimeUnit.MILLISECONDS ) );
	}
}
