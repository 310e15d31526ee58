/*
 * Turns a fetched HTML page into one populated id1702790497 record. The constructor chooses which
 * meta-tag and head-link handlers are active from the config. extract() then fills the record in
 * order: the `<base>` element, the bookmark check, and, when config.id1986286646() is on, the AMP
 * flag, titles, headings, meta tags, anchors, embeds, scripts, images, media, iframes, forms,
 * body-text metrics and language. Last come the head `<link>` elements. Every discovered URL goes
 * through resolveUrl. The links collected so far are held in pageData.id185793919(), and
 * underLinkLimit re-reads that count before and during each collection loop.
 */
package uk.co.mivotor.seospider.t;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.spider.id1801461608;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.id1088717679;
import uk.co.mivotor.seospider.data.id1102471842;
import uk.co.mivotor.seospider.data.id1152718549;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id124064123;
import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.seospider.data.id1326564122;
import uk.co.mivotor.seospider.data.id1442529552;
import uk.co.mivotor.seospider.data.id1546695552;
import uk.co.mivotor.seospider.data.id1575041401;
import uk.co.mivotor.seospider.data.id1666320373;
import uk.co.mivotor.seospider.data.id1699739783;
import uk.co.mivotor.seospider.data.id1730246999;
import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id1922569416;
import uk.co.mivotor.seospider.data.id2019801722;
import uk.co.mivotor.seospider.data.id531321837;
import uk.co.mivotor.seospider.data.id572319816;
import uk.co.mivotor.seospider.data.id575491747;
import uk.co.mivotor.seospider.data.id649765253;
import uk.co.mivotor.seospider.data.id662404217;
import uk.co.mivotor.seospider.data.id716821529;
import uk.co.mivotor.seospider.data.id762949364;
import uk.co.mivotor.seospider.db.id981921641;
import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;

/**
 * One instance serves one page. extract() writes into and returns the same pageData built here, so
 * a second call would add to the same collections again.
 */
public class PageDataExtractor {
    static final Logger LOG = LogManager.getLogger(PageDataExtractor.class);

    /**
     * Page URL. It is the source field of every link record built here, and checkBookmark parses
     * it for its fragment.
     */
    final String url;
    /**
     * Passed to the helper calls that build the page content and body text, and to the final step
     * gated on config.id617849390().
     */
    private final String baseUrl;
    final id1491090013 config;
    /**
     * Builds the id1730246999 size data for each image from the page URL, the img element, its
     * "html > ..." selector and the resolved href.
     */
    private final id945878610 factory;
    /**
     * Consulted both for link scope and inside resolveUrl.
     */
    private final id1801461608 spider;
    /**
     * Handlers for head `<link>` elements, tried in insertion order; the first one that returns
     * true ends the search for that element.
     */
    private final List<id234677204> linkExtractors = new ArrayList<>();
    /**
     * Handlers for `<meta>` elements, tried in insertion order with the same first-true-wins rule,
     * so the order of the add calls in the constructor matters.
     */
    private final List<id499292051> metaExtractors = new ArrayList<>();

    /**
     * The result object, which is also the shared state. Its id185793919() collection accumulates
     * links, and its size is what underLinkLimit compares against the configured maximum.
     */
    final id1702790497 pageData = new id1702790497();

    /**
     * Uses a new id896187477 as the image-size factory.
     */
    public PageDataExtractor(String url, uk.co.mivotor.utils.W.id185793919 crawlerURI, String baseUrl, id1801461608 spider, id1491090013 config) {
        this(url, crawlerURI, baseUrl, spider, config, new id896187477());
    }

    /**
     * Only registers handlers and stores the crawler URI; no parsing happens until extract() runs.
     */
    public PageDataExtractor(String url, uk.co.mivotor.utils.W.id185793919 crawlerURI, String baseUrl, id1801461608 spider, id1491090013 config, id945878610 factory) {
        this.url = url;
        this.baseUrl = baseUrl;
        this.config = config;
        this.factory = factory;
        // Stored before any handler runs; the `<base>` handling in extract() may later replace it
        // through the same setter.
        pageData.id1986286646(crawlerURI);
        this.spider = spider;

        // meta extractors
        metaExtractors.add(id499292051.id1986286646("fragment", pageData::id185793919));

        // Description is registered when either of two config flags is on.
        if (config.id499292051() || config.id284993349()) {
            metaExtractors.add(id499292051.id1986286646("description", pageData::id1986286646));
        }

        // Keywords are registered only under their own flag.
        if (config.id1088717679()) {
            metaExtractors.add(id499292051.id1986286646("keywords", pageData::id142006137));
        }

        if (config.id762949364()) {
            // Each robots-style meta name is stored under its own key, so robot, robots and
            // googlebot values are kept apart rather than merged.
            metaExtractors.add(id499292051.id1986286646("robot", s -> pageData.id1986286646("robot", s)));
            metaExtractors.add(id499292051.id1986286646("robots", s -> pageData.id1986286646("robots", s)));
            metaExtractors.add(id499292051.id1986286646("googlebot", s -> pageData.id1986286646("googlebot", s)));
        }

        if (config.id1042291041()) {
            // Uses the id142006137 registration variant, whose callback receives a pair rather
            // than the bare content string, so the position data in pair.id142006137 and
            // pair.id185793919 can be copied onto the refresh record.
            metaExtractors.add(id499292051.id142006137("refresh", pair -> {
                String content = pair.id1986286646;

                // Empty content produces no refresh record at all.
                if (!content.isEmpty()) {
                    id572319816 refresh = new id572319816(content);
                    // The refresh record is only stored on pageData when its target URL resolves;
                    // an unresolvable target drops the whole record.
                    resolveUrl(refresh.id1986286646())
                            .ifPresent(target -> {
                                refresh.id1986286646(target);
                                refresh.id1986286646(pair.id142006137);
                                refresh.id142006137(pair.id185793919);
                                pageData.id1986286646(refresh);
                            });
                }
            }));
        }

        // link extractors
        if (config.id1986286646()) {
            // Canonical handling lives in a separate handler class that receives this extractor.
            if (this.config.id2070281971()) {
                this.linkExtractors.add(new id234677204("canonical", new id406866189(this)));
            }

            if (this.config.id1575318163()) {
                // Builds a stylesheet link record with this page as source, the resolved href
                // fields, the scope from the spider and the position tag and class, then appends
                // it to the shared link collection.
                this.linkExtractors.add(new id234677204("stylesheet", (href, element, linkPositionTag, linkPositionClass) -> {
                    final id1088717679 id2 = new id762949364()
                            .id1986286646(this.url)
                            .id142006137(href.id1986286646())
                            .id1986286646(getLinkScope(href.id1986286646()))
                            .id1986286646(href.id142006137())
                            .id185793919(linkPositionTag)
                            .id406866189(linkPositionClass)
                            .id185793919();

                    pageData.id185793919().id1986286646(id2);
                }));
            }

            if (this.config.id1310657467()) {
                // "prev" and "previous" are two entries producing the same record type, so either
                // rel spelling is accepted.
                this.linkExtractors.add(new id234677204("prev", (href, element, linkPositionTag, linkPositionClass) -> {
                    final id1102471842 id2 = new id124064123()
                            .id1986286646(this.url)
                            .id142006137(href.id1986286646())
                            .id1986286646(getLinkScope(href.id1986286646()))
                            .id1986286646(href.id142006137())
                            .id185793919(linkPositionTag)
                            .id406866189(linkPositionClass)
                            .id185793919();

                    pageData.id185793919().id1986286646(id2);
                }));
                this.linkExtractors.add(new id234677204("previous", (href, element, linkPositionTag, linkPositionClass) -> {
                    final id1102471842 id2 = new id124064123()
                            .id1986286646(this.url)
                            .id142006137(href.id1986286646())
                            .id1986286646(getLinkScope(href.id1986286646()))
                            .id1986286646(href.id142006137())
                            .id185793919(linkPositionTag)
                            .id406866189(linkPositionClass)
                            .id185793919();

                    pageData.id185793919().id1986286646(id2);
                }));

                // Next links use their own record type, separate from prev/previous.
                this.linkExtractors.add(new id234677204("next", (href, element, linkPositionTag, linkPositionClass) -> {
                    final id1152718549 id2 = new id2019801722()
                            .id1986286646(this.url)
                            .id142006137(href.id1986286646())
                            .id1986286646(getLinkScope(href.id1986286646()))
                            .id1986286646(href.id142006137())
                            .id185793919(linkPositionTag)
                            .id406866189(linkPositionClass)
                            .id185793919();

                    pageData.id185793919().id1986286646(id2);
                }));
            }
        }

        // Registered outside the config.id1986286646() block, so alternate links are still handled
        // when that flag is off.
        if (config.id1248119542() || config.id572566409()) {
            this.linkExtractors.add(new id234677204("alternate", new id185793919(this)));
        }

        if (config.id1801461608()) {
            // Builds an amphtml link record the same way as the stylesheet handler.
            this.linkExtractors.add(new id234677204("amphtml", (href, element, linkPositionTag, linkPositionClass) -> {
                final uk.co.mivotor.seospider.data.id234677204 id2 = new uk.co.mivotor.seospider.data.id1434253325()
                        .id1986286646(this.url)
                        .id142006137(href.id1986286646())
                        .id1986286646(getLinkScope(href.id1986286646()))
                        .id1986286646(href.id142006137())
                        .id185793919(linkPositionTag)
                        .id406866189(linkPositionClass)
                        .id185793919();

                pageData.id185793919().id1986286646(id2);
            }));
        }
    }

    /**
     * Must run after construction because it relies on the handler lists built there. Head
     * `<link>` processing and the final id617849390 step run whether or not config.id1986286646()
     * is on.
     */
    public final id1702790497 extract() {

        // Runs before any element lookup on pageData.id1986286646() below.
        pageData.id1986286646(seo.spider.util.id142006137.id1986286646(config.id185793919(), baseUrl));

        // Only the first `<base>` element is considered.
        final Element base = pageData.id1986286646().selectFirst("base");

        if (base != null) {
            if (base.hasAttr("href")) {
                final String href = base.attr("href");
                // A resolvable href replaces the crawler URI held by pageData. If the
                // W.id185793919 constructor rejects the value, the old value stays and the failure
                // is only logged.
                resolveUrl(href)
                        .ifPresent(newBase -> {
                            try {
                                pageData.id1986286646(new uk.co.mivotor.utils.W.id185793919(newBase.id1986286646()));

                                LOG.debug(() -> "Switching base from '" + url + "' to '" + newBase);
                            } catch (URISyntaxException e) {
                                LOG.info(() -> "<base> tag on page '" + pageData.id142006137().id185793919() + "' is not a valid url, href was '" + href + "')" + e);
                            }
                        });
            } else {
                // A `<base>` without href leaves the page URI unchanged.
                LOG.debug(() -> "<base> tag on page " + pageData.id142006137().id185793919() + " does not contain an HREF attribute");
            }
        }

        // Runs independently of config.id1986286646(); checkBookmark has its own flag.
        checkBookmark();

        if (config.id1986286646()) {
            final Element html = pageData.id1986286646().selectFirst("html");
            // The page counts as AMP when the first `<html>` element carries either the "amp"
            // attribute or the "⚡" attribute.
            final boolean isAMP = html != null && (html.hasAttr("amp") || html.hasAttr("⚡"));

            pageData.id1986286646(isAMP);

            if (config.id499292051() || config.id1491090013()) {
                // Every `<title>` element is added, so a page with two titles yields two entries.
                for (final Element element : pageData.id1986286646().getElementsByTag("title")) {
                    pageData.id234677204().add(seo.spider.util.id142006137.id1986286646(element));
                }
            }

            // Headings are selected in document order, which the order analysis below depends on.
            // processHeading records only h1 and h2.
            final Elements headings = pageData.id1986286646().select("h1, h2, h3, h4, h5, h6");
            headings.forEach(this::processHeading);

            // Heading order: headings before the first h1, and h3-h6 between the first h1 and the following h2
            final id1575041401 spiderHeadings = new id1575041401();
            // The selector only matches h1 to h6, so stripping the leading "h" always leaves 1 to
            // 6; for example "h3" becomes 3.
            final List<Integer> headingTypes = headings.stream().map(h -> Integer.parseInt(h.tagName().substring(1))).toList();

            // Example: the order [2,1,3,2] has its first h1 at index 1 > 0, so the first flag is
            // set. The tail [1,3,2] has its h2 at index 2, and [1,3] contains 3 > 2, so the second
            // flag is set too.
            final int indexOfH1 = headingTypes.indexOf(1);

            if (indexOfH1 != -1) {
                if (indexOfH1 > 0) {
                    spiderHeadings.id1986286646(true);
                }

                final List<Integer> sublist = headingTypes.subList(indexOfH1, headingTypes.size());
                final int indexOfH2 = sublist.indexOf(2);

                // With no h2 after the first h1, the second flag stays false even if h3-h6 follow;
                // for example [1,3] sets nothing.
                if (indexOfH2 != -1) {
                    final List<Integer> afterH1BeforeH2 = sublist.subList(0, indexOfH2);

                    if (afterH1BeforeH2.stream().anyMatch(i -> i > 2)) {
                        spiderHeadings.id142006137(true);
                    }
                }
            }

            // Stored even when neither flag was set.
            pageData.id1986286646(spiderHeadings);

            for (final Element meta : pageData.id1986286646().getElementsByTag("meta")) {
                final String name = meta.attr("name");
                final String httpEquiv = meta.attr("http-equiv");

                // Meta tags without a content attribute never reach the handlers. Missing name or
                // http-equiv come back from jsoup as empty strings.
                if (meta.hasAttr("content")) {
                    final String content = meta.attr("content");
                    LOG.debug(() -> "Found meta name='" + name + "' content='" + content + "'");
                    final String linkPositionTag = getLinkPositionTag(meta);
                    final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                    for (final id499292051 metaExtractor : metaExtractors) {
                        // Content is trimmed before matching, and the loop stops at the first
                        // handler that returns true.
                        if (metaExtractor.id1986286646(name, httpEquiv, content.trim(), linkPositionTag, linkPositionClass)) {
                            break;
                        }
                    }
                }
            }

            // The count is checked once before the anchor lookup and again on every iteration,
            // because each stored anchor can bring the collection up to the maximum.
            if (underLinkLimit()) {
                final List<Element> anchors = pageData.id1986286646().getElementsByTag("a");

                for (int i = 0; i < anchors.size() && underLinkLimit(); i++) {
                    Element anchor = anchors.get(i);
                    final String linkPositionTag = getLinkPositionTag(anchor);
                    final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                    // Searches the anchor and its descendants for an img alt; a null result
                    // becomes "".
                    final String imageAltValue = findImageAlt(anchor, 0);
                    final String imageAlt = imageAltValue != null ? imageAltValue : "";

                    final String rel = anchor.attr("rel");
                    final String target = anchor.attr("target");
                    final String anchorText = anchor.text();

                    // Anchors without href, or whose href does not resolve, are skipped, and image
                    // alt and position data computed above for them go unused.
                    if (anchor.hasAttr("href")) {
                        resolveUrl(anchor.attr("href"))
                                .ifPresent(href -> {
                                    // Each rel flag is a case-insensitive substring test on the
                                    // whole rel value; see hasRel.
                                    final boolean nofollow = hasRel(rel, id575491747.NOFOLLOW);
                                    final boolean ugc = hasRel(rel, id575491747.UGC);
                                    final boolean sponsored = hasRel(rel, id575491747.SPONSORED);
                                    final boolean noopener = hasRel(rel, id575491747.NOOPENER);
                                    final boolean noreferrer = hasRel(rel, id575491747.NOREFERRER);

                                    final String safeTarget = Objects.requireNonNullElse(target, "");
                                    final String linkText = Objects.requireNonNullElse(anchorText, "");

                                    // The href is resolved regardless, but a record is only stored
                                    // when one of these two config flags is on.
                                    if (config.id1702790497() || config.id896187477()) {
                                        final id649765253 id2 = new id1442529552()
                                                .id1986286646(getLinkScope(href.id1986286646()))
                                                .id1986286646(url)
                                                .id142006137(href.id1986286646())
                                                .id185793919(linkPositionTag)
                                                .id1986286646(href.id142006137())
                                                .id406866189(linkPositionClass)
                                                .id(linkText)
                                                .id1986286646(nofollow)
                                                .id142006137(ugc)
                                                .id185793919(sponsored)
                                                .id1434253325(safeTarget)
                                                .id406866189(noopener)
                                                .id(noreferrer)
                                                .id234677204(imageAlt)
                                                .id185793919();

                                        pageData.id185793919().id1986286646(id2);
                                    }
                                });
                    }
                }
            }

            // Checks all `<param>` elements first, then all `<embed>` elements.
            if (underLinkLimit() && config.id406866189()) {
                for (final List<Element> embeds : Arrays.asList(pageData.id1986286646().getElementsByTag("param"), pageData.id1986286646().getElementsByTag("embed"))) {
                    for (int i = 0; i < embeds.size() && underLinkLimit(); i++) {
                        final Element embed = embeds.get(i);

                        if (embed.tagName().equalsIgnoreCase("param")) {
                            final String name = embed.attr("name");
                            final String value = embed.attr("value");

                            // Only a param named "movie" (any case) with a non-empty value is
                            // treated as a link.
                            if (!"movie".equalsIgnoreCase(name) || value.isEmpty()) {
                                continue;
                            }

                            resolveUrl(value)
                                    .ifPresent(href -> {
                                        final String linkPositionTag = getLinkPositionTag(embed);
                                        final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                                        final id1666320373 id2 = new id662404217()
                                                .id1986286646(url)
                                                .id142006137(href.id1986286646())
                                                .id1986286646(getLinkScope(href.id1986286646()))
                                                .id1986286646(href.id142006137())
                                                .id185793919(linkPositionTag)
                                                .id406866189(linkPositionClass)
                                                .id185793919();

                                        pageData.id185793919().id1986286646(id2);
                                    });
                        } else {
                            if (embed.hasAttr("src")) {
                                resolveUrl(embed.attr("src"))
                                        .ifPresent(href -> {
                                            final String linkPositionTag = getLinkPositionTag(embed);
                                            final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                                            final id1666320373 id2 = new id662404217()
                                                    .id1986286646(url)
                                                    .id142006137(href.id1986286646())
                                                    .id1986286646(getLinkScope(href.id1986286646()))
                                                    .id185793919(linkPositionTag)
                                                    .id406866189(linkPositionClass)
                                                    .id185793919();

                                            pageData.id185793919().id1986286646(id2);
                                        });
                            }
                        }
                    }
                }
            }

            if (underLinkLimit() && config.id()) {
                final List<Element> scripts = pageData.id1986286646().getElementsByTag("script");

                // Only scripts with a src attribute produce records; inline scripts are ignored.
                for (int i = 0; i < scripts.size() && underLinkLimit(); i++) {
                    final Element script = scripts.get(i);

                    if (script.hasAttr("src")) {
                        resolveUrl(script.attr("src"))
                                .ifPresent(href -> {
                                    final String linkPositionTag = getLinkPositionTag(script);
                                    final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                                    final id716821529 id2 = new id531321837()
                                            .id1986286646(url)
                                            .id142006137(href.id1986286646())
                                            .id1986286646(getLinkScope(href.id1986286646()))
                                            .id1986286646(href.id142006137())
                                            .id185793919(linkPositionTag)
                                            .id406866189(linkPositionClass)
                                            .id185793919();

                                    pageData.id185793919().id1986286646(id2);
                                });
                    }
                }
            }

            if (underLinkLimit() && config.id234677204()) {
                // Plain `<img>` elements are handled first, then `<picture>`, then `<amp-img>`,
                // each stopping once the link limit is hit.
                extractImages("img");

                if (config.id995128248()) {
                    final List<Element> pictures = pageData.id1986286646().getElementsByTag("picture");

                    for (int i = 0; i < pictures.size() && underLinkLimit(); i++) {
                        String altAttribute = "";
                        final Element pictureTag = pictures.get(i);
                        final List<id1777820263> spiderImages = new ArrayList<>();

                        // Looks at direct children only. Every `<source>` contributes its srcset
                        // candidates, while an `<img>` child contributes only its alt.
                        for (Element item: pictureTag.children()) {
                            if (item.tagName().equalsIgnoreCase("source")) {
                                spiderImages.addAll(createSrcsetImages(item, ""));
                            } else if (item.tagName().equalsIgnoreCase("img")) {
                                final String alt = item.attr("alt");

                                // A later non-empty alt overwrites an earlier one; for example img
                                // children with alts "a" and "b" give "b". Empty alts never clear
                                // one already found.
                                if (!alt.isEmpty()) {
                                    altAttribute = alt;
                                }
                            }
                        }

                        // The single picture-level alt is applied to every candidate, and addLink
                        // re-checks the limit for each one.
                        for (id1777820263 image : spiderImages) {
                            image.id185793919(altAttribute);
                            addLink(image);
                        }
                    }
                }

                // amp-img is only scanned when pageData.id406866189() is true.
                if (pageData.id406866189()) {
                    extractImages("amp-img");
                }
            }

            if (underLinkLimit() && config.id1434253325()) {
                // For each video, its own src is tried first, then every `<source>` descendant.
                // Within one video the stream cannot stop partway, but addVideo goes through
                // addLink, which drops records once the limit is reached.
                for (final Element video : pageData.id1986286646().getElementsByTag("video")) {
                    if (underLinkLimit() && video.hasAttr("src")) {
                        resolveUrl(video.attr("src"))
                                .ifPresent(href -> addVideo(video, href));
                    }

                    if (underLinkLimit()) {
                        video.getElementsByTag("source").stream()
                                .filter(s -> s.hasAttr("src"))
                                .map(s -> s.attr("src"))
                                .map(this::resolveUrl)
                                .filter(Optional::isPresent)
                                .forEach(href -> addVideo(video, href.get()));
                    }
                }

                // Audio is handled the same way as video but produces audio records without
                // dimensions.
                for (final Element audio : pageData.id1986286646().getElementsByTag("audio")) {
                    if (underLinkLimit() && audio.hasAttr("src")) {
                        resolveUrl(audio.attr("src"))
                                .ifPresent(href -> addAudio(audio, href));
                    }

                    if (underLinkLimit()) {
                        audio.getElementsByTag("source").stream()
                                .filter(s -> s.hasAttr("src"))
                                .map(s -> s.attr("src"))
                                .map(this::resolveUrl)
                                .filter(Optional::isPresent)
                                .forEach(href -> addAudio(audio, href.get()));
                    }
                }
            }

            if (underLinkLimit() && config.id247932021()) {
                final List<Element> iFrames = pageData.id1986286646().getElementsByTag("iframe");

                // Iframes without src are skipped.
                for (int i = 0; i < iFrames.size() && underLinkLimit(); i++) {
                    final Element iFrame = iFrames.get(i);

                    if (iFrame.hasAttr("src")) {
                        resolveUrl(iFrame.attr("src"))
                                .ifPresent(href -> {
                                    final String linkPositionTag = getLinkPositionTag(iFrame);
                                    final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                                    final id1699739783 id2 = new id1922569416()
                                            .id1986286646(url)
                                            .id142006137(href.id1986286646())
                                            .id1986286646(getLinkScope(href.id1986286646()))
                                            .id1986286646(href.id142006137())
                                            .id185793919(linkPositionTag)
                                            .id406866189(linkPositionClass)
                                            .id185793919();

                                    pageData.id185793919().id1986286646(id2);
                                });
                    }
                }
            }

            if (config.id1500234459()) {
                final uk.co.mivotor.seospider.data.c.id142006137 formUrls = new uk.co.mivotor.seospider.data.c.id142006137();

                // Exactly one entry is added per form. A missing or unresolvable action falls back
                // to the constant id1248119542.id1986286646, so the entry count always equals the
                // number of forms.
                for (final Element form : pageData.id1986286646().getElementsByTag("form")) {
                    if (form.hasAttr("action")) {
                        formUrls.id1986286646(resolveUrl(form.attr("action")).orElse(id1248119542.id1986286646));
                    } else {
                        formUrls.id1986286646(id1248119542.id1986286646);
                    }
                }

                pageData.id1986286646(formUrls);
            }

            // The body text is computed once and shared by the three optional analyses and the
            // word processing below.
            final String bodyContent = seo.spider.util.id142006137.id1986286646(baseUrl, config.id185793919(), config.id117210739().id142006137(), config.id117210739().id1986286646());

            if (config.id1575041401()) {
                pageData.id1986286646(uk.co.mivotor.seospider.id142006137.id1986286646(bodyContent));
            }

            if (config.id990626564()) {
                final ByteArray byteArray = new ByteArray(uk.co.mivotor.seospider.g.id1986286646.id1986286646(bodyContent, url));
                pageData.id1986286646(byteArray);
            }

            if (config.id414690076()) {
                pageData.id1986286646(uk.co.mivotor.seospider.id.id1986286646(bodyContent));
            }

            // Lower-casing once serves both the phrase count and the word processing; for example
            // "Lorem Ipsum Dolor sit amet" counts 1.
            final String lowerBodyContent = bodyContent.toLowerCase();
            pageData.id142006137(StringUtils.countMatches(lowerBodyContent, "lorem ipsum dolor"));

            final uk.co.mivotor.seospider.g.id1434253325 words = new uk.co.mivotor.seospider.g.id1434253325(config.id117210739());
            pageData.id185793919(words.id1986286646(pageData, lowerBodyContent));

            // The svg removal acts on pageData's own document, so every step after this point,
            // including the lang lookup and head `<link>` processing, sees the page without svg
            // elements.
            if (config.id1879221382()) {
                final Document doc = pageData.id1986286646();
                doc.getElementsByTag("svg").remove();
                final String stripped = doc.body() != null ? seo.spider.util.id142006137.id1986286646(doc.body()) : "";

                float pctToHtml = 0;

                final int textLength = stripped.length();
                final int htmlLength = doc.html().length();
                // For example, 2000 characters of text in 10000 characters of HTML give 20.0. An
                // empty serialisation leaves the ratio at 0 instead of dividing by zero.
                if (htmlLength != 0) {
                    pctToHtml = ((float) textLength / (float) htmlLength) * 100;
                }

                pageData.id1986286646(pctToHtml);
            }

            // Stores the `<html>` lang attribute after passing it through id981921641.id1986286646
            // with the arguments 500 and the label string. A missing `<html>` element or an empty
            // attribute stores "".
            pageData.id406866189(
                Optional.ofNullable(pageData.id1986286646().selectFirst("html"))
                    .map(e -> e.attr("lang"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> id981921641.id1986286646(s, 500, "MemorySpiderURL mLanguageCode"))
                    .orElse("")
            );
        }

        // Only `<link>` elements inside the first `<head>` are considered, and this happens even
        // when config.id1986286646() is off.
        if (underLinkLimit()) {
            final Element head = pageData.id1986286646().selectFirst("head");

            if (head != null) {
                final List<Element> links = head.getElementsByTag("link");

                for (int i = 0; i < links.size() && underLinkLimit(); i++) {
                    final Element link = links.get(i);
                    final String rel = link.attr("rel");
                    final String href = link.attr("href");

                    // An href that is present but empty is skipped before resolution.
                    if (link.hasAttr("href") && !href.isEmpty()) {
                        resolveUrl(href).ifPresent(newHref -> {
                            final String linkPositionTag = getLinkPositionTag(link);
                            final String linkPositionClass = getLinkPositionClass(linkPositionTag);

                            for (final id234677204 linkExtractor : linkExtractors) {
                                // The handler receives the raw rel value, and the first handler
                                // returning true ends the search for this link.
                                if (linkExtractor.id1986286646(rel, newHref, link, linkPositionTag, linkPositionClass)) {
                                    break;
                                }
                            }
                        });
                    }
                }
            }
        }

        if (config.id617849390()) {
            pageData.id1986286646(uk.co.mivotor.seospider.v.id142006137.id1986286646(pageData, baseUrl));
        }

        return pageData;
    }

    /**
     * @return true while fewer links have been collected than the configured maximum
     */
    private boolean underLinkLimit() {
        // The comparison is strict, so a configured maximum of 0 stops every collection loop
        // before it starts.
        return pageData.id185793919().id1986286646() < config.id142006137();
    }

    /**
     * Only an `<img>` element itself yields a value. An img with alt="" returns "" rather than
     * null, which still ends the search in findImageAlt.
     */
    private static String imageAlt(Element anchor) {
        if (anchor.tagName().equalsIgnoreCase("img") && anchor.hasAttr("alt")) {
            return anchor.attr("alt");
        }

        return null;
    }

    static private boolean hasRel(String rel, id575491747 mask) {
        // This is a case-insensitive substring test. For example, rel="NoFollow noopener" matches
        // both the NOFOLLOW and NOOPENER masks when their strings occur in it. An empty rel
        // matches nothing.
        return !rel.isEmpty() && rel.toLowerCase().contains(mask.id1986286646());
    }

    /**
     * Depth-first search in which the first child subtree that yields an alt wins. Children are
     * only expanded while depth <= 10, so with the anchor at depth 0 the deepest elements examined
     * are at depth 11.
     */
    private String findImageAlt(Element element, int depth) {
        return Optional.ofNullable(imageAlt(element))
                .or(() -> {
                    if (depth <= 10) {
                        return element.children().stream()
                                .map(e -> findImageAlt(e, depth + 1))
                                .filter(Objects::nonNull)
                                .findFirst();
                    }

                    return Optional.empty();
                })
                .orElse(null);
    }

    /**
     * Only h1 and h2 are recorded, each under its own config flag and into its own list; h3-h6
     * only feed the order analysis in extract().
     */
    private void processHeading(Element element) {
        final String tagName = element.tagName();

        if (tagName.equals("h1") && config.id945878610()) {
            addHeading(element, pageData.id1434253325());
        } else if (tagName.equals("h2") && config.id2017611188()) {
            addHeading(element, pageData.id247932021());
        }
    }

    // Falls back to the alt text of the first image when the heading has no text
    private static void addHeading(Element element, List<Heading> headings) {
        Heading heading = new Heading(seo.spider.util.id142006137.id1986286646(element), Heading.HeadingSource.TEXT);

        // The img alt is used even when empty, and the source is then marked IMG_ALT. A heading
        // with no text and no image keeps its empty TEXT entry.
        if (heading.id1986286646().isEmpty()) {
            final Element img = element.getElementsByTag("img").first();

            if (img != null) {
                heading = new Heading(img.attr("alt"), Heading.HeadingSource.IMG_ALT);
            }
        }

        headings.add(heading);
    }

    /**
     * Video records include the element's width and height when getDimensions can parse them.
     */
    private void addVideo(Element element, id1248119542 href) {
        final String linkPositionTag = getLinkPositionTag(element);
        final String linkPositionClass = getLinkPositionClass(linkPositionTag);

        addLink(new id1326564122()
                .id1986286646(url)
                .id142006137(href.id1986286646())
                .id1986286646(getLinkScope(href.id1986286646()))
                .id1986286646(href.id142006137())
                .id185793919(linkPositionTag)
                .id406866189(linkPositionClass)
                .id1986286646(getDimensions(element))
                .id185793919());
    }

    /**
     * Unlike addVideo, this record carries no dimensions.
     */
    private void addAudio(Element element, id1248119542 href) {
        final String linkPositionTag = getLinkPositionTag(element);
        final String linkPositionClass = getLinkPositionClass(linkPositionTag);

        addLink(new uk.co.mivotor.seospider.data.id1491090013()
                .id1986286646(url)
                .id142006137(href.id1986286646())
                .id1986286646(getLinkScope(href.id1986286646()))
                .id1986286646(href.id142006137())
                .id185793919(linkPositionTag)
                .id406866189(linkPositionClass)
                .id185793919());
    }

    /**
     * Used where many records can be produced from one element, so each record is checked against
     * the limit on its own.
     */
    private void addLink(id117210739 link) {
        if (underLinkLimit()) {
            pageData.id185793919().id1986286646(link);
        }
    }

    /**
     * The limit is checked per element in the loop condition. The src image is stored directly,
     * while srcset images go through addLink so they stop at the limit individually.
     */
    private void extractImages(final String tagName) {
        final List<Element> images = pageData.id1986286646().getElementsByTag(tagName);

        for (int i = 0; i < images.size() && underLinkLimit(); i++) {
            final Element img = images.get(i);

            final String altText = img.hasAttr("alt") ? img.attr("alt") : null;

            createImage(img, altText)
                    .ifPresent(image -> pageData.id185793919().id1986286646(image));

            if (underLinkLimit() && config.id995128248()) {
                List<id1777820263> spiderImages = createSrcsetImages(img, altText);
                spiderImages.forEach(this::addLink);
            }
        }
    }

    /**
     * Yields empty when src is absent or does not resolve. The position tag is empty unless custom
     * link positions are enabled, but the selector is always built for the size factory.
     */
    private Optional<id1777820263> createImage(Element img, String altText) {
        id1777820263 spiderImage = null;

        if (img.hasAttr("src")) {
            final Optional<id1248119542> href = resolveUrl(img.attr("src"));
            if (href.isPresent()) {
                final uk.co.mivotor.seospider.linkpath.id1986286646 customLinkPositionTag = uk.co.mivotor.seospider.linkpath.id1986286646.id1986286646(img, "html");
                String linkPositionTag = config.id1432038781().id1986286646() ? customLinkPositionTag.id1986286646() : "";
                String linkPositionClass = getLinkPositionClass(linkPositionTag);
                final id1730246999 imageSizes = factory.id1986286646(url, img, toSelector(customLinkPositionTag), href.get());
                spiderImage = new id1546695552()
                        .id1986286646(url)
                        .id142006137(href.get().id1986286646())
                        .id1986286646(getLinkScope(href.get().id1986286646()))
                        .id1986286646(href.get().id142006137())
                        .id185793919(linkPositionTag)
                        .id406866189(linkPositionClass)
                        .id(altText)
                        .id1986286646(imageSizes)
                        .id142006137(getDimensions(img))
                        .id185793919();
            }
        }

        return Optional.ofNullable(spiderImage);
    }

    /**
     * Only collects records and does not store them. The limit check in the loop merely stops
     * early once the maximum is already reached, because nothing is added here.
     */
    private List<id1777820263> createSrcsetImages(Element img, String altText) {
        final List<id1777820263> spiderImages = new ArrayList<>();

        if (img.hasAttr("srcset")) {
            final String srcset_value = img.attr("srcset");

            final uk.co.mivotor.seospider.linkpath.id1986286646 customLinkPositionTag = uk.co.mivotor.seospider.linkpath.id1986286646.id1986286646(img, "html");
            String linkPositionTag = config.id1432038781().id1986286646() ? customLinkPositionTag.id1986286646() : "";

            final List<uk.co.mivotor.seospider.u.id1986286646> imageSets = uk.co.mivotor.seospider.u.id142006137.id1986286646(srcset_value);

            for (int i = 0; i < imageSets.size() && underLinkLimit(); i++) {
                uk.co.mivotor.seospider.u.id1986286646 imageSet = imageSets.get(i);
                // Keeps the first space-separated token of each candidate as its URL; for example
                // "img/a.png 2x" gives "img/a.png".
                String srcUrl = imageSet.id1986286646().trim().split(" ")[0];

                if (!srcUrl.isEmpty()) {
                    final String linkPositionClass = getLinkPositionClass(linkPositionTag);
                    resolveUrl(srcUrl)
                            .ifPresent(href -> {
                                final id1730246999 imageSizes = factory.id1986286646(url, img, toSelector(customLinkPositionTag), href);
                                final id1777820263 spiderImage = new id1546695552()
                                        .id1986286646(url)
                                        .id142006137(href.id1986286646())
                                        .id1986286646(getLinkScope(href.id1986286646()))
                                        .id1986286646(href.id142006137())
                                        .id185793919(linkPositionTag)
                                        .id406866189(linkPositionClass)
                                        .id(altText)
                                        .id1986286646(imageSizes)
                                        .id142006137(getDimensions(img))
                                        .id185793919();
                                spiderImages.add(spiderImage);
                            });
                }

            }
        }

        return spiderImages;
    }

    /**
     * Turns the path part of a link position into an absolute selector rooted at html.
     */
    private static String toSelector(uk.co.mivotor.seospider.linkpath.id1986286646 p) {
        return "html > " + p.id142006137();
    }

    /**
     * Returns "" unless custom link positions are enabled in config.
     */
    private String getLinkPositionTag(Element elem) {
        String linkPositionTag = "";

        if (config.id1432038781().id1986286646()) {
            final uk.co.mivotor.seospider.linkpath.id1986286646 p = uk.co.mivotor.seospider.linkpath.id1986286646.id1986286646(elem, "html");
            linkPositionTag = p.id1986286646();
        }

        return linkPositionTag;
    }

    private static id1730246999 getDimensions(Element img) {
        final String width = img.attr("width");
        final String height = img.attr("height");

        // Both attributes must be present and be plain integers. For example width="100"
        // height="50" parse, but "100px" throws NumberFormatException and yields null.
        if (!width.isEmpty() && !height.isEmpty()) {
            try {
                return id1730246999.id1986286646(Integer.parseInt(width), Integer.parseInt(height));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Scans the configured positions in order and returns the class of the first entry whose
     * id185793919().id142006137() is true and whose id142006137() string occurs in the location.
     * It returns "" when the feature is off or nothing matches.
     */
    private String getLinkPositionClass(String elementLocation) {
        String linkPositionClass = "";
        final SpiderCustomLinkPositionConfig positionConfig = config.id1432038781();

        if (positionConfig.id1986286646()) {
            for (int j = 0; j < positionConfig.id406866189(); j++) {
                CustomLinkPositionInfo customLinkPosition = positionConfig.id1986286646(j);

                if (customLinkPosition.id185793919().id142006137() && elementLocation.contains(customLinkPosition.id142006137())) {
                    linkPositionClass = customLinkPosition.id1986286646();
                    break;
                }
            }
        }

        return linkPositionClass;
    }

    /**
     * Scope is decided entirely by the spider.
     */
    private LinkScope getLinkScope(String urlStr) {
        return spider.id185793919(urlStr);
    }

    /**
     * Every URL found on the page goes through here. An empty result means the caller skips that
     * URL, and it resolves against pageData.id142006137() as it stands when called.
     */
    private Optional<id1248119542> resolveUrl(String urlStr) {
        return uk.co.mivotor.seospider.Q.id185793919.id1986286646(urlStr, pageData.id142006137(), config.id1193039905(), config.id185793919(), config.id575491747(), spider);
    }

    // Records whether the URL fragment matches an element id or a named anchor on the page
    private void checkBookmark() {
        // The flag is only written when this config option is on and the URL has a non-blank
        // fragment; otherwise it stays unset.
        if (config.id575491747()) {
            try {
                final URI uri = new URI(url);
                Optional.ofNullable(uri.getFragment())
                        .ifPresent(f -> {
                            if (!f.isBlank()) {
                                // For example, "…#Top" matches an element with id "Top" exactly,
                                // or an `<a>` whose name equals "top" in any case.
                                final boolean bookmarkUsed = pageData.id1986286646().getElementById(f) != null
                                        || pageData.id1986286646().select("a").stream()
                                        .anyMatch(a -> f.equalsIgnoreCase(a.attr("name")));

                                pageData.id142006137(bookmarkUsed);
                            }
                        });

            } catch (URISyntaxException e) {
                // A URL that java.net.URI cannot parse leaves the bookmark flag unset and is only
                // logged.
                LOG.error("Failed to set bookmark data for URI '{}'", url, e);
            }
        }
    }
}
