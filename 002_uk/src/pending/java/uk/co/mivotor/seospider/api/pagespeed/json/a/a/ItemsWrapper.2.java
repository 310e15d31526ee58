package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * The items list has no default, so it is null when the JSON has no "items" key.
 */
public final class ItemsWrapper {

    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    @Getter
    private List<AuditItem> items;

}
