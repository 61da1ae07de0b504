/*
 * Holds a 128-bit trace id as a high and a low long, with value equality, ordering and a
 * 32-character hex string form.
 */
package app.trace;

/** 跟踪 id。 */
public final class TraceId implements Comparable {
    public final long high;
    public final long low;
    public static final TraceId INVALID = new TraceId(0, 0);

    public String toLowerBase16() {
        // Each long fills 16 of the 32 chars: high from offset 0, low from offset 16.
        char[] cs = new char[32];
        BigendianEncoding.longToBase16String(high, cs, 0);
        BigendianEncoding.longToBase16String(low, cs, 16);
        return new String(cs);
    }

    @Override
    public int compareTo(Object object) {
        TraceId traceId = (TraceId) object;
        if (high == traceId.high) {
            if (low == traceId.low) {
                return 0;
            }
            return low < traceId.low ? -1 : 1;
        }
        // Longs compare signed, so a negative high half orders before a zero one; low breaks ties
        // the same way.
        return high < traceId.high ? -1 : 1;
    }

    public TraceId(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TraceId)) {
            return false;
        }
        TraceId traceId = (TraceId) object;
        return high == traceId.high && low == traceId.low;
    }

    public int hashCode() {
        // Folds each long to an int and combines them; for high 1 and low 2 this gives (1 + 31) *
        // 31 + 2 = 994.
        return ((int) (high ^ (high >>> 32)) + 31) * 31 + (int) (low ^ (low >>> 32));
    }

    public String toString() {
        return "TraceId{traceId=" + toLowerBase16() + "}";
    }
}
