package seo.spider.config.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field, method or parameter with a {@link PersistenceMode}. Annotated members are left
 * out of the generated config schema and of unknown-field suggestions, and are ignored by the
 * annotation-aware config mapper.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface Persistence {

    // Required, since the annotation declares no default.
    PersistenceMode mode();
}
