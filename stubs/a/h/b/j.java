// Stand-in for the support library's notification builder.
package a.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class j {
    private final Context context;
    private final String channelId;
    public CharSequence d;
    public CharSequence e;
    public PendingIntent f;
    public int g;
    public String k;
    public final Notification o = new Notification();
    private boolean autoCancel;

    public j(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public j c(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public Notification a() {
        Notification n = new Notification.Builder(context, channelId)
                .setContentTitle(d).setContentText(e).setContentIntent(f).setSmallIcon(o.icon)
                .setPriority(g).setCategory(k).setAutoCancel(autoCancel).build();
        n.sound = o.sound;
        n.audioStreamType = o.audioStreamType;
        if (o.audioAttributes != null) n.audioAttributes = o.audioAttributes;
        return n;
    }
}
