/*
 * Holds one shared Jackson mapper, which dispatch in the data provider uses to read batch analysis
 * responses.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public final class AhrefsObjectMapper {


   /**
    * Null fields are left out when writing. Unknown properties are ignored, so extra response
    * fields do not fail parsing. Scalar coercion is off, so for example a JSON string "5" is
    * rejected for a numeric field. Enums are read and written by toString, and java.time values
    * are written as text rather than timestamps.
    */
   public static final ObjectMapper mapper = JsonMapper.builder().defaultPropertyInclusion(JsonInclude.Value.construct(JsonInclude.Include.NON_NULL, JsonInclude.Include.NON_NULL))
           .disable(MapperFeature.ALLOW_COERCION_OF_SCALARS).disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).enable(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE)
           .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS).enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING).enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING).addModule(new JavaTimeModule()).build();

}
