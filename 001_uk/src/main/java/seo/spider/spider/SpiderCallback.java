package seo.spider.spider;

import uk.co.mivotor.seospider.api.ApiRequestCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Provides callbacks for updating the state of a running spider.
 */
public interface SpiderCallback extends ApiRequestCallback
{
	/**
	 * An error occurred.
	 * 
	 * @param error - The error
	 */
	public abstract void onError(Progress error);
	
	/**
	 * A non-terminal issue occurred.
	 * 
	 * @param warning - The warning
	 */
	public abstract void onWarning(Progress warning);
	
	/**
	 * The spider finished normally.
	 */
	public abstract void onFinished();
}
