// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Activity hosting SupportFragments; back press keeps the AppCompat default (pops the back stack). */
public class SupportActivity extends AppCompatActivity {

    /** Adds the root fragment to containerId, tagged with its class name, without back stack. */
    public void loadRootFragment(int containerId, SupportFragment f) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, f, f.getClass().getName())
                .commit();
    }

    /** Finds a fragment added by loadRootFragment/start, by its class-name tag. */
    public <T extends Fragment> T findFragment(Class<T> cls) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(cls.getName());
        return cls.isInstance(f) ? cls.cast(f) : null;
    }
}
