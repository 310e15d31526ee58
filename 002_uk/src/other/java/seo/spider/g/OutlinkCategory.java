/*
 * Maps each of 21 link categories to a pair of objects. The first is an id2025925783 built from a
 * method reference into seo.spider.results.id896187477 and a flag; the second is an id1804985146
 * built from a function over page data and a flag. Callers reach the pair through the two getters.
 * EXTERNAL_HYPERLINKS, HTML_FORM_ACTION and JS_RESOURCE give the first object a function that
 * returns an empty list. The last two of these build their link lists with the private helpers at
 * the end of the enum.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.data.LinkOrigin;

public enum OutlinkCategory {

    INTERNAL_HYPERLINKS(
            new id2025925783(seo.spider.results.id896187477::id1702790497, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id475717657, false)
    ),
    EXTERNAL_HYPERLINKS(
            new id2025925783(page -> Collections.emptyList(), false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1494061527, false)
    ),
    IMAGE(
            new id2025925783(seo.spider.results.id896187477::id406866189, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id573624955, false)
    ),
    VIDEO(
            new id2025925783(seo.spider.results.id896187477::id, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id2105954258, false)
    ),
    AUDIO(
            new id2025925783(seo.spider.results.id896187477::id234677204, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1813236583, false)
    ),
    FONT(
            new id2025925783(seo.spider.results.id896187477::id1434253325, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1114862765, false)
    ),
    CSS(
            new id2025925783(seo.spider.results.id896187477::id499292051, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id2127871556, false)
    ),
    JS(
            new id2025925783(seo.spider.results.id896187477::id247932021, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id649765253, false)
    ),
    SWF(
            new id2025925783(seo.spider.results.id896187477::id1491090013, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1442529552, false)
    ),
    REDIRECT(
            new id2025925783(seo.spider.results.id896187477::id1500234459, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id438774257, false)
    ),
    /**
     * The first object's flag is true only for CANONICAL, REL_NEXT, REL_PREV and HREFLANG. The
     * second object's flag is true only for REL_NEXT and REL_PREV, and every other constant passes
     * false to both.
     */
    CANONICAL(
            new id2025925783(seo.spider.results.id896187477::id896187477, true),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id413753783, false)
    ),
    REL_NEXT(
            new id2025925783(seo.spider.results.id896187477::id995128248, true),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id615660173, true)
    ),
    REL_PREV(
            new id2025925783(seo.spider.results.id896187477::id762949364, true),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id256155793, true)
    ),
    HREFLANG(
            new id2025925783(seo.spider.results.id896187477::id1801461608, true),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id558649308, false)
    ),
    XML_SITEMAP(
            new id2025925783(seo.spider.results.id896187477::id575491747, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1498844128, false)
    ),
    AMP_HTML(
            new id2025925783(seo.spider.results.id896187477::id1432038781, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1066605186, false)
    ),
    IFRAME(
            new id2025925783(seo.spider.results.id896187477::id1193039905, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id860702184, false)
    ),
    /**
     * For this constant and JS_RESOURCE, the first object always yields an empty list. Their links
     * come only from the private helpers, which build them from the segment passed in.
     */
    HTML_FORM_ACTION(
            new id2025925783(page -> Collections.emptyList(), false),
            new id1804985146(OutlinkCategory::id1986286646, false)
    ),
    JS_RESOURCE(
            new id2025925783(page -> Collections.emptyList(), false),
            new id1804985146(OutlinkCategory::id142006137, false)
    ),
    MISC(
            new id2025925783(seo.spider.results.id896187477::id117210739, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id1913536693, false)
    ),
    PDF(
            new id2025925783(seo.spider.results.id896187477::id1575041401, false),
            new id1804985146(uk.co.mivotor.seospider.data.id911857524::id489249162, false)
    );

    /**
     * Both fields are set once in the constructor and returned as is by the getters, so every
     * caller of a given constant gets the same two instances.
     */
    private final id2025925783 extractor;
    private final id1804985146 filter;

    OutlinkCategory(id2025925783 extractor, id1804985146 filter) {
        this.extractor = extractor;
        this.filter = filter;
    }

    public final id2025925783 id1986286646() {
        return extractor;
    }

    public final id1804985146 id142006137() {
        return filter;
    }

    /**
     * Turns each entry of segment.id911857524().id1986286646() into a link, in list order. Each
     * link has origin UNKNOWN, the segment's id945878610() as one value, and two values taken from
     * the entry. Stream.toList returns an unmodifiable list, so callers cannot add to it. A
     * segment with no entries gives an empty list.
     */
    private static List<? extends uk.co.mivotor.seospider.data.id117210739> id1986286646(uk.co.mivotor.seospider.data.id995128248 segment) {
        return segment.id911857524().id1986286646().stream()
                .map(form -> new uk.co.mivotor.seospider.data.id1524435892()
                        .id1986286646(LinkOrigin.UNKNOWN)
                        .id1986286646(segment.id945878610())
                        .id142006137(form.id1986286646())
                        .id1986286646(form.id142006137())
                        .id185793919())
                .toList();
    }

    /**
     * Works like the helper above, but each element of segment.id129285205() becomes a link marked
     * DYNAMICALLY_LOADED. The element itself is passed to id142006137, and no fourth value is set.
     */
    private static List<? extends uk.co.mivotor.seospider.data.id117210739> id142006137(uk.co.mivotor.seospider.data.id995128248 segment) {
        return segment.id129285205().stream()
                .map(link -> new uk.co.mivotor.seospider.data.id1524435892()
                        .id1986286646(LinkOrigin.DYNAMICALLY_LOADED)
                        .id1986286646(segment.id945878610())
                        .id142006137(link)
                        .id185793919())
                .toList();
    }
}
