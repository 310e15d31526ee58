/*
 * Holds one brand authority score, read from the JSON key brand_authority_score and tagged with
 * the metric name brandAuthority, and prints it through toString.
 */
package uk.co.mivotor.seospider.api.e.b.c;

import com.google.gson.annotations.SerializedName;
import uk.co.mivotor.seospider.api.h.MetricName;
import uk.co.mivotor.utils.R.ToStringHelper;

public class MozBrandAuthorityMetrics {

    @MetricName(name = "brandAuthority")
    @SerializedName("brand_authority_score")
    private int brandAuthority;

    @Override
    public String toString() {
        return new ToStringHelper("MozBrandAuthorityMetrics", this).add("brandAuthority", this.brandAuthority).toString();
    }
}
