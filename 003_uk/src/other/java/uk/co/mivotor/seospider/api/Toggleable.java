/*
 * Something that can be switched active or inactive and refreshed.
 */
package uk.co.mivotor.seospider.api;

public interface Toggleable {

    void refresh();

    void setActive(boolean active);
}
