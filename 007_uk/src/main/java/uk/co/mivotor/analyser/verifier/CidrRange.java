/*
 * Parses "address/prefix" notation into the first and last addresses of the block, held as
 * BigIntegers, and tests whether an address lies between them inclusive. IPv4 and IPv6 are both
 * handled, because the width comes from the length of the parsed address bytes.
 */
package uk.co.mivotor.analyser.verifier;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CidrRange implements IpRange {
    private static final Logger LOG = LogManager.getLogger(CidrRange.class);
    private final BigInteger start;
    private final BigInteger end;
    private final String range;

    CidrRange(String pNotation) {
        range = pNotation;
        int sep;
        // Only the first '/' splits the text. Text with no '/' is rejected.
        if ((sep = pNotation.indexOf('/')) < 0) throw new IllegalArgumentException("wrong format");

        var addressString = pNotation.substring(0, sep);
        var prefixString = pNotation.substring(sep + 1);

        byte[] addressBytes;
        try {
            addressBytes = InetAddress.getByName(addressString).getAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        // A prefix that is not a number throws NumberFormatException.
        var cidrPrefix = Integer.parseInt(prefixString);
        // The all-ones byte array becomes -1 when read as a signed BigInteger.
        var mask = switch (addressBytes.length) {
            case 4 -> ByteBuffer.allocate(4).putInt(-1).array();
            case 16 -> ByteBuffer.allocate(16).putLong(-1L).putLong(-1L).array();
            default -> throw new IllegalStateException("Unexpected length: " + addressBytes.length);
        };
        var addressBits = addressBytes.length * 8;
        var maskBits = new BigInteger(mask);
        // Example for a /24 IPv4 block: -1 shifted left by 32-24=8 gives a value whose low 8 bits
        // are zero and all higher bits are one.
        maskBits = maskBits.shiftLeft(addressBits - cidrPrefix);
        // Convert our masks to a ranges
        var startAddress = new BigInteger(addressBytes);
        startAddress = startAddress.and(maskBits);
        // First valid IP address as number
        start = startAddress;
        var endMask = maskBits.not();
        var endAddress = startAddress.add(endMask);
        // Last valid IP address as number
        end = endAddress;
    }

    @Override
    public final boolean matches(String pIpAddressToMatch) {
        var match = false;
        try {
            byte[] addressBytes = InetAddress.getByName(pIpAddressToMatch).getAddress();
            var printAddress = new BigInteger(addressBytes);
            // Both ends are inclusive, so the network address and the last address of the block
            // both match.
            boolean startsBefore = (start.compareTo(printAddress) <= 0);
            boolean endsAfter = (printAddress.compareTo(end) <= 0);
            match = startsBefore && endsAfter;

        } catch (final UnknownHostException e) {
            // Text that cannot be parsed as an address is logged, and the method returns false.
            LOG.info( e, e);
        }
        return match;
    }

    @Override
    public final String getRange() {
        return range;
    }


    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper("CIDRInfo", this)
                .append("mStart", start)
                .append("mEnd", end)
                .toString();
    }
}
