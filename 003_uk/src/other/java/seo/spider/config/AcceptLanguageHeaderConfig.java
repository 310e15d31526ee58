package seo.spider.config;

import java.io.Serializable;

/**
 * Accept language header configuration class definition
 * 
 *
 */
public class AcceptLanguageHeaderConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, so the header value is unused until this is enabled.
	 */
	private boolean mIsEnabled;
	private String mAcceptLanguageHeaderValue;

	/**
	 * Constructor
	 */
	public AcceptLanguageHeaderConfig() {
		mIsEnabled = false;
		// Default header value, used until something else is set.
		mAcceptLanguageHeaderValue = "en-gb";
	}

	/**
	 * Returns the header contents in string format
	 */
	public final String getAcceptLanguageHeaderValue() {
		return mAcceptLanguageHeaderValue;
	}

	/**
	 * Returns true if transmission of the Accept-Language header is enabled.
	 */
	public final boolean isEnabled() {
		return mIsEnabled;
	}

	@Override
	public String toString() {
		return "AcceptLanguageHeaderConfig [mIsEnabled=" + mIsEnabled + ", mAcceptLanguageHeaderValue=" + mAcceptLanguageHeaderValue + "]";
	}

}
