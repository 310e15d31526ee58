package uk.co.mivotor.utils.G;

import java.io.FileNotFoundException;

import uk.co.mivotor.utils.C.id1088776601;
import uk.co.mivotor.utils.C.id222405990;

/**
 * Writes go to the store under the MEMORY key; subclasses decide how the value is read back.
 */
public abstract class AbstractMemorySource implements MemorySource {
  final id1088776601 store;

  protected AbstractMemorySource(final id1088776601 store) {
    this.store = store;
  }
  
  @Override
  public final void write(final MemorySetting setting) throws FileNotFoundException {
    store.id1162298492(id222405990.MEMORY, setting.toSettingString());
  }
}
