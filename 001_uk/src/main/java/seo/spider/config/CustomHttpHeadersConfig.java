/*
 * Holds the request headers a crawl sends, starting from HeaderCatalog's defaults. getHttpHeaders
 * exposes the live list for editing, while getActiveHttpHeaders returns only the entries that pass
 * HttpHeader.validate, so an invalid header stays stored and counts in equals but is not returned
 * as active. The copy constructor copies each header object, so editing a copy leaves the source
 * untouched.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.net.HeaderCatalog;
import seo.spider.net.HttpHeader;

@JsonClassDescription("Custom HTTP request headers, sent with every request the crawl makes. The list comes seeded " +
		"with defaults, and applying a config replaces it wholesale rather than merging into it, so send every header you want to end up " +
		"with. A User-Agent here overrides userAgentConfig.")
public class CustomHttpHeadersConfig implements Serializable
{
	//=================================================================================================================================
	// Static

	private static final long	serialVersionUID	= 1L;

	private static String	description	="Custom HTTP request headers, sent with every request the crawl makes. The list comes seeded " +
		"with defaults, and applying a config replaces it wholesale rather than merging into it, so send every header you want to end up " +
		"with. A User-Agent here overrides userAgentConfig.";

	//=================================================================================================================================
	// Variables / Constructors

	@Valid
    @JsonProperty("httpHeaders")								private final ArrayList<HttpHeader>	mHttpHeaders;

	public CustomHttpHeadersConfig()
	{
		mHttpHeaders = new ArrayList<>();
		mHttpHeaders.addAll(HeaderCatalog.defaultRequestHeaders());
	}

	public CustomHttpHeadersConfig(CustomHttpHeadersConfig rhs)
	{
		mHttpHeaders = new ArrayList<>();
		// Builds a new HttpHeader per entry so neither config's headers can be changed through the
		// other.
		rhs.mHttpHeaders.forEach(x -> mHttpHeaders.add(new HttpHeader(x)));
	}

	//=================================================================================================================================
	// Public Methods

	public final List<HttpHeader> getHttpHeaders()
	{
		return mHttpHeaders;
	}

	/**
	 * Returns the current HTTP headers that are active.
	 *
	 * @return an unmodifiable list of all the active HTTP headers
	 */
	public final List<HttpHeader> getActiveHttpHeaders()
	{
		// Validates each header on every call; Stream.toList gives an unmodifiable list, so edits
		// must go through getHttpHeaders.
		return mHttpHeaders.stream().filter(x -> HttpHeader.validate(x).isValid()).toList();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		CustomHttpHeadersConfig rhs = (CustomHttpHeadersConfig) obj;

		// Lists compare in order, so the same headers in another order make two configs unequal.
		return new EqualsBuilder()
				.append(mHttpHeaders, rhs.mHttpHeaders)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mHttpHeaders)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Puts each header's toString on its own line, joined with the platform line separator.
		String lineSeparator = System.getProperty("line.separator");
		return "CustomHttpHeadersConfig [mHttpHeaders=" + StringUtils.join(mHttpHeaders, lineSeparator) + "]";
	}
}
