/*
 * Supplies one shared, preconfigured Jackson mapper for Ahrefs JSON. It omits null values when
 * writing, ignores unknown fields when reading, and rejects scalar coercion and invalid subtypes.
 * Enums are read and written through toString, and java.time values are handled as strings instead
 * of numeric timestamps.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public final class AhrefsJsonMapper {
    /**
     * NON_NULL applies to both the value and its contents, so null properties and null entries
     * inside maps or referenced values are left out of the written JSON.
     */
    public static final ObjectMapper mapper = JsonMapper.builder()
            .defaultPropertyInclusion(
                    JsonInclude.Value.construct(JsonInclude.Include.NON_NULL, JsonInclude.Include.NON_NULL)
            )
            .disable(MapperFeature.ALLOW_COERCION_OF_SCALARS)
            // Unknown properties are ignored during deserialisation
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .enable(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE)
            // Write dates as strings rather than timestamps
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)
            .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
            // Handle dates
            .addModule(new JavaTimeModule())
            .build();
}
