// Stand-in for the support library's linear layout manager: orientation and reversed order.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    int orientation;
    boolean reverse;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        reverse = reverseLayout;
    }

    /**
     * Ignored; the library anchors items to the end.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
    }
}
