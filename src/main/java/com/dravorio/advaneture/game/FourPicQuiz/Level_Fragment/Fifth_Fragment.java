/*
 * Builds the level-select page for levels 53 to 65. It inflates a layout, gives every text view
 * one font, then reads a JSON map of per-level star values stored under the "level" preference
 * key. Each level's star strip and number button are painted from that map, read once when the
 * view is created. Every one of the thirteen number buttons opens FourPicActivity with its level
 * number as a string extra. Levels 55 and 60 first need a connection and start
 * BackgroundApiService before launching.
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

/**
 * A page fragment for one block of thirteen levels, built by newInstance and filled entirely in
 * onCreateView.
 */
public class Fifth_Fragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View v = inflater.inflate(R.layout.frag_five, container, false);






        RelativeLayout main=(RelativeLayout) v.findViewById(R.id.main);
        // The font is applied to the whole tree under the root layout, so every text view and
        // button below it gets the same typeface.
        overrideFonts(getActivity(),main);



        // Number buttons: txtN stands for level N+52, so txt1 is level 53 and txt13 is level 65.
        final TextView txt1 = (TextView) v.findViewById(R.id.txt_onee);
        final TextView txt2 = (TextView) v.findViewById(R.id.txt_twoo);
        final TextView txt3 = (TextView) v.findViewById(R.id.txt_threee);
        final TextView txt4 = (TextView) v.findViewById(R.id.txt_fourr);
        final TextView txt5 = (TextView) v.findViewById(R.id.txt_fivee);
        final TextView txt6 = (TextView) v.findViewById(R.id.txt_sixx);
        final TextView txt7 = (TextView) v.findViewById(R.id.txt_sevenn);
        final TextView txt8 = (TextView) v.findViewById(R.id.txt_eightt);
        final TextView txt9 = (TextView) v.findViewById(R.id.txt_ninee);
        final TextView txt10 = (TextView) v.findViewById(R.id.txt_tenn);
        final TextView txt11 = (TextView) v.findViewById(R.id.txt_elevenn);
        final TextView txt12 = (TextView) v.findViewById(R.id.txt_twell);
        final TextView txt13 = (TextView) v.findViewById(R.id.txt_thirtenn);
        // Star strips, one per level, in the same level order as the number buttons.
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

        // Star strips indexed 0..12; the loop below uses index i for both this list and list2, so
        // both must stay in the same level order.
        final ArrayList<TextView> list = new ArrayList<>();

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


        // Number buttons indexed 0..12, matching list entry for entry.
        final ArrayList<TextView> list2 = new ArrayList<>();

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


        HashMap<String, Integer> h;
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(),"level"));
        Type type = new TypeToken<HashMap<String, Integer>>(){}.getType();
        Gson gson = new Gson();
        // The stored string must be a JSON object whose keys are "level53" through "level65" with
        // integer values. Otherwise h or one of its entries is null and the loop below throws.
        h = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(),"level"), type);

        // Levels 53-65: 1..3 = stars earned, 0 = locked, -1 = unlocked without stars
        for (int i = 0; i < 13; i++) {
            // The key is built from the index, so i = 0 reads "level53" and i = 12 reads
            // "level65"; the Integer is turned back into an int through its string form.
            int star = Integer.parseInt(h.get("level" + (i + 53)).toString());

            // For 1 to 3 stars, the matching filled drawable goes on the star strip and the button
            // shows its level number and is enabled. For example, i = 4 with 3 stars shows "57"
            // over fill_three.
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText(""+(i+53));
                list2.get(i).setEnabled(true);
            }
            else if (star == 2) {
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText(""+(i+53));
                list2.get(i).setEnabled(true);
            } else if (star == 1) {
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText(""+(i+53));
                list2.get(i).setEnabled(true);
            } else if (star == 0) {
                // A locked level puts the lock drawable on the button itself. Its text and enabled
                // state stay as the layout defines them.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                System.out.print("=====----->1 " + list2.size());
            } else if (star == -1) {
                // Unlocked but unplayed, the button gets the circle background and its number, and
                // the star strip keeps its layout background. Any value outside -1..3 leaves both
                // views untouched.
                list2.get(i).setText(""+(i+53));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }
        }


        // Each listener launches FourPicActivity for its level whatever the painted state, because
        // setOnClickListener does not check whether the view is enabled.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                // NEW_TASK is added to the intent; the activity is still started through this
                // fragment's startActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The level travels as a String extra ("53"), so the receiving activity must read
                // it with a string getter.
                i.putExtra("question_level","53");
                startActivity(i);

                // The click sound is played after the launch request, using the fragment's
                // activity as context.
                App.play_click("click", getActivity());
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","54");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Level 55 checks connectivity first. When offline, only the toast is shown: no
                // service, no launch, no click sound.
                if(Utility.isOnline(getActivity())){

                    // The background service is started before the quiz activity, so its work is
                    // requested before the level opens.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent i=new Intent(getActivity(),FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level","55");
                    startActivity(i);

                    App.play_click("click", getActivity());

                }else{

                    // The long toast is the only feedback for an offline tap; the button stays as
                    // it was.
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same launch path as level 53, with level "56".
                i.putExtra("question_level","56");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","57");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","58");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","59");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Level 60 uses the same online check as level 55: when connected it starts the
                // service and then the level, and when offline it shows the toast only.
                if(Utility.isOnline(getActivity())){

                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent i=new Intent(getActivity(),FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level","60");
                    startActivity(i);

                    App.play_click("click", getActivity());

                }else{

                    // Offline on level 60 gives the same toast and no launch or sound.
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }
            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","61");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","62");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // Level 63 follows the plain path with no connectivity check.
                    Intent i=new Intent(getActivity(),FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level","63");
                    startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","64");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The last button maps to level "65", the top of this page's range.
                i.putExtra("question_level","65");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });


        // The returned view already carries every listener and the star state read at creation
        // time.
        return v;
    }

    /**
     * Factory that stores text under the "msg" key in the arguments bundle. Arguments set through
     * setArguments are kept by the framework when it recreates the fragment.
     */
    public static Fifth_Fragment newInstance(String text) {

        Fifth_Fragment f = new Fifth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    /**
     * Only the superclass hook runs here, so returning to this page does not re-read the stored
     * stars. They refresh only when onCreateView runs again.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Walks the view tree depth first: groups recurse into each child, and leaf TextViews
     * (including subclasses such as Button) get a Typeface loaded from the assets file. A new
     * Typeface is created for every TextView.
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try, so an exception on one view is swallowed there and
        // its siblings are still visited.
        try {
            // Groups are checked first; TextView is not a ViewGroup, so no view matches both
            // branches.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    // Recursion depth equals the layout's nesting depth below the starting view.
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }

}
