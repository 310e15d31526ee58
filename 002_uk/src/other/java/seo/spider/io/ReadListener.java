/*
 * Callbacks for the stages of a read: start, progress messages with or without a count, completion
 * with a line count and nullable warnings, or failure.
 */
package seo.spider.io;

import javax.annotation.Nullable;

public interface ReadListener {

	void readStarted();

	void readUpdate(final String message);

	void readUpdate(final String message, final int count);

	void readComplete(final uk.co.mivotor.seospider.z.a.id234677204 m, final int lineCount,
			@Nullable final String warnings);

	void readFailed(final String errors);
}
