/*
 * Lets the user switch dark mode. The switch starts from the stored flag, and each change is
 * written back at once. The mode itself is applied only in onCreate, before super, so a change
 * takes effect the next time an activity is created.
 */
package com.QuadaTia.android.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/*
* Settings of the app: the dark mode switch, kept as is_dark_mode_on in shared_prefs.
*/
public class SettingsActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public Switch darkModeSwitch;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        // Read before super.onCreate so this screen opens in the stored mode, with light as the
        // default.
        if (prefs.getBoolean("is_dark_mode_on", false)) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        darkModeSwitch = findViewById(R.id.dark_mode_switch);
        // Set before the listener is attached, so setting the starting state writes nothing back.
        darkModeSwitch.setChecked(prefs.getBoolean("is_dark_mode_on", false));
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply stores the flag asynchronously. setDefaultNightMode is not called here, so
                // this screen keeps its current look until an activity is created again.
                prefs.edit().putBoolean("is_dark_mode_on", isChecked).apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen and reads the mode only in
        // onCreate, so a new one is started.
        startActivity(new Intent(SettingsActivity.this, MainActivity.class));
        // finish removes this screen, so pressing back on the new MainActivity does not return
        // here.
        finish();
    }
}
