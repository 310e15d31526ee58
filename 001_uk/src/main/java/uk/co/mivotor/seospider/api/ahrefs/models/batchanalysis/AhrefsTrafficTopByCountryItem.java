/*
 * Holds one country's traffic figure from a batch analysis response. The serializer and
 * deserializer named in the annotations map it to and from a two-element JSON array rather than an
 * object, so the JsonProperty names play no part on those paths.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsCountryCode;

@JsonDeserialize(using = OrgTrafficTopByCountryItemItemDeserializer.class)
@JsonSerialize(using = OrgTrafficTopByCountryItemItemSerializer.class)
public record AhrefsTrafficTopByCountryItem(@JsonProperty(AhrefsTrafficTopByCountryItem.COUNTRY) AhrefsCountryCode country,
                                            @JsonProperty(AhrefsTrafficTopByCountryItem.TRAFFIC) Integer traffic) {

    public static final String COUNTRY = "country";
    public static final String TRAFFIC = "traffic";

    /**
     * For traffic 1200 this gives the country value followed by " -> 1200"; a null traffic prints
     * as "null".
     */
    final String toUserFacingString() {
        return String.format("%s -> %d", country.getValue(), traffic);
    }
}
