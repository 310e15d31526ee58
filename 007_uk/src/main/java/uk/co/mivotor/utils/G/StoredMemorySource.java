/*
 * Base for memory sources backed by a file store. Read casts the stored memory value to
 * MemorySetting, and asSettingString casts its argument the same way and wraps its suffix form.
 */
package uk.co.mivotor.utils.G;

import java.util.Optional;

import uk.co.mivotor.utils.C.BaseFileStore;
import uk.co.mivotor.utils.C.Setting;

public abstract class StoredMemorySource extends AbstractMemorySource {
  StoredMemorySource(final BaseFileStore source) {
    super(source);
  }

  @Override
  public final MemorySetting read() {
    return (MemorySetting) store.read(Setting.MEMORY);
  }

  public static Optional<String> asSettingString(Object o) {
    // Input that is not a MemorySetting throws ClassCastException.
    final var setting = (MemorySetting) o;
    return Optional.of(setting.toSettingString());
  }
}
