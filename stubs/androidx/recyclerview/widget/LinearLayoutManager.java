// Stand-in for the support library's linear layout manager: orientation and reversed order.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    int orientation;
    boolean reverse;

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public void B1(int orientation) {
        this.orientation = orientation;
    }

    public void C1(boolean reverseLayout) {
        reverse = reverseLayout;
    }

    public void D1(boolean stackFromEnd) {
    }
}
