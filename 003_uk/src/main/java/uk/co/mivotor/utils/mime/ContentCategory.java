/*
 * Enum of broad content groups, each holding a UI string looked up once when the enum is
 * initialised.
 */
package uk.co.mivotor.utils.mime;

import uk.co.mivotor.utils.messages.UiStrings;

public enum ContentCategory {
    TEXT("content_type.text"),
    IMAGE("content_type.image"),
    MEDIA("content_type.media"),
    APPLICATION("content_type.application"),

    FONT("content_type.font"),
    AUDIO("content_type.audio"),
    VIDEO("content_type.video");

    private final String messageKey;

    ContentCategory(String messageKey) {
        // Stores the translated text rather than the key, so getMessageKey returns whatever
        // UiStrings.translate gave back.
        this.messageKey = UiStrings.translate(messageKey);
    }

    public final String getMessageKey() { return this.messageKey; }
}
