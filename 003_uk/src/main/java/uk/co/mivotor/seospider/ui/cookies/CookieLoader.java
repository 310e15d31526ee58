package uk.co.mivotor.seospider.ui.cookies;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Task that gathers the cookies of the given rows and hands the whole list back on the FX thread.
 */
final class CookieLoader extends AbstractCancellableTask
{
	private final Consumer<List<SfCookieInfo>> onLoaded;
	private final List<AbstractLink> sources;
	private final Function<AbstractLink, CookieCollection> mapper;

	CookieLoader(Consumer<List<SfCookieInfo>> onLoaded, List<AbstractLink> sources, Function<AbstractLink, CookieCollection> mapper)
	{
		this.onLoaded = onLoaded;
		this.sources = sources;
		this.mapper = mapper;
	}

	@Override
	public final void perform()
	{
		var cookies = new ArrayList<SfCookieInfo>();

		// Only rows that pass PageRecord::isInternal add cookies.
		sources.stream()
			   .filter(PageRecord::isInternal)
			   .forEach(source -> {
				   // Once cancelled, every remaining row is skipped and the partial list is not
				   // delivered below.
				   if (mCancelled) { return; }

				   var collection = mapper.apply(source);
				   cookies.addAll(collection.getCookies());
			   });

		// The callback touches table items, so it must run on the FX thread and not on the worker.
		// A cancel that comes after the callback is queued, when a newer load has already cleared
		// the table, still drops it there.
		runOnFxThread(() -> {
			if (!mCancelled) {
				onLoaded.accept(cookies);
			}
		});
	}
}
