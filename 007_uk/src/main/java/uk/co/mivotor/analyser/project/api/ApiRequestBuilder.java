/*
 * Collects query settings through chained setters and passes them to ApiRequest, whose constructor
 * reads these package-level fields directly. T is the concrete builder, returned by self(), so a
 * chain such as startIdx(0).maxResults(100) keeps the subclass type and can end in that subclass's
 * build method. Fields that are never set keep their defaults: a no-op projection, the front-end
 * default bot display type, the placeholder user agent, start index 0, 500 results and ascending
 * sort on the URL column. dateRange stays null.
 */
package uk.co.mivotor.analyser.project.api;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.SortType;
import uk.co.mivotor.utils.utils.TaskQueue;

public abstract class ApiRequestBuilder<T extends ApiRequestBuilder<T>>
{
    uk.co.mivotor.utils.r.VoidCall projection =
            TaskQueue.NO_OP;
    DateRange dateRange;

    BotVerificationDisplayType botVerificationDisplayType =
            FrontEndConfig.DEFAULT;
    UserAgent userAgent = UserAgent.PLACEHOLDER;
    int startIdx = 0;
    int maxResults = 500;

    /**
     * This field is protected so that a subclass constructor can replace the default, as
     * CountriesApiRequestBuilder does.
     */
    protected SortData sortData =
            new SortData(SortType.ASCENDING, uk.co.mivotor.analyser.column.ColumnProperties.getUrl());

    String searchText = "";

    protected abstract T self();

    public final T dateRange(final DateRange value)
    {
        dateRange = value;
        return self();
    }

    public final T botVerificationDisplayType(
            final BotVerificationDisplayType value)
    {
        botVerificationDisplayType = value;
        return self();
    }

    public final T userAgent(final UserAgent value)
    {
        userAgent = value;
        return self();
    }

    public final T startIdx(final int value)
    {
        startIdx = value;
        return self();
    }

    public final T maxResults(final int value)
    {
        maxResults = value;
        return self();
    }

    public T sortData(final SortData value)
    {
        sortData = value;
        return self();
    }

    public final T searchText(final String searchText)
    {
        this.searchText = searchText;
        return self();
    }

    public final T projection(
            final uk.co.mivotor.utils.r.VoidCall projection)
    {
        this.projection = projection;
        return self();
    }
}
