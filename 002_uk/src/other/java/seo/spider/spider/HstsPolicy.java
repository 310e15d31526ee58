/*
 * Builds an HSTS policy from a header value with Apache HttpCore's header parser, and fixes its
 * expiry at construction as the current epoch second plus max-age. parse flattens every element's
 * name and parameters into one name-value stream and takes the first max-age. It returns empty
 * when that directive is missing or is not an int. matchesDomain then decides which hosts the
 * policy covers, and isExpired compares the clock with the stored expiry.
 */
package seo.spider.spider;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Models an HTTP Strict Transport Security [HSTS] policy for a domain.
 */
public class HstsPolicy {
	private static final Logger LOG = LogManager.getLogger(HstsPolicy.class);

	private final String domain;
	private final long maxAge;
	private final boolean includeSubDomains;
	private final long expiry;

	private HstsPolicy(String domain, long maxAge, boolean includeSubDomains) {
		this.domain = domain;
		this.maxAge = maxAge;
		this.includeSubDomains = includeSubDomains;

		// Expiry is fixed at creation: max-age 3600 parsed at second 1000 gives 4600.
		this.expiry = nowSeconds() + maxAge;
	}

	public static Optional<HstsPolicy> parse(String domain, String hstsHeader) {
		HstsPolicy hstsHost = null;
		final List<HeaderElement> parsedElements = Arrays.asList(BasicHeaderValueParser.parseElements(hstsHeader,
				null));

		final Optional<NameValuePair> maxAgeElement = directives(parsedElements)
				.filter((e) -> "max-age".equalsIgnoreCase(e.getName()))
				.findFirst();
		if (maxAgeElement.isPresent()) {
			try {
				// max-age=0 yields a policy that is already expired. A non-numeric value, or one
				// outside int range, throws and is only logged, and the result is empty.
				final int maxAge = Integer.parseInt(maxAgeElement.get().getValue());
				// includeSubDomains is looked for among the names and parameters of every element,
				// not only the max-age one.
				final Optional<NameValuePair> subDomainElement = directives(parsedElements)
						.filter((p) -> "includeSubDomains".equalsIgnoreCase(p.getName()))
						.findFirst();

				hstsHost = new HstsPolicy(domain, maxAge, subDomainElement.isPresent());
			} catch (NumberFormatException ex) {
				LOG.debug(() -> "Failed to parse max-age value of "
						+ maxAgeElement.get().getValue()
						+ " from domain:"
						+ domain
						+ " to a number, ignoring");
			}
		} else {
			LOG.debug(() -> "max-age mandatory header value missing from domain:" + domain + ", ignoring");
		}

		return Optional.ofNullable(hstsHost);
	}

	public final String getDomain() {
		return domain;
	}

	public final boolean matchesDomain(String externalDomain) {
		return domain.equalsIgnoreCase(externalDomain)
				|| (includeSubDomains && externalDomain.endsWith("." + domain));
	}

	public final boolean isExpired() {
		return nowSeconds() >= expiry;
	}

	@Override
	public String toString() {
		// Because this calls isExpired, the same policy prints differently as time passes.
		return "HSTSHost [mDomain="
				+ domain
				+ ", mMaxAge="
				+ maxAge
				+ ", mIncludeSubDomains="
				+ includeSubDomains
				+ ", expired="
				+ isExpired()
				+ "]";
	}

	/**
	 * Each element gives its own name/value pair followed by its parameters, so "max-age=300;
	 * includeSubDomains" streams max-age and then includeSubDomains.
	 */
	private static Stream<NameValuePair> directives(List<HeaderElement> elements) {
		return elements.stream().flatMap((e) -> Stream.concat(
				Stream.<NameValuePair>of(new BasicNameValuePair(e.getName(), e.getValue())),
				Arrays.stream(e.getParameters())));
	}

	/**
	 * Whole seconds since the epoch, truncated from milliseconds.
	 */
	private static long nowSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}
}
