package com.gardaria.dengcom;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.gardaria.dengcom.activity.start.IntroduceActivity;
import com.gardaria.dengcom.utils.key.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunShowsTheIntroWithItsThreePages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("dengcom-android", Code.Key);

        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertEquals(View.GONE, intro.findViewById(R.id.item_1).getVisibility());
    }
}
