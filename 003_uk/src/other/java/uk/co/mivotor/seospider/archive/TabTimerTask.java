/*
 * Timer task that calls scheduleIdleCheck on the given BrowserSession each time it fires.
 */
package uk.co.mivotor.seospider.archive;

import java.util.TimerTask;

final class TabTimerTask extends TimerTask {

    private BrowserSession tab;


    TabTimerTask(BrowserSession browserTab) {
        this.tab = browserTab;
    }


    @Override
    public final void run() {
        this.tab.scheduleIdleCheck();
    }
}
