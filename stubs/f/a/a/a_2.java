// Stand-in for the walkthrough library's step sequence: shows not-yet-seen steps one by one.
package f.a.a;

import java.util.ArrayDeque;

public class a_2 {
    private final ArrayDeque<b_2> steps = new ArrayDeque<>();

    public void b(b_2 step) {
        steps.add(step);
    }

    public void c() {
        b_2 s;
        while ((s = steps.poll()) != null) {
            if (!s.seen()) {
                s.show(this::c);
                return;
            }
        }
    }
}
