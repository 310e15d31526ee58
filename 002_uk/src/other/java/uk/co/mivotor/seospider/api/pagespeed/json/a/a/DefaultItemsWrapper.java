/*
 * Package-private holder that maps a JSON items array to a list of ItemDetail; the empty-list
 * initialiser means an absent key leaves an empty list rather than null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

final class DefaultItemsWrapper {

    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    List<ItemDetail> items = Collections.emptyList();

}
