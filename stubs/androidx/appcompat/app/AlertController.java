// Stand-in for the support library's alert controller: the custom content set on a dialog.
package androidx.appcompat.app;

import android.view.View;

public class AlertController {
    public View h;
    public int i;
    public boolean n;
}
