/*
 * Draws one page of a level-select grid for levels 183 to 195. It inflates the page layout, gives
 * every text view a bundled font, then reads a JSON map of star counts per level from stored
 * preferences and styles thirteen level buttons and their star indicators to match. Each button
 * opens the quiz activity with its level number as a string extra. Levels 185 and 190 first check
 * the network connection and start a background service, and show a toast instead when the device
 * is offline.
 */
package com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class Fifteenth_Fragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The last argument is false, so the view is not attached to the container here; the
        // fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.frag_fifteen, container, false);

        RelativeLayout main=(RelativeLayout)v.findViewById(R.id.main);
        // The font is applied before any level numbers are set, so the digits written below also
        // use this typeface.
        overrideFonts(getActivity(),main);

        final TextView txt1=(TextView)v.findViewById(R.id.txt_onee);
        final TextView txt2=(TextView)v.findViewById(R.id.txt_twoo);
        final TextView txt3=(TextView)v.findViewById(R.id.txt_threee);
        final TextView txt4=(TextView)v.findViewById(R.id.txt_fourr);
        final TextView txt5=(TextView)v.findViewById(R.id.txt_fivee);
        final TextView txt6=(TextView)v.findViewById(R.id.txt_sixx);
        final TextView txt7=(TextView)v.findViewById(R.id.txt_sevenn);
        final TextView txt8=(TextView)v.findViewById(R.id.txt_eightt);
        final TextView txt9=(TextView)v.findViewById(R.id.txt_ninee);
        final TextView txt10=(TextView)v.findViewById(R.id.txt_tenn);
        final TextView txt11=(TextView)v.findViewById(R.id.txt_elevenn);
        final TextView txt12=(TextView)v.findViewById(R.id.txt_twell);
        final TextView txt13=(TextView)v.findViewById(R.id.txt_thirtenn);
        // These views only show star artwork; the clickable level buttons are the txt1 to txt13
        // views above.
        TextView txt_1=(TextView)v.findViewById(R.id.star_one);
        TextView txt_2=(TextView)v.findViewById(R.id.star_two);
        TextView txt_3=(TextView)v.findViewById(R.id.star_three);
        TextView txt_4=(TextView)v.findViewById(R.id.star_four);
        TextView txt_5=(TextView)v.findViewById(R.id.star_five);
        TextView txt_6=(TextView)v.findViewById(R.id.star_six);
        TextView txt_7=(TextView)v.findViewById(R.id.star_seven);
        TextView txt_8=(TextView)v.findViewById(R.id.star_eight);
        TextView txt_9=(TextView)v.findViewById(R.id.star_nine);
        TextView txt_10=(TextView)v.findViewById(R.id.star_ten);
        TextView txt_11=(TextView)v.findViewById(R.id.star_eleven);
        TextView txt_12=(TextView)v.findViewById(R.id.star_twel);
        TextView txt_13=(TextView)v.findViewById(R.id.star_thirteen);


        // The star views, in list order, match the buttons in list2: index i in both lists is
        // level 183 + i, so both lists must be built in the same order.
        final ArrayList<TextView> list= new ArrayList<TextView>();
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

        final ArrayList<TextView> list2= new ArrayList<TextView>();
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

        // Logs the raw JSON string with an empty tag, before it is parsed.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(),"level"));

        // TypeToken is used as an anonymous subclass so that Gson gets the full HashMap<String,
        // Integer> type rather than a raw map.
        Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
        Gson gson = new Gson();
        // The map must contain every key from "level183" to "level195". If a key is missing,
        // h1.get returns null and the toString call below throws, which stops the view from being
        // created.
        HashMap<String, Integer> h1=gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(),"level"), type);
        // The loop bound 13 matches the number of views in each list. For example, i = 0 reads
        // "level183" and styles the first pair, and i = 12 reads "level195".
        for (int i=0;i<13;i++) {
            // The stored Integer is turned into a String and parsed back, so star always holds the
            // same number that was stored.
            int star = Integer.parseInt(h1.get("level" + (i + 183)).toString());

            // A value of 1 to 3 counts as a finished level. Its star view gets the artwork for
            // that many stars, and its button shows the level number and is enabled.
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText(""+(i+183));
                list2.get(i).setEnabled(true);
            } else if(star == 2){
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText(""+(i+183));
                list2.get(i).setEnabled(true);
            }
            else if(star == 1){
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText(""+(i+183));
                list2.get(i).setEnabled(true);
            }
            else if(star == 0){
                list2.get(i).setBackgroundResource(R.drawable.lock);
                // This writes the list size, always 13, to standard output and has no effect on
                // the UI.
                System.out.print("=====----->1 "+list2.size());

            }
            else if(star == -1){
                list2.get(i).setText(""+(i+183));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);

            }

        }

        // Each listener has its own level string written out, which equals 183 plus the button's
        // index in list2. Listeners are attached whatever star value the level has.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to every quiz launch on this page.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","183");
                startActivity(i);
                // The click sound is played after the activity start is requested, using the
                // fragment's current activity as the context.
                App.play_click("click",getActivity());

            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","184");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For level 185, the service start and the quiz launch both happen only while the
                // device is online. When offline, the player gets a long toast and stays on this
                // page.
                if (Utility.isOnline(getActivity())) {
                    // The background service is started before the quiz activity, so its work is
                    // requested before the level opens.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(),FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level","185");
                    startActivity(i);
                    App.play_click("click",getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","186");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","187");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","188");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","189");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Level 190 uses the same online check as level 185: it starts the service and
                // then the quiz when connected, and shows the toast otherwise.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(),FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level","190");
                    startActivity(i);
                    App.play_click("click",getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","191");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","192");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","193");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });

        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","194");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });


        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","195");
                startActivity(i);
                App.play_click("click",getActivity());

            }
        });



        return v;
    }

    /**
     * The text is stored under the "msg" argument key. Nothing in this class reads that argument
     * back.
     */
    public static Fifteenth_Fragment newInstance(String text) {

        Fifteenth_Fragment f = new Fifteenth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * This only calls the superclass, so the grid's styling is not refreshed on resume. Star
     * changes appear only when onCreateView runs again.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Walks the view tree depth-first and sets the font on every TextView it reaches. Other leaf
     * views are skipped.
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try block, so an exception on one child, such as a
        // missing font asset, is swallowed there and its siblings are still processed.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Group views are only walked through, never given a font themselves. A TextView
                // subclass that is also a ViewGroup would therefore be walked but not styled.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {

                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));

            }
        } catch (Exception e) {
        }
    }
}
