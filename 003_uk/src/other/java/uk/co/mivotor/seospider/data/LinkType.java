/*
 * Enumerates link kinds, each paired with a translated display name and the reader that rebuilds
 * that kind from a stream. AbstractGenericLink.readFrom reads a constant from the stream and calls
 * unserialise, which passes the stream and format version to that reader. Display names are
 * fetched when the enum initialises.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fields.LengthUnserialiser;

public enum LinkType
{
	/**
	 * UNDEF records are read with the same reader as AHREF, so they come back as that class.
	 */
	UNDEF(Messages.get("linktype.undef"), AhrefLink::readFrom),
	AHREF(Messages.get("linktype.hyperlink"), AhrefLink::readFrom),
	JS(Messages.get("linktype.javascript"), JsLink::readFrom),
	CSS(Messages.get("linktype.css"), CssLink::readFrom),
	IMAGE(Messages.get("linktype.image"), ImageLink::readFrom),
	SWF(Messages.get("linktype.swf"), SwfLink::read),
	CANONICAL_HTML(Messages.get("linktype.htmlcanonical"), CanonicalHtmlLink::readCanonicalHtmlLink),
	CANONICAL_HTTP(Messages.get("linktype.httpcanonical"), CanonicalLink::readFrom),
	REL_PREV(Messages.get("linktype.htmlrelprev"), PrevLink::readPrevLink),
	REL_PREV_HTTP(Messages.get("linktype.httprelprev"), RelPrevHttpLink::read),
	REL_NEXT(Messages.get("linktype.htmlrelnext"), RelNextLink::readFrom),
	REL_NEXT_HTTP(Messages.get("linktype.httprelnext"), RelNextHttpLink::readFrom),
	HREFLANG_HTTP(Messages.get("linktype.httphreflang"), HreflangHttpLink::readFrom),
	HREFLANG_HTML(Messages.get("linktype.htmlhreflang"), HreflangHtmlLink::readFrom),
	HREFLANG_SITEMAP(Messages.get("linktype.sitemaphreflang"), HreflangSitemapLink::readFrom),
	REDIRECT_HTTP(Messages.get("linktype.httpredirect"), RedirectHttpLink::readFrom),
	REDIRECT_HSTS(Messages.get("linktype.hstsredirect"), HstsRedirectLink::read),
	REDIRECT_JAVASCRIPT(Messages.get("linktype.javascriptredirect"), RedirectJavascriptLink::readFrom),
	REDIRECT_META_REFRESH(Messages.get("linktype.metarefreshredirect"), MetaRefreshLink::readMetaRefreshLink),
	REDIRECT_HTTP_REFRESH(Messages.get("linktype.httprefreshredirect"), RedirectHttpRefreshLink::readFrom),
	SITEMAP_XML(Messages.get("linktype.xmlsitemap"), SitemapXmlLink::readFrom),
	AMPHTML(Messages.get("linktype.amphtml"), AmpHtmlLink::readFrom),
	IFRAME(Messages.get("linktype.iframe"), IframeLink::readIframeLink),
	MISC(Messages.get("linktype.misc"), MiscLink::readFrom),
	PDF(Messages.get("linktype.pdf"), PdfLink::readFrom),
	VIDEO(Messages.get("linktype.video"), VideoLink::read),
	AUDIO(Messages.get("linktype.audio"), AudioLink::readFrom),
	FONT(Messages.get("linktype.font"), FontLink::readFrom),
	MOBILE_ALT(Messages.get("linktype.mobile_alt"), MobileAltLink::readFrom),
	;

	private final String mName;
	/**
	 * Receives the stream and the format version already read by AbstractGenericLink.readFrom, and
	 * returns the rebuilt link.
	 */
	private final LengthUnserialiser<AbstractGenericLink> mValueUnserialiser;

	LinkType(final String name, final LengthUnserialiser<AbstractGenericLink> valueUnserialiser)
	{
		mName = name;
		mValueUnserialiser = valueUnserialiser;
	}

	/**
	 * @return The list of types that deserialise to a subclass of AbstractGenericLink
	 */
	public static List<LinkType> getSerialisableTypes()
	{
		// Returns a fresh immutable list of all 29 constants. MOBILE_ALT is placed before IFRAME
		// here, unlike declaration order, so this order differs from compareTo ordering.
		return List.of(UNDEF, AHREF, JS, CSS, IMAGE, SWF, CANONICAL_HTML,
				CANONICAL_HTTP, REL_PREV, REL_PREV_HTTP, REL_NEXT, REL_NEXT_HTTP,
				HREFLANG_HTTP, HREFLANG_HTML, HREFLANG_SITEMAP, REDIRECT_HTTP,
				REDIRECT_HSTS, REDIRECT_JAVASCRIPT, REDIRECT_META_REFRESH,
				REDIRECT_HTTP_REFRESH, SITEMAP_XML, AMPHTML, MOBILE_ALT, IFRAME,
				MISC, PDF, VIDEO, AUDIO, FONT);
	}

	/**
	 * Returns the translated name. Java serialises enum constants by name(), so this text does not
	 * affect the stream format.
	 */
	@Override
	public final String toString()
	{
		return mName;
	}

	final AbstractGenericLink unserialise(final ObjectInputStream stream, final long version)
			throws IOException, ClassNotFoundException
	{
		return mValueUnserialiser.unserialise(stream, version);
	}
}
