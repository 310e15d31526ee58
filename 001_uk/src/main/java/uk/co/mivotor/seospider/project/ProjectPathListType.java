/*
 * Captures List<DbProjectPath> as a Guava TypeToken subclass so the full generic type is readable
 * at runtime; the constructor only requires a non-null store.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

final class ProjectPathListType extends TypeToken<@NotNull List<DbProjectPath>> {
  @SuppressWarnings("unused")
  private ProjectPathStore owner;

  ProjectPathListType(ProjectPathStore store) {
    owner = Objects.requireNonNull(store);
  }
}
