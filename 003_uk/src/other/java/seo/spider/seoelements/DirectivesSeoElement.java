/*
 * Sorts crawled records into the Directives tab's filters: one filter per robots directive, plus
 * an all filter, a meta refresh filter and an outside-head filter. The constructor registers a
 * display strategy for every filter key and stores the directive text for sixteen of them in
 * labels. populateElement and refreshForRecord both go through applyToRecord, which first checks
 * acceptsRecord. It then hands a consumer the all list, each list whose label RobotsDirectives
 * finds in the record's meta robots or X-Robots-Tag, the outside-head list and, for text content
 * only, the refresh list. Only the consumer differs between the two paths.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.display.DirectiveTypeDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.RestkContentInfoUtil;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Meta Robots and X Robots Directives SEO Element
 * Populates filters for followed records with status class 2; the refresh filter is limited to text content.
 */
public final class DirectivesSeoElement extends SeoElement {

    /**
     * Tab title passed as the name to every DirectiveTypeDisplayStrategy that putLabel creates.
     */
    private static String directivesKey = SeoElementTab.DIRECTIVES.getTitle();

    public final static SeoElementFilterKey all = SeoElementFilterKey.DIRECTIVES_ALL;
    private final static SeoElementFilterKey index = SeoElementFilterKey.DIRECTIVES_INDEX;
    private final static SeoElementFilterKey noindex = SeoElementFilterKey.DIRECTIVES_NOINDEX;
    private final static SeoElementFilterKey follow = SeoElementFilterKey.DIRECTIVES_FOLLOW;
    private final static SeoElementFilterKey nofollow = SeoElementFilterKey.DIRECTIVES_NOFOLLOW;
    private final static SeoElementFilterKey none = SeoElementFilterKey.DIRECTIVES_NONE;
    private final static SeoElementFilterKey refresh = SeoElementFilterKey.DIRECTIVES_REFRESH;
    private final static SeoElementFilterKey noarchive = SeoElementFilterKey.DIRECTIVES_NOARCHIVE;
    private final static SeoElementFilterKey nosnippet = SeoElementFilterKey.DIRECTIVES_NOSNIPPET;
    private final static SeoElementFilterKey maxSnippet = SeoElementFilterKey.DIRECTIVES_MAX_SNIPPET;
    private final static SeoElementFilterKey maxImagePreview = SeoElementFilterKey.DIRECTIVES_MAX_IMAGE_PREVIEW;
    private final static SeoElementFilterKey maxVideoPreview = SeoElementFilterKey.DIRECTIVES_MAX_VIDEO_PREVIEW;
    private final static SeoElementFilterKey noodp = SeoElementFilterKey.DIRECTIVES_NOODP;
    private final static SeoElementFilterKey noydir = SeoElementFilterKey.DIRECTIVES_NOYDIR;
    private final static SeoElementFilterKey noImageIndex = SeoElementFilterKey.DIRECTIVES_NOIMAGEINDEX;
    private final static SeoElementFilterKey noTranslate = SeoElementFilterKey.DIRECTIVES_NOTRANSLATE;
    private final static SeoElementFilterKey unavailableAfter = SeoElementFilterKey.DIRECTIVES_UNAVAILABLE_AFTER;
    private final static SeoElementFilterKey outsideHead = SeoElementFilterKey.DIRECTIVES_OUTSIDE_HEAD;

    /** map custom filters to their directive/values */
    private final Map<SeoElementFilterKey, String> labels = new EnumMap<>(SeoElementFilterKey.class);

    /** all directive filter keys */
    private final static List<SeoElementFilterKey> directiveKeys = Arrays.asList(
                all,
                index,
                noindex,
                follow,
                nofollow,
                none,
                noarchive,
                nosnippet,
                maxSnippet,
                maxImagePreview,
                maxVideoPreview,
                noodp,
                noydir,
                noImageIndex,
                noTranslate,
                unavailableAfter,
                refresh,
                outsideHead);

    public DirectivesSeoElement(CrawlStateProvider results) {
        // Every key must go through putLabel, even all and refresh with null labels, because that
        // is where each filter's display strategy is registered.
        super(results, SeoElementTab.DIRECTIVES, directiveKeys, Collections.emptySet());
        putLabel(all, null);
        putLabel(refresh, null);
        putLabel(index, "index");
        putLabel(noindex, "noindex");
        putLabel(follow, "follow");
        putLabel(nofollow, "nofollow");
        putLabel(none, "none");
        putLabel(noarchive, "noarchive");
        putLabel(nosnippet, "nosnippet");
        putLabel(maxSnippet, "max-snippet");
        putLabel(maxImagePreview, "max-image-preview");
        putLabel(maxVideoPreview, "max-video-preview");
        putLabel(noodp, "NoODP");
        putLabel(noydir, "NoYDIR");
        putLabel(noImageIndex, "NoImageIndex");
        putLabel(noTranslate, "NoTranslate");
        putLabel(unavailableAfter, "unavailable_after");
        // outside_head is labelled, so it can be selected by a text match in applyLabels as well
        // as by the robots hint in applyOutsideHead.
        putLabel(outsideHead, "outside_head");
    }

    @Override
    public ElementType2 getSourceKind() {
        return ElementType2.forSource();
    }

    @Override
    public ElementType2 getTargetKind() {
        return ElementType2.forTarget();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData record) {
        // Accepts only followed records whose status class from RestkContentInfoUtil is 2; the
        // cast means the record must be a LinkRecord, otherwise a ClassCastException is thrown.
        return record.isFollow() && RestkContentInfoUtil.statusClass((LinkRecord) record) == 2 ? true : false;
    }

    @Override
    public void populateElement(AbstractCacheableData record, ResultSource source) {
        // Adds the record to every filter list chosen by applyToRecord.
        applyToRecord(record, urls -> urls.addToTypes(record));
    }

    @Override
    public void refreshForRecord(AbstractCacheableData record) {
        // Uses the same filter selection as populateElement but calls getByUrl on each chosen list
        // instead of adding the record.
        applyToRecord(record, urls -> urls.getByUrl(record));
    }

    /**
     * the refresh key takes its default from internal HTML urls, other keys use the default behaviour
     *
     */
    @Override
    public int getDefaultValue(int urlId, ResultSink sink, SeoElementFilterKey key) {

        // refresh key defaults to internal HTML urls
        if (key.id().equalsIgnoreCase(refresh.id())) {
            // The key match is by id, ignoring case. The value comes from the INTERNAL_HTML entry
            // in the CURRENT sink whatever sink was passed, so a URL's refresh default equals its
            // internal HTML value.
            return results.getFilterStore().getEntry(urlId, ResultSink.CURRENT, SeoElementFilterKey.INTERNAL_HTML).getValue();
        }

        // All other keys, including all, use the superclass default.
        return super.getDefaultValue(urlId, sink, key);
    }

    /**
     * descriptions differ for refresh but rest is same
     *
     */
    @Override
    public String describeKey(SeoElementFilterKey key) {
        // Identity comparison is enough here because filter keys are enum constants, as the
        // EnumMap requires.
        if (key == refresh) {
            return Messages.get("tab.directives.refresh_description");
        }

        // Every other key, including all and outside_head, shares this one description.
        return Messages.get("tab.directives.description");
    }

    /**
     * applicable when either directives option is enabled in the spider config.
     * 
     */
    @Override
    public boolean isApplicable(ApiManager apiManager) {

        SpiderCrawlConfig sc = getResults().getConfiguration().getSpiderConfig();
        // Either setting alone makes the tab applicable; with both off it is not.
        if (sc.isMetaRobotsEnabled() || sc.isXRobotsEnabled()) {
            return true;
        }

        return false;
    }

    /**
     * returns true if the specified record is noindexed
     *
     * @param record
     */
    public static boolean isNoIndexed(final AbstractCacheableData record) {
        // Static delegate, so callers can test a record without an element instance.
        return RobotsDirectives.isNoIndexed(record);
    }

    /**
     * returns true if the specified record is nofollowed
     *
     * @param record
     */
    public static boolean isNoFollowed(final LinkRecord record) {
        return RobotsDirectives.isNoFollowed(record);
    }

    /**
     * @return unmodifiable list of the directive filter keys
     */
    public static List<SeoElementFilterKey> getDirectiveKeys() {
        // The view blocks all writes, including set, which the Arrays.asList list would otherwise
        // allow.
        return Collections.unmodifiableList(directiveKeys);
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return all;
    }

    private void putLabel(SeoElementFilterKey filterKey, String label) {
        // A new factory is registered for each key; the strategy it builds gets the key and the
        // tab title but not the element argument.
        registerFilter(filterKey, (key, element) -> new DirectiveTypeDisplayStrategy(results, key, directivesKey));

        // A null label marks a filter chosen by other rules (all, refresh), so it gets a strategy
        // but no text to match.
        if (label != null) {
            labels.put(filterKey, label);
        }
    }

    /**
     * passes the element of each filter whose directive the record contains to the modifier
     *
     */
    private final void applyLabels(AbstractCacheableData record, Consumer<ScopedUrlList> modifier) {

        List<String> metaTags = record.getMetaRobots();

        // Each labelled filter is tested on its own, so one record can reach several lists; for
        // example, if both noindex and nofollow are found, both lists go to the modifier.
        for (Map.Entry<SeoElementFilterKey, String> label : labels.entrySet()) {

            final String directive = label.getValue();
            final SeoElementFilterKey key = label.getKey();

            // The meta robots list and the X-Robots-Tag are both handed to RobotsDirectives, which
            // decides whether this directive text is present.
            if (RobotsDirectives.containsDirective(directive, metaTags, record.getXRobotsTag())) {
                modifier.accept(this.getElement(key));
            }
        }
    }

    private final void applyRefresh(AbstractCacheableData record, Consumer<ScopedUrlList> modifier) {

        // Any non-empty meta refresh value selects the refresh filter; its content is not
        // inspected.
        if (!record.getMetaRefresh().isEmpty()) {
            modifier.accept(this.getElement(refresh));
        }
    }

    private void applyOutsideHead(AbstractCacheableData record, Consumer<ScopedUrlList> modifier) {
        // Records with no robots hint are skipped, and only a hint flagged as outside head selects
        // the filter.
        record.getRobotsHint().ifPresent(hint -> {
            if (hint.isOutsideHead()) {
                modifier.accept(this.getElement(outsideHead));
            }
        });
    }

    private void applyToRecord(AbstractCacheableData linkRecord, Consumer<ScopedUrlList> modifier) {
        // A record that fails acceptsRecord reaches no filter at all, not even all.
        if (acceptsRecord(linkRecord)) {
            // all filter for accepted records
            modifier.accept(this.getElement(all));

            // custom filters
            applyLabels(linkRecord, modifier);

            applyOutsideHead(linkRecord, modifier);

            // apply refresh type for text content
            if (ContentTypeChecks.isTextContent((LinkRecord) linkRecord)) {
                // Non-text content never reaches the refresh filter, even when it has a meta
                // refresh value; the check casts to LinkRecord just as acceptsRecord does.
                applyRefresh(linkRecord, modifier);
            }
        }
    }

}
