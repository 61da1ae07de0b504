/*
 * Holds one static gRPC Context key of type Span, built from a fixed name.
 */
package app.trace.span;

import app.trace.Span;

import io.grpc.Context;

/**
 * 保存当前跨度的 {@link Context.Key}。
 */
public final class ContextKeys {
    public static final Context.Key<Span> SPAN_KEY =
            Context.key("opencensus-trace-span-key");
}
