package uk.co.mivotor.seospider.api.metrics2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field decorator to indicate what the key for a map storing {@link ApiMetrics} should be.
 *
 * <p>The annotated field will be added as an entry into an {@link ApiMetrics} map, with the key
 * under which the annotated field is stored in the map coming from {@link #key()}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MetricKey {

    /** @return the map key that the annotated field will be associated with. */
    String key();
}
