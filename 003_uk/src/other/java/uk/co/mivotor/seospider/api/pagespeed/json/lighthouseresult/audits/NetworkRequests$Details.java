/*
 * Holds the network-request rows from JSON as untyped maps, one map per request.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class NetworkRequests$Details {

    /**
     * Binds the JSON key items to this differently named field.
     */
    @SerializedName("items")
    private List<Map<String, Object>> mItems = Collections.emptyList();

    public List<Map<String, Object>> getItems() {
        return mItems;
    }

}
