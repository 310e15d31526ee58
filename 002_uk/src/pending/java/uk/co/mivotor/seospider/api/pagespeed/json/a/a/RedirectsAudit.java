package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * This class holds only the details object. It starts non-null so that Audits.getTotalScore can
 * call getScore on it.
 */
public final class RedirectsAudit {

    @SerializedName("details")
    @JsonField("details")
    @Getter
    @Inject
    private RedirectsDetails details = new RedirectsDetails();

}
