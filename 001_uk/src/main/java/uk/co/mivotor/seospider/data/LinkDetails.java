/*
 * Link view exposing title, URL, rel, target, follow and internal status.
 */
package uk.co.mivotor.seospider.data;

public interface LinkDetails extends Link {
    String getTitle();

    boolean isFollow();

    String getUrl();

    String getRel();

    String getTarget();

    boolean isInternal();
}
