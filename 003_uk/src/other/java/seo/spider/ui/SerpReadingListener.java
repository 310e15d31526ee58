package seo.spider.ui;

import static uk.co.mivotor.seospider.messages.Messages.get;
import static uk.co.mivotor.utils.utils.NumberFormats.INTEGER;

import seo.spider.io.SerpReadCallback;

/**
 * A {@link SerpReadCallback} that reports the progress as the search results are read
 */
public final class SerpReadingListener implements SerpReadCallback
{
	private final UrlListFeedbackPane view;

	/**
	 * Create a {@link SerpReadingListener} backed by the {@link UrlListFeedbackPane}
	 */
	public SerpReadingListener(final UrlListFeedbackPane view)
	{
		this.view = view;
	}

	@Override
	public final void onStart()
	{
		view.addUrl(get("mode.serp.reading.started"));
	}

	@Override
	public final void onMessage(final String message)
	{
		view.addUrl(message);
	}

	@Override
	public final void onProgress(int read, int total)
	{
		// Blank line before the finish message. The read count is ignored and only the total is
		// reported, and the pane is marked done on every call.
		view.addUrl(" ");
		view.addUrl(get("mode.serp.reading.finished", INTEGER.format(total)));
		view.setDone(true);
	}
}
