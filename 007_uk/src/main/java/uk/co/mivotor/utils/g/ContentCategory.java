package uk.co.mivotor.utils.g;

/**
 * This enumeration maps content categories to resource bundle keys for internationalised category
 * names.
 */
public enum ContentCategory {

  TEXT("content_type.text"),
  IMAGE("content_type.image"),
  MEDIA("content_type.media"),
  APPLICATION("content_type.application"),
  FONT("content_type.font"),
  AUDIO("content_type.audio"),
  VIDEO("content_type.video");

  private final String key;

  /**
   * The stored key is the result of passing the message key through a lookup, not the raw
   * "content_type.*" string.
   */
  ContentCategory(String messageKey) {
    this.key = uk.co.mivotor.utils.x.Messages.getString(messageKey);
  }
}
