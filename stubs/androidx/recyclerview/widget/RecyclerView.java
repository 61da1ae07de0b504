// Stand-in for the support library's recycler view: a linear layout showing one row per adapter item.
// As in the real view, a new adapter or layout manager is bound at the next pass (posted), not at once.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        post(this::showRows);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observable.views.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.observable.views.add(this);
        post(this::showRows);
    }

    @SuppressWarnings("unchecked")
    void showRows() {
        removeAllViews();
        LinearLayoutManager lm = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        setOrientation(lm == null ? VERTICAL : lm.orientation);
        if (adapter == null) return;
        int n = adapter.getItemCount();
        for (int k = 0; k < n; k++) {
            int pos = lm != null && lm.reverse ? n - 1 - k : k;
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(pos));
            holder.position = pos;
            adapter.onBindViewHolder(holder, pos);
            addView(holder.itemView);
        }
    }

    static class Observable {
        final List<RecyclerView> views = new ArrayList<>();

        void notifyChanged() {
            // Notifications rebuild every row at once. The library defers to the next layout and,
            // for ranged calls, updates only the affected rows.
            for (RecyclerView v : new ArrayList<>(views)) v.showRows();
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final Observable observable = new Observable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            observable.notifyChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            observable.notifyChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class LayoutManager {
    }
}
