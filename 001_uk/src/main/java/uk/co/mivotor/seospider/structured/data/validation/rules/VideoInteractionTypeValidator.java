/*
 * Hands four video interaction action names to EnumerationValidator, which does the normalising,
 * the matching and the schema.org URL text.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for VideoInteractionType.
 */
public final class VideoInteractionTypeValidator extends EnumerationValidator {

    VideoInteractionTypeValidator() {
        super(
                "VideoInteractionType",
                List.of("WatchAction", "LikeAction", "CommentAction", "ShareAction")
        );
    }
}
