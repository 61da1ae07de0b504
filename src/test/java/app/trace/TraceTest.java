/*
 * Tests the trace value types: TraceId's hex form, equality, hash and ordering; Links' limit of 32
 * entries and its read-only view over the caller's list; the sampled bit of TraceOptions; the
 * separate default delegate of each ConstantSampler; and a span stored under ContextKeys.SPAN_KEY
 * in a gRPC Context.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.trace.sampling.Sampler;
import app.trace.sampling.SamplerDelegate;
import app.trace.span.ContextKeys;

import io.grpc.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TraceTest {

    @Test
    public void traceIdHexOrderAndEquality() {
        TraceId id = new TraceId(0x0123456789abcdefL, 0xfedcba9876543210L);
        // The high part and then the low part, each as 16 digits, joined into 32 characters.
        assertEquals("0123456789abcdeffedcba9876543210", id.toLowerBase16());
        assertEquals("00000000000000000000000000000000", TraceId.INVALID.toLowerBase16());
        assertEquals(id, new TraceId(0x0123456789abcdefL, 0xfedcba9876543210L));
        assertEquals(id.hashCode(), new TraceId(0x0123456789abcdefL, 0xfedcba9876543210L).hashCode());
        // Equality needs both parts to match, so changing only the low part makes the ids unequal.
        assertNotEquals(id, new TraceId(0x0123456789abcdefL, 0));
        // High decides first, then low; both compare signed, so a set top bit sorts before zero.
        assertEquals(-1, new TraceId(1, 9).compareTo(new TraceId(2, 0)));
        assertEquals(1, new TraceId(1, 2).compareTo(new TraceId(1, 1)));
        assertEquals(0, id.compareTo(new TraceId(0x0123456789abcdefL, 0xfedcba9876543210L)));
        assertEquals(-1, new TraceId(Long.MIN_VALUE, 0).compareTo(TraceId.INVALID));
    }

    @Test
    public void linksHoldAtMost32AsAReadOnlyView() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 32; i++) list.add(i);
        Links links = Links.fromList(list);
        assertEquals(32, links.getLinks().size());
        list.set(0, "changed");
        // The view shows later changes to the source list: the element set after wrapping is seen
        // through it.
        assertEquals("changed", links.getLinks().get(0));
        try {
            links.getLinks().add("more");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // A 33rd entry goes over the limit, so fromList throws IllegalStateException.
        list.add(32);
        try {
            Links.fromList(list);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(Links.Builder.EMPTY.getLinks().isEmpty());
        // The builder keeps the parent it is given, not a copy. A null parent throws
        // NullPointerException with the message "parent".
        assertSame(links, new Links.Builder(links).parent);
        try {
            new Links.Builder(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("parent", e.getMessage());
        }
    }

    @Test
    public void optionsSpanSamplerAndContextKey() {
        // Bit 1 decides sampling: 1 and 3 are sampled, 2 is not.
        assertTrue(new TraceOptions((byte) 1).isSampled());
        assertFalse(new TraceOptions((byte) 2).isSampled());
        assertFalse(TraceOptions.DEFAULT.isSampled());
        // Equality compares the whole byte, so 1 and 3 differ even though both print sampled=true.
        assertNotEquals(new TraceOptions((byte) 1), new TraceOptions((byte) 3));
        assertEquals("TraceOptions{sampled=true}", new TraceOptions((byte) 3).toString());

        Sampler.ConstantSampler sampler = new Sampler.ConstantSampler();
        assertTrue(sampler.delegate instanceof SamplerDelegate.Default);
        // Each sampler makes its own delegate instance.
        assertNotSame(sampler.delegate, new Sampler.ConstantSampler().delegate);

        Context context = Context.ROOT.withValue(ContextKeys.SPAN_KEY, Span.BLANK);
        assertSame(Span.BLANK, ContextKeys.SPAN_KEY.get(context));
        // A key with no value in ROOT reads as null.
        assertEquals(null, ContextKeys.SPAN_KEY.get(Context.ROOT));
    }
}
