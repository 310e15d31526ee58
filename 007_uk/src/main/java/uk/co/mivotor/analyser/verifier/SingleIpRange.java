/*
 * Represents one exact address as an IpRange. The address is parsed once when the object is built,
 * and later matching compares numeric values, so different spellings of the same address agree.
 */
package uk.co.mivotor.analyser.verifier;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class SingleIpRange implements IpRange {
    private static final Logger LOG = LogManager.getLogger(SingleIpRange.class);

    private final BigInteger address;
    private final String ip;

    SingleIpRange(String pIp) {
        ip = pIp;
        byte[] addressBytes;
        try {
            // Text that is not a valid address becomes an IllegalArgumentException when the object
            // is built.
            addressBytes = InetAddress.getByName(pIp).getAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        address = new BigInteger(addressBytes);
    }

    @Override
    public final boolean matches(String pIpAddressToMatch) {
        var match = false;
        try {
            byte[] addressBytes = InetAddress.getByName(pIpAddressToMatch).getAddress();
            var printAddress = new BigInteger(addressBytes);
            // For example, "2001:db8::1" and "2001:db8:0:0:0:0:0:1" give the same number and
            // therefore match.
            match = address.equals(printAddress);
        } catch (UnknownHostException pE) {
            // Unparseable input is logged and treated as no match.
            LOG.info(pE);
        }
        return match;
    }

    @Override
    public final String getRange() {
        return ip;
    }
}
