// Stand-in for the walkthrough library's single step: a tappable text overlay near the target view.
package f.a.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import f.a.a.l.m;

public class b_2 {
    private final Activity act;
    private final m opts;

    public b_2(Activity act, m opts, f.a.a.l.a_2 extra, Object listener) {
        this.act = act;
        this.opts = opts;
    }

    private SharedPreferences prefs() {
        return act.getSharedPreferences("walkthrough", Activity.MODE_PRIVATE);
    }

    boolean seen() {
        return opts.b_4 != null && prefs().getBoolean(opts.b_4, false);
    }

    void show(Runnable next) {
        ViewGroup root = act.findViewById(android.R.id.content);
        if (root == null) root = (ViewGroup) act.getWindow().getDecorView();
        final ViewGroup parent = root;
        TextView tv = new TextView(act);
        tv.setTag("walkthrough");
        tv.setText(opts.a);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setPadding(32, 24, 32, 24);
        tv.setElevation(48);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xF0263238);
        bg.setCornerRadius(opts.p == j.ROUNDED_RECTANGLE ? 16 : 48);
        tv.setBackground(bg);
        ViewTreeObserver.OnGlobalLayoutListener place = () -> {
            int[] r = new int[2], v = new int[2];
            parent.getLocationInWindow(r);
            View t = opts.I == null ? null : opts.I.a;
            int h = 0;
            if (t != null && t.isAttachedToWindow()) {
                t.getLocationInWindow(v);
                h = t.getHeight();
            } else {
                v = r.clone();
            }
            int x = v[0] - r[0], y = v[1] - r[1] + h;
            if (y + tv.getHeight() > parent.getHeight()) y -= h + tv.getHeight();
            tv.setTranslationX(Math.max(0, Math.min(x, parent.getWidth() - tv.getWidth())));
            tv.setTranslationY(Math.max(0, y));
        };
        parent.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.getViewTreeObserver().addOnGlobalLayoutListener(place);
        tv.setOnClickListener(view -> {
            parent.getViewTreeObserver().removeOnGlobalLayoutListener(place);
            parent.removeView(tv);
            if (opts.b_4 != null) prefs().edit().putBoolean(opts.b_4, true).apply();
            next.run();
        });
    }
}
