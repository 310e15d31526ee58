/*
 * Turns one page record's request and response headers into table rows, then hands both lists to
 * the callback through runOnFxThread. Each value of a header becomes its own row under that
 * header's name. The response list is prefixed with two rows built from the record itself: a
 * status row and a status code row. The request list is collected first, then the response list;
 * both are complete before the callback is queued.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class HeaderLoadTask extends AbstractCancellableTask {
	
	/**
	 * Called with (request rows, response rows) in that order.
	 */
	private final BiConsumer<List<HeaderEntry>, List<HeaderEntry>> onLoaded;

	private final PageRecord item;
	/**
	 * Getters applied to item to fetch each side's header collection, so one task class serves
	 * both sides.
	 */
	private final Function<PageRecord, HttpHeaderCollection> requestHeadersSource;
	private final Function<PageRecord, HttpHeaderCollection> responseHeadersSource;

	HeaderLoadTask(BiConsumer<List<HeaderEntry>, List<HeaderEntry>> onLoaded, PageRecord item,
		Function<PageRecord, HttpHeaderCollection> requestHeadersSource,
		Function<PageRecord, HttpHeaderCollection> responseHeadersSource) {
		this.onLoaded = onLoaded;
		this.item = item;
		this.requestHeadersSource = requestHeadersSource;
		this.responseHeadersSource = responseHeadersSource;
	}

	@Override
	public final void perform() {
		var requestHeaders = collectHeaders(requestHeadersSource);
		var responseHeaders = new ArrayList<HeaderEntry>();
		// The two leading response rows: "Status" takes getLang() and "Status Code" the numeric
		// code as text, e.g. 404 becomes "404".
		responseHeaders.add(new HeaderEntry("Status", item.getLang()));
		responseHeaders.add(new HeaderEntry("Status Code", Integer.toString(item.getStatusCode())));
		responseHeaders.addAll(collectHeaders(responseHeadersSource));
		runOnFxThread(() -> onLoaded.accept(requestHeaders, responseHeaders));
	}

	private List<HeaderEntry> collectHeaders(Function<PageRecord, HttpHeaderCollection> source) {
		var headerEntries = new ArrayList<HeaderEntry>();
		// A header with three values yields three rows sharing its name, in the order getValues()
		// gives them.
		for (var header : source.apply(item).getHeaders()) {
			header.getValues().forEach(v -> headerEntries.add(new HeaderEntry(header.getName(), v)));
			// Cancellation is checked after each header; a cancelled load's partial list is not handed on.
			if (mCancelled)
				break;
		}
		return headerEntries;
	}
}
