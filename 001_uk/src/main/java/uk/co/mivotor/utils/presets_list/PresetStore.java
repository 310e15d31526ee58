/*
 * Persists presets of one type as pretty-printed JSON, one file per preset in a fixed directory,
 * and also reads and writes whole lists. All of them share one static ObjectMapper. Each preset is
 * parsed by fromJson, which runs afterLoad and turns any failure into a logged null that callers
 * drop. Only readFile passes content through the upgrader first.
 */
package uk.co.mivotor.utils.presets_list;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.af.MapperConfig;

/**
 * Stores Preset of the same type in a directory.
 * @param <T> preset type.
 */
public class PresetStore<T extends Preset>
{
    private static final Logger log = LogManager.getLogger(PresetStore.class);

    private static final PrettyPrinter prettyPrinter = new DefaultPrettyPrinter().withArrayIndenter(DefaultIndenter.SYSTEM_LINEFEED_INSTANCE);
    private static final ObjectMapper mapper = MapperConfig.defaultBuilder().build();

    private final Path directory;
    private final Class<T> type;
    private final ObjectWriter presetWriter;
    private final ObjectWriter listWriter;
    private final JavaType listType;
    private final PresetUpgrader upgrader;

    public PresetStore(Path baseDir, String subDirName, Class<T> type)
    {
        // The default upgrader returns the JSON unchanged.
        this(baseDir, subDirName, type, (json, mapper) -> json);
    }

    public PresetStore(Path baseDir, String subDirName, Class<T> type, PresetUpgrader upgrader)
    {
        Path presetDir = baseDir.resolve(subDirName);
        FileUtils2.ensureDirectory(presetDir.toFile());
        this.directory = presetDir;
        this.type = type;
        this.listType = mapper.getTypeFactory().constructCollectionType(List.class, type);
        this.presetWriter =  mapper.writer(prettyPrinter).forType(type);
        this.listWriter =  mapper.writer(prettyPrinter).forType(listType);
        this.upgrader = upgrader;
    }

    @SneakyThrows
    public final void writeList(File file, List<T> preset)
    {
        // Serialises what copy() returns for each preset rather than the preset itself.
        var presets = preset.stream().map(Preset::copy).toList();
        FileUtils2.writeFile(file, listWriter.writeValueAsString(presets), StandardCharsets.UTF_8);
    }

    /**
     * Reads json file content into a preset page. While ignoring tolerated json parsing errors.
     */
    @SneakyThrows
    public final PresetPage<T> readFile(File file)
    {
        // Counts every array element in total but keeps only those fromJson parses, so a list of
        // three with one bad entry gives two presets with total 3. A null from the upgrader or a
        // JSON null gives an empty page with total 0. Any other non-array throws IOException,
        // rethrown unchecked through SneakyThrows.
        var content = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        var presets = new ArrayList<T>();
        int total = 0;
        content = upgradeJson(content);
        if (content != null)
        {
            JsonNode json = mapper.readTree(content);
            if (json.isArray())
            {
                for (var node : json)
                {
                    total++;
                    var preset = fromJson(node.toString());
                    if (preset != null)
                    {
                        presets.add(preset);
                    }
                }
            }
            else if (!json.isNull())
            {
                throw new IOException("Expected a list of presets in " + file + ", found " + json.getNodeType());
            }
        }
        return new PresetPage<>(presets, total);
    }

    public final void save(T preset)
    {
        // Writes back to the preset's current path, so the preset must already have one, as those
        // from loadAll or saveNew do.
        writePreset(preset.getPath(), preset);
    }

    public final void saveNew(T preset)
    {
        // A fresh random UUID names each file, so calling this twice for one preset creates two
        // files. writePreset then stores the path, so later save calls overwrite it.
        writePreset(directory.resolve(UUID.randomUUID() + ".json"), preset);
    }

    /**
     * Loads all the preset from disk, ignoring any that have problems loading. The presets will be sorted by Label
     */
    public List<T> loadAll()
    {
        // Reads only .json files directly in the directory. Files that fail to load come back null
        // and are filtered out. A null label makes the sort throw.
        return FileUtils2.listFiles(directory.toFile(), new String[]{"json"}, false)
                .stream()
                .map(this::loadPreset)
                .filter(Objects::nonNull)
                .sorted(Comparator.comparing(Preset::getLabel))
                .toList();
    }

    private T loadPreset(File file)
    {
        T result = null;
        try
        {
            var content = Files.readString(file.toPath(), StandardCharsets.UTF_8);
            result = fromJson(content);
            if (result != null)
            {
                // Recording the source path lets save overwrite this same file later.
                result.setPath(file.toPath());
            }
        }
        catch (IOException e)
        {
            log.error("Failed to load preset to {}.", file, e);
        }
        return result;
    }

    /**
     * Catches every exception, including one from afterLoad, and returns null instead.
     */
    public T fromJson(String json)
    {
        T result = null;
        try
        {
            result = mapper.readValue(json, type);
            if (result != null)
            {
                result.afterLoad();
            }
        }
        catch (Exception e)
        {
            log.error("Failed to load preset from json: {}. ", json, e);
            result = null;
        }
        return result;
    }

    @SneakyThrows
    private void writePreset(Path path, T preset)
    {
        // The path is set before copying, so the caller's preset and the written copy both carry
        // it.
        preset.setPath(path);
        final var copy = preset.copy();
        var s = presetWriter.writeValueAsString(copy);
        FileUtils2.writeFile(path.toFile(), s, StandardCharsets.UTF_8);
    }

    /**
     * Wraps any upgrader failure, checked or not, as an IOException for readFile.
     */
    private String upgradeJson(String json) throws IOException
    {
        try
        {
            return upgrader.upgradeJson(json, mapper);
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
