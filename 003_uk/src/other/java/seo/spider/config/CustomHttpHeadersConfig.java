/*
 * Keeps an ordered list of HTTP headers to send. New instances start with DefaultHeaders, copies
 * duplicate each header through its copy constructor, and getEnabledHttpHeaders returns only the
 * headers HttpHeader.validate accepts. Equality and hashing compare the lists element by element,
 * in order.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.net.DefaultHeaders;
import seo.spider.net.HttpHeader;

/**
 * 
 * Configures custom HTTP headers 
 * 
 *
 */
public class CustomHttpHeadersConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, so it is never replaced; callers change its contents through the live list returned
	 * by getHttpHeaders.
	 */
	private final ArrayList<HttpHeader> mHttpHeaders = new ArrayList<>();

	/**
	 * Constructor
	 */
	public CustomHttpHeadersConfig() {
		mHttpHeaders.addAll(DefaultHeaders.defaultHeaders());
	}

	/**
	 * Copy constructor
	 */
	public CustomHttpHeadersConfig(CustomHttpHeadersConfig config_) {
		// Adds no defaults, only copies, so copying an instance with an empty list gives an empty
		// list.
		config_.mHttpHeaders.forEach(x -> mHttpHeaders.add(new HttpHeader(x)));
	}

	/**
	 * Returns the list of custom headers
	 */
	public final List<HttpHeader> getHttpHeaders() {
		return mHttpHeaders;
	}

	/**
	 * Returns list of only valid http headers
	 */
	public final List<HttpHeader> getEnabledHttpHeaders() {
		// Builds a new list on each call; invalid headers stay in the stored list and are only
		// skipped here.
		return mHttpHeaders.stream().filter(x -> HttpHeader.validate(x).isValid()).collect(Collectors.toList());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;

		CustomHttpHeadersConfig other_ = (CustomHttpHeadersConfig) obj;

		EqualsBuilder eq_ = new EqualsBuilder()
				.append(mHttpHeaders, other_.mHttpHeaders);

		return eq_.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBuilder_ = new HashCodeBuilder(17, 37);

		hashBuilder_.append(mHttpHeaders);

		return hashBuilder_.toHashCode();
	}

	@Override
	public String toString() {
		String lineSep_ = System.getProperty("line.separator");
		StringBuilder sb_ = new StringBuilder("CustomHttpHeadersConfig [");
		// Joins the headers' toString values with the platform line separator, one header per
		// line.
		sb_.append("mHttpHeaders=" + StringUtils.join(mHttpHeaders, lineSep_) + "]");
		return sb_.toString();
	}
}
