/*
 * Shows a list of other games fetched from a server, under a toolbar titled "FREE COINS" whose up
 * button plays a click sound and closes the screen. When online, onCreate shows a progress dialog
 * and sends one request through App.get. If the parsed body reports status "200", it drops each
 * listed entry whose id matches an installed package name and hands the rest to
 * RecyclerMoreGamesAdapter. Each listed id is also merged into a JSON string list kept through
 * PrefUtils, so ids from earlier visits stay stored. Offline, only an alert is shown and no
 * request is made.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dravorio.advaneture.game.FourPicQuiz.model.Data;
import com.dravorio.advaneture.game.FourPicQuiz.model.MoreGame;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;
import com.dravorio.advaneture.game.FourPicQuiz.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MoreGameActivity extends AppCompatActivity {

    Gson gson = new Gson();
    /**
     * Created only on the online path; both response callbacks dismiss it before doing anything
     * else.
     */
    ProgressDialog asyncDialog;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty and is replaced by the response data, which is then trimmed in place as
     * installed packages are found.
     */
    ArrayList<Data> result = new ArrayList<>();
    private Handler mHandler = new Handler();
    private TextView text_toolbar;
    /**
     * Rebuilt from the stored JSON string on every pass of the response loop, then written back at
     * the end of that pass.
     */
    ArrayList<String> packageArrayList;

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.activity_more_game);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        text_toolbar = (TextView) findViewById(R.id.text_toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_more_games);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (Utility.isOnline(getApplicationContext())) {
            asyncDialog = new ProgressDialog(this);
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            // The handler's callbacks run after onCreate returns, so the toolbar title and the
            // analytics event below are set before any response arrives.
            App.get("?group_id=6", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    asyncDialog.dismiss();
                    MoreGame moreGames = gson.fromJson(new String(responseBody), MoreGame.class);
                    // The status is read from the JSON body as a string, not from the HTTP
                    // statusCode; any other value leaves the list without an adapter.
                    if (moreGames.getStatus_code().equals("200")) {
                        result = moreGames.getData();
                        // Installed applications are fetched once and reused for every listed
                        // entry.
                        final List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        // Remember every listed package and hide the ones already installed
                        for (int i = 0; i < moreGames.getData().size(); i++) {
                            // An empty stored string means nothing was saved yet, so a fresh list
                            // is started instead of parsing.
                            if (!PrefUtils.getPackages(getApplicationContext()).equals("")) {
                                packageArrayList = gson.fromJson(PrefUtils.getPackages(getApplicationContext()), type);
                            } else {
                                packageArrayList = new ArrayList<>();
                            }
                            // The contains check keeps each id once in the stored list, however
                            // many times the screen is opened.
                            if (!packageArrayList.contains(moreGames.getData().get(i).getId())) {
                                packageArrayList.add(moreGames.getData().get(i).getId());
                            }
                            for (ApplicationInfo packageInfo : packages) {
                                if (result.get(i).getId().equals(packageInfo.packageName)) {
                                    // Removing index i shifts later entries left by one, so i--
                                    // makes the next pass look at index i again; for example,
                                    // removing the entry at 2 moves the old entry 3 to index 2,
                                    // which is checked next.
                                    result.remove(i--);
                                    break;
                                }

                            }
                            // Saved after each entry, so the stored JSON grows one id at a time.
                            PrefUtils.setPackages(getApplicationContext(), gson.toJson(packageArrayList));
                        }
                        // The adapter gets an empty list if every listed entry is already
                        // installed.
                        mRecyclerView.setAdapter(new RecyclerMoreGamesAdapter(MoreGameActivity.this, result));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the list stays without an adapter and no message is shown.
                    asyncDialog.dismiss();
                }
            });

        } else {
            // Offline, the recycler view keeps no adapter; the later setIcon call replaces the
            // earlier one.
            new AlertDialog.Builder(MoreGameActivity.this)
                    .setTitle("Connection Error!")
                    .setMessage("You are not connected to Internet.")
                    .setIcon(R.mipmap.appicon)
                    .setPositiveButton("Okay",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();


        }
        // Posting queues the title change on the main thread, so it runs after onCreate returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                text_toolbar.setText("FREE COINS");
            }
        });
        // The event is logged only when Fabric has been set up; otherwise the call is skipped.
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("2. More game activity"));
        }
    }
}
