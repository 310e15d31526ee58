/*
 * Wraps the redirects audit's details object; Audits.getTotalScore reads the redirect score from
 * it. The initialiser keeps details non-null when the key is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class RedirectsAudit {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Getter
    @Inject
    private RedirectsDetails details = new RedirectsDetails();

}
