/*
 * Holds one note's id, title, body and date, together with the viewType that NotesAdapter uses to
 * pick its row layout: 0 full, 1 body only, 2 title only.
 */
package app.notes.list;

public class NoteItem {

    public int viewType;
    public NoteItem(int viewType, int noteId, String title, String body, String date) {
        this.viewType = viewType;
        this.noteId = noteId;
        this.title = title;
        this.body = body;
        this.date = date;
    }

    public int noteId;
    public String title;
    public String body;
    public String date;
}
