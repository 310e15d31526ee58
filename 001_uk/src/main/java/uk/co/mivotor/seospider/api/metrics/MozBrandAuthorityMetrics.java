/*
 * Holds one integer brand-authority score, read by Gson from "brand_authority_score", tagged with
 * metric key "brandAuthority", and printed by a prefixed toString.
 */
package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class MozBrandAuthorityMetrics {

    /**
     * A primitive int, so it stays 0 when the JSON lacks the field.
     */
    @MetricKey(key = "brandAuthority") @SerializedName("brand_authority_score")
    public int brandAuthority;

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("MozBrandAuthorityMetrics", this)
                .append("brandAuthority", brandAuthority)
                .toString();
    }
}
