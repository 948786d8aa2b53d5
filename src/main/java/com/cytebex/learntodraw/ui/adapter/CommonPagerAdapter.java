/*
 * Feeds a fixed list of fragments to a pager, one page per list entry. When the fragment the base
 * adapter returns for a position is not the instance held in the list, that fragment is removed
 * and the list's instance is added to the same container under the same tag, so the page ends up
 * showing the list's fragment.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Kept from the constructor so instantiateItem can open the swap transaction.
     */
    FragmentManager fragmentManager;

    public CommonPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
        Fragment fragment =  (Fragment) super.instantiateItem(container, position);
        if (fragment != null) {
            String tag;
            FragmentTransaction transaction = null;
            try {
                tag = fragment.getTag();
                if (fragment != getItem(position)) {
                    // replace the restored fragment with the current one under the same tag
                    transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    fragment = getItem(position);
                    transaction.add(container.getId(), fragment, tag);
                    transaction.attach(fragment);
                    // Commits even after the host state has been saved, where a plain commit would
                    // throw.
                    transaction.commitAllowingStateLoss();
                }
            }catch (Exception e){
                // On any failure the fragment held at that moment is returned, which may already
                // be the list's instance if the exception came after the swap began.
                return fragment;
            }
        }
        return fragment;
    }
}
