/*
 * Writes a long as 16 lower-case hex digits into a caller's char array, without building a String.
 */
package app.trace;

/** 大端序的十六进制编码。 */
public final class BigendianEncoding {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private BigendianEncoding() {
    }

    // Writes the 16 lower-case hex digits of value, most significant first, at dest[offset].
    public static void longToBase16String(long value, char[] dest, int offset) {
        for (int i = 15; i >= 0; i--) {
            dest[offset + i] = HEX[(int) (value & 0xf)];
            // The unsigned shift keeps negative values at exactly 16 digits.
            value >>>= 4;
        }
    }
}
