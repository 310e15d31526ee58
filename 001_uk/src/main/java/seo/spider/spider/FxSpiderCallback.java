/*
 * Wraps another SpiderCallback so that each notification is handed to the JavaFX application
 * thread with Platform.runLater rather than run on the calling spider thread. Every method returns
 * as soon as the task is queued, and the delegate runs later, in the order the calls were posted.
 * Arguments are captured by reference, so the delegate sees an object's state at run time, not at
 * call time.
 */
package seo.spider.spider;

import javafx.application.Platform;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.utils.utils.Progress;

/**
 * JavaFX thread-safe implementation of a spider callback
 */
public final class FxSpiderCallback implements SpiderCallback
{
	/**
	 * The delegate callback
	 */
	private final SpiderCallback delegate;
	
	/**
	 * Constructor.
	 *
	 * @param delegate - The delegate callback
	 */
	public FxSpiderCallback(SpiderCallback delegate)
	{
		// A null delegate is not rejected here, so the failure shows up only once a callback is
		// invoked.
		this.delegate = delegate;
	}
	
	@Override
	public final void onProgress(ApiProvider apiProvider, Progress progress)
	{
		Platform.runLater(() -> this.delegate.onProgress(apiProvider, progress));
	}

	@Override
	public final void onError(Progress error)
	{
		Platform.runLater(() -> this.delegate.onError(error));
	}

	@Override
	public final void onError(ApiProvider apiProvider, String result)
	{
		Platform.runLater(() -> this.delegate.onError(apiProvider, result));
	}

	@Override
	public final void onMessage(ApiProvider apiProvider, String message)
	{
		Platform.runLater(() -> this.delegate.onMessage(apiProvider, message));
	}

	@Override
	public final void onPrepareProgress(ApiProvider apiProvider, Progress update)
	{
		Platform.runLater(() -> this.delegate.onPrepareProgress(apiProvider, update));
	}

	@Override
	public final void onPrepareComplete(ApiProvider apiProvider)
	{
		Platform.runLater(() -> this.delegate.onPrepareComplete(apiProvider));
	}

	@Override
	public final void onWarning(Progress warning)
	{
		Platform.runLater(() -> this.delegate.onWarning(warning));
	}

	@Override
	public final void onFinished()
	{
		// Because runLater keeps submission order, this runs after any progress, message or error
		// callbacks posted before it.
		Platform.runLater(this.delegate::onFinished);
	}
}
