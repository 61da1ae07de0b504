// Stand-in for the support library's activity base: toolbar as action bar, night mode on content.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Night mode is applied only here, when a layout id is set. The support library applies it
        // through its delegate at creation.
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            Resources res = getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            res.updateConfiguration(config, res.getDisplayMetrics());
            try {
                // Re-applies the theme so a day/night parent follows (Theme.rebase is a no-op under Robolectric).
                int theme = getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
                if (theme != 0) getTheme().applyStyle(theme, true);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        super.setContentView(layoutResID);
    }
}
