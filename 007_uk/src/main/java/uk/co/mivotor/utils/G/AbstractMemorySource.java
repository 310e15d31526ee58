/*
 * Holds the setting store shared by memory sources and writes a setting in its suffix form, e.g. 4
 * GiB as "4g", under the memory key.
 */
package uk.co.mivotor.utils.G;

import java.io.FileNotFoundException;

import uk.co.mivotor.utils.C.SettingStore;
import uk.co.mivotor.utils.C.Setting;

public abstract class AbstractMemorySource implements MemorySource {
  final SettingStore store;

  protected AbstractMemorySource(final SettingStore store) {
    this.store = store;
  }
  
  @Override
  public final void write(final MemorySetting setting) throws FileNotFoundException {
    store.write(Setting.MEMORY, setting.toSettingString());
  }
}
