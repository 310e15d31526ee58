package uk.co.mivotor.utils.utils;

/**
 * What a {@link PropertiesSettings} file does after each change: AUTO_SAVE writes the whole file,
 * NO_SAVE leaves it to an explicit {@link PropertiesSettings#save()}.
 */
public enum SaveMode {

    AUTO_SAVE {
        @Override
        public void onChanged(final PropertiesSettings settings) {
            // The whole file is written once for each change, so a run of setters writes it once
            // per setter.
            settings.save();
        }
    },

    NO_SAVE {
        @Override
        public void onChanged(final PropertiesSettings settings) {
            // Saved only when the owner calls save().
        }
    };

    /**
     * Called by the settings after every set, remove or clear.
     */
    public abstract void onChanged(PropertiesSettings settings);
}
