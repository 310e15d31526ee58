package seo.spider.config.custom.search;

import java.util.List;
import java.util.function.BiFunction;

import org.jsoup.nodes.Document;

import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Where a custom search looks: each scope names the content types it searches and turns a page's
 * source into the text that the query is counted in. XPATH and CONTENT_AREA hand on the whole
 * source; CustomSearchInfo narrows it further.
 */
public enum SearchScope implements SizeUnit
{
	/**
	 * HTML, XPATH and CONTENT_AREA pass the source through unchanged.
	 */
	HTML( "html", List.of( ContentType2.HTML ), ( pSource, pContentType ) -> pSource ),
	/**
	 * This is the only scope that covers PDF, so its extractor must accept PDF text as well as
	 * HTML.
	 */
	PAGE_TEXT( "page_text", List.of( ContentType2.HTML, ContentType2.PDF ), SearchScope::pageText ),
	PAGE_TEXT_NO_ANCHORS( "page_text_no_anchors", List.of( ContentType2.HTML ), SearchScope::pageTextWithoutAnchors ),
	/**
	 * outerHtml re-serialises the parsed tree, tags included, so the searched text can differ from
	 * the raw source's formatting.
	 */
	HTML_HEAD( "html_head", List.of( ContentType2.HTML ), ( pSource, pContentType ) -> HtmlUtil.parse( pSource ).head().outerHtml() ),
	HTML_BODY( "html_body", List.of( ContentType2.HTML ), ( pSource, pContentType ) -> HtmlUtil.parse( pSource ).body().outerHtml() ),
	XPATH( "xpath", List.of( ContentType2.HTML ), ( pSource, pContentType ) -> pSource ),
	CONTENT_AREA( "content_area", List.of( ContentType2.HTML ), ( pSource, pContentType ) -> pSource );

	private final String mLocalizedName;
	private final List<ContentType2> mContentTypes;
	private final BiFunction<String, String, String> mTextExtractor;

	SearchScope( final String pKey,
	             final List<ContentType2> pContentTypes,
	             final BiFunction<String, String, String> pTextExtractor )
	{
		// The name is translated once, at enum initialisation, so it keeps the locale active at
		// that time.
		this.mLocalizedName = Messages.translate( "configuration.custom.search.scope." + pKey );
		this.mContentTypes = pContentTypes;
		this.mTextExtractor = pTextExtractor;
	}

	@Override
	public final String getLocalizedName()
	{
		return this.mLocalizedName;
	}

	@Override
	public final String getDevName()
	{
		return name();
	}

	/**
	 * @return the content types this scope searches, matched by substring against a page's content type
	 */
	public final List<ContentType2> getContentTypes()
	{
		return this.mContentTypes;
	}

	/**
	 * @return the function from (page source, content type) to the text searched
	 */
	public final BiFunction<String, String, String> getTextExtractor()
	{
		return this.mTextExtractor;
	}

	/**
	 * The visible text of the body, so not the title. A PDF's source is already its text.
	 */
	private static String pageText( final String pSource, final String pContentType )
	{
		// Any content type that isPdf does not match is parsed as HTML.
		return ContentType2.isPdf( pContentType ) ? pSource : HtmlUtil.parse( pSource ).body().text();
	}

	private static String pageTextWithoutAnchors( final String pSource, final String pContentType )
	{
		final Document document = HtmlUtil.parse( pSource );
		// Removing the anchors drops their text with them; only this parsed copy changes.
		document.body().select( "a" ).remove();
		return document.body().text();
	}
}
