package uk.co.mivotor.seospider.api;

/// Settings listener.
public interface SettingsListener {

    /// Triggered when the settings change.
    void onSettingsChanged();

    /// Triggered with a flag when the settings change.
    void onSettingsChanged(boolean enabled);
}
