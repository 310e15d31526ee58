/*
 * Delivers one string result to the dispatcher's delegate, unless the dispatcher's skip flag is
 * set.
 */
package seo.spider.google.searchconsole.b;

final class StringDispatchTask implements Runnable {
	
	private String data;
	private ResultDispatcher dispatcher;
	
	StringDispatchTask(final ResultDispatcher r, final String str) {
		dispatcher = r;
		data = str;
	}
	
	@Override
	public final void run() {
		// When the flag is set the result is dropped and the flag is cleared, so only one result
		// is skipped.
		if (!dispatcher.skipNext) {
			dispatcher.delegate.id1986286646(data);
		} else {
			dispatcher.skipNext = false;
		}		
	}

}
