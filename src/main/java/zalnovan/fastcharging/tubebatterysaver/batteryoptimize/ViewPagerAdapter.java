/*
 * Supplies a FragmentStatePagerAdapter with a fixed tab count and titles given by the caller,
 * creating a new BatteryNew page for the first tab and a new Charging page for every other
 * position.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than zero, including positions past the second, yields a Charging
        // page.
        if (position == 0) {
            return new BatteryNew();
        } else{
            return new Charging();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The caller must keep NumbOfTabs no larger than the length of Titles, or this lookup
        // overruns the array.
        return Titles[position];
    }


    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
