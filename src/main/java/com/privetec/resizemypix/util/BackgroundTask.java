package com.privetec.resizemypix.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute, or to onCancelled
 * after cancel, on the thread that first loaded this class (the main thread). Like AsyncTask, but
 * with Object in place of the type parameters. A task runs once.
 */
public abstract class BackgroundTask {
	/** Runs tasks side by side. */
	static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(5, new NamedThreadFactory());
	/** Runs tasks one at a time, in the order given; execute uses it. */
	static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	static final int MESSAGE_POST_RESULT = 1;
	static final int MESSAGE_POST_PROGRESS = 2;
	private static final ResultHandler handler = new ResultHandler();

	private final TaskCallable worker;
	private final FutureTask future;
	private volatile Status status = Status.PENDING;
	/** Set once doInBackground has started, so that the result is posted only once. */
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	public BackgroundTask() {
		worker = new TaskCallable(this);
		future = new TaskFuture(this, worker);
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled(Object result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public final BackgroundTask execute(Object... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final BackgroundTask executeOnExecutor(Executor executor, Object... params) {
		if (status != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task has already been " + (status == Status.RUNNING ? "started." : "executed."));
		}
		status = Status.RUNNING;
		onPreExecute();
		worker.args = params;
		executor.execute(future);
		return this;
	}

	/** Called from doInBackground: hands values to onProgressUpdate on the main thread. */
	protected final void publishProgress(Object... values) {
		if (!isCancelled()) {
			handler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult(this, values)).sendToTarget();
		}
	}

	Object postResult(Object result) {
		handler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult(this, result)).sendToTarget();
		return result;
	}

	// A task cancelled before it started never posts from TaskCallable, so its future does.
	void postResultIfNotInvoked(Object result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	void finish(Object result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}
}
