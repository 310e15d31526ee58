/*
 * Maps an optimization audit's score, display text and check details from JSON, and reads the
 * labels of its redirect, server-response and compression checks. Static tests report whether a
 * given audit title differs from each check's fixed title.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class OptimizationAudits {
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;
	@Inject @ApiMetricKey(key = "displayValue")
	@SerializedName("displayValue") private String displayValue;
	@Inject @ApiMetricKey(key = "details")
	@SerializedName("details") private ItemsHolder details = new ItemsHolder();

	public final Double getScore() {
		return score;
	}

	public final String getDisplayValue() {
		return displayValue;
	}

	/**
	 * This getter and the next two return null when details holds no check items; otherwise each
	 * returns the named check's label, which may itself be null.
	 */
	@Nullable
	public final String getNoRedirectsLabel() {
		return details.getItems().map(i -> i.noRedirects.label).orElse(null);
	}

	@Nullable
	public final String getServerResponseLabel() {
		return details.getItems().map(i -> i.serverResponseIsFast.label).orElse(null);
	}

	@Nullable
	public final String getCompressionLabel() {
		return details.getItems().map(i -> i.usesCompression.label).orElse(null);
	}

	/**
	 * Comparisons are case-sensitive. Redirects and compression need an exact title match, while
	 * the server-response test matches any title that starts with its prefix. A null name matches
	 * nothing, so each test returns true for it.
	 */
	public static boolean isNotRedirectsAudit(String name) {
		return !Strings.CS.equals(name, REDIRECTS_TITLE);
	}

	public static boolean isNotServerResponseAudit(String name) {
		return !Strings.CS.startsWith(name, SERVER_RESPONSE_TITLE);
	}

	public static boolean isNotCompressionAudit(String name) {
		return !Strings.CS.equals(name, COMPRESSION_TITLE);
	}

	private static String REDIRECTS_TITLE = "Avoids redirects";
	private static String SERVER_RESPONSE_TITLE = "Server responds quickly";
	private static String COMPRESSION_TITLE = "Applies text compression";
}
