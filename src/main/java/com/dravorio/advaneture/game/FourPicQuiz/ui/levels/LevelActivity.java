/*
 * Shows the level screen: a RecyclerView listing level numbers read from preferences, plus a
 * 16-page ViewPager of level fragments that opens at a saved page. When no level list is stored,
 * it seeds levels 1 to 10 and saves them; this is the same list BackgroundApiService later appends
 * fetched levels to. A receiver registered in onCreate and removed in onDestroy listens for the
 * "Service" broadcast from that service. On each broadcast it reloads the list into a new adapter
 * and stops the service. Pressing back leads to MainActivity rather than simply closing the
 * screen.
 */
package com.dravorio.advaneture.game.FourPicQuiz.ui.levels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Eighth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Eleventh_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Fifteenth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Fifth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Forth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Fourteenth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Frist_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Nineth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Second_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Seventh_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Sixteenth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Sixth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Tenth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Third_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Thirteenth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Twelth_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.MainActivity;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.widget.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerLevelAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The Handler is created on the main thread and is used to delay the toolbar title until
     * onCreate has returned.
     */
    private Handler mHandler = new Handler();
    private TextView text_toolbar;
    private IntentFilter mIntentFilter;
    private Toolbar toolbar;

    Gson gson = new Gson();
    /**
     * levels holds the entries stored under PrefUtils.getLevel and is used only to choose the
     * scroll position. totalLevels is the list the adapter shows.
     */
    ArrayList<String> levels, totalLevels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        final ViewPager view_pager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setCurrentItem below, or the saved page could not be
        // applied.
        view_pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("Service");
        // The receiver is registered here rather than in onResume, so broadcasts still arrive
        // while the activity is paused, until onDestroy unregisters it.
        registerReceiver(mReceiver, mIntentFilter);


        // This is the saved pager position. ViewPager clamps a value past the last page, index 15.
        int mPage = LoginPreferenceManager.GetIntData(getApplicationContext(), "page_value");

        view_pager.setCurrentItem(mPage);

        text_toolbar = (TextView) findViewById(R.id.text_toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_up);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click",LevelActivity.this.getApplicationContext());
                finish();

            }
        });
        // The title is posted rather than set directly, so it is applied after the current
        // main-thread work, including the rest of onCreate, has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                text_toolbar.setText("LEVELS");
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_levels);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(LevelActivity.this, LinearLayoutManager.VERTICAL));

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        Type listType = new TypeToken<List<String>>() {
        }.getType();

        // An empty string means no list has been saved yet, which leads to the seeding branch
        // below.
        if (!PrefUtils.getTotalLevels(getApplicationContext()).equals("")) {

            totalLevels = gson.fromJson(PrefUtils.getTotalLevels(getApplicationContext()), listType);

            if (!PrefUtils.getLevel(getApplicationContext()).equals("")) {
                levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), listType);
            }

            // The list scrolls to the last entry of the stored list, so three entries scroll to
            // row 2. With nothing stored, levels stays null and the list starts at the top.
            if (levels != null) {
                mLayoutManager.scrollToPosition(levels.size() - 1);
            }
        } else {

            totalLevels = new ArrayList<>();

            // This seeds levels "1" through "10". Saving them lets BackgroundApiService append new
            // levels after these instead of starting from an empty list.
            for (int i = 1; i <= 10; i++) {
                totalLevels.add(String.valueOf(i));
            }

            PrefUtils.setTotalLevels(getApplicationContext(), gson.toJson(totalLevels));
        }

        mAdapter = new RecyclerLevelAdapter(LevelActivity.this, totalLevels);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (mAdapter != null) {
            // Every row is rebound when the user comes back, so rows are drawn from current data
            // after another screen was shown.
            mAdapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("Service")) {

                if (mAdapter != null) {
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();

                    if (!PrefUtils.getTotalLevels(getApplicationContext()).equals("")) {
                        // If the stored list is empty, the previous totalLevels is kept.
                        totalLevels = gson.fromJson(PrefUtils.getTotalLevels(getApplicationContext()), listType);
                    }

                    // fromJson builds a new list object, so a fresh adapter is created around it
                    // instead of only notifying the old one.
                    mAdapter = new RecyclerLevelAdapter(LevelActivity.this, totalLevels);
                    mRecyclerView.setAdapter(mAdapter);

                }

                Intent mIntent = new Intent(LevelActivity.this, BackgroundApiService.class);
                // The service does not stop itself after a successful fetch, so it is stopped
                // here. Its onCreate runs again only on a later start, which then fetches the next
                // page.
                stopService(mIntent);

            }
        }
    };

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Without it, the receiver would leak when
        // this activity is destroyed.
        unregisterReceiver(mReceiver);
        super.onDestroy();
        App.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started explicitly so that back
        // always lands there.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // Each of the 16 positions maps to its own fragment class. The string argument is only
            // passed through to newInstance.
            switch (pos) {

                case 0:
                    return Frist_Fragment.newInstance("First_Fragment, Instance 1");
                case 1:
                    return Second_Fragment.newInstance("Second_Fragment, Instance 1");
                case 2:
                    return Third_Fragment.newInstance("Third_Fragment, Instance 1");
                case 3:
                    return Forth_Fragment.newInstance("Forth_Fragment, Instance 2");

                case 4:
                    return Fifth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 5:
                    return Sixth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 6:
                    return Seventh_Fragment.newInstance("Third_Fragment, Instance 4");
                case 7:
                    return Eighth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 8:
                    return Nineth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 9:
                    return Tenth_Fragment.newInstance("Third_Fragment, Instance 4");


                case 10:
                    return Eleventh_Fragment.newInstance("Third_Fragment, Instance 4");
                case 11:
                    return Twelth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 12:
                    return Thirteenth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 13:
                    return Fourteenth_Fragment.newInstance("Third_Fragment, Instance 4");
                case 14:
                    return Fifteenth_Fragment.newInstance("Third_Fragment, Instance 4");

                case 15:
                    return Sixteenth_Fragment.newInstance("Third_Fragment, Instance 4");

                // This branch is unreachable while getCount returns 16, since positions run from 0
                // to 15.
                default:
                    return Third_Fragment.newInstance("Forth_Fragment, Default");
            }

        }

        @Override
        public int getCount() {
            // The count must match the cases above. A larger count would show Third_Fragment
            // through the default branch.
            return 16;
        }

    }

}
