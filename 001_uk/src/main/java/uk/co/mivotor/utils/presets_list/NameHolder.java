package uk.co.mivotor.utils.presets_list;

/**
 * An entity capable of storing and retrieving names.
 */
public interface NameHolder {

    /**
     * label is the name to store.
     */
    void setName(String label);

    /**
     * Returns the stored name.
     */
    String getName();

}
