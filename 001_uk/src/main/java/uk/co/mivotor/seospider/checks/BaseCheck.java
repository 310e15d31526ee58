/*
 * Gives every tab check a shared lifecycle. The constructor wraps the subclass's configureRules in
 * a RuleBuilder, and process, processResults and reset rebuild the column map from it for a given
 * diff type. The row, full and saved-state runs all read that built map, collect filter ids, and
 * notify the listener group only when at least one id exists. The builder's entry is null until a
 * build has run, so process or processResults must be called before enabledRules, evaluateRule,
 * runForData, runAll, run or save. The project path used for saving and loading comes from the
 * context's session for the chosen diff type.
 */
package uk.co.mivotor.seospider.checks;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.seospider.urllist.UrlListenerGroup;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.ColumnKeyMap;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Abstract base for all tab checks. Subclasses declare the field set the
 * check builds over via {@link #configureRules}.
 */
public abstract non-sealed class BaseCheck implements Check
{
    private final CheckName name;
    protected final CrawlContext context;
    protected final SeoElementFilterKey filterKey;

    private final RuleBuilder ruleSet;

    protected BaseCheck(CheckName name, CheckContext checkContext)
    {
        this.name = name;
        context = checkContext.context();
        filterKey = checkContext.filterKey();

        // The method reference lets the builder call back into the subclass on every build;
        // nothing is built here, so the constructor does not run configureRules.
        ruleSet = new RuleBuilder(checkContext.filterKey(), this::configureRules);
    }

    /**
     * Subclasses declare their columns on the supplied
     * {@link FieldDomainBuilder}.
     */
    protected abstract void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType result);

    @Override
    public final void process(DiffType type)
    {
        ruleSet.build(type, context);
    }

    @Override
    public final CheckName name()
    {
        return name;
    }

    @Override
    public final SeoElementFilterKey filterKey()
    {
        return filterKey;
    }

    @Override
    public final RuleBuilder ruleSet()
    {
        return ruleSet;
    }

    @Override
    public final List<FieldDefinition<?>> enabledRules()
    {
        // Only claimed fields count, so column indexes passed to evaluateRule are positions in
        // this filtered list, not in the full field list.
        return ruleSet.getEntry().getFields().stream()
            .filter(AbstractField::isClaimed)
            .toList();
    }

    @Override
    public final Object evaluateRule(@Nonnull AbstractLink row, int columnIndex)
    {
        // The claimed list is rebuilt on each call; an index at or past its size makes get throw
        // IndexOutOfBoundsException.
        var evaluatedRules = enabledRules();
        var column = evaluatedRules.get(columnIndex);

        var value = column.extractValue(row);
        return value;
    }

    @Override
    public final boolean runForData(AbstractLink row, UrlListenerGroup listener)
    {
        var properties = this.ruleSet.getEntry().filtersFor(row);

        runRules(listener, properties, true);

        // A row that matches no filter leaves the listener untouched and returns false.
        return !properties.isEmpty();
    }

    @Override
    public final boolean runAll(UrlListenerGroup listener)
    {
        var rules = this.ruleSet.getEntry().filterIds();
        runRules(listener, rules, true);
        return !rules.isEmpty();
    }

    @Override
    public final void run(UrlListenerGroup listener, DiffType result)
    {
        var path = toPath(result);
        // Filter ids saved under the session's project path for this diff type are loaded and
        // reported as changed.
        var rules = this.ruleSet.getEntry().load(path);
        runRules(listener, rules, true);
    }

    @Override
    public final void save(DiffType result)
    {
        var path = toPath(result);
        ruleSet.getEntry().save(path);
    }

    @Override
    public final void processResults(DiffType result)
    {
        ruleSet.build(result, context);
    }

    @Override
    public final void reset(DiffType result)
    {
        // The state is captured before rebuilding because the build replaces the map; with no
        // earlier build the entry is null and nothing is restored.
        var columnsCache = Optional.ofNullable(ruleSet.getEntry())
            .map(ColumnKeyMap::getState)
            .orElse(null);

        processResults(result);

        if(columnsCache != null)
        {
            this.ruleSet.getEntry().restoreState(columnsCache);
        }
    }

    // An empty id list sends no notification, so listeners hear only about non-empty sets of
    // filters.
    private static void runRules(UrlListener listener, List<FieldId> ids, boolean newData)
    {
        if(!ids.isEmpty())
        {
            listener.filtersChanged(ids, true);
        }
    }

    private Path toPath(DiffType result)
    {
        return context.getSession(result).getProjectPath();
    }
}
