/*
 * Declares an abstract Sampler and a ConstantSampler whose every instance creates its own
 * SamplerDelegate.Default.
 */
package app.trace.sampling;

/** 采样器的基类。 */
public abstract class Sampler {

    // 持有默认委托的采样器实现。
    public static final class ConstantSampler extends Sampler {

        public final SamplerDelegate delegate = new SamplerDelegate.Default();

        public ConstantSampler() {
            super();
        }
    }
}
