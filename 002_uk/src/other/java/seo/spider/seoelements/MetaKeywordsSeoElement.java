/*
 * Flags rows for the meta keywords tab. An eligible row always goes to the all filter. When
 * flagging of the other filters is allowed, it also goes to the missing and multiple filters and
 * is passed to a duplicate processor that feeds the duplicate filter. The duplicate processor is
 * created in id499292051() after the superclass setup, so that call must happen before any row is
 * processed. id() calls the processor's no-argument id1986286646 after super.id().
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.id256718122;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaKeywordsSeoElement extends id implements id376108964 {
    private static String tabName;
    private static SeoElementFilterKey allFilter, missingFilter, duplicateFilter, multipleFilter;
    private static final List<SeoElementFilterKey> filterKeys;
    /**
     * Null until id499292051() runs; both row entry points and id() dereference it.
     */
    private uk.co.mivotor.seospider.storage.id duplicateProcessor;

    public MetaKeywordsSeoElement(final id1575318163 spider) {
        super(spider, id1426977862.META_KEYWORDS, MetaKeywordsSeoElement.filterKeys, Collections.emptySet());

        MetaKeywordsSeoElement.filterKeys.forEach(f -> this.createFilter(f, this::id1986286646));
    }

    @Override
    public final void id499292051() {
        super.id499292051();
        // Created for META_KEYWORD with the duplicate filter's id234677204 and this element, so
        // duplicates are routed to that filter.
        this.duplicateProcessor = this.id142006137_2.id406866189().id945878610().id1986286646(DuplicateProcessorType.META_KEYWORD, this.id185793919(MetaKeywordsSeoElement.duplicateFilter), this);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    @Override
    public final boolean id1986286646(final id995128248 row) {
        // Requires all three conditions: id1970062486, the id981921641 check equal to 2, and the
        // id1498844128 check; the two casts require an id911857524 row.
        return row.id1970062486() && uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) row) == 2 && id1498844128.id1986286646((id911857524) row);
    }

    @Override
    public final void id1986286646(final id995128248 row, final id1088717679 images) {
        // Here doFlagOthers comes from id499292051(row), and the duplicate processor also receives
        // the images.
        this.checkKeywords(row, f -> f.id185793919(row), () -> this.duplicateProcessor.id1986286646(row, images), this.id499292051(row));
    }

    @Override
    public final void id142006137(final id995128248 row) {
        // This entry point always passes true, so the missing, multiple and duplicate steps run
        // for every eligible row.
        this.checkKeywords(row, f -> f.id406866189(row), () -> this.duplicateProcessor.id1986286646(row), true);
    }

    @Override
    public final void id() {
        super.id();
        this.duplicateProcessor.id1986286646();
    }

    @Override
    public final List<String> id185793919(final id995128248 row) {
        // Keeps each keyword's id142006137 string in the original order; a row without keywords
        // yields an empty list.
        final List<id1706224008> keywords = row.id1607797984();
        final List<String> keywordList = new LinkedList<String>();
        for (final id1706224008 keyword : keywords) {
            keywordList.add(keyword.id142006137());
        }
        return keywordList;
    }

    @Override
    public final boolean id406866189(final id995128248 row) {
        // True only when the row is eligible and id499292051(row) also holds.
        return this.id1986286646(row) && this.id499292051(row);
    }

    @Override
    public final String id142006137(final SeoElementFilterKey filter) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.meta_keywords.description");
    }

    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 mode) {
        return this.id945878610().id142006137().id142006137().id1751938012();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return MetaKeywordsSeoElement.allFilter;
    }

    /**
     * The all filter is added before the doFlagOthers test. The missing and multiple checks, and
     * then the duplicate callback, run only when the flag is set. An ineligible row is added
     * nowhere, and the callback is never called for it.
     */
    private void checkKeywords(final id995128248 row, final Consumer<id234677204> addRow, final uk.co.mivotor.utils.q.id142006137 onDuplicateAdded, final boolean doFlagOthers) {
        if (this.id1986286646(row)) {
            addRow.accept(this.id185793919(MetaKeywordsSeoElement.allFilter));
            if (doFlagOthers) {
                final List<id1706224008> keywords = row.id1607797984();
                this.checkMissingKeywords(keywords, addRow);
                this.checkMultipleKeywords(keywords, addRow);
                onDuplicateAdded.call();
            }
        }
    }

    private final void checkMissingKeywords(final List<id1706224008> keywords, final Consumer<id234677204> addRow) {
        // The decision is left to the inherited id(keywords).
        if (this.id(keywords)) {
            addRow.accept(this.id185793919(MetaKeywordsSeoElement.missingFilter));
        }
    }

    private void checkMultipleKeywords(final List<id1706224008> keywords, final Consumer<id234677204> addRow) {
        // Two or more keywords flag the row; one keyword or none does not.
        if (keywords.size() > 1) {
            addRow.accept(this.id185793919(MetaKeywordsSeoElement.multipleFilter));
        }
    }

    private seo.spider.c.id142006137 createFilter(final SeoElementFilterKey key, final seo.spider.results.id callback) {
        // Only the duplicate filter gets a column definition built from id256718122(1); every
        // other key uses the default id558649308.id1986286646.
        return new seo.spider.c.id2127871556(this.id142006137_2, key, MetaKeywordsSeoElement.tabName, (key == MetaKeywordsSeoElement.duplicateFilter) ? seo.spider.c.id558649308.id1986286646(new id256718122(1)) : seo.spider.c.id558649308.id1986286646);
    }

    static {
        // Fixes the keys before any constructor reads filterKeys.
        MetaKeywordsSeoElement.tabName = id1426977862.META_KEYWORDS.id1986286646();
        MetaKeywordsSeoElement.allFilter = SeoElementFilterKey.META_KEYWORDS_ALL;
        MetaKeywordsSeoElement.missingFilter = SeoElementFilterKey.META_KEYWORDS_MISSING;
        MetaKeywordsSeoElement.duplicateFilter = SeoElementFilterKey.META_KEYWORDS_DUPLICATE;
        MetaKeywordsSeoElement.multipleFilter = SeoElementFilterKey.META_KEYWORDS_MULTIPLE;
        filterKeys = Arrays.asList(MetaKeywordsSeoElement.allFilter, MetaKeywordsSeoElement.missingFilter, MetaKeywordsSeoElement.duplicateFilter, MetaKeywordsSeoElement.multipleFilter);
    }
}
