package uk.co.mivotor.utils.config.section;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * A non-interactive settings page that only carries a title.
 *
 * <p>A {@code HeadingSettingsPage} never renders any content.
 * It is always valid, produces no summary, and does not respond to guided search queries.
 */
public final class HeadingSettingsPage implements ButtonAwareSetting {

    private final String title;

    /**
     * Constructs a heading page with the given display title.
     *
     * @param title the text shown in the settings tree
     */
    public HeadingSettingsPage(String title) {
        this.title = title;
    }

    /** No-op. This page has no controls to build. */
    @Override
    public final void build5() {
        // no controls in this settings page
    }

    /** Returns {@code null}. This page has no UI content. */
    @Override
    public final Node getNode() {
        // getNode is null, so a dialog hosting this page places a null node into its content
        // wrapper.
        return null;
    }

    /** Always returns {@code false}. */
    @Override
    public final BooleanExpression invalidBinding() {
        // Never invalid, so a heading never blocks applying the dialog.
        return new SimpleBooleanProperty(false);
    }

    /** No-op. */
    @Override
    public final void reveal() {
    }

    /** Always returns {@code true}. */
    @Override
    public final boolean canApply(ButtonType b) {
        // Allows every button, including cancel buttons, unlike ValidatedSettingsPage.
        return true;
    }

    /** No-op. This page does not respond to button clicks. */
    @Override
    public final void onButton(ButtonType b) {
        // nothing to do on button click
    }

    /** Always returns {@code false}. */
    @Override
    public final BooleanExpression dirtyProperty() {
        return new SimpleBooleanProperty(false);
    }

    /** Returns the display title provided at construction time. */
    @Override
    public final String getName() {
        return title;
    }

    /** Returns the display title provided at construction time. */
    @Override
    public final String getText() {
        return title;
    }

    /** Always returns {@link Optional#empty()}. Headings have no summary. */
    @Override
    public final Optional<String> getSummary() {
        return Optional.empty();
    }

    /** Always returns {@code false}. Headings do not match guided searches. */
    @Override
    public final boolean matches(String guidedSearchText) {
        // Headings are skipped by guided search even when the title contains the query.
        return false;
    }
}
