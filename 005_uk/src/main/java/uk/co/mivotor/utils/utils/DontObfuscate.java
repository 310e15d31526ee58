/*
 * Marks a type with a mandatory reason string; the annotation is kept in class files but not at
 * runtime.
 */
package uk.co.mivotor.utils.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DontObfuscate {
    String reason();
}
