/*
 * Defines the Moz request status column by passing AbstractSeoColumn a label, a message key, a
 * function that picks the link owner's object store, and a list of URL string transforms.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.moz2.MozScope;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;

public final class MozRequestStatusColumn extends AbstractSeoColumn
{
    private static String label = "Moz Request Status";
    private static String requestStatusKey = "mozscape.column.request_status";

    public MozRequestStatusColumn()
    {
        super(label,
            requestStatusKey,
            (Function<AbstractLink, EntryStore>)url -> url.getOwner().getUrlStore().getObjectStore(),
            new ArrayList<>(List.of(
                (UnaryOperator<String>)MozScope.URL::normalize,
                (UnaryOperator<String>)s -> s
            ))
        );
    }
}
