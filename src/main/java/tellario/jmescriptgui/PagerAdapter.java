/*
 * Supplies the four tabs in a fixed order, each with its title: script editor, console output,
 * variable list and saved scripts. MainActivity finds fragments and shows menu items by these
 * positions (0 editor, 1 console), so any change to the order must be matched there.
 */
package tellario.jmescriptgui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Nuestro Adapter:
 * Lo hace todo (el contenido de pestañas y los título de pestaña (Script, Output...))
 * */

class PagerAdapter extends FragmentPagerAdapter {

    private Context context;

    PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // The editor tab fills its title's format string with "0.1.2".
                return String.format(context.getString(R.string.tab_script), "0.1.2");
            case 1:
                return context.getString(R.string.tab_salida);
            case 2:
                return context.getString(R.string.tab_var);
            case 3:
                return context.getString(R.string.tab_scripts);
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ScriptCodeFragment();
            case 1:
                return new OutputFragment();
            case 2:
                return new VarListFragment();
            case 3:
                return new SavedScriptsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must agree with the cases above, which return null beyond position 3.
        return 4;
    }
}
