/*
 * Shows a fixed leaderboard list built by matching the keys of FourPicActivity.mHashmap against a
 * JSON map stored in preferences under "static_board". GetArray decodes that map with Gson and
 * keeps, in the hash map's key order, each ItemData whose lb_auto_id equals the part after "/" in
 * a key. It also remembers where the current user (uniq_user_id) lands, then installs the adapter
 * and scrolls to that row. The close button returns result code 58 and finishes, and back presses
 * are ignored.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;
import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_LeaderBoard_Static extends Activity {
    RecyclerView mRecyclerView;
    Recycler_Static_LeaderBoard_Adapter mAdapter;
    ArrayList<ItemData> mDatas = new ArrayList<>();
    RelativeLayout main;
    Button ok;
    ImageView close;
    public String PACKAGE_NAME;
    /**
     * Holds the lb_auto_id of the entry last examined by the inner loop in GetArray.
     */
    String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.static_user_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        main = (RelativeLayout) findViewById(R.id.main);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        close = (ImageView) findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click",getApplicationContext());
                // The caller receives 58 as the result code when this screen is closed.
                setResult(58);
                finish();
            }
        });

        overrideFonts(getApplicationContext(), main);


        // FourPicActivity.mHashmap must already be filled before this screen opens; GetArray reads
        // it both through this argument and directly.
        HashMap<String, String> places = FourPicActivity.mHashmap;
        GetArray(places);

    }

    public ArrayList<ItemData> GetArray(HashMap<String, String> places_hash) {

        String key_text = null;

        ArrayList<ItemData> i_data = new ArrayList<>();
        Type type = new TypeToken<HashMap<Integer, ItemData>>() {
        }.getType();
        Gson gson = new Gson();
        // Keys of the stored JSON object become Integer keys; the inner loop looks them up as 0 to
        // size - 1, so entries are expected under consecutive keys starting at 0.
        HashMap<Integer, ItemData> number_hash = gson.fromJson(LoginPreferenceManager.GetStringData(getApplicationContext(), "static_board"), type);

        System.out.println("number_hashmap =====> : " + number_hash.toString());
        String u_id = LoginPreferenceManager.GetStringData(getApplicationContext(),"uniq_user_id");
        int pos = 0;
        // HashMap iteration order is unspecified, so the list order follows the map's key order
        // and not rank.
        for (int i = 0; i < places_hash.size(); i++) {
            // keys are of the form "<something>/<lb_auto_id>"
            key_text = FourPicActivity.mHashmap.keySet().toArray()[i].toString();
            // For example, a key "a/17" splits into ["a", "17"], so numbers_id[1] is "17"; a key
            // without "/" gives a one-element array and the index access throws
            // ArrayIndexOutOfBoundsException.
            String[] numbers_id = key_text.split("/");
            System.out.println("number =====> : " + numbers_id[1]);

            for (int j = 0; j < number_hash.size(); j++) {
                ItemData mItemData = number_hash.get(j);
                userID = mItemData.lb_auto_id;
                System.out.println("user_id =====> 123: " + LoginPreferenceManager.GetStringData(getApplicationContext(), "uniq_user_id"));
                System.out.println("no_id =====> : " + numbers_id[1] + "   id===>" + userID);

                // The break stops at the first matching entry, and contains() keeps an entry that
                // was already added from being added again.
                if (numbers_id[1].equals(mItemData.lb_auto_id.toString())) {
                    if (!i_data.contains(mItemData)) {
                        i_data.add(mItemData);
                        System.out.println("user_id =====>1 : " + u_id+"===>"+userID);

                      if (userID.equals(u_id)){
                          // pos is the index of the player's row in i_data; if the player was the
                          // third entry added, pos is 2, and if the player never matches, pos
                          // stays 0 (the top).
                          pos =  i_data.size() - 1;
                          System.out.println("user_id =====>pos : " + pos);
                      }
                    }
                    break;
                }
            }
        }
        System.out.println("user_id =====>2 : " + String.valueOf(i_data));


        mAdapter = new Recycler_Static_LeaderBoard_Adapter(i_data, LoginPreferenceManager.GetStringData(getApplicationContext(), "uniq_user_id"), getApplicationContext());

        // LinearLayoutManager keeps this pending position and applies it on the first layout after
        // the adapter is set below.
        mRecyclerView.scrollToPosition(pos);
        mRecyclerView.setAdapter(mAdapter);
        return i_data;

    }

    /**
     * Same depth-first font walk as on the name-entry screen; any exception is swallowed and the
     * default fonts remain.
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
    /**
     * With back ignored, this code closes the screen only through the close button, which always
     * sets result 58.
     */
    @Override
    public void onBackPressed() {

    }

}
