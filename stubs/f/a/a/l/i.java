// Stand-in for the walkthrough library's view target.
package f.a.a.l;

import android.view.View;

public class i {
    public final View a;

    public i(View a) {
        this.a = a;
    }
}
