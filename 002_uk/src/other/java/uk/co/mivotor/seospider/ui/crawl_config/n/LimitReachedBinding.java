/*
 * Boolean binding that is true when the parent's id247932021 list holds 100 or more items, and
 * false below that.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import javafx.beans.binding.BooleanBinding;

final class LimitReachedBinding extends BooleanBinding {
    private id499292051 parent;

    LimitReachedBinding(id499292051 parent){
        super();
        this.parent = parent;
    }

    @Override
    protected boolean computeValue() {
        if(this.parent.id247932021.getItems().size() >= 100){
            return true;
        }
        return false;
    }
}
