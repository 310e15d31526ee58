package uk.co.mivotor.ui.b.a;

import seo.spider.spider.id129285205;

/**
 * Opens the item's ugly URL form in the browser. It shares a label key with the copy variant.
 */
final class UglyUrlOpenMenuItem extends id945878610 {
    UglyUrlOpenMenuItem(uk.co.mivotor.seospider.data.id995128248 item) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.uglyurl"), e -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("Open In Browser->Ugly URL");
            uk.co.mivotor.utils.utils.id1088717679.id1986286646(id129285205.id1986286646(item));
        });
    }
}
