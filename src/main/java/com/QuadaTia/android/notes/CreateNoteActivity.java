/*
 * Edits one note. When the intent carries an "id", onCreate loads that note's title, body,
 * reminder state and images through the two database helpers; otherwise the screen starts empty.
 * saveNote() writes everything back from the back button, the back key and onStop. The images list
 * is shared by the adapter built in onStart, by onActivityResult and by saveNote(). The reminder
 * toggle and showReminderDialog() set reminderOn, reminderDate and reminderCalendar, which
 * saveNote() reads to decide between scheduleReminder() and cancelReminder(). noteId stays -1
 * until the first insert, and after that every save is an update.
 */
package com.QuadaTia.android.notes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.ImageAdapter;
import app.notes.list.ImageItem;
import app.notes.list.NoteCancelClickListener;
import app.notes.list.NoteDeleteClickListener;
import app.notes.list.NoteDialogShowListener;
import app.notes.list.NoteImageMenuListener;
import app.notes.list.NoteShareMenuListener;
import app.notes.list.NotesDatabaseHelper;
import app.notes.list.ImagesDatabaseHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import f.a.a.l.i;
import f.a.a.l.m;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * It implements the ad view listener so it can be passed to adView.setListener; only onAdLoaded
 * does anything.
 */
public class CreateNoteActivity extends AppCompatActivity implements MaxAdViewAdListener {

    public MaxAdView adView;
    public static final int defaultPosition = 0;
    /**
     * Stays -1 until the note has a row; saveNote() inserts while it is -1.
     */
    public int noteId = -1;
    /**
     * Holds the reminder flag as loaded from column 4 (1 on, 0 off). reminderOn starts from it and
     * then follows the toggle and the dialog.
     */
    public int originalReminder = 0;
    public int reminderOn = 0;
    /**
     * Holds "no_date" until a note with its reminder on is loaded, or until the dialog confirms a
     * time. saveNote() compares it with originalReminderDate to decide whether to reschedule.
     */
    public String reminderDate = "no_date";
    public String originalReminderDate = "no_date";

    public EditText titleEditText;
    public EditText bodyEditText;
    public ImageView backButton, addImageIcon;
    public Toolbar toolbar;
    public Menu menu;

    public TextView dateTextView;
    public SimpleDateFormat dateFormat;
    public NotesDatabaseHelper dbHelper;
    public ImagesDatabaseHelper dao;

    public static final int REQUEST_TAKE_IMAGE = 100;
    public static final int REQUEST_TAKE_GALLERY_IMAGE = 200;
    /**
     * These must be set before a REQUEST_TAKE_IMAGE result arrives, because onActivityResult reads
     * imageUri and then deletes tempImageFile.
     */
    public File tempImageFile;
    public Uri imageUri;

    /**
     * These hold the values as loaded. images starts with the same ImageItem objects as
     * originalImages and is the list that saveNote() stores.
     */
    public String originalTitle;
    public String originalBody;
    public List<ImageItem> images;
    public List<ImageItem> originalImages;

    /**
     * Stays null until the dialog accepts a future time. scheduleReminder() reads it, so it may
     * only run after that.
     */
    public Calendar reminderCalendar;

    public AlertDialog deleteDialog;

    /**
     * While this is true, onStop skips saveNote(), so leaving the screen writes nothing.
     */
    public boolean skipSaveOnStop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The private "shared_prefs" file holds the theme flag and the ads flag, and both default
        // to false.
        SharedPreferences p = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        boolean isDarkModeOn = p.getBoolean("is_dark_mode_on", false);
        // apply the saved theme mode
        if (isDarkModeOn) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // The night mode is set before the layout is inflated, so the views are created in the
        // chosen mode.
        setContentView(R.layout.activity_create_note);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so this is non-null. Hiding the
        // title leaves room for the menu icons.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adView = findViewById(R.id.adView);
        // Ads load only when "show_ads" is true. The view becomes visible in onAdLoaded.
        if (p.getBoolean("show_ads", false)){
            adView.setListener(this);
            adView.loadAd();
        }

        images = new ArrayList<>();
        originalImages = new ArrayList<>();

        backButton = findViewById(R.id.back_button);
        // It saves before finishing. onStop will call saveNote() again, and by then noteId is set,
        // so that second call updates the row instead of inserting one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
                finish();
            }
        });

        dbHelper = new NotesDatabaseHelper(this);
        dao = new ImagesDatabaseHelper(this);
        titleEditText = findViewById(R.id.title_edit_text);
        bodyEditText = findViewById(R.id.body_edit_text);
        dateTextView = findViewById(R.id.date_text_view);
        // Uses a 12-hour clock with AM/PM and two spaces before the time, in English, as the main
        // list's sort parses it. The same format serves NOTE_DATE and reminderDate, which
        // saveNote() compares as strings.
        dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mma", Locale.ENGLISH);

        // The "date" extra is the header text. Turning the reminder off restores it from the same
        // extra.
        if (getIntent().hasExtra("date")){
            dateTextView.setText(getIntent().getStringExtra("date"));
        }

        Intent intent = getIntent();
        // An "id" extra means an existing note. If the extra is missing from the intent,
        // getIntExtra falls back to 0.
        if (intent.hasExtra("id")) {
            noteId = intent.getIntExtra("id", 0);
            // Columns are read by position: 1 title, 2 body, 4 reminder flag, 5 reminder date. If
            // no row matches, these fields keep their defaults, but noteId keeps the id.
            Cursor cursor = dbHelper.getNoteCursor(noteId);
            if (cursor.moveToNext()){
                originalTitle = cursor.getString(1);
                titleEditText.setText(originalTitle);
                originalBody = cursor.getString(2);
                bodyEditText.setText(originalBody);
                originalReminder = cursor.getInt(4);
                reminderOn = originalReminder;
                if (originalReminder == 1){
                    originalReminderDate = cursor.getString(5);
                    reminderDate = originalReminderDate;
                    // The header shows the date extra and, on a second line, the stored reminder
                    // date.
                    dateTextView.setText(getIntent().getStringExtra("date") + "\nReminder : " + originalReminderDate);
                }
            }
            cursor.close();
            // Each image row is read by position as an id, a blob and a third integer, and each
            // becomes one ImageItem.
            Cursor imageCursor = dao.getImagesCursor(noteId);
            while (imageCursor.moveToNext()){
                originalImages.add(new ImageItem(imageCursor.getInt(0), imageCursor.getBlob(1), imageCursor.getInt(2)));
            }
            imageCursor.close();
            images.addAll(originalImages);
        }

        addImageIcon = findViewById(R.id.add_image_icon);
        addImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored at the icon. Choosing an item is handled by
                // NoteImageMenuListener, which receives this activity.
                PopupMenu popupMenu = new PopupMenu(CreateNoteActivity.this, addImageIcon);
                popupMenu.getMenuInflater().inflate(R.menu.add_image_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new NoteImageMenuListener(CreateNoteActivity.this));
                popupMenu.show();
            }
        });

        // guided tour over the note screen
        m addImageProps = new m(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        f.a.a.l.a_2 addImageExtraProps = new f.a.a.l.a_2(null, null, null, null, null, 31);
        addImageProps.a = "Add Image References in your Note.";
        addImageExtraProps.a = null;
        f.a.a.j focusShape = f.a.a.j.ROUNDED_RECTANGLE;
        addImageProps.p = focusShape;
        addImageProps.b_4 = "add_image_icon";
        addImageProps.I = new i(addImageIcon);
        f.a.a.b_2 addImageTarget = new f.a.a.b_2(this, addImageProps, addImageExtraProps, null);

        m titleProps = new m(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        f.a.a.l.a_2 titleExtraProps = new f.a.a.l.a_2(null, null, null, null, null, 31);
        titleProps.a = "Write the Title of your Note here (if you want).";
        titleExtraProps.a = null;
        titleProps.I = new i(titleEditText);
        titleProps.p = focusShape;
        titleProps.b_4 = "title_edit_text";
        titleProps.c = 1.0;
        f.a.a.b_2 titleTarget = new f.a.a.b_2(this, titleProps, titleExtraProps, null);

        m bodyProps = new m(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        f.a.a.l.a_2 bodyExtraProps = new f.a.a.l.a_2(null, null, null, null, null, 31);
        bodyProps.a = "Write your Note here.";
        bodyExtraProps.a = null;
        bodyProps.I = new i(bodyEditText);
        bodyProps.b_4 = "body_edit_text";
        bodyProps.p = focusShape;
        bodyProps.c = 1.0;
        f.a.a.b_2 bodyTarget = new f.a.a.b_2(this, bodyProps, bodyExtraProps, null);

        m menuProps = new m(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        f.a.a.l.a_2 menuExtraProps = new f.a.a.l.a_2(null, null, null, null, null, 31);
        menuProps.a = " - Delete your Note.\n - Turn On or Off Reminder\n   for your Note.\n - Share your Note. ";
        menuExtraProps.a = null;
        menuProps.b_4 = "delete_note";
        menuProps.p = focusShape;
        menuProps.I = new i(toolbar);
        f.a.a.b_2 menuTarget = new f.a.a.b_2(this, menuProps, menuExtraProps, null);

        f.a.a.a_2 tapTargetSequence = new f.a.a.a_2();
        tapTargetSequence.b(titleTarget);
        tapTargetSequence.b(bodyTarget);
        tapTargetSequence.b(addImageTarget);
        tapTargetSequence.b(menuTarget);
        tapTargetSequence.c();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every start over the same images list, so images added while
        // the activity was stopped are shown.
        final RecyclerView imagesRecyclerView;
        final LinearLayoutManager imagesLayoutManager = new LinearLayoutManager(CreateNoteActivity.this, RecyclerView.VERTICAL, false);
        // This overrides the vertical orientation given to the constructor. reverseLayout puts
        // item 0 at the far end and lays later items toward the start.
        imagesLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imagesLayoutManager.setReverseLayout(true);
        imagesLayoutManager.setStackFromEnd(true);
        final RecyclerView.Adapter imageAdapter;
        imagesRecyclerView = findViewById(R.id.images_recycler_view);
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.setLayoutManager(imagesLayoutManager);
        // The adapter wraps the same images list that saveNote() saves, so both see the same items.
        imageAdapter = new ImageAdapter(images, CreateNoteActivity.this);
        imagesRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so the reminder toggle and the dialog can change its icon later. Both
        // therefore need this method to have run first.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.create_note_activity_menu, menu);
        // Index 1 is the reminder item in create_note_activity_menu. The toggle and
        // showReminderDialog() change the same index, so the menu must keep it second.
        MenuItem reminderItem = menu.getItem(1);
        if (reminderOn == 0) reminderItem.setIcon(R.drawable.ic_notifications_off);
        else reminderItem.setIcon(R.drawable.ic_notifications_on);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The delete dialog can be cancelled. Its buttons and show listener all receive this
            // activity, and it is kept in deleteDialog after it is shown.
            case R.id.delete:
            {
                AlertDialog.Builder dltBuilder = new AlertDialog.Builder(this);
                dltBuilder.setMessage("Do you want to Delete this Note?");
                dltBuilder.setCancelable(true);
                dltBuilder.setPositiveButton("Yes", new NoteDeleteClickListener(this));
                dltBuilder.setNegativeButton("No", new NoteCancelClickListener(this));
                deleteDialog = dltBuilder.create();
                deleteDialog.setOnShowListener(new NoteDialogShowListener(this));
                deleteDialog.show();
                return true;
            }
            case R.id.share:
            {
                // The popup is anchored at the toolbar's view for the share item, looked up by the
                // same id as the menu item.
                View pmV = findViewById(R.id.share);
                PopupMenu popupMenu = new PopupMenu(CreateNoteActivity.this, pmV);
                popupMenu.getMenuInflater().inflate(R.menu.share_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new NoteShareMenuListener(CreateNoteActivity.this));
                popupMenu.show();
                return true;
            }
            case R.id.reminder:
            {
                // While off, only the dialog can turn the reminder on. While on, it is switched
                // off at once and the header is reset; the alarm itself is cancelled only when
                // saveNote() next runs.
                if (reminderOn == 0) showReminderDialog();
                else {
                    reminderOn = 0;
                    dateTextView.setText(getIntent().getStringExtra("date"));
                    Toast.makeText(CreateNoteActivity.this, "Reminder Off.", Toast.LENGTH_SHORT).show();
                    menu.getItem(1).setIcon(R.drawable.ic_notifications_off);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showReminderDialog() {
        // A fresh view and dialog are built on each call, so a retry after a rejected time starts
        // with new pickers.
        final View v = View.inflate(CreateNoteActivity.this, R.layout.set_reminder_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(CreateNoteActivity.this).create();
        v.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker datePicker = v.findViewById(R.id.date_picker);
                TimePicker timePicker = v.findViewById(R.id.time_picker);
                // The minimum date is applied when the button is pressed, one second before the
                // current time.
                datePicker.setMinDate(System.currentTimeMillis() - 1000);

                // getInstance starts at the current moment. Seconds are zeroed but milliseconds
                // are kept, so picking the current minute while 30 seconds have passed gives a
                // time about 30 seconds in the past, which is rejected.
                reminderCalendar = Calendar.getInstance();
                reminderCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                reminderCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                reminderCalendar.set(Calendar.SECOND, 0);
                reminderCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                reminderCalendar.set(Calendar.MONTH, datePicker.getMonth());
                reminderCalendar.set(Calendar.YEAR, datePicker.getYear());
                // A time in the past dismisses this dialog and opens a new one. reminderOn,
                // reminderDate and the icon stay unchanged.
                if (reminderCalendar.getTimeInMillis() < System.currentTimeMillis()){
                    dialog.dismiss();
                    showReminderDialog();
                    Toast.makeText(CreateNoteActivity.this, "Please select" +
                            " a time following the current time.", Toast.LENGTH_LONG).show();
                    return;
                }
                reminderOn = 1;
                menu.getItem(1).setIcon(R.drawable.ic_notifications_on);
                // It is formatted with dateFormat at minute precision, which is the precision
                // saveNote() compares at.
                reminderDate = dateFormat.format(reminderCalendar.getTime());

                dialog.dismiss();
                Toast.makeText(CreateNoteActivity.this, "Reminder set for ".concat(reminderDate), Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setView(v);
        dialog.show();
    }

    public final File createImageFile() throws IOException {
        // The timestamp uses the default locale. createTempFile adds its own generated part
        // between the prefix and ".jpg" in the app's external Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_".concat(timeStamp).concat("_");
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    /**
     * Re-encodes as JPEG until the result is under 1 MiB (1,048,576 bytes), trying quality 70, 50,
     * 30 and 10 in turn. For example, 1,300,000 bytes at quality 70 fails the check, and the next
     * pass uses 50. If quality 10 is still too big, that result is returned for the caller to
     * refuse.
     */
    public final byte[] compressImage(Bitmap bitmap){
        byte[] bytes = null;
        int quality = 70;
        while (true){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            bytes = stream.toByteArray();
            // quality drops before the check, so after the pass at 10 it becomes -10, which is
            // below 10 and ends the loop. That makes at most four passes.
            quality -= 20;
            if (bytes.length/1024.0/1024.0 < 1 || quality < 10) break;
        }
        return bytes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Any result other than RESULT_OK, including a cancel, shows the toast and adds
            // nothing.
            if(resultCode != RESULT_OK) {
                Toast.makeText(this, "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
                return;
            }
            switch(requestCode) {
                case REQUEST_TAKE_IMAGE: {
                    Bitmap bitmap;
                    try {
                        // The full-size image is read back from the capture Uri and then
                        // re-encoded by compressImage().
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        byte[] bytes = compressImage(bitmap);
                        // This uses the same 1 MiB limit as compressImage(), so the else branch is
                        // reached only when even quality 10 stays too large.
                        if(bytes.length/1024.0/1024.0 < 1){
                            images.add(new ImageItem(1, bytes, 1));
                        } else {
                            Toast.makeText(CreateNoteActivity.this, "Image size is too big", Toast.LENGTH_LONG).show();
                        }
                        // The temporary file is removed whether the image was kept or refused. It
                        // is not removed when getBitmap throws.
                        tempImageFile.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REQUEST_TAKE_GALLERY_IMAGE: {
                    try {
                        // For a gallery pick, the chosen image's Uri comes back as the result
                        // intent's data.
                        Uri pickedUri = data.getData();
                        InputStream imageStream = getContentResolver().openInputStream(pickedUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        byte[] bytes = compressImage(bitmap);
                        // Returning here skips the add; the outer try has nothing after the
                        // switch, so this acts like break.
                        if (bytes.length/1024.0/1024.0 >= 1){
                            Toast.makeText(CreateNoteActivity.this, "Image size is too big", Toast.LENGTH_LONG).show();
                            return;
                        }
                        images.add(new ImageItem(1, bytes, 1));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(CreateNoteActivity.this, "Something went wrong",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        } catch (Exception e){
            // Failures are logged under the tag "error". The images list is left as it was before
            // the failing step.
            Log.e("error", e.toString());
        }
    }

    @Override
    public void onStop() {
        if (!skipSaveOnStop) saveNote();
        Log.i("ON_STOP","on stop method called");
        super.onStop();
    }


    public final void saveNote(){

        // Any id other than -1 means the row exists, so this path updates it.
        if (noteId != -1){

            // With both title and body empty, the stored row is left untouched and the toast
            // reports that nothing was saved.
            if (!bodyEditText.getText().toString().isEmpty() || !titleEditText.getText().toString().isEmpty()) {
                String title = titleEditText.getText().toString();
                String body = bodyEditText.getText().toString();
                // NOTE_DATE becomes the save time on every save, even when nothing was edited.
                String date = dateFormat.format(System.currentTimeMillis());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("NOTE_TITLE", title);
                contentValues.put("NOTE_BODY", body);
                contentValues.put("NOTE_DATE", date);
                contentValues.put("IS_REMINDER_ON", reminderOn);
                contentValues.put("REMINDER_DATE", reminderDate);
                // Each save marks the note as not deleted and clears its deleted date.
                contentValues.put("NOTE_DELETED", 0);
                contentValues.put("NOTE_DELETED_DATE", (String) null);
                long id = db.update("note_table", contentValues, "ID = ?", new String[]{String.valueOf(noteId)});
                if (id != -1){
                    // Rescheduling only when the chosen date differs from the loaded one matters
                    // because scheduleReminder() reads reminderCalendar, which only
                    // showReminderDialog() sets in this session. Dates compare as strings at
                    // minute precision, so picking the same minute again counts as unchanged.
                    if (reminderOn == 1 && !originalReminderDate.equals(reminderDate)){
                        scheduleReminder(noteId);
                        dbHelper.updateReminderDate(String.valueOf(noteId), reminderDate);
                    }
                    // While the reminder is off, every save cancels the note's alarm, whether or
                    // not one was scheduled.
                    if (reminderOn == 0) cancelReminder(CreateNoteActivity.this, noteId);
                    // All stored images for the note are removed, and then the whole current list
                    // is inserted again. This way removals and the current order are both
                    // reflected, and each image gets a new row.
                    while (dao.hasImages(noteId)) {
                        dao.deleteImages(String.valueOf(noteId));
                    }
                    for(int i=0;i<images.size();i++) {
                        ImageItem imageItem = images.get(i);
                        byte[] imageBytes = imageItem.data;
                        dao.insertImage(imageBytes, noteId);
                    }
                }
            } else
                Toast.makeText(this, "Note is not saved!!", Toast.LENGTH_SHORT).show();
        } else {
            // With both fields empty, a new note is never created and no toast is shown.
            if (bodyEditText.getText().toString().isEmpty() && titleEditText.getText().toString().isEmpty())
                return;
            String title = titleEditText.getText().toString();
            String body = bodyEditText.getText().toString();
            String date = dateFormat.format(System.currentTimeMillis());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("NOTE_TITLE", title);
            contentValues.put("NOTE_BODY", body);
            contentValues.put("NOTE_DATE", date);
            contentValues.put("IS_REMINDER_ON", reminderOn);
            // The row is first inserted with "no_date"; below, the real date is written only after
            // the alarm is scheduled.
            contentValues.put("REMINDER_DATE", "no_date");
            contentValues.put("NOTE_DELETED", 0);
            contentValues.put("NOTE_DELETED_DATE", (String) null);
            long id = db.insert("note_table", null, contentValues);
            if (id != -1){
                // Keeping the new id makes later calls to saveNote() update this row instead of
                // inserting a duplicate.
                noteId = (int)id;
                for(int i=0;i<images.size();i++){
                    ImageItem imageItem = images.get(i);
                    byte[] imageBytes = imageItem.data;
                    dao.insertImage(imageBytes, noteId);
                }
                Toast.makeText(this, "Note saved.", Toast.LENGTH_SHORT).show();
                // A new note can only have reminderOn set to 1 through showReminderDialog(), so
                // reminderCalendar is set here. The row is first written with "no_date" and then
                // given the real date.
                if (reminderOn == 1){
                    // The row id returned by the insert is passed to scheduleReminder() as the
                    // alarm's request code.
                    scheduleReminder(id);
                    dbHelper.updateReminderDate(String.valueOf(id), reminderDate);
                }
            } else Toast.makeText(this, "note is not saved!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the reminder set by scheduleReminder() by using the same receiver class and request
     * code. PendingIntent matching ignores extras, so the missing title and body do not matter. It
     * is static so any Context can cancel a note's alarm.
     */
    public static void cancelReminder(Context context, long noteId) {
        // The receiver class and request code match those used by scheduleReminder(), so this
        // resolves to the same PendingIntent that cancel removes.
        PendingIntent pI = PendingIntent.getBroadcast(context, (int)noteId,
                new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager aM = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        aM.cancel(pI);
    }

    /**
     * Schedules the reminder at reminderCalendar under request code noteId. Title and body
     * go into the intent as they read now, so later edits reach the notification only when the
     * alarm is scheduled again.
     */
    public void scheduleReminder(long noteId){
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // The note id, cast to int, is the request code, giving one alarm per note.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, and setting an alarm again
        // with the same PendingIntent replaces the earlier alarm.
        PendingIntent pI = PendingIntent.getBroadcast(getApplicationContext(), (int)noteId,
                intent.putExtra("id", (int)noteId).putExtra("title", titleEditText.getText().toString()).
                        putExtra("body", bodyEditText.getText().toString()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager aM = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            aM.canScheduleExactAlarms();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP uses wall-clock time and wakes the device, and this call is allowed to
            // fire while the device is idle.
            aM.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderCalendar.getTimeInMillis(), pI);
        } else {
            // Below API 23, the alarm is set as an alarm clock, and the same PendingIntent also
            // serves as the clock's show intent.
            AlarmManager.AlarmClockInfo aCI = new AlarmManager.AlarmClockInfo(reminderCalendar.getTimeInMillis(), pI);
            aM.setAlarmClock(aCI, pI);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The ad view is made visible only here, once an ad has loaded.
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining listener callbacks do nothing, so a failed load changes nothing on screen.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity, and the note is saved after it.
        // onStop will save once more as an update.
        super.onBackPressed();
        // With the "from_notification" extra set, MainActivity is started before finishing, so
        // that going back leads to the main list.
        boolean fromNoti = getIntent().getBooleanExtra("from_notification", false);
        saveNote();
        if (fromNoti) startActivity(new Intent(CreateNoteActivity.this, MainActivity.class));
        finish();
    }
}
