package seo.spider.google.searchconsole.request;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;

/**
 * Each call moves the current request state along; effects depend on that state, and calls that do
 * not fit the state are ignored.
 */
public interface GscRequestControl {

	void setListener(final ApiCallback listener);

	/**
	 * The GSC service has been successfully authorised.
	 * 
	 * @param handle
	 *            the {@link ConsoleHandle} object
	 */
	void onAuthorized(final ConsoleHandle handle);

	/**
	 * The GSC service has been disconnected
	 */
	void deauthorize();

	/**
	 * Start requesting GSC data.
	 * 
	 * @param accountConfig
	 *            the Configuration for the account to request
	 * @param fetchMode
	 *            the fetch mode
	 * @param config the application config
	 */
	void startRequesting(final GSCAccountConfig accountConfig,
			final FetchMode fetchMode, final SpiderGSCConfig config);

	/**
	 * Pause requesting
	 */
	void pauseRequesting();

	/**
	 * Perform a priority request of data.
	 *
	 * @param account       the account config
	 * @param config the config
	 */
	void priorityRequest(final GSCAccountConfig account, final SpiderGSCConfig config);

	/**
	 * Clear any existing data.
	 */
	void clearData();

	/**
	 * Interrupt a priority request
	 */
	void interruptPriority();
}
