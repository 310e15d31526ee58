package uk.co.mivotor.utils.cookie;

import com.google.common.base.CharMatcher;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.types.network.Cookie;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.protocol.types.network.CookieSameSite;
import uk.co.mivotor.seospider.data.cookies.CookieInfo;
import uk.co.mivotor.seospider.idn.IdnConverter;
import uk.co.mivotor.utils.net.UrlUtils;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.url.SfUri;

public class SfHttpCookie implements Comparable
{
	public static final ZonedDateTime MAX_DATE = ZonedDateTime.of(LocalDateTime.MAX, ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
	public static final ZonedDateTime MIN_DATE = ZonedDateTime.of(LocalDateTime.MIN, ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);

	static final Logger LOG = LogManager.getLogger(SfHttpCookie.class);

	private static final int FORMAT_VERSION = 1;
	private static final int MAX_COOKIE_LENGTH = 4096;

	/** Control characters except horizontal tab, plus DEL. */
	static final CharMatcher CONTROL_CHARS =
		CharMatcher.inRange('\u0000', '\u0008')
		.or(CharMatcher.inRange('\n', '\u001F'))
		.or(CharMatcher.anyOf("\u007F"));


	private final String source;
	private final URI sourceUri;
	private final String url;

	// Attributes
	private final String name;
	private final String value;
	private final ZonedDateTime expires;
	private final String domain;
	private final String path;
	private ZonedDateTime creationTime;
	private ZonedDateTime lastAccessTime;
	private final boolean persistent;
	private final boolean hostOnly;
	private final boolean secure;
	private final boolean httpOnly;
	private final String sameSite;
	private final List<AttributeToken> unparsedAttributes;


	SfHttpCookie(CookieBuilder builder)
	{
		source = builder.source;
		sourceUri = builder.sourceUri;
		url = builder.url;

		// Attributes
		name = builder.name;
		value = builder.value;
		sameSite = builder.sameSite;
		path = builder.path;
		domain = builder.domain;
		expires = builder.expires;
		httpOnly = builder.httpOnly;
		secure = builder.secure;
		creationTime = builder.creationTime;
		lastAccessTime = creationTime;
		persistent = builder.persistent;
		hostOnly = builder.hostOnly;
		unparsedAttributes = builder.unparsedAttributes;
	}


	public static SfHttpCookie parse(final URI uri, String cookie)
	{
		return parseAt(uri, cookie, ZonedDateTime.now(ZoneOffset.UTC));
	}

	private static SfHttpCookie parseAt(final URI uri, String header, ZonedDateTime now)
	{
		SfHttpCookie toReturn = null;

		NameValuePair nameValuePair = NameValuePair.parse(header);
		LOG.debug("parse() nameAndValue: {}", nameValuePair);

		if (nameValuePair != null)
		{
			CookieBuilder builder = new CookieBuilder(header, uri, nameValuePair.getName(), nameValuePair.getValue(), now);
			List<AttributeToken> attributeTokens = parseAttributes(nameValuePair.getAttributes());
			LOG.debug("Attribute tokens: {}", attributeTokens);
			applyAttributes(uri, builder, attributeTokens, now);
			toReturn = builder.build();
		}

		LOG.debug("Parsed cookie {} from {} for {}", toReturn, header, uri);
		return toReturn;
	}

	/**
	 * Creates a {@link SfHttpCookie} from a DevTools protocol {@link Cookie}.
	 *
	 * @param seleniumCookie
	 *            the {@link Cookie} to convert
	 * @return The instance of {@link SfHttpCookie}
	 */
	public static SfHttpCookie fromCookie(final Cookie seleniumCookie)
	{
		String name = seleniumCookie.getName();
		String value = seleniumCookie.getValue();

		CookieBuilder builder = new CookieBuilder(null, null, name, value,
				ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS))
				.setPath(seleniumCookie.getPath())
				.setHttpOnly(seleniumCookie.getHttpOnly())
				.setSecure(seleniumCookie.getSecure());

		String domainStr = seleniumCookie.getDomain();
		if (domainStr.startsWith("."))
		{
			builder.setDomain(domainStr.substring(1)).setHostOnly(false);
		}
		else
		{
			builder.setDomain(domainStr).setHostOnly(true);
		}

		if (Boolean.FALSE.equals(seleniumCookie.getSession()))
		{
			builder
				.setExpires(ZonedDateTime.ofInstant(Instant.ofEpochSecond(seleniumCookie.getExpires().longValue()), ZoneOffset.UTC))
				.setPersistent(true);
		}

		if (seleniumCookie.getSameSite() != null)
		{
			builder.setSameSite(seleniumCookie.getSameSite().name());
		}

		return builder.build();
	}

	public CookieParam toCookieParam()
	{
		CookieParam toReturn = new CookieParam();

		toReturn.setName(name);
		toReturn.setValue(value);

		String urlStr = url;
		if (urlStr != null)
		{
			if (urlStr.startsWith("javascript"))
			{
				urlStr = "http" + urlStr.substring("javascript".length());
			}

			if (urlStr.endsWith("/"))
			{
				urlStr = urlStr.substring(0, urlStr.length() - 1);
			}
		}
		toReturn.setUrl(urlStr);

		toReturn.setSecure(secure);
		toReturn.setHttpOnly(httpOnly);

		// Set Path
		String pathStr = path;
		if (pathStr != null && pathStr.endsWith("/"))
		{
			pathStr = pathStr.substring(0, pathStr.length() - 1);
		}

		toReturn.setPath(pathStr);

		String domainStr = domain;
		boolean isHostOnly = hostOnly;
		if (domainStr != null && !isHostOnly && !domainStr.startsWith("."))
		{
			domainStr = "." + domainStr;
		}

		toReturn.setDomain(domainStr);

		CookieSameSite cookieSameSite = null;
		switch (sameSite)
		{
			case "Lax":
				cookieSameSite = CookieSameSite.LAX;
				break;
			case "Strict":
				cookieSameSite = CookieSameSite.STRICT;
				break;
			case "None":
				cookieSameSite = CookieSameSite.NONE;
				break;
		}

		toReturn.setSameSite(cookieSameSite);

		// Set expiry
		if (persistent)
		{
			toReturn.setExpires((double)expires.toEpochSecond());
		}

		return toReturn;
	}

	public final CookieInfo toSpiderCookie(String urlStr)
	{
		return new CookieInfo(
			name, value, urlStr, domain, path,
			persistent ? creationTime.until(expires, ChronoUnit.SECONDS) : -1,
			secure, httpOnly, sameSite);
	}


	// Methods

	/** Returns true if this cookie's domain, path and scheme restrictions match the given URI. */
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean matches(URI uri)
	{
		boolean domainMatch = hostOnly ? effectiveHost(uri).equals(domain)
			: CookieUtil.domainMatches(effectiveHost(uri), domain);
		if (!domainMatch)
		{
			return false;
		}

		String path1 = uri.getPath().isEmpty() ? '/' + "" : uri.getPath();
		boolean pathMatch = path1.equals(path)
			|| path1.startsWith(path)
			&& (path.endsWith("/") || path1.length() > path.length() && path1.charAt(path.length()) == '/');
		if (!pathMatch)
		{
			return false;
		}

		String uriScheme = uri.getScheme();
		boolean isLocalHost = UrlUtils.isLocalhost(uri.toString());
		boolean schemeOK = (!secure || isLocalHost || "https".equalsIgnoreCase(uriScheme)
			|| "javascripts".equalsIgnoreCase(uriScheme));
		if (!schemeOK)
		{
			return false;
		}

		return !httpOnly || "http".equalsIgnoreCase(uriScheme)
			|| "https".equalsIgnoreCase(uriScheme);
	}

	/** Returns a string with only {@link #name} and {@link #value}. */
	public String toNameValue()
	{
		return name + '=' + value;
	}

	public final boolean isExpired()
	{
		return persistent && this.expires.isBefore(ZonedDateTime.now(ZoneOffset.UTC));
	}


	// Getters

	public final String getName()
	{
		return name;
	}

	public final String getDomain()
	{
		return domain;
	}

	public final String getPath()
	{
		return path;
	}

	// Setters

	public final void setLastAccessTime(ZonedDateTime instant)
	{
		lastAccessTime = instant.truncatedTo(ChronoUnit.SECONDS)
			.withZoneSameInstant(ZoneOffset.UTC);
	}

	// Overridden methods

	@Override
	public String toString()
	{
		return new StyledToStringBuilder("SfHttpCookie", this)
			.appendField("mName", name)
			.appendField("mValue", value)
			.appendField("mExpires", expires)
			.appendField("mDomain", domain)
			.appendField("mPath", path)
			.appendField("mCreationTime", creationTime)
			.appendField("mLastAccessTime", lastAccessTime)
			.appendBoolean("mPersistant", persistent)
			.appendBoolean("mHostOnly", hostOnly)
			.appendBoolean("mSecure", secure)
			.appendBoolean("mHttpOnly", httpOnly)
			.appendField("mSameSite", sameSite)
			.appendField("mUnparsedAttributes", unparsedAttributes)
			.toString();
	}

	@Override
	public boolean equals(final Object other)
	{
		if (this == other)
		{
			return true;
		}

		if (other == null || getClass() != other.getClass())
		{
			return false;
		}

		SfHttpCookie castOther = (SfHttpCookie)other;
		return new EqualsBuilder().append(persistent, castOther.persistent).append(hostOnly, castOther.hostOnly)
			.append(secure, castOther.secure)
			.append(httpOnly, castOther.httpOnly)
			.append(name, castOther.name)
			.append(value, castOther.value)
			.append(expires, castOther.expires)
			.append(domain, castOther.domain)
			.append(path, castOther.path)
			.append(creationTime, castOther.creationTime)
			.append(lastAccessTime, castOther.lastAccessTime)
			.append(sameSite, castOther.sameSite)
			.append(unparsedAttributes, castOther.unparsedAttributes)
			.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(name).append(value)
			.append(expires)
			.append(domain)
			.append(path)
			.append(creationTime)
			.append(lastAccessTime)
			.append(persistent)
			.append(hostOnly)
			.append(secure)
			.append(httpOnly)
			.append(sameSite)
			.append(unparsedAttributes)
			.toHashCode();
	}

	/**
	 * Serialisation stores the source header and URI, so cookies without them
	 * cannot be written.
	 *
	 * @return
	 * true if it is safe to call {@link #writeCookie(ObjectOutputStream)}
	 */
	public boolean isSafe()
	{
		return source != null && sourceUri != null;
	}

	public void writeCookie(ObjectOutputStream output) throws IOException
	{
		assert isSafe() : "Trying to serialise an unsafe SfCookie";

		output.writeInt(FORMAT_VERSION);
		output.writeUTF(source);
		output.writeObject(sourceUri);
		output.writeObject(creationTime);
	}

	public static SfHttpCookie readCookie(ObjectInputStream input)
		throws IOException, ClassNotFoundException
	{
		// Format version, not checked
		input.readInt();

		String source = input.readUTF();
		URI sourceUri = (URI)input.readObject();
		ZonedDateTime creationTime = (ZonedDateTime)input.readObject();

		SfHttpCookie cookie = SfHttpCookie.parseAt(sourceUri, source, creationTime);

		return cookie;
	}


	// Cookie header parsing logic

	/** See {@link SfHttpCookie#parseAt(URI, String, ZonedDateTime)} */
	private static List<AttributeToken> parseAttributes(String attributeString)
	{
		LOG.debug("Unparsed attributes: {}", attributeString);

		List<AttributeToken> attributes = new ArrayList<>();
		while (!attributeString.isEmpty())
		{
			// Split at ';' and parse
			final int start = 1;
			attributeString = attributeString.substring(start);

			int end = attributeString.indexOf(';');
			if (end == -1)
			{
				end = attributeString.length();
			}

			String attribute = attributeString.substring(0, end);
			LOG.debug("attribute string: {}", attribute);
			attributeString = attributeString.substring(attribute.length());

			// Split into name and value and strip of any whitespace;
			String name;
			String value;

			int equalsPos = attribute.indexOf('=');
			if (equalsPos != -1)
			{
				name = attribute.substring(0, equalsPos).strip();
				value = attribute.substring(equalsPos + 1).strip();
			}
			else
			{
				name = attribute.strip();
				value = "";
			}

			AttributeToken parsedAttribute = new AttributeToken(name, value);
			LOG.debug("found attribute token: {}", parsedAttribute);
			attributes.add(parsedAttribute);
		}

		Collections.reverse(attributes);
		return attributes;
	}

	private static void applyAttributes(URI uri, CookieBuilder builder, List<AttributeToken> attributes, ZonedDateTime now)
	{
		applyAttribute(new ExpiresAttribute(builder, now), attributes);
		applyAttribute(new MaxAgeAttribute(builder, now), attributes);
		applyAttribute(new DomainAttribute(builder, effectiveHost(uri)), attributes);
		applyAttribute(new PathAttribute(builder), attributes);
		applyAttribute(new SecureAttribute(builder), attributes);
		applyAttribute(new HttpOnlyAttribute(builder), attributes);
		applyAttribute(new SameSiteAttribute(builder), attributes);
		if (!attributes.isEmpty())
		{
			LOG.debug("Unparsed attributes: {}", attributes);
			builder.setUnparsedAttributes(attributes);
		}
	}

	private static void applyAttribute(CookieAttribute parser, List attributes)
	{
		LOG.debug("Parse attribute with {}", parser.getName());

		Iterator<AttributeToken> iterator = attributes.iterator();
		while (iterator.hasNext())
		{
			AttributeToken attribute = iterator.next();
			if (!parser.getName().equalsIgnoreCase(attribute.getName()))
			{
				continue;
			}

			LOG.debug("Found attribute with correct name");

			String value = attribute.getValue();
			try
			{
				parser.apply(value);
				iterator.remove();

				LOG.debug("success");
				return; // We've successfully found and applied the attribute to the cookie, no need to keep looking.
			}
			catch (Exception e)
			{
				LOG.warn("Failed to parse attribute {}: {}", attribute, e, e);
			}
		}
	}

	/** See {@link SfHttpCookie#parseAt(URI, String, ZonedDateTime)}. */
	private static String effectiveHost(URI uri)
	{
		String host = uri.getHost();
		if (host == null)
		{
			LOG.debug("host is null");

			// Replace the scheme with http so the host can be parsed
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (scheme != null)
			{
				url = "http" + url.substring(scheme.length());
			}

			try
			{
				host = IdnConverter.toAsciiDomain(new SfUri(url)).getHost();
			}
			catch (URISyntaxException ex)
			{
				throw new IllegalArgumentException(ex.getMessage(), ex);
			}
		}

		return host;
	}


	@SuppressWarnings("NullableProblems")
	@Override
	public int compareTo(final Object other)
	{
		SfHttpCookie castOther = (SfHttpCookie)other;
		int cmp = -Integer.compare(this.path.length(), castOther.path.length());
		if (cmp == 0)
		{
			cmp = this.creationTime.compareTo(castOther.creationTime);
		}

		return cmp;
	}
}
