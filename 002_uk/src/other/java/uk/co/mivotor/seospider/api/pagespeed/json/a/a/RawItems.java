/*
 * Holds audit items read from JSON as a list of untyped key-value maps.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonField;

public final class RawItems {
	/**
	 * Defaults to Collections.emptyList(), which cannot be changed, so callers get an empty list
	 * rather than null when the key is absent and cannot add to it.
	 */
	@Inject
	@JsonField(name = "items")
	@SerializedName("items")
    private List<Map<String, Object>> items = Collections.emptyList();

	public final List<Map<String, Object>> items() {
		return this.items;
	}
}
