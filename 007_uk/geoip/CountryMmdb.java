import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The build step that makes the Log File Analyser's country database: reads DB-IP's IP to Country Lite ranges
 * (the CSV files of npm's {@code @ip-location-db/dbip-country}: first address, last address, ISO code) and writes
 * them in the MaxMind DB format that geoip2's {@code DatabaseReader} reads for a country database: an IPv6 tree with
 * the IPv4 addresses under ::/96, 32-bit records, database type "DBIP-Country-Lite", and each network's record
 * {@code {country: {iso_code: …}}}.
 *
 * <p>Run by the pom: {@code java CountryMmdb.java OUT.mmdb RANGES.csv…}
 */
public class CountryMmdb {

    private static final BigInteger ONE = BigInteger.ONE;

    /** Two records a node (left, right): a node's index, EMPTY, or -2 - the index of a country. */
    private static int[] records = new int[1 << 20];
    private static final int EMPTY = -1;
    private static int nodeCount = 1;

    private static final List<String> countries = new ArrayList<>();
    private static final Map<String, Integer> countryIndex = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Arrays.fill(records, EMPTY);
        for (int i = 1; i < args.length; i++) {
            readRanges(Path.of(args[i]));
        }
        write(Path.of(args[0]));
        System.out.println(args[0] + ": " + nodeCount + " nodes, " + countries.size() + " countries");
    }

    /** Adds each file's ranges, joining a range to the one before it where they meet and have the same country. */
    private static void readRanges(Path csv) throws IOException {
        BigInteger start = null;
        BigInteger end = null;
        String code = null;
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            BigInteger first = new BigInteger(1, InetAddress.getByName(fields[0]).getAddress());
            BigInteger last = new BigInteger(1, InetAddress.getByName(fields[1]).getAddress());
            if (start != null && fields[2].equals(code) && first.equals(end.add(ONE))) {
                end = last;
                continue;
            }
            if (start != null) {
                addRange(start, end, code);
            }
            start = first;
            end = last;
            code = fields[2];
        }
        if (start != null) {
            addRange(start, end, code);
        }
    }

    /** Splits the range into the networks (prefixes) that cover it and adds each. */
    private static void addRange(BigInteger start, BigInteger end, String code) {
        int country = countryIndex.computeIfAbsent(code, c -> {
            countries.add(c);
            return countries.size() - 1;
        });
        while (start.compareTo(end) <= 0) {
            int hostBits = start.signum() == 0 ? 128 : Math.min(start.getLowestSetBit(), 128);
            while (start.add(ONE.shiftLeft(hostBits)).subtract(ONE).compareTo(end) > 0) {
                hostBits--;
            }
            addNetwork(start, 128 - hostBits, country);
            start = start.add(ONE.shiftLeft(hostBits));
        }
    }

    /** An IPv4 address (below 2^32) lands under ::/96, where the reader looks IPv4 addresses up. */
    private static void addNetwork(BigInteger address, int prefixLength, int country) {
        int node = 0;
        for (int depth = 0; depth < prefixLength; depth++) {
            int slot = node * 2 + (address.testBit(127 - depth) ? 1 : 0);
            if (depth == prefixLength - 1) {
                records[slot] = -2 - country;
            } else {
                if (records[slot] == EMPTY) {
                    if (nodeCount * 2 + 2 > records.length) {
                        int oldLength = records.length;
                        records = Arrays.copyOf(records, oldLength * 2);
                        Arrays.fill(records, oldLength, records.length, EMPTY);
                    }
                    records[slot] = nodeCount++;
                }
                node = records[slot];
            }
        }
    }

    private static void write(Path out) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            offsets[i] = data.size();
            map(data, 1);
            string(data, "country");
            map(data, 1);
            string(data, "iso_code");
            string(data, countries.get(i));
        }

        ByteArrayOutputStream metadata = new ByteArrayOutputStream();
        map(metadata, 9);
        string(metadata, "binary_format_major_version");
        unsigned(metadata, 5, 2);
        string(metadata, "binary_format_minor_version");
        unsigned(metadata, 5, 0);
        string(metadata, "build_epoch");
        unsigned(metadata, 9, Instant.now().getEpochSecond());
        string(metadata, "database_type");
        string(metadata, "DBIP-Country-Lite");
        string(metadata, "description");
        map(metadata, 1);
        string(metadata, "en");
        string(metadata, "IP to Country Lite by DB-IP (https://db-ip.com), CC BY 4.0");
        string(metadata, "ip_version");
        unsigned(metadata, 5, 6);
        string(metadata, "languages");
        control(metadata, 11, 1);
        string(metadata, "en");
        string(metadata, "node_count");
        unsigned(metadata, 6, nodeCount);
        string(metadata, "record_size");
        unsigned(metadata, 5, 32);

        Files.createDirectories(out.getParent());
        try (DataOutputStream file = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
            for (int i = 0; i < nodeCount * 2; i++) {
                int record = records[i];
                file.writeInt(record >= 0 ? record : record == EMPTY ? nodeCount : nodeCount + 16 + offsets[-2 - record]);
            }
            file.write(new byte[16]);
            data.writeTo(file);
            file.write(new byte[] {(byte) 0xAB, (byte) 0xCD, (byte) 0xEF});
            file.write("MaxMind.com".getBytes(StandardCharsets.US_ASCII));
            metadata.writeTo(file);
        }
    }

    /** A field's control byte: its type (an extended type's in the byte after) and its size (below 285). */
    private static void control(ByteArrayOutputStream out, int type, int size) {
        out.write((type > 7 ? 0 : type << 5) | Math.min(size, 29));
        if (type > 7) {
            out.write(type - 7);
        }
        if (size >= 29) {
            out.write(size - 29);
        }
    }

    private static void map(ByteArrayOutputStream out, int entries) {
        control(out, 7, entries);
    }

    private static void string(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        control(out, 2, bytes.length);
        out.writeBytes(bytes);
    }

    /** An unsigned integer (type 5 uint16, 6 uint32, 9 uint64) in as few bytes as it needs. */
    private static void unsigned(ByteArrayOutputStream out, int type, long value) {
        int size = (64 - Long.numberOfLeadingZeros(value) + 7) / 8;
        control(out, type, size);
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)));
        }
    }
}
