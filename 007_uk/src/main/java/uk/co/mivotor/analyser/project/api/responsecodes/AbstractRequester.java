/*
 * Base for requesters that run work on a shared TaskQueue. It keeps the connection supplier and a
 * name for subclasses, and it keeps the queue private, so every submission goes through execute.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

public abstract class AbstractRequester {


	protected final Supplier<Connection> connectionSupplier;
	private final TaskQueue executor;
	protected final String name;

	protected AbstractRequester(final Supplier<Connection> connectionSupplier,
                                                final TaskQueue executor, String name) {
		this.connectionSupplier = connectionSupplier;
		this.executor = executor;
		this.name = name;
	}

	/**
	 * Hands the request to the executor.
	 */
	protected final void execute(final CancelPolicy context,
	                             final Runnable request,
	                             final uk.co.mivotor.utils.r.VoidCall executorCategory,
	                             final String taskName) {
		// The argument order differs from execute's own: the runnable comes first and the cancel
		// policy third.
		executor.push(request, executorCategory, context, taskName);
	}
}
