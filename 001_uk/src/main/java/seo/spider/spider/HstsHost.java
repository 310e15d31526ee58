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
 * Holds all the information contained in a HSTS header.
 */
public final class HstsHost
{
	/**
	 * The log.
	 */
	private static final Logger LOG = LogManager.getLogger(HstsHost.class);

	/**
	 * Constants.
	 */
	private static String HEADER_NAME = "Strict-Transport-Security";
	private static String MAX_AGE_PARAM = "max-age";
	private static String INCLUDE_SUBDOMAINS_PARAM = "includeSubDomains";
	private static String POLICY_NAME = "HSTS Policy";
	
	/**
	 * Attributes.
	 */
	private final String mDomain;
	private final long mMaxAge;		//seconds
	private final boolean mIncludeSubDomains;
	private final long mExpiresAt;	//seconds
	
	/**
	 * Constructor.
	 * 
	 * @param domain - The domain
	 * @param maxAge - The max age of the entry in seconds
	 * @param includeSubDomains - Whether to include subdomains
	 */
	private HstsHost(String domain, long maxAge, boolean includeSubDomains)
	{
		mDomain = domain;
		mMaxAge = maxAge;
		mIncludeSubDomains = includeSubDomains;
		// Expiry is fixed at construction time; with maxAge 0 the entry is already expired, which
		// is how a policy gets cleared.
		mExpiresAt = nowSeconds() + maxAge;
	}
	
	/**
	 * Parses a header value and tries to create a HSTS host instance.
	 * 
	 * @param domain - The domain where the header was seen
	 * @param headerValue - The HSTS header value
	 * @return An optional containing the parsed host or empty if the header value is malformed
	 */
	public static Optional<HstsHost> parse(String domain, String headerValue)
	{
		HstsHost hstsHost = null;
		
		// A null parser argument selects the parser's default instance.
		final List<HeaderElement> policyElements = Arrays
				.asList(BasicHeaderValueParser.parseElements(headerValue, null));
		
		//try to locate the max age as it is mandatory
		final Optional<NameValuePair> maxAgeElement = policyElements.stream()
				.flatMap(pe -> Stream.concat(Stream.of(new BasicNameValuePair(pe.getName(), pe.getValue())),
						Arrays.stream(pe.getParameters())))
				.filter(pe -> MAX_AGE_PARAM.equalsIgnoreCase(pe.getName()))
				.findFirst();
		
		// Without max-age the header is rejected and an empty Optional is returned.
		if (maxAgeElement.isPresent())
		{
			try
			{
				// Parsed as an int, so values beyond Integer range fail here and are logged and
				// ignored like non-numeric values.
				final int maxAge = Integer.parseInt(maxAgeElement.get().getValue());
				
				//seek out the "includeSubDomains" parameter if present
				final Optional<NameValuePair> includeSubDomainsParam = policyElements
						.stream()
						.flatMap(pe -> Stream.concat(Stream.of(new BasicNameValuePair(pe.getName(), pe.getValue())),
								Arrays.stream(pe.getParameters())))
						.filter(pe -> INCLUDE_SUBDOMAINS_PARAM.equalsIgnoreCase(pe.getName()))
						.findFirst();
				
				hstsHost = new HstsHost(domain, maxAge, includeSubDomainsParam.isPresent());
			}
			catch (NumberFormatException nfe)
			{
				LOG.debug("Failed to parse {} value of {} from domain:{} to a number, ignoring", 
						MAX_AGE_PARAM,
						maxAgeElement.get().getValue(),
						domain);
			}
		}
		else
		{
			LOG.debug("{} mandatory header value missing from domain:{}, ignoring", 
					MAX_AGE_PARAM,
					domain);
		}

		return Optional.ofNullable(hstsHost);
	}
	
	/**
	 * @return The domain for this host entry
	 */
	public final String getDomain()
	{
		return mDomain;
	}
	
	/**
	 * If the host is in a subDomain scenario this entry will be evaluated if the url matches this entry.
	 * 
	 * @param host The host to test
	 * @return true if this host matches, or is a subdomain of this entry. Otherwise false
	 */
	public final boolean matchesHost(String host)
	{
		// Subdomain matching requires a dot boundary: with domain "example.com", "a.example.com"
		// matches but "badexample.com" does not.
		return mDomain.equalsIgnoreCase(host) || (mIncludeSubDomains && host.endsWith("." + mDomain));
	}
	

	public final boolean isExpired()
	{
		// Uses >=, so an entry expires at the exact second of mExpiresAt.
		return nowSeconds() >= mExpiresAt;
	}
	
	/*===============================================
	 * Debugging
	 *=============================================*/
	
	@Override
	public final String toString()
	{
		return "HSTSHost [mDomain=" + mDomain + ", mMaxAge=" + mMaxAge + ", mIncludeSubDomains="
		    + mIncludeSubDomains + ", expired=" + isExpired() + "]";
	}

	private static long nowSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}
}
