/*
 * Supplies the main pager's pages, creating a new fragment each time it is asked, with every
 * position past 3 getting the news page. The tab count is fixed when the adapter is built.
 */
package com.beltatia.dolarnews;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount returns this, so the pager asks getItem only for positions below it.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DolarFragment();
            case 1:
                return new DolarBlueFragment();
            case 2:
                return new ConversorFragment();
            case 3:
                return new HistoricoFragment();
            default:
                return new NoticiasFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
