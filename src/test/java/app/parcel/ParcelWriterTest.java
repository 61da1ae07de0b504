/*
 * Checks ParcelWriter's tagged format on a Parcel under Robolectric. Fields written after writeTag
 * and sealed by patchSize are found by findKey and read back with their types. Missing ids report
 * false without blocking later reads. duplicate returns a child that shares the parcel and caches
 * and starts where its parent stands.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    /**
     * Rewinds to 0 so the new ParcelWriter reads from where the first writer began. Without the
     * rewind, reading would start at the end of the data.
     */
    private static ParcelWriter reader(Parcel parcel) {
        parcel.setDataPosition(0);
        return new ParcelWriter(parcel);
    }

    @Test
    public void fieldsReadBackByIdWithTheirTypes() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(parcel);
        w.writeTag(1);
        w.writeInt(42);
        w.writeTag(2);
        w.writeBoolean(true);
        w.writeTag(3);
        w.writeString("title");
        w.writeTag(4);
        w.writeByteArray(new byte[]{1, 2, 3});
        w.writeTag(5);
        // A null array still takes its own field and comes back as null, not as an empty array.
        w.writeByteArray(null);
        w.writeTag(6);
        w.writeCharSequence("body");
        w.writeTag(7);
        w.writeParcelable(new Intent("notes.ACTION"));
        // Called once after the last field, and every test calls it before reading back.
        w.patchSize();

        ParcelWriter r = reader(parcel);
        assertTrue(r.findKey(1));
        assertEquals(42, r.readInt());
        assertTrue(r.findKey(2));
        assertTrue(r.readBoolean());
        assertTrue(r.findKey(3));
        assertEquals("title", r.readString());
        assertTrue(r.findKey(4));
        assertArrayEquals(new byte[]{1, 2, 3}, r.readByteArray());
        assertTrue(r.findKey(5));
        assertNull(r.readByteArray());
        assertTrue(r.findKey(6));
        assertEquals("body", r.readCharSequence().toString());
        assertTrue(r.findKey(7));
        assertEquals("notes.ACTION", ((Intent) r.readParcelable()).getAction());
    }

    @Test
    public void aMissingIdIsReportedMissingAndLaterFieldsStillRead() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(parcel);
        // Ids 1, 2, 3, 5 and 6 carry 100, 200, 300, 500 and 600; id 4 is never written.
        for (int id = 1; id <= 6; id++) {
            if (id == 4) continue;
            w.writeTag(id);
            w.writeInt(id * 100);
        }
        w.patchSize();

        ParcelWriter r = reader(parcel);
        // Fields may be skipped over; the search stops at the first key past the wanted one.
        assertTrue(r.findKey(2));
        assertEquals(200, r.readInt());
        // The search for 4 ends at key 5, so the next findKey(5) still finds it.
        assertFalse(r.findKey(4));
        assertTrue(r.findKey(5));
        assertEquals(500, r.readInt());
        // Key 3 was written but lies behind the current position, so it is reported missing.
        assertFalse(r.findKey(3));
        assertTrue(r.findKey(6));
        assertEquals(600, r.readInt());
        // 7 is beyond the last field, so the search runs to the end of the data.
        assertFalse(r.findKey(7));
    }

    @Test
    public void duplicateGivesAChildOnTheSameParcelAndCaches() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(parcel);
        w.writeTag(1);
        ParcelWriter child = (ParcelWriter) w.duplicate();
        assertSame(parcel, child.parcel);
        assertSame(w.readCache, child.readCache);
        assertSame(w.classCache, child.classCache);
        // The child starts at the position right after tag 1, so its string becomes field 1's
        // value.
        assertEquals(parcel.dataPosition(), child.start);
        child.writeString("nested");
        // Tag 2 follows the child's string in the same parcel, because both write to one Parcel.
        w.writeTag(2);
        w.writeInt(7);
        w.patchSize();

        ParcelWriter r = reader(parcel);
        assertTrue(r.findKey(1));
        assertEquals("nested", r.readString());
        assertTrue(r.findKey(2));
        assertEquals(7, r.readInt());
    }
}
