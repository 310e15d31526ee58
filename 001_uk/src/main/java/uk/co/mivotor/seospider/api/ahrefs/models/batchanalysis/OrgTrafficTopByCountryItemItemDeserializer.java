/*
 * Reads a JSON array into an AhrefsTrafficTopByCountryItem, taking the country from index 0 and
 * the traffic from index 1.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsCountryCode;

class OrgTrafficTopByCountryItemItemDeserializer extends JsonDeserializer<AhrefsTrafficTopByCountryItem> {

    @Override
    public AhrefsTrafficTopByCountryItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonNode node = p.getCodec().readTree(p);

        // Position, not key, decides each field. For [code, 1200] the code text goes through
        // AhrefsCountryCode.fromValue and asInt yields 1200, or 0 when the second element is not
        // numeric.
        final AhrefsCountryCode country = AhrefsCountryCode.fromValue(node.get(0).asText());
        final Integer traffic = node.get(1).asInt();

        return new AhrefsTrafficTopByCountryItem(country, traffic);
    }
}
