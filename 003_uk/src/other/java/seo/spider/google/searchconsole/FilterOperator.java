/*
 * Lists the query filter operators offered in Search Console settings, each pairing a localized
 * label for display with the operator string sent to the API; the key is the constant name.
 */
package seo.spider.google.searchconsole;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum FilterOperator implements Labeled2  {

	/**
	 * Labels are resolved once at class initialisation; NONE's API string is capitalised, unlike
	 * the camel-case strings of the other operators.
	 */
	NONE(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.none"),           "None"),
	CONTAINS(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.contains"),         "contains"),
	DOESNOTCONTAIN(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.doesnotcontain"),  "notContains"),
	EQUALS(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.equals"),            "equals"),
	NOT_EQUALS(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.not_equals"),       "notEquals"),
	INCLUDING_REGEX(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.including_regex"), "includingRegex"),
	EXCLUDING_REGEX(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.excluding_regex"), "excludingRegex" );

	private final String mLocalizedName;

	private final String mApiName;

	private FilterOperator(String pLocalizedName, String pApiName)
	{
		mLocalizedName = pLocalizedName;
		mApiName = pApiName;
	}

	/**
	 * Returns the operator string the API expects, for example DOESNOTCONTAIN gives notContains.
	 */
	public String getApiName() {
		return mApiName;
	}

	@Override
	public String getLabel() {
		return mLocalizedName;
	}

	@Override
	public String getKey() {
		return this.name();
	}

}
