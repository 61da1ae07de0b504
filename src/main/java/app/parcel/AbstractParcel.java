/*
 * Defines the tagged-field parcel API. A writer marks each field with writeTag, follows it with
 * one typed write, and closes the data with patchSize. A reader calls findKey for a field's id and
 * then the matching typed read. duplicate returns a child on the same data, and the three caches
 * are passed along by reference, so entries cached by one writer serve the whole tree.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the parcel writers: holds the reflection caches that a writer hands on to its children.
 */
public abstract class AbstractParcel {
    /**
     * The constructor keeps the given maps themselves, so writers built from the same maps share
     * every entry.
     */
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> classCache;

    public AbstractParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> classCache) {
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

    /**
     * Returns whether the field is present; the typed read that follows takes that field's value.
     */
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
