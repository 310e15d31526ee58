/*
 * Writes an AhrefsTrafficTopByCountryItem as the two-element array that the deserializer reads
 * back: country value first, traffic second.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

class OrgTrafficTopByCountryItemItemSerializer extends JsonSerializer<AhrefsTrafficTopByCountryItem> {
    @Override
    public void serialize(AhrefsTrafficTopByCountryItem value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartArray();
        // This order must match the deserializer's indexes 0 and 1, or a round trip would swap the
        // fields.
        gen.writeString(value.country().getValue());
        gen.writeNumber(value.traffic());
        gen.writeEndArray();
    }
}
