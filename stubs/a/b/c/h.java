// Stand-in for the support library's alert dialog base, with its builder and builder params.
package a.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

public class h extends AlertDialog {
    public final AlertController c = new AlertController();

    protected h(Context context) {
        super(context);
    }

    public Button c(int which) {
        return getButton(which);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (c.h != null) setView(c.h);
        else if (c.i != 0) setView(View.inflate(getContext(), c.i, null));
        super.onCreate(savedInstanceState);
    }

    public static class Params {
        public CharSequence title;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public boolean k = true;

        public <D extends h> D apply(D dialog) {
            if (title != null) dialog.setTitle(title);
            if (f != null) dialog.setMessage(f);
            if (g != null) dialog.setButton(BUTTON_POSITIVE, g, h);
            if (i != null) dialog.setButton(BUTTON_NEGATIVE, i, j);
            dialog.setCancelable(k);
            return dialog;
        }
    }

    public static class a_2 {
        public final Params a_5 = new Params();
        protected final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public h a() {
            return a_5.apply(new h(context));
        }
    }
}
