/*
 * Hosts a three-page ViewPager whose adapter builds each page from one of three level fragment
 * classes, and logs the screen height in pixels.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Frist_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Second_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Third_Fragment;

public class Activity_Fragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_view_pager);

        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;

        System.out.println("==========>"+height);
    }


    /**
     * FragmentPagerAdapter asks getItem only for positions 0 to getCount() - 1, so while getCount
     * returns 3 the default branch is never reached.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            switch (pos) {
                case 0:
                    fragment = Frist_Fragment.newInstance("First_Fragment, Instance 1");
                    break;
                case 1:
                    fragment = Second_Fragment.newInstance("Second_Fragment, Instance 1");
                    break;
                case 2:
                    fragment = Third_Fragment.newInstance("Third_Fragment, Instance 1");
                    break;
                default:
                    fragment = Third_Fragment.newInstance("Forth_Fragment, Default");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Raising this past 3 sends the extra positions to the default branch, which builds
            // one more Third_Fragment.
            return 3;
        }
    }
}
