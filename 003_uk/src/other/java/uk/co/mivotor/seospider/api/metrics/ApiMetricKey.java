/*
 * Marks non-static fields whose values ApiMetrics.update copies by reflection into its map under
 * key.
 */
package uk.co.mivotor.seospider.api.metrics;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ApiMetricKey
{
    String key();
}
