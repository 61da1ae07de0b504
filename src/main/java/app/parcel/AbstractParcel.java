package app.parcel;

import android.os.Parcelable;

import java.lang.reflect.Method;

/**
 * Base of the parcel writers: holds the reflection caches that a writer hands on to its children.
 */
public abstract class AbstractParcel {
    public final a.e.a_2<String, Method> readCache;
    public final a.e.a_2<String, Method> writeCache;
    public final a.e.a_2<String, Class> classCache;

    public AbstractParcel(a.e.a_2<String, Method> readCache, a.e.a_2<String, Method> writeCache, a.e.a_2<String, Class> classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract void patchSize();

    public abstract void writeTag(int id);

    public abstract AbstractParcel duplicate();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean findKey(int key);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void writeBoolean(boolean v);

    public abstract void writeByteArray(byte[] v);

    public abstract void writeCharSequence(CharSequence v);

    public abstract void writeInt(int v);

    public abstract void writeParcelable(Parcelable v);

    public abstract void writeString(String v);
}
