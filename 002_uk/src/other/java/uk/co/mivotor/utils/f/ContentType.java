package uk.co.mivotor.utils.f;

/**
 * Content Types to organise and filter content based on examined responses.
 */
public enum ContentType {
    /**
     * The enum order is the order callers see when iterating values().
     */
    TEXT("content_type.text"),
    IMAGE("content_type.image"),
    MEDIA("content_type.media"),
    APPLICATION("content_type.application"),
    FONT("content_type.font"),
    AUDIO("content_type.audio"),
    VIDEO("content_type.video");

    private final String label;

    ContentType(String key) {
        // Labels are resolved once when the class loads, so a later change of language does not
        // update them.
        this.label = uk.co.mivotor.utils.w.id142006137.id1986286646(key);
    }

    public final String getLabel() {
        return this.label;
    }
}
