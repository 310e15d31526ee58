package uk.co.mivotor.analyser.user_agent;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;

/**
 * What a {@link UserAgentEditor} reports: the user's edits of the name, the matches, the type and
 * the verification settings, each to its own consumer, and a notice after every change of the form.
 */
public final class UserAgentEditorCallbacks {

    /**
     * Package-private, so the editor calls these consumers directly. Only the form-change notice
     * goes through changed().
     */
    final Consumer<String> nameChanged;
    final Consumer<String> matchesChanged;
    final Consumer<UserAgentGroup> groupChanged;
    final Consumer<UserAgentVerificationSettings> verificationSettingsChanged;
    private final Runnable changed;

    public UserAgentEditorCallbacks(Consumer<String> nameChanged, Consumer<String> matchesChanged,
                                    Consumer<UserAgentGroup> groupChanged,
                                    Consumer<UserAgentVerificationSettings> verificationSettingsChanged,
                                    Runnable changed) {
        this.nameChanged = nameChanged;
        this.matchesChanged = matchesChanged;
        this.groupChanged = groupChanged;
        this.verificationSettingsChanged = verificationSettingsChanged;
        this.changed = changed;
    }

    /**
     * The notice carries no value, so a listener that needs the new state must read it from the
     * form.
     */
    void changed() {
        changed.run();
    }
}
