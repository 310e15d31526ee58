/*
 * Holds observable status for an extraction: a stage that starts at COMPLETE and two flags,
 * rendered and sourceFetched, that both start false. The flags have getters but no setters here,
 * so callers change them through the returned properties, which also lets UI code bind or listen
 * to them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public final class ExtractionStatus {
    /**
     * The stage starts at COMPLETE rather than null, so getStage never returns null unless a
     * caller sets null explicitly.
     */
    private final SimpleObjectProperty<ExtractionStage> stage = new SimpleObjectProperty<>(ExtractionStage.COMPLETE);
    private final SimpleBooleanProperty rendered = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty sourceFetched = new SimpleBooleanProperty(false);


    public final ExtractionStage getStage() {
        return stage.get();
    }

    public final void setStage(ExtractionStage extractionStage) {
        this.stage.set(extractionStage);
    }

    public final SimpleObjectProperty<ExtractionStage> stageProperty() {
        return stage;
    }

    public final boolean isRendered() {
        return rendered.get();
    }

    public final SimpleBooleanProperty renderedProperty() {
        return rendered;
    }

    public final boolean isSourceFetched() {
        return sourceFetched.get();
    }

    public final SimpleBooleanProperty sourceFetchedProperty() {
        return sourceFetched;
    }
}
