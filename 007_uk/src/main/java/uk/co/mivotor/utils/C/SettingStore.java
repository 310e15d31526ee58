/*
 * Contract for writing, removing and reading one Setting's value in a backing store.
 */
package uk.co.mivotor.utils.C;

import java.io.FileNotFoundException;

public interface SettingStore {
    void write(Setting memorySetting, String val) throws FileNotFoundException;

    void remove(Setting languageSetting);

    Object read(Setting languageSetting);
}
