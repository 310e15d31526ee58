package seo.spider.columndata;

import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.EntryStore;

/**
 * This column reports the status of API requests: "ERROR: …" for the first failing key, the
 * success label if any key succeeded, and otherwise null.
 */
abstract class AbstractSeoColumn extends AbstractColumnData
{
    private final Function<AbstractLink, EntryStore> valueFunction;
    private final List<UnaryOperator<String>> keyTransforms;


    protected AbstractSeoColumn(String columnName,
                                String description,
                                Function<AbstractLink, EntryStore> valueFunction,
                                List<UnaryOperator<String>> keyTransforms)
    {
        // The description is treated as a message key and resolved here. The column width is fixed
        // at 150.
        super(columnName, Messages.translate(description), 150);
        this.valueFunction = valueFunction;
        this.keyTransforms = keyTransforms;
    }


    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }


    /**
     * An error found under any key wins over successes under earlier keys. Keys with no stored
     * metrics are ignored. If there is no store, or no keys, or only non-success statuses, the
     * result is null.
     */
    @Override
    protected final Object computeValue(AbstractLink data)
    {
        // This stays null until an error is recorded, and the final success check depends on that.
        String plan = null;
        boolean success = false;

        var store = valueFunction.apply(data);
        if (store == null)
        {
            return plan;
        }

        // Try each key transform and look up the metrics stored under the transformed key
        for (var keyTransform : keyTransforms)
        {
            var key = keyTransform.apply(data.getUrl());
            var metrics = store.get(key);

            // Skip this key if there are no metrics yet
            if (metrics == null)
            {
                continue;
            }

            // Otherwise just check success or failure
            var status = metrics.getStatus();

            // If any errors, set the error message and break out of the loop
            if (status == ApiRequestStatus.ERROR)
            {
                var error = new StringBuilder();
                error.append(ApiRequestStatus.ERROR.getLocalizedName())
                        .append(": ").append(metrics.getError());
                plan = error.toString();
                // This stops at the first error, so later keys are not consulted and only that
                // error's text is reported.
                break;
            }

            // Otherwise keep looping, a later key may still hold an error
            if (status == ApiRequestStatus.SUCCESS)
            {
                success = true;
            }
        }

        // If we didn't get any errors we look for successes
        if (plan == null && success)
        {
            plan = ApiRequestStatus.SUCCESS.getLocalizedName();
        }

        return plan;
    }

}
