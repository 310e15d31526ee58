/*
 * Decides whether field text looks like an IP address, a host name or a private IPv4 address.
 * isValidAddressList tries a fixed sequence of string normalisations on every comma-separated
 * entry. It then asks the Commons Validator instance whether any result is a valid IPv4 or IPv6
 * address. The private-range check parses the dotted octets itself and does not use the validator.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import org.apache.commons.validator.routines.InetAddressValidator;

public final class IpAddresses {

    private static final InetAddressValidator IP_VALIDATOR = InetAddressValidator.getInstance();

    // true if any comma-separated entry is a valid address after one of the normalisations
    public static boolean isValidAddressList(final String input) {
        final var addrs = Arrays.asList(input.split(","));
        // Identity runs first, so an unbracketed IPv6 address is tested before stripPort cuts it
        // at its last colon. The stream stops at the first normalisation that yields a valid
        // entry.
        return List.<UnaryOperator<String>>of(UnaryOperator.identity(),
                       IpAddresses::stripPort,
                       IpAddresses::replaceLetters,
                       IpAddresses::removeDashSlash)
                   .stream()
                   .anyMatch(operator -> anyValid(addrs, operator));
    }

    public static boolean isValidIpv4(final String input) {
        return IP_VALIDATOR.isValidInet4Address(input);
    }

    public static boolean isResolvableHost(final String input) {
        boolean isHost = false;
        // Input without a dot is never treated as a host. Otherwise the port is stripped, and the
        // input counts as a host when publicSuffix returns a non-empty result.
        if (input.contains(".")) {
            final var inetAddresses = uk.co.mivotor.utils.X.DomainNames.publicSuffix(
                    uk.co.mivotor.utils.X.DomainNames.stripPort(input));
            if (!inetAddresses.isEmpty()) {
                isHost = true;
            }
        }
        return isHost;
    }

    public static boolean isPrivateAddress(final String ipAddress) {
        // Parts that are not numbers are counted as 0, so "10.a.b.c" becomes [10, 0, 0, 0] and is
        // private. Input without exactly four dot-separated parts is never private.
        final var ipAddrs = ipAddress.split("\\.");
        final List<Integer> intAddr = new ArrayList<>();
        for (final String ip : ipAddrs) {
            try {
                intAddr.add(Integer.parseInt(ip));
            } catch (final NumberFormatException nfe) {
                intAddr.add(0);
            }
        }
        return isPrivateRange(intAddr);
    }

    private static boolean isPrivateRange(final List<Integer> ip) {
        boolean isPrivate = false;
        if (ip.size() == 4) {
            // Matches a first octet of 10, a first octet of 172 with a second of 16 to 31, or a
            // first octet of 192 with a second of 168. The remaining octets are not range-checked.
            isPrivate = ip.get(0) == 10 ||
                        ip.get(0) == 172 && ip.get(1) >= 16 && ip.get(1) <= 31 ||
                        ip.get(0) == 192 && ip.get(1) == 168;
        }
        return isPrivate;
    }

    private static String stripPort(final String inaddress) {
        int p;
        String address = inaddress;
        // Cuts at the last colon and then drops every square bracket, so "[v6]:443" gives "v6" and
        // "host:80" gives "host". Input with no colon is returned as it is.
        if((p = inaddress.lastIndexOf(':')) != -1) {
            address = inaddress.substring(0, p).replace("[", "").replace("]", "");
        }
        return address;
    }

    private static String replaceLetters(final String input) {
        // Each ASCII letter becomes the digit 1, so an octet written as a letter such as "x" turns
        // into "1" and the entry can then validate.
        return input.replaceAll("[a-zA-Z]", "1");
    }

    private static String removeDashSlash(final String input) {
        return input.replace("-/", "");
    }

    private static boolean anyValid(final List<String> addrs,
                             final UnaryOperator<String> operator) {
        // Entries are trimmed before the normalisation runs, so spaces after the commas do not
        // block a match.
        return addrs.stream()
                    .map(String::trim)
                    .map(operator)
                    .anyMatch(IP_VALIDATOR::isValid);
    }

}
