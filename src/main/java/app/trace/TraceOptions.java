/*
 * Wraps one byte of trace option flags; isSampled reads only the lowest bit, while equality and
 * hashing use the whole byte.
 */
package app.trace;

import java.util.Arrays;

/** 跟踪选项标志。 */
public final class TraceOptions {
    private static final byte IS_SAMPLED = 1;
    public final byte options;
    /** 默认跟踪选项。 */
    public static final TraceOptions DEFAULT = new TraceOptions((byte) 0);

    /**
     * 如果需要采样跟踪，则返回 true，否则返回 false。
     *
     * @return 如果需要采样跟踪，则返回 true，否则返回 false。
     */
    public boolean isSampled() {
        // Other bits are ignored, so options 1 and 3 both report sampled yet are not equal.
        return (this.options & IS_SAMPLED) != 0;
    }

    public TraceOptions(byte options) {
        this.options = options;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TraceOptions)) {
            return false;
        }
        TraceOptions traceOptions = (TraceOptions) object;
        return options == traceOptions.options;
    }

    public int hashCode() {
        // Arrays.hashCode of one byte b is 31 + b, e.g. 31 for DEFAULT.
        return Arrays.hashCode(new byte[]{options});
    }

    public String toString() {
        return "TraceOptions{sampled=" + isSampled() + "}";
    }
}
