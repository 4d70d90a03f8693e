/*
 * Builds the level grid for levels 27 through 39 of the picture quiz and sends a tap on a level to
 * the question screen. onCreateView inflates the layout and pairs each level's number view with
 * its star view by list index. It reads the saved per-level star map as JSON from preferences and
 * styles each pair from its value. It then gives each number view a click listener that opens
 * FourPicActivity with the level number as a string extra; levels 30 and 35 first require a
 * network connection and start BackgroundApiService. newInstance builds the fragment with a text
 * argument.
 */
package com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.BackgroundApiService;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Third_Fragment extends Fragment {

    /**
     * Runs all of its work in one pass: find views, style them from the stored star map, then
     * attach listeners. Styling must come after both lists are filled, since the loop indexes into
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.frag_three, container, false);


        // The thirteen number views, txt1 to txt13, stand for levels 27 to 39 in that order, both
        // in list2 and in the click handlers below.
        TextView txt1 = (TextView) v.findViewById(R.id.txt_onee);
        TextView txt2 = (TextView) v.findViewById(R.id.txt_twoo);
        TextView txt3 = (TextView) v.findViewById(R.id.txt_threee);
        TextView txt4 = (TextView) v.findViewById(R.id.txt_fourr);
        TextView txt5 = (TextView) v.findViewById(R.id.txt_fivee);
        TextView txt6 = (TextView) v.findViewById(R.id.txt_sixx);
        TextView txt7 = (TextView) v.findViewById(R.id.txt_sevenn);
        TextView txt8 = (TextView) v.findViewById(R.id.txt_eightt);
        TextView txt9 = (TextView) v.findViewById(R.id.txt_ninee);
        TextView txt10 = (TextView) v.findViewById(R.id.txt_tenn);
        TextView txt11 = (TextView) v.findViewById(R.id.txt_elevenn);
        TextView txt12 = (TextView) v.findViewById(R.id.txt_twell);
        TextView txt13 = (TextView) v.findViewById(R.id.txt_thirtenn);

        // The thirteen star views, txt_1 to txt_13, cover the same levels 27 to 39 in the same
        // order as the number views.
        TextView txt_1 = (TextView) v.findViewById(R.id.star_one);
        TextView txt_2 = (TextView) v.findViewById(R.id.star_two);
        TextView txt_3 = (TextView) v.findViewById(R.id.star_three);
        TextView txt_4 = (TextView) v.findViewById(R.id.star_four);
        TextView txt_5 = (TextView) v.findViewById(R.id.star_five);
        TextView txt_6 = (TextView) v.findViewById(R.id.star_six);
        TextView txt_7 = (TextView) v.findViewById(R.id.star_seven);
        TextView txt_8 = (TextView) v.findViewById(R.id.star_eight);
        TextView txt_9 = (TextView) v.findViewById(R.id.star_nine);
        TextView txt_10 = (TextView) v.findViewById(R.id.star_ten);
        TextView txt_11 = (TextView) v.findViewById(R.id.star_eleven);
        TextView txt_12 = (TextView) v.findViewById(R.id.star_twel);
        TextView txt_13 = (TextView) v.findViewById(R.id.star_thirteen);



        // Star views by level, where index i means level i + 27. The order must match list2, or
        // one level's stars would show beside another level's number.
        ArrayList<TextView> list = new ArrayList<TextView>();
        list.add(txt_1);
        list.add(txt_2);
        list.add(txt_3);
        list.add(txt_4);
        list.add(txt_5);
        list.add(txt_6);
        list.add(txt_7);
        list.add(txt_8);
        list.add(txt_9);
        list.add(txt_10);
        list.add(txt_11);
        list.add(txt_12);
        list.add(txt_13);

        // Number views in the same index order as list, so list.get(i) and list2.get(i) always
        // describe one level.
        ArrayList<TextView> list2 = new ArrayList<TextView>();
        list2.add(txt1);
        list2.add(txt2);
        list2.add(txt3);
        list2.add(txt4);
        list2.add(txt5);
        list2.add(txt6);
        list2.add(txt7);
        list2.add(txt8);
        list2.add(txt9);
        list2.add(txt10);
        list2.add(txt11);
        list2.add(txt12);
        list2.add(txt13);


        // Logs the raw stored JSON under an empty tag.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));

        // The anonymous TypeToken subclass captures the full generic type, so Gson builds a
        // HashMap with Integer values rather than guessing the value type.
        Type gsonType = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // If the stored string is null, Gson returns null here and the first h1.get in the loop
        // throws NullPointerException.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), gsonType);

        // Levels 27-39: show the earned stars, a lock, or an open circle
        for (int i = 0; i < 13; i++) {
            // Builds the key from the index, for example i = 0 gives "level27" and i = 12 gives
            // "level39". A missing key yields null, and toString then throws NullPointerException.
            // The value is turned to a String and parsed back to an int.
            int star = Integer.parseInt(h1.get("level" + (i + 27)).toString());
            // Values 3, 2 and 1 each put the matching filled-star image on the star view, show the
            // level number and enable the number view.
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText("" + (i + 27));
                list2.get(i).setEnabled(true);
            } else if (star == 2) {
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText("" + (i + 27));
                list2.get(i).setEnabled(true);
            } else if (star == 1) {
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText("" + (i + 27));
                list2.get(i).setEnabled(true);
            } else if (star == 0) {
                list2.get(i).setBackgroundResource(R.drawable.lock);
                System.out.print("=====----->1 " + list2.size());
            } else if (star == -1) {
                list2.get(i).setText("" + (i + 27));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }

        }


            // Every number view gets a listener whatever its star value. Each listener hardcodes
            // its own level string, so txt1 always opens "27" and txt13 always opens "39".
            txt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    // The activity is started with FLAG_ACTIVITY_NEW_TASK added to the intent.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level travels as a String extra under "question_level", not as an int.
                    i.putExtra("question_level", "27");
                    startActivity(i);
                    // The click sound plays after startActivity has been called.
                    App.play_click("click", getActivity());
                }
            });

            txt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "28");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });

            txt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "29");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only levels 30 and 35 check the connection. When online,
                    // BackgroundApiService is started before the question screen opens.
                    if (Utility.isOnline(getActivity())) {
                        getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "30");
                        startActivity(i);
                        App.play_click("click", getActivity());
                    } else {
                        // When offline, only a long toast is shown: no service, no activity and no
                        // click sound.
                        Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                    }
                }
            });
            txt5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "31");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "32");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "33");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "34");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same online gate as level 30: start the service, then open level 35, or show
                    // the toast.
                    if (Utility.isOnline(getActivity())) {
                        getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "35");
                        startActivity(i);
                        App.play_click("click", getActivity());
                    } else {
                        Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                    }
                }
            });
            txt10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "36");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "37");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "38");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });
            txt13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "39");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }
            });


        // Returns the inflated root with every view styled and every listener attached.
        return v;
    }

    /**
     * Creates the fragment and stores text in its arguments Bundle, which survives fragment
     * re-creation, unlike a constructor parameter.
     */
    public static Third_Fragment newInstance(String text) {

        Third_Fragment f = new Third_Fragment();
        Bundle b = new Bundle();
        // Stored under the key "msg".
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}
