/*
 * Checked exception thrown by JavaScriptRunner.execute, carrying the text built by
 * describeException.
 */
package seo.spider.spider.b.a.a;

public final class ScriptExecutionException extends Exception {

	public ScriptExecutionException(final String error) {
		super(error);
	}
}
