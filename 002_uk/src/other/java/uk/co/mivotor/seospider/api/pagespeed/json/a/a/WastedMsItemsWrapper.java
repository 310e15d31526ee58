/*
 * Binds a JSON items array to a list that stays empty, not null, when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedMsItem;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class WastedMsItemsWrapper {

    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    @Getter
    private List<WastedMsItem> items = Collections.emptyList();

}
