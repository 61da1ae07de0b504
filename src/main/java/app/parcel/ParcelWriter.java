/*
 * Adapts an Android Parcel to the AbstractParcel interface by storing each field as a chunk: an
 * int length, an int id, then the value. writeTag opens a chunk with a placeholder length.
 * patchSize fills that length in, either when the next tag is written or when it is called
 * directly, so the last chunk is sized only if patchSize runs after its value is written. findKey
 * walks the chunk headers from chunkPos up to size to put reads on a given id. duplicate makes a
 * nested writer over the same Parcel and the same three caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWriter extends AbstractParcel {

    public final Parcel parcel;
    public final String prefix;
    /**
     * Position where this writer's chunks begin; chunkPos starts here.
     */
    public final int start;
    /**
     * Upper bound for findKey's scan, taken from dataSize at construction.
     */
    public final int size;
    /**
     * Start position of each chunk header written, keyed by id, so patchSize can go back to it.
     */
    public final SparseIntArray offsets = new SparseIntArray();

    /**
     * Id of the chunk whose length is still 0; -1 means no chunk is open.
     */
    public int pendingMark = -1;
    /**
     * Position of the next chunk header findKey will read.
     */
    public int chunkPos = 0;
    /**
     * Id of the chunk findKey read last; -1 before any has been read.
     */
    public int chunkKey = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    public ParcelWriter(Parcel parcel, int start, int size, String prefix,
                         ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.start = start;
        this.size = size;
        this.chunkPos = start;
        this.prefix = prefix;
    }

    // Writes the length of the field opened by writeTag back into its header.
    @Override
    public void patchSize() {
        if (pendingMark >= 0) {
            final int mark = offsets.get(pendingMark);
            final int end = parcel.dataPosition();
            parcel.setDataPosition(mark);
            // The length counts from the header's first int, so a chunk holding one int value gets
            // 12: 4 for the length, 4 for the id and 4 for the value.
            parcel.writeInt(end - mark);
            // The position is restored so later writes append after the value.
            parcel.setDataPosition(end);
        }
    }

    @Override
    public void writeTag(int id) {
        // Closes the previous chunk before opening this one.
        patchSize();
        pendingMark = id;
        offsets.put(id, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(id);
    }

    @Override
    public AbstractParcel duplicate() {
        // The bound passed is the original size while findKey has not moved; otherwise it is
        // chunkPos, the end of the chunk read last.
        return new ParcelWriter(parcel, parcel.dataPosition(), chunkPos == start ? size : chunkPos, prefix + "  ", readCache, writeCache, classCache);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        // A length of -1 stands for null, as written by writeByteArray.
        final int n = parcel.readInt();
        if (n < 0)
            return null;
        final byte[] b = new byte[n];
        parcel.readByteArray(b);
        return b;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean findKey(int key) {
        // The search stops true when the current chunk has the key, and false at size or when the
        // current id sorts after the key as a string; for key 10, a current chunk with id 9 ends
        // it, since "9" sorts after "10".
        while (true) {
            if (chunkPos >= size || chunkKey == key)
                return chunkKey == key;
            if (String.valueOf(chunkKey).compareTo(String.valueOf(key)) > 0)
                return false;
            // After the two header ints the Parcel sits at the chunk's value, so a true result
            // leaves reads there, while chunkPos moves on to the next header.
            parcel.setDataPosition(chunkPos);
            final int chunkSize = parcel.readInt();
            chunkKey = parcel.readInt();
            chunkPos += chunkSize;
        }
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Classes are resolved with this class's loader.
        return parcel.readParcelable(ParcelWriter.class.getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeBoolean(boolean v) {
        // Stored as an int; readBoolean treats any nonzero value as true.
        parcel.writeInt(v ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] v) {
        if (v != null) {
            final int n = v.length;
            parcel.writeInt(n);
            // Parcel's own byte-array write adds a second length before the bytes, which
            // readByteArray's Parcel call consumes.
            parcel.writeByteArray(v);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence v) {
        // Flags of 0 are passed to TextUtils.writeToParcel; readCharSequence reads the value back
        // with CHAR_SEQUENCE_CREATOR.
        TextUtils.writeToParcel(v, parcel, 0);
    }

    @Override
    public void writeInt(int v) {
        parcel.writeInt(v);
    }

    @Override
    public void writeParcelable(Parcelable v) {
        parcel.writeParcelable(v, 0);
    }

    @Override
    public void writeString(String v) {
        parcel.writeString(v);
    }

}
