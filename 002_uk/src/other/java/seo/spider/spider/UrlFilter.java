package seo.spider.spider;

import java.util.function.Consumer;

import seo.spider.spider.a.Validator;

/**
 * Interface to filter URLs.
 */
public interface UrlFilter {

	/**
	 * Checks if a URL is allowed.
	 *
	 * @param aUrl The URL to check
	 * @return True if allowed
	 */
	boolean isAllowed(String aUrl);

	/**
	 * Asynchronously checks a URL.
	 *
	 * @param aUrl The URL to check
	 * @param aUrlHandler Receives whether the URL is allowed
	 * @param aValidator The validator used for the check
	 */
	void checkAsync(String aUrl, Consumer<Boolean> aUrlHandler, Validator aValidator);
}
