/*
 * Shows a leaderboard in a RecyclerView. onCreate reads the saved level, then ReciveData posts the
 * app's package name to the list endpoint. LeaderboardHandler turns the JSON reply into ItemData
 * rows, with at most 100 entries. Only after a list with status_code 1 has been shown does it call
 * SendData, which posts this user's name, level and token. The user's own update is therefore sent
 * after the list is drawn, and the list does not reflect it. The fields hold state the handlers
 * share: the views, the accumulated rows and the level read at start.
 */
package com.dravorio.advaneture.game.FourPicQuiz.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.RecyclerView_Adapter;
import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Leaderboard extends Activity {

    /**
     * Set in onCreate before ReciveData, because both requests send it as package_name.
     */
    public String PACKAGE_NAME;
    RecyclerView_Adapter mAdapter;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    /**
     * Rows are only ever appended here, by LeaderboardHandler, and nothing in this class clears
     * them.
     */
    ArrayList<ItemData> mDatas = new ArrayList<>();
    public String URL = "https://leaderboard.example/leaderboard/Api_leaderboard/get_leaderboard_user_list";
    public String URL_Send = "https://leaderboard.example/leaderboard/Api_leaderboard/add_user_level";
    String token;
    RelativeLayout main;
    String name;
    /**
     * Read once in onCreate from the "level_no" key; SendData posts this value.
     */
    private int current_level;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        main = (RelativeLayout) findViewById(R.id.main);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Must be read before ReciveData starts, because the list handler later chains into
        // SendData, which sends current_level.
        current_level = LoginPreferenceManager.GetIntData(getApplicationContext(),"level_no");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(
                this));



        // Asynchronous: it returns at once, and the list is filled later in LeaderboardHandler.
        ReciveData();

        // Applied only to the views already in the layout; rows the adapter creates later are not
        // touched by this call.
        overrideFonts(getApplicationContext(), main);

    }

    public void SendData() {

        // The name and token are read again on each send rather than cached from onCreate.
        name = LoginPreferenceManager.GetStringData(getApplicationContext(), "lb_user_Name");
        token = LoginPreferenceManager.GetStringData(getApplicationContext(), "token");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms, so a stalled request fails after 60 seconds.
        client.setTimeout(60000);


        params.put("package_name", PACKAGE_NAME);
        params.put("username", name);
        params.put("level", current_level);
        params.put("token", token);
        // the token is left out of the log
        Log.e("===>>>", "package_name=" + PACKAGE_NAME + "&username=" + name + "&level=" + current_level);
        // SendDataHandler has empty callbacks, so the server's reply, success or failure, has no
        // effect on the screen.
        client.post(URL_Send, params, new SendDataHandler());

    }


    /**
     * Requests the list filtered by package name; the reply is handled by LeaderboardHandler.
     */
    public void ReciveData() {

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        // The package name is the only filter sent with the list request.
        params.put("package_name", PACKAGE_NAME);
        Log.e("===>>>", params.toString());
        client.post(URL, params, new LeaderboardHandler());

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    class SendDataHandler extends AsyncHttpResponseHandler {
        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            super.onStart();
            installedpkglist = new ArrayList<String>();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

    }

    class LeaderboardHandler extends AsyncHttpResponseHandler {
        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            super.onStart();
            // The progress bar is looked up here, so onSuccess and onFailure depend on onStart
            // having run before them, which AsyncHttpResponseHandler does.
            mProgressBar = (ProgressBar) findViewById(R.id.progress);

            mProgressBar.setVisibility(View.VISIBLE);
            installedpkglist = new ArrayList<String>();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform's default charset.
            String response = new String(responseBody);
            System.out.println("=>>>" + response);
            mProgressBar.setVisibility(View.GONE);
            JSONObject jsonObject = null;
            JSONArray jsonArray = new JSONArray();
            try {
                installedpkglist = new ArrayList<String>();
                jsonObject = new JSONObject(response);

                // For any other status_code nothing is shown and SendData is not called; a missing
                // key throws JSONException and ends in the catch below.
                if (jsonObject.getInt("status_code") == 1) {
                    jsonArray = jsonObject.getJSONArray("leaderboar_info");
                    // Caps the rows at 100: a 250-entry array gives lan = 100, a 40-entry array
                    // gives 40, and an empty array leaves 0 so the loop is skipped.
                    int lan = 0;

                    // show at most the first 100 entries
                    if (jsonArray.length() > 0) {
                        if (jsonArray.length() >= 100) {

                            lan = 100;
                        } else {
                            lan = jsonArray.length();
                        }

                    }

                    if (lan > 0) {
                        for (int i = 0; i < lan; i++) {
                            JSONObject data = jsonArray.getJSONObject(i);

                            // Each entry needs all four string keys; if one is missing, getString
                            // throws and the rest of the loop is skipped, so earlier rows stay in
                            // mDatas, but the adapter is never set and SendData is never called.
                            mDatas.add(new ItemData(data.getString("lb_username"), data.getString("lb_level"), data.getString("lb_rank"), data.getString("lb_auto_id")));
                            System.out.println("=>>>"+data.getString("lb_username")+"==="+data.getString("lb_level")+"=="+data.getString("lb_rank")+"=="+data.getString("lb_auto_id"));

                        }
                    }

                    // The adapter receives the rows together with the stored "uniq_user_id" value.
                    mAdapter = new RecyclerView_Adapter(mDatas, LoginPreferenceManager.GetStringData(getApplicationContext(), "uniq_user_id"), getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);


                    // This is the only place SendData is called, so the user's level is posted
                    // only after a successful list load.
                    SendData();
                }

            } catch (Exception e) {
                // Parse errors are only printed; the progress bar is already hidden, so the screen
                // is left with no list.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any network error or non-success HTTP status ends up here; the list is not loaded
            // and SendData does not run.
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Walks the view tree depth-first, recursing into every ViewGroup and giving each TextView
     * leaf (Buttons included, since they extend TextView) the font from assets. Each TextView gets
     * a new Typeface from createFromAsset. An exception, such as a missing asset, is swallowed and
     * stops the walk at that point.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Brandon_med.otf"));
            }
        } catch (Exception e) {
        }
    }
}
