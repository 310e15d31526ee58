package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;
import javax.inject.Inject;
import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Items start as an empty list, so callers can iterate without a null check.
 */
public final class ItemsWrapper {
	private List<ItemEntry> items = Collections.emptyList();

	public final List<ItemEntry> items() {
		return this.items;
	}
}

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
