/*
 * Lets an implementer write only complete(), which runs when a read either completes or fails; the
 * start and progress callbacks default to doing nothing.
 */
package seo.spider.io;

public interface CompletableReadListener extends ReadListener {

	@Override
	default void readStarted() {

	}

	@Override
	default void readUpdate(final String message) {

	}

	@Override
	default void readUpdate(final String message, final int count) {

	}

	@Override
	default void readComplete(final uk.co.mivotor.seospider.z.a.id234677204 m, final int lineCount,
			final String warnings) {
		complete();
	}

	@Override
	default void readFailed(final String errors) {
		complete();
	}

	void complete();
}
