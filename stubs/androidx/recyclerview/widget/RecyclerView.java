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
        if (this.adapter != null) this.adapter.a.views.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.a.views.add(this);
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

    public static class Observable {
        final List<RecyclerView> views = new ArrayList<>();

        public void a() {
            for (RecyclerView v : new ArrayList<>(views)) v.showRows();
        }

        public void b(int positionStart, int itemCount) {
            a();
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        public final Observable a = new Observable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            a.a();
        }

        public final void notifyItemRemoved(int position) {
            a.a();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            a.a();
        }

        public final void c(int position) {
            a.a();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int e() {
            return position;
        }
    }

    public static abstract class LayoutManager {
    }
}
