/*
 * Holds a Search Console account name and site URL, both empty by default; the account name can be
 * changed later while the site URL is fixed at construction.
 */
package seo.spider.google.searchconsole;

import java.util.Objects;

import uk.co.mivotor.utils.googledrive.AccountConfig;

public class GSCAccountConfig implements AccountConfig {

	private static final long serialVersionUID = 1L;
	private String mAccountUserName;
	private final String mSiteUrl;

	public GSCAccountConfig() {
		this.mAccountUserName = "";
		this.mSiteUrl = "";
	}

	public GSCAccountConfig(String pAccountUserName, String pSiteUrl) {
		this.mAccountUserName = pAccountUserName;
		this.mSiteUrl = pSiteUrl;
	}

	@Override
	public String getAccountUserName() {
		return mAccountUserName;
	}

	@Override
	public void setAccountUserName(String pAccountUserName) {
		this.mAccountUserName = pAccountUserName;

	}

	public String getSiteUrl() {
		return mSiteUrl;
	}

	/**
	 * Two configs are equal when both fields match, with nulls compared safely through
	 * Objects.equals.
	 */
	@Override
	public boolean equals(Object o) {
		final boolean result;
		if (this == o) result = true;
		else if (!(o instanceof GSCAccountConfig)) result = false;
		else {
			GSCAccountConfig that = (GSCAccountConfig) o;
			result =
					Objects.equals(mAccountUserName, that.mAccountUserName) &&
					Objects.equals(mSiteUrl, that.mSiteUrl);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Throws on every call, so instances cannot serve as keys in hash-based maps or sets.
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "GSCAccountConfig [mAccountUserName=" + mAccountUserName + ", mSiteUrl=" + mSiteUrl + "]";
	}

}
