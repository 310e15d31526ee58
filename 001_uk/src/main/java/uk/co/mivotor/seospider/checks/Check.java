package uk.co.mivotor.seospider.checks;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.urllist.UrlListenerGroup;

/**
 * A check supplies the columns and filters of a tab.
 */
public sealed interface Check permits BaseCheck
{
    void process(DiffType type);

    CheckName name();

    SeoElementFilterKey filterKey();

    /**
     * Returns the builder of this check's column metadata.
     */
    RuleBuilder ruleSet();

    /**
     * Only claimed columns, in build order.
     */
    List<FieldDefinition<?>> enabledRules();

    /**
     * columnIndex counts claimed columns only.
     */
    Object evaluateRule(AbstractLink row, int columnIndex);

    /**
     * Notifies the listener of the filters matching the row and returns
     * whether any matched.
     */
    boolean runForData(AbstractLink row, UrlListenerGroup listener);

    /**
     * Returns false when the check has no filters.
     */
    boolean runAll(UrlListenerGroup listener);

    void run(UrlListenerGroup listener, DiffType result);

    void save(DiffType result);

    void processResults(DiffType result);

    void reset(DiffType result);

    /**
     * Default sort of this check's table.
     */
    DisplaySortData sortOrder();
}
