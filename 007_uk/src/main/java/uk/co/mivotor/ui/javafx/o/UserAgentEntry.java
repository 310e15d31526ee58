/*
 * Wraps a user agent for display in a list and gives each wrapper a random identity. Entries can
 * be built from an existing agent, from a preset, or from a dropdown option, which yields an
 * unnamed agent in that option's group.
 */
package uk.co.mivotor.ui.javafx.o;

import java.util.Collections;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsDropdownOption;
import uk.co.mivotor.analyser.user_agent.UserAgentPreset;

public final class UserAgentEntry {

  final UserAgent userAgent;
  /**
   * Generated once per instance and part of equals and hashCode, so two separately built entries
   * wrapping equal agents still compare unequal.
   */
  private final UUID uuid;

  UserAgentEntry(UserAgent userAgent) {
    this.userAgent = userAgent;
    this.uuid = UUID.randomUUID();
  }

  UserAgentEntry(UserAgentPreset preset) {
    this(new UserAgent(preset));
  }

  UserAgentEntry(UserAgentsDropdownOption type) {
    // Creates an agent with an empty name, the option's group and an empty list.
    this(new UserAgent("", type.getGroup(), Collections.emptyList()));
  }

  public final String getName() {
    return userAgent.getLocalisedName();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    var other = (UserAgentEntry) o;
    // Both fields must match, so in practice only an entry compared with itself is equal.
    return new EqualsBuilder()
        .append(userAgent, other.userAgent)
        .append(uuid, other.uuid)
        .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(userAgent)
        .append(uuid)
        .toHashCode();
  }
}
