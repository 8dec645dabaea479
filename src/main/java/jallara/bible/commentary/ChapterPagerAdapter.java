/*
 * Supplies one pager page per entry of slidePositions. Each page is a PermissionIntroFragment
 * built from that entry as its slide index, together with the total page count.
 */
package jallara.bible.commentary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChapterPagerAdapter extends FragmentPagerAdapter {
    private List<Integer> slidePositions;
    public ChapterPagerAdapter(FragmentManager fm, int behavior, List<Integer> slidePositions) {
        super(fm, behavior);
        this.slidePositions = slidePositions;
    }


    @Override
    public int getCount() {
        return slidePositions.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PermissionIntroFragment.newInstance(slidePositions.get(position), getCount());
    }
}
