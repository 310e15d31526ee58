/*
 * Builds a themed HTML view showing one side of a two-URL diff: the constructor creates the view,
 * applies the theme's stylesheet, then loads that side's lines as HTML.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import uk.co.mivotor.seospider.p.DiffLines;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.utils.AppDirs;

public final class DiffView implements HasDiffView {

    private final HtmlView view;

    DiffView(DiffLines detailValue, boolean leftAddress, AppDirs settings, Theme theme) {
        HtmlView view = HtmlViewFactory.create(settings, "diff-view");
        view.setUserStyleSheet(AppStyles.resourceUrl(theme));
        // leftAddress picks which side's lines DiffLines returns.
        view.loadContentWithType(detailValue.getLines(leftAddress), "text/html");
        this.view = view;
    }

    @Override
    public HtmlView getDiffView() {
        return view;
    }
}
