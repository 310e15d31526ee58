/*
 * Enumerates link kinds and ties each one to its display name and to the routine that decodes that
 * kind from a stream. Display names are looked up once at class initialisation. Decoding works by
 * calling unserialise on the constant, which forwards the stream and version to the stored method
 * reference.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public enum LinkType {
    /**
     * UNDEF and AHREF share the decoder id649765253::id142006137; every other constant has a
     * distinct one.
     */
    UNDEF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.undef"), id649765253::id142006137),
    AHREF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.hyperlink"), id649765253::id142006137),
    JS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.javascript"), id716821529::id142006137),
    CSS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.css"), id1088717679::id142006137),
    IMAGE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.image"), id1777820263::id142006137),
    SWF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.swf"), id1666320373::id142006137),
    CANONICAL_HTML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.htmlcanonical"), id617849390::id142006137),
    CANONICAL_HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httpcanonical"), id42875753::id142006137),
    REL_PREV(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.htmlrelprev"), id1102471842::id142006137),
    REL_PREV_HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httprelprev"), id1813236583::id142006137),
    REL_NEXT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.htmlrelnext"), id1152718549::id142006137),
    REL_NEXT_HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httprelnext"), id573624955::id142006137),
    HREFLANG_HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httphreflang"), id1970062486::id142006137),
    HREFLANG_HTML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.htmlhreflang"), id346525037::id142006137),
    HREFLANG_SITEMAP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.sitemaphreflang"), id769725354::id142006137),
    REDIRECT_HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httpredirect"), id1822181302::id142006137),
    REDIRECT_HSTS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.hstsredirect"), id1879221382::id142006137),
    REDIRECT_JAVASCRIPT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.javascriptredirect"), id1847847967::id142006137),
    REDIRECT_META_REFRESH(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.metarefreshredirect"), id1751938012::id142006137),
    REDIRECT_HTTP_REFRESH(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.httprefreshredirect"), id1494061527::id142006137),
    SITEMAP_XML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.xmlsitemap"), id867129116::id142006137),
    AMPHTML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.amphtml"), id234677204::id142006137),
    IFRAME(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.iframe"), id1699739783::id142006137),
	MISC(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.misc"), id1717234228::id142006137),
	PDF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.pdf"), id860702184::id142006137),
	/**
	 * VIDEO decodes through VideoLink.read, which builds an empty link and fills it from the
	 * stream using the version passed in here.
	 */
	VIDEO(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.video"), VideoLink::read),
	AUDIO(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.audio"), id499292051::id142006137),
	FONT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.font"), id1432038781::id142006137),
	MOBILE_ALT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linktype.mobile_alt"), id129285205::id142006137);

    private final String mName;
	/**
	 * Has the (stream, version) shape that unserialise forwards. Every declared constant supplies
	 * a non-null method reference.
	 */
	private final uk.co.mivotor.utils.N.id185793919<id1986286646> mValueUnserialiser;

    /**
     * Lists all 29 constants, but not in declaration order: MOBILE_ALT sits between AMPHTML and
     * IFRAME rather than last, unlike values(). A new constant must be added here as well, or it
     * is missing from this immutable list.
     */
    public static List<LinkType> getAllTypes() {
        return List.of(LinkType.UNDEF, LinkType.AHREF, LinkType.JS, LinkType.CSS, LinkType.IMAGE, LinkType.SWF, LinkType.CANONICAL_HTML, CANONICAL_HTTP, REL_PREV,
                REL_PREV_HTTP, REL_NEXT, REL_NEXT_HTTP, HREFLANG_HTTP, HREFLANG_HTML, HREFLANG_SITEMAP, REDIRECT_HTTP, REDIRECT_HSTS, REDIRECT_JAVASCRIPT,
                REDIRECT_META_REFRESH, REDIRECT_HTTP_REFRESH, SITEMAP_XML, AMPHTML, MOBILE_ALT, IFRAME, MISC, PDF, VIDEO, AUDIO, FONT);
    }

    /**
     * Returns the looked-up display name, not the constant identifier, so valueOf(toString()) does
     * not round-trip; use name() for the identifier.
     */
    @Override
    public final String toString() {
        return this.mName;
    }

     /**
      * The result's concrete class depends on the constant; for example, VIDEO returns a
      * VideoLink. Exceptions from the decoder propagate unchanged.
      */
     final id1986286646 unserialise(ObjectInputStream inputStream, long streamVersion) throws IOException, ClassNotFoundException {
        return mValueUnserialiser.unserialise(inputStream, streamVersion);
    }

    private LinkType(String name, uk.co.mivotor.utils.N.id185793919<id1986286646> uns) {
        this.mName = name;
        this.mValueUnserialiser = uns;
    }
}
