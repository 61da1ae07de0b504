package app.notes.list;

/**
 * One list row. viewType selects the layout: 0 is full, 1 is body only, 2 is title only.
 */
public class NoteItem {

    public int viewType;
    /**
     * The second argument becomes noteId.
     */
    public NoteItem(int viewType, int i, String title, String body, String date) {
        this.viewType = viewType;
        this.noteId = i;
        this.title = title;
        this.body = body;
        this.date = date;
    }

    public int noteId;
    public String title;
    public String body;
    public String date;
}
