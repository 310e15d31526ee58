/*
 * Serializable holder for an Accept-Language header setting. A new instance is disabled and
 * carries the value en-gb, and it exposes only getters and a toString.
 */
package seo.spider.config;

import java.io.Serializable;

public class AcceptLanguageHeaderConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean mIsEnabled = false;

	private String mAcceptLanguageHeaderValue = "en-gb";


	public AcceptLanguageHeaderConfig() {
	}


	public final String getAcceptLanguageHeaderValue() {
		return this.mAcceptLanguageHeaderValue;
	}


	public final boolean isEnabled() {
		return this.mIsEnabled;
	}


	@Override
	public String toString() {
		return "AcceptLanguageHeaderConfig [mIsEnabled=" + mIsEnabled + ", mAcceptLanguageHeaderValue="
			+ mAcceptLanguageHeaderValue + "]";
	}
}
