/*
 * Holds one image's encoded bytes; the constructor's id and length are not stored.
 */
package app.notes.list;

public class ImageItem {

   public byte[] data;

    public ImageItem( int id, byte[] data, int length) {
        this.data = data;
    }

}
