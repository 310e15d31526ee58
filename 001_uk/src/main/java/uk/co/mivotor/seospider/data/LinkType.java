/*
 * Enumerates the kinds of link the crawler records, pairing each with a translated display name
 * and the reader that rebuilds a stored link of that kind. readValue hands the stream and format
 * version to the chosen reader, so the constant picked for a link decides which readFrom runs.
 * toString gives the display name rather than the constant name. getOrderedTypes gives a fixed
 * list order that differs from declaration order.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.serialisation.VersionedUnserialiser;

/**
 * The type of link
 */
public enum LinkType {

	/**
	 * UNDEF reads its data with the same reader as AHREF.
	 */
	UNDEF(Messages.translate("linktype.undef"), AhrefLink::readFrom),
	AHREF(Messages.translate("linktype.hyperlink"), AhrefLink::readFrom),
	JS(Messages.translate("linktype.javascript"), JsLinkData::readFrom),
	CSS(Messages.translate("linktype.css"), CssLink::readFrom),
	IMAGE(Messages.translate("linktype.image"), ImageLink::readFrom),
	SWF(Messages.translate("linktype.swf"), HtmlLinkBuilder4::readFrom),
	
	CANONICAL_HTML(Messages.translate("linktype.htmlcanonical"), CanonicalHtmlLink::readFrom),
	CANONICAL_HTTP(Messages.translate("linktype.httpcanonical"), CanonicalLink::readFrom),
	
	REL_PREV(Messages.translate("linktype.htmlrelprev"), RelPrevLink::readFrom),
	REL_PREV_HTTP(Messages.translate("linktype.httprelprev"), RelPrevHttpLink::readFrom),
	REL_NEXT(Messages.translate("linktype.htmlrelnext"), RelNextLink::readFrom),
	REL_NEXT_HTTP(Messages.translate("linktype.httprelnext"), RelNextHttpLink::readFrom),
	
	HREFLANG_HTTP(Messages.translate("linktype.httphreflang"), HreflangHttpLink::readFrom),
	HREFLANG_HTML(Messages.translate("linktype.htmlhreflang"), HreflangHtmlLink::readFrom),
	HREFLANG_SITEMAP(Messages.translate("linktype.sitemaphreflang"), HreflangSitemapLink::readFrom),

	REDIRECT_HTTP(Messages.translate("linktype.httpredirect"), RedirectHttpLink::readFrom),
	REDIRECT_HSTS(Messages.translate("linktype.hstsredirect"), HttpRedirectLink::readFrom),
	REDIRECT_JAVASCRIPT(Messages.translate("linktype.javascriptredirect"), JavascriptRedirectLink::readFrom),
	REDIRECT_META_REFRESH(Messages.translate("linktype.metarefreshredirect"), RedirectMetaRefreshLink::readFrom),
	REDIRECT_HTTP_REFRESH(Messages.translate("linktype.httprefreshredirect"), RedirectHttpRefreshLink::readFrom),

	SITEMAP_XML(Messages.translate("linktype.xmlsitemap"), SitemapXmlLink::readFrom),
	AMPHTML(Messages.translate("linktype.amphtml"), AmphtmlLink::readFrom),

	IFRAME(Messages.translate("linktype.iframe"), IframeLink::readFrom),
	MISC(Messages.translate("linktype.misc"), MiscLink::readFrom),
	PDF(Messages.translate("linktype.pdf"), PdfLink::readFrom),
	VIDEO(Messages.translate("linktype.video"), HtmlImageLinkBuilder::readFrom),
	AUDIO(Messages.translate("linktype.audio"), AudioLink::readFrom),
	FONT(Messages.translate("linktype.font"), FontLink::readFrom),

	MOBILE_ALT(Messages.translate("linktype.mobile_alt"), MobileAltLink::readFrom),
	
	OPEN_GRAPH_IMAGE(Messages.translate("linktype.open_graph_image"), OpenGraphImageLink::readFrom),
	X_CARD_IMAGE(Messages.translate("linktype.x_card_image"), XCardImageLink::readFrom);
	
	/**
	 * Translated once when the enum is initialised, and returned by toString.
	 */
	private final String mName;
	/**
	 * Rebuilds a link of this type from a stream, given the stream and the version of the stored
	 * format.
	 */
	private final VersionedUnserialiser<AbstractGenericLink> mValueUnserialiser;
	
	private LinkType(
			String name,
			VersionedUnserialiser<AbstractGenericLink> valueUnserialiser) {
		mName = name;
		mValueUnserialiser = valueUnserialiser;
	}

	/**
	 * Returns an immutable list of all 31 constants; unlike declaration order, MOBILE_ALT,
	 * OPEN_GRAPH_IMAGE and X_CARD_IMAGE come before IFRAME through FONT, and a new constant
	 * appears here only if it is added to this list.
	 */
	public final static List<LinkType> getOrderedTypes() {
		return List.of(
				LinkType.UNDEF, LinkType.AHREF, LinkType.JS, LinkType.CSS, LinkType.IMAGE, LinkType.SWF,

				LinkType.CANONICAL_HTML, LinkType.CANONICAL_HTTP,

				LinkType.REL_PREV, LinkType.REL_PREV_HTTP, LinkType.REL_NEXT, LinkType.REL_NEXT_HTTP,

				LinkType.HREFLANG_HTTP, LinkType.HREFLANG_HTML, LinkType.HREFLANG_SITEMAP,

				LinkType.REDIRECT_HTTP, LinkType.REDIRECT_HSTS,
				LinkType.REDIRECT_JAVASCRIPT, LinkType.REDIRECT_META_REFRESH, LinkType.REDIRECT_HTTP_REFRESH,
				LinkType.SITEMAP_XML, LinkType.AMPHTML,
				LinkType.MOBILE_ALT,
				LinkType.OPEN_GRAPH_IMAGE, LinkType.X_CARD_IMAGE,

				LinkType.IFRAME, LinkType.MISC, LinkType.PDF, LinkType.VIDEO, LinkType.AUDIO, LinkType.FONT);
	}
	
	@Override
	public final String toString() {
		return mName;
	}

	/**
	 * Delegates to this type's reader and passes the version through unchanged; any IOException or
	 * ClassNotFoundException from the reader propagates.
	 */
	final AbstractGenericLink readValue(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		return mValueUnserialiser.unserialise(in, version);
	}
	
}
