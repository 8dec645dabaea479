/*
 * Shows the onboarding slides in a ViewPager whose adapter is given positions 0 to 5.
 */
package jallara.bible.commentary;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

/**
 * The six onboarding slides.
 */
public class IntroActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter needs a container id and tags each slide with it; IntroTest uses
        // that tag to find slides.
        pager.setId(R.id.pager);
        setContentView(pager);
        pager.setAdapter(new ChapterPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, Arrays.asList(0, 1, 2, 3, 4, 5)));
    }
}
