package com.QuadaTia.android.notes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import app.notes.list.NotesDatabaseHelper;

public class NotificationReceiver extends BroadcastReceiver {

    // GET Extras from Intents.
    public String title, body;
    public int noteId;

    // NotesDatabaseHelper will be used to update REMINDER_ON column.
    public NotesDatabaseHelper notesHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing id falls back to 1, so note 1's reminder flag is cleared. The id is also the
        // notification id and request code, so a later reminder for the same note replaces the
        // earlier notification.
        noteId = intent.getIntExtra("id", 1);
        title = intent.getStringExtra("title");
        body = intent.getStringExtra("body");

        // REMINDER_ON header on a Note in Database is changed to false.
        notesHelper = new NotesDatabaseHelper(context);
        String idString = String.valueOf(noteId);
        SQLiteDatabase db = notesHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IS_REMINDER_ON", 0);
        db.update("note_table", values, "ID = ?", new String[]{idString});

        // On Clicking on Notification Intent is directed to that particular Note's CreateNoteActivity.
        Intent contentIntent = new Intent(context, CreateNoteActivity.class);
        contentIntent.putExtra("id", noteId);
        contentIntent.putExtra("from_notification", true);
        // The note id as request code keeps each note's PendingIntent separate.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same note fires again, and newer
        // Android releases require a mutability flag.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntent is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noteId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Builder will contain the Notification Content.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "note_notification");
        // The channel id string given to the builder must stay equal to CHANNEL_ID below.
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Notification sound and its audio attributes.
        builder.setSound(alarmSound);

        // Creating NotificationChannel for Newer Android Devices which will contain Notification Sound
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that, the sound set on the notification itself
        // applies. A channel's sound and importance cannot be changed once it has been created, so
        // edits here do not reach devices where it already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "note_notification";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Notes Reminder",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configuring NotificationChannel Sound and properties.
            channel.enableLights(true);
            channel.setSound(alarmSound, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            notificationManager.createNotificationChannel(channel);
        }

        // Creating and showing Notification.
        notificationManager.notify(noteId, builder.build());

        // Creating wakelock to Wake up the device to show notification and play sound.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Wakelock will be held for 15 seconds.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | 0x80, "notes:notifications");
        // The timeout releases the lock by itself after 15 seconds, so no release() call is
        // needed.
        wakeLock.acquire(15000L);
    }
}
