package uk.co.mivotor.seospider.startup;

import seo.spider.ui.SpiderContext;

/**
 * Chromium check that shows no alert when the browser cannot be started.
 */
public final class NoopChromiumTask extends ChromiumCheck {
    protected NoopChromiumTask(final SpiderContext context) {
        super(context);
    }

    /**
     * A failed browser start is left silent here; the check result still becomes a task that runs
     * this.
     */
    @Override
    protected final void showAlert() {
        // No-op
    }
}
