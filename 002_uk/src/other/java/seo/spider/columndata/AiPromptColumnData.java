/*
 * Presents one result slot of an AI provider as a string table column, with the slot chosen by a
 * zero-based index. Labels come from the two promptLabel overloads: a plain form built from the
 * provider name, and a configured form that asks the provider for AiInfo under a crawl
 * configuration. Cell values flow through promptValue, which finds the row's stored results in the
 * provider's store and maps the entry at index. The cell handler and the tree decorator both
 * receive resultFor, so they resolve a row's MediaStore the same way.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.PromptResult;

public final class AiPromptColumnData extends AbstractColumnData {

    private final uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt;
    /**
     * Zero-based slot in the provider's results; every label shows it plus one.
     */
    private final int index;
    /**
     * The state and results pair yields the crawl configuration used by the configured label.
     */
    private final seo.spider.results.CrawlContext state;
    private final seo.spider.results.DiffType results;

    public AiPromptColumnData(
            uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt, int index,
            seo.spider.results.CrawlContext state, seo.spider.results.DiffType results,
            boolean dynamicColumn) {
        // No names are passed up; the label getters below are overridden to build them from the
        // provider.
        super(null, null, null, 200, true);
        this.prompt = prompt;
        this.index = index;
        this.state = state;
        this.results = results;
    }

    @Override
    public final String getDisplayName() {
        return promptLabel(prompt, index);
    }

    @Override
    public final String id185793919() {
        // Resolves the configuration on each call, so the label follows whatever AiInfo the
        // provider currently has for this slot.
        return promptLabel(prompt, index,
                state.id1986286646(results).id1432038781());
    }

    @Override
    public final String id142006137() {
        return id185793919();
    }

    @Override
    public final String a_() {
        return prompt.getName();
    }

    @Override
    public final String id() {
        return prompt.getName();
    }

    @Override
    public final String id284993349() {
        // For a provider named Gen at index 2, this gives "Gen 3: " followed by the configured
        // label.
        var label = prompt.getName() + " " + (index + 1);
        return label + ": " + id185793919();
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink res) {
        // Results flagged as errors map to null, so the cell is blank instead of showing their
        // content.
        return promptValue(res, prompt, index, r -> r.isError() ? null : r.getContent());
    }

    // Reads the row's stored results for the prompt and maps the entry at index
    // through the accessor; null when there is no such entry.
    static Object promptValue(
            uk.co.mivotor.seospider.data.AbstractLink res,
            uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt, int index,
            Function<PromptResult, Object> accessor) {
        var store = prompt.id1986286646(res.getOwner().getUrlStore());
        var rs = store.id142006137(res.id945878610());

        Object r = null;
        List<PromptResult> ls;
        Optional<PromptResult> opResult;

        // The accessor only runs once the stored entry and the indexed result both exist, so it
        // never receives null.
        if (rs != null
                && (opResult = PromptResult.id1986286646(ls = PromptResult.id1986286646(rs), index))
                .isPresent())
            r = accessor.apply(opResult.get());
        return r;
    }

    public static String promptLabel(
            uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt, int index) {
        return prompt.getName() + " " + (index + 1);
    }

    public static String promptLabel(
            uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt, int index,
            SpiderConfigPersistableState cfgState) {
        String label;
        AiInfo info;
        // The fallback adds a colon, unlike the plain overload: with no info, index 4 gives "Gen:
        // 5" where the plain form gives "Gen 5".
        if ((info = prompt.getInfo(index, cfgState)) != null) label = info.p_();
        else label = prompt.getName() + ": " + (index + 1);
        return label;
    }

    @Override
    public final boolean equals(Object o) {
        boolean eq;

        if (this == o) eq = true;
        else if (o == null || getClass() != o.getClass()) eq = false;
        else {
            var that = (AiPromptColumnData) o;

            // Equality uses superclass state, provider, index and state but not results; hashCode
            // below uses the same fields, so equal columns hash alike.
            eq = new EqualsBuilder()
                    .appendSuper(super.equals(o))
                    .append(prompt, that.prompt)
                    .append(index, that.index)
                    .append(state, that.state)
                    .isEquals();
        }
        return eq;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(prompt)
                .append(index)
                .append(state)
                .toHashCode();
    }

    @Override
    public final Collection<uk.co.mivotor.utils.V.table.CellEventHandler<uk.co.mivotor.seospider.data.AbstractLink,
            String>> id1702790497() {
        return List.of(new TableCellAdapter(prompt, index, this::resultFor));
    }

    @Override
    public final Collection<uk.co.mivotor.utils.V.table.TreeCellDecorator<uk.co.mivotor.seospider.data.AbstractLink,
            String>> id896187477() {
        return List.of(new id990626564(prompt, index, this::resultFor));
    }

    private seo.spider.results.MediaStore resultFor(
            uk.co.mivotor.seospider.data.AbstractLink item) {
        // Returns null when the provider has no info for this slot under the row owner's
        // configuration, so both handlers must cope with a null store.
        AiInfo info = prompt.getInfo(index, item.getOwner().getConfig());
        return info == null ? null : info.id945878610().id1986286646(item.getOwner());
    }
}
