/*
 * Contract for objects that expose an identifying string through getId.
 */
package uk.co.mivotor.utils.sitemap;

public interface Identifiable {

    String getId();
}
