/*
 * Enumerates the link categories available to link reports and pairs each with two factories: one
 * that pulls inlinks for a page from PageLinkData, and one that pulls outlinks from a
 * LinkDataSource. Callers pick the factory for the direction they need through the two getters. A
 * boolean is passed to each factory. It is true for the inlinks of canonical, rel next, rel prev
 * and hreflang, and for the outlinks of rel next and rel prev only; what it changes is decided
 * inside the factories. Categories with no stored inbound data give every page an empty inlink
 * list. Form actions and JavaScript resources build their outlinks on demand from page data
 * through the two private helpers.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;

import seo.spider.results.PageLinkData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkBuilder;
import uk.co.mivotor.seospider.data.LinkDataSource;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.PageData;

public enum LinksReportLinkType
{
    @SuppressWarnings("unchecked")
    INTERNAL_HYPERLINKS(new InLinksDataFactory(PageLinkData::getInternalHyperlinks,
                                               false),
                        new OutLinksDataFactory(LinkDataSource::getInternalOutlinks,
                                                false)),
    /**
     * Has no inbound source, so its inlinks side always yields an empty list.
     */
    @SuppressWarnings("unchecked")
    EXTERNAL_HYPERLINKS(new InLinksDataFactory(page -> Collections.emptyList(),
                                               false),
                        new OutLinksDataFactory(LinkDataSource::getExternalOutlinks,
                                                false)),
    IMAGE(new InLinksDataFactory(PageLinkData::getImages,
                                 false),
          new OutLinksDataFactory(LinkDataSource::getImageOutlinks,
                                  false)),

    CSS(new InLinksDataFactory(PageLinkData::getCss,
                               false),
        new OutLinksDataFactory(LinkDataSource::getCssOutlinks,
                                false)),
    JS(new InLinksDataFactory(PageLinkData::getJs,
                              false),
       new OutLinksDataFactory(LinkDataSource::getJsOutlinks,
                               false)),
    SWF(new InLinksDataFactory(PageLinkData::getSwf,
                               false),
        new OutLinksDataFactory(LinkDataSource::getSwfOutlinks,
                                false)),
    REDIRECT(new InLinksDataFactory(PageLinkData::getRedirects,
                                    false),
             new OutLinksDataFactory(LinkDataSource::getRedirectOutlinks,
                                     false)),
    /**
     * The flag is true on the inlinks side only, unlike rel next and prev, where both sides carry
     * it.
     */
    CANONICAL(new InLinksDataFactory(PageLinkData::getCanonicals,
                                     true),
              new OutLinksDataFactory(LinkDataSource::getCanonicalOutlinks,
                                      false)),
    /**
     * REL_NEXT and REL_PREV are the only categories whose flag is true for both directions.
     */
    REL_NEXT(new InLinksDataFactory(PageLinkData::getRelNext,
                                    true),
             new OutLinksDataFactory(LinkDataSource::getRelNextOutlinks,
                                     true)),
    REL_PREV(new InLinksDataFactory(PageLinkData::getRelPrev,
                                    true),
             new OutLinksDataFactory(LinkDataSource::getRelPrevOutlinks,
                                     true)),
    /**
     * Like CANONICAL, the flag is true for inlinks and false for outlinks.
     */
    @SuppressWarnings("unchecked")
    HREFLANG(new InLinksDataFactory(PageLinkData::getHreflangs,
                                    true),
             new OutLinksDataFactory(LinkDataSource::getHreflangOutlinks,
                                     false)),

    XML_SITEMAP(new InLinksDataFactory(PageLinkData::getXmlSitemaps,
                                       false),
                new OutLinksDataFactory(LinkDataSource::getXmlSitemapOutlinks,
                                        false)),
    AMP_HTML(new InLinksDataFactory(PageLinkData::getAmpHtml,
                                    false),
             new OutLinksDataFactory(LinkDataSource::getAmpHtmlOutlinks,
                                     false)),
    IFRAME(new InLinksDataFactory(PageLinkData::getIframes,
                                  false),
           new OutLinksDataFactory(LinkDataSource::getIframeOutlinks,
                                   false)),
    /**
     * Outlinks are not read from a stored list; they are rebuilt from the page's parsed HTML forms
     * each time the factory is used.
     */
    @SuppressWarnings("unchecked")
    HTML_FORM_ACTION(new InLinksDataFactory(page -> Collections.emptyList(),
                                            false),
                     new OutLinksDataFactory(LinksReportLinkType::getHtmlFormLinks,
                                             false)),
    /**
     * Outlinks come from the page's JavaScript-discovered URLs through getDynamicLoadedLinks; it
     * has no inbound source.
     */
    @SuppressWarnings("unchecked")
    JS_RESOURCE(new InLinksDataFactory(page -> Collections.emptyList(),
                                       false),
                new OutLinksDataFactory(LinksReportLinkType::getDynamicLoadedLinks,
                                        false)),
    MISC(new InLinksDataFactory(PageLinkData::getMisc,
                                false),
         new OutLinksDataFactory(LinkDataSource::getMiscOutlinks,
                                 false)),
    PDF(new InLinksDataFactory(PageLinkData::getPdfs,
                               false),
        new OutLinksDataFactory(LinkDataSource::getPdfOutlinks,
                                false)),
    ;

    /**
     * Both fields are fixed per constant at class initialisation and are shared by every report
     * that uses that constant.
     */
    private final InLinksDataFactory  mInLinksDataFactory;
    private final OutLinksDataFactory mOutLinksDataFactory;

    LinksReportLinkType(final InLinksDataFactory inLinksDataFactory,
                        final OutLinksDataFactory outLinksDataFactory)
    {
        mInLinksDataFactory = inLinksDataFactory;
        mOutLinksDataFactory = outLinksDataFactory;
    }

    public InLinksDataFactory getInLinksDataFactory()
    {
        return mInLinksDataFactory;
    }

    public OutLinksDataFactory getOutLinksDataFactory()
    {
        return mOutLinksDataFactory;
    }

    /**
     * Builds one link per HTML form, in the document's form order. The source is the page URL, the
     * target is the form's action URL, the path type is copied from the form, and the origin is
     * UNKNOWN. For example, a page with two forms yields two links. A page without forms yields an
     * empty list. Stream.toList returns an unmodifiable list.
     */
    private static List<? extends Link> getHtmlFormLinks(final PageData pageData)
    {
        return pageData.getDocument()
                       .getHtmlForms()
                       .stream()
                       .map(form -> new LinkBuilder().setOrigin(LinkOrigin.UNKNOWN)
                                                     .setSource(pageData.getUrl())
                                                     .setTarget(form.getActionUrl())
                                                     .setPathType(form.getPathType())
                                                     .build())
                       .toList();
    }

    /**
     * Builds one link per URL in the page's JavaScript URL list, with origin DYNAMICALLY_LOADED
     * and the page URL as the source. No path type is set, unlike the form links. The result is an
     * unmodifiable list, which is empty when there are no such URLs.
     */
    private static List<? extends Link> getDynamicLoadedLinks(final PageData pageData)
    {
        return pageData.getJsUrls()
                       .stream()
                       .map(url -> new LinkBuilder().setOrigin(LinkOrigin.DYNAMICALLY_LOADED)
                                                    .setSource(pageData.getUrl())
                                                    .setTarget(url)
                                                    .build())
                       .toList();
    }
}
