// Stand-in for the support library's action bar, wrapping the framework one.
package androidx.appcompat.app;

/**
 * Concrete and delegating here, whereas androidx's ActionBar is abstract.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }
}
