package app.trace;

public abstract class Span {
    // A blank {@code Span} instance.
    public static final BlankSpan BLANK = new BlankSpan();

    /** 一个空的 {@code Span}。 */
    public static final class BlankSpan extends Span {
        /**
         * Private constructor, so BLANK is the single instance created in this file.
         */
        private BlankSpan() {
            super();
        }
    }
}
