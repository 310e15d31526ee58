package seo.spider.ui;

import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;

/**
 * Callback contract for result actions. Eleven onAction overloads take extra data such as an SEO
 * element, a tab type, column lists, filter keys, an error row, a metric with a view type, or one
 * or more error rows. handle01 to handle49 each take only the results type, and reset and close
 * take nothing. No method has a default, so every implementer must define all of them.
 */
public interface ResultsActionListener {
	/**
	 * Receives the element, name and detail as plain strings together with an id124064123 option,
	 * rather than as a typed element.
	 */
	void onAction(seo.spider.results.id detectorType, String element, String name, String detail, id124064123 resultOption);

	void onAction(seo.spider.results.id detectorType, seo.spider.g.id860702184 seoElement);

	/**
	 * Same as the two-argument form plus an int tab type; no constants for its values are defined
	 * here.
	 */
	void onAction(seo.spider.results.id detectorType, seo.spider.g.id860702184 seoElement, int tabType);
	
	/**
	 * Takes only the results type, like the handle methods, but shares the onAction name, so
	 * callers reach it through overload resolution on a single argument.
	 */
	void onAction(seo.spider.results.id resultType);

	/**
	 * The only onAction overload without a results type; it takes a SiteMapConfig and text
	 * instead.
	 */
	void onAction(final SiteMapConfig siteMapConfig, final String text);

	void handle01(seo.spider.results.id resultsType);

	void handle02(seo.spider.results.id resultsType);

	void handle03(seo.spider.results.id resultsType);

	void handle04(seo.spider.results.id resultsType);

	void handle05(seo.spider.results.id resultsType);

	void handle06(seo.spider.results.id resultsType);

	void handle07(seo.spider.results.id resultsType);

	void handle08(seo.spider.results.id resultsType);

	void handle09(seo.spider.results.id resultsType);

	void handle10(seo.spider.results.id resultsType);

	void onAction(List<String> columns, String columnName, seo.spider.results.id resultsType);

	void handle11(seo.spider.results.id resultsType);

	void handle12(seo.spider.results.id resultsType);

	void handle13(seo.spider.results.id resultsType);

	void handle14(seo.spider.results.id resultsType);

	void handle15(seo.spider.results.id resultsType);

	void handle16(seo.spider.results.id resultsType);


	/**
	 * Receives the current columns as SeoElementFilterKey values, unlike the earlier overload that
	 * takes column names as strings.
	 */
	void onAction(final seo.spider.results.id resultsType, List<SeoElementFilterKey> currentColumns);

	void handle17(seo.spider.results.id resultsType);

	void handle18(seo.spider.results.id resultsType);

	void handle19(seo.spider.results.id resultsType);

	void handle20(seo.spider.results.id resultsType);

	void handle21(seo.spider.results.id resultsType);

	void handle22(seo.spider.results.id resultsType);

	void handle23(seo.spider.results.id resultsType);

	void handle24(seo.spider.results.id resultsType);

	void handle25(seo.spider.results.id resultsType);

	void handle26(seo.spider.results.id resultsType);

	void handle27(seo.spider.results.id resultsType);

	void handle28(seo.spider.results.id resultsType);

	void handle29(seo.spider.results.id resultsType);

	void onAction(final seo.spider.results.id resultsType, final seo.spider.ui.h.id2017611188 errorRow);

	void handle30(seo.spider.results.id resultsType);

	void handle31(seo.spider.results.id resultsType);

	void handle32(seo.spider.results.id resultsType);

	void handle33(seo.spider.results.id resultsType);

	void handle34(seo.spider.results.id resultsType);

	void handle35(seo.spider.results.id resultsType);

	void handle36(seo.spider.results.id resultsType);

	void handle37(seo.spider.results.id resultsType);

	void handle38(seo.spider.results.id resultsType);

	void handle39(seo.spider.results.id resultsType);

	void handle40(seo.spider.results.id resultsType);

	void handle41(seo.spider.results.id resultsType);

	void handle42(seo.spider.results.id resultsType);

	void handle43(seo.spider.results.id resultsType);

	void handle44(seo.spider.results.id resultsType);

	void handle45(seo.spider.results.id resultsType);

	void onAction(final seo.spider.results.id resultsType, final seo.spider.g.id762949364 metric, final uk.co.mivotor.seospider.c.id896187477 viewType);

	/**
	 * The varargs form sits beside the single-row form below; Java prefers the fixed-arity match,
	 * so a call with exactly one row goes to the single-row method, while calls with zero or
	 * several rows come here.
	 */
	void onAction(final seo.spider.results.id resultsType, uk.co.mivotor.seospider.O.a.id234677204... errorsRow);

	void onAction(final seo.spider.results.id resultsType, final uk.co.mivotor.seospider.O.a.id234677204 errorsRow);

	void handle46(seo.spider.results.id resultsType);

	void handle47(seo.spider.results.id resultsType);

	void handle48(seo.spider.results.id resultsType);

	void handle49(seo.spider.results.id resultsType);

	/**
	 * Has the same signature as Resettable.reset, so a class implementing both interfaces
	 * satisfies them with one method.
	 */
	void reset();

	void close();
}
