// Stand-in for the support library's alert dialog and its builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends a.b.c.h {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends a.b.c.h.a_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            a_5.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            a_5.f = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a_5.k = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a_5.g = text;
            a_5.h = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a_5.i = text;
            a_5.j = listener;
            return this;
        }

        public AlertDialog create() {
            return a_5.apply(new AlertDialog(context));
        }

        @Override
        public AlertDialog a() {
            return create();
        }
    }
}
