/*
 * Collects a player name for the leaderboard and submits it with the saved current level and the
 * app's package name. The button handler checks for a non-empty name and a network connection,
 * stores the name, opens the leaderboard screen, starts the async POST in SendData and then
 * finishes. The inner response handler saves the returned token and, when status_code is 1 and the
 * leaderboard array has entries, saves the current user's id, name, level and rank to preferences
 * for other screens. Back presses are ignored, so in this code the screen closes only through the
 * submit branch.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;
import com.dravorio.advaneture.game.FourPicQuiz.widget.Activity_Leaderboard;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Enter_UserName extends AppCompatActivity {

    EditText et_userName;
    String et_Name;
    Button button_rate;
    RelativeLayout main;
    public String PACKAGE_NAME;
    private int current_level;
    public String URL = "http://developer.example/studio/leaderboard/Api_leaderboard/add_user_level";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_dialogue);

        et_userName = (EditText) findViewById(R.id.et_userName);
        button_rate = (Button) findViewById(R.id.button_rate);
        main = (RelativeLayout) findViewById(R.id.main);

        PACKAGE_NAME = getApplicationContext().getPackageName();
        // Read once here, so a level changed while this screen is open is not reflected in the
        // request.
        current_level = LoginPreferenceManager.GetIntData(getApplicationContext(), "current_level");
        System.out.println("-----=>" + current_level);

        button_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_Name = et_userName.getText().toString();
                // This checks the raw text length, so a name made only of spaces has a non-zero
                // length and is accepted.
                if (et_userName.getText().toString().length() <= 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Name", Toast.LENGTH_LONG).show();
                    App.play_click("click", getApplicationContext());
                } else {
                    if (Utility.isOnline(getApplicationContext())) {
                        // The name is stored before the request is sent, so it stays saved even if
                        // the POST later fails.
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "lb_user_Name", et_Name);
                        Intent i = new Intent(getApplicationContext(), Activity_Leaderboard.class);
                        App.play_click("click", getApplicationContext());
                        startActivity(i);
                        // SendData returns at once and the response arrives after finish() below;
                        // the handler only uses the application context and preferences, which
                        // outlive this activity.
                        SendData();
                        Activity_Enter_UserName.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });


        overrideFonts(getApplicationContext(), main);
    }


    public void SendData() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 * 1000 ms gives a 60-second timeout for the whole request.
        client.setTimeout(60 * 1000);
        params.put("package_name", PACKAGE_NAME);
        params.put("username", et_Name);
        // The level goes out as the int read in onCreate, not as text typed by the user.
        params.put("level", current_level);

        Log.e("===>>>", params.toString());
        client.post(URL, params, new AsynchronouseRegistrationData());
    }


    @Override
    public void onBackPressed() {

    }

    /**
     * onSuccess expects JSON with token, status_code, a leaderboar_info array and a
     * current_user_rank object; a missing key throws JSONException, which is caught, so any
     * preference already written before the throw stays written.
     */
    class AsynchronouseRegistrationData extends AsyncHttpResponseHandler {

        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            super.onStart();
            installedpkglist = new ArrayList<String>();
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] data) {
            String response = new String(data);
            System.out.println("=>>>" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // The token is saved before status_code is checked, so it is stored even when the
                // status is not 1.
                String token = jsonObject.getString("token");
                LoginPreferenceManager.SaveStringData(getApplicationContext(), "token", token);

                int result = jsonObject.getInt("status_code");
                if (result == 1) {
                    JSONArray users = jsonObject.getJSONArray("leaderboar_info");
                    // The current user's fields are saved only when the array has at least one
                    // entry; an empty list leaves earlier uniq_user_* values in place.
                    if (users.length() > 0) {
                        for (int i = 0; i < users.length(); i++) {

                            JSONObject json_data = users.getJSONObject(i);

                            String lb_uniq_id = json_data.getString("lb_auto_id");
                            System.out.println("===>>>>>>>>" + json_data.getString("lb_username")
                                    + "===" + json_data.getString("lb_level") + "=="
                                    + json_data.getString("lb_rank") + "==" + json_data.getString("lb_auto_id"));

                        }
                        JSONObject current_user = jsonObject.getJSONObject("current_user_rank");
                        System.out.println("===>>>" + current_user.getString("lb_auto_id"));
                        // uniq_user_id is the key the static leaderboard screen reads to find the
                        // player's own row.
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "uniq_user_id", current_user.getString("lb_auto_id"));
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "uniq_user_username", current_user.getString("lb_username"));
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "uniq_user_level", current_user.getString("lb_level"));
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "uniq_user_rank", current_user.getString("lb_rank"));


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(int status, Header[] arry, byte[] data, Throwable throwable) {
            // On failure only a toast is shown; the name saved before the request remains stored.
            Toast.makeText(getApplicationContext(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the view tree depth-first and sets the font on every TextView leaf, which includes
     * buttons and edit fields because both extend TextView. Any exception, such as a missing font
     * asset, is swallowed and leaves the default fonts in place.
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
