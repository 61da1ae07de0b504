package app.trace.sampling;

/** 采样器的委托。 */
public abstract class SamplerDelegate {

    // 默认委托。
    public static final class Default extends SamplerDelegate {
    }
}
