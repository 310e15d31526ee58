/*
 * Loads a selector's items by calling its itemsFunction in finish. Then, on the FX thread, it
 * fills the selector, selects the first item, swaps the placeholder for the selector's button and
 * calls the owner's onLoaded, which must already be set.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;

import uk.co.mivotor.utils.utils.StoppableFxTask;

final class ListLoadTask extends StoppableFxTask
{
    private final Object input;
    private LazySearchableSelector owner;

    ListLoadTask(final LazySearchableSelector owner, Object input)
    {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void finish()
    {
        // The function runs before runOnFxThread, outside the UI update, which only applies the
        // result.
        final List items = (List) this.owner.itemsFunction.apply(this.input);
        this.runOnFxThread(() -> {
            this.owner.selector.setItems(items);
            this.owner.selector.selectFirst();
            this.owner.pane.getChildren().clear();
            this.owner.pane.getChildren().add(this.owner.selector.getButton());
            this.owner.onLoaded.call();
        });
    }
}
