/*
 * Builds the level-select page for levels 66 to 78. It inflates a layout and gives every text view
 * one font. It then reads a JSON map of per-level values stored under the "level" preference and
 * paints each of the thirteen level buttons and star badges from it. Each button opens
 * FourPicActivity with its level number in the "question_level" extra. Levels 66, 70 and 75 first
 * check connectivity and start BackgroundApiService, and show a toast when offline. The whole view
 * is built from scratch on each onCreateView.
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
 * One page of the level grid. newInstance creates it and onCreateView does all the work, keeping
 * no fields between calls.
 */
public class Sixth_Fragment extends Fragment {

    /**
     * The framework re-creates fragments through a no-argument constructor, so any input has to
     * travel through setArguments, as newInstance does, rather than through constructor
     * parameters.
     */
    public Sixth_Fragment() {
        // Required empty public constructor
    }

    /**
     * Reads progress and wires listeners in one pass with nothing cached, so each newly created
     * view reflects whatever the "level" preference holds at that moment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_six, container, false);
        // The font pass starts at the root layout and recurses, so it reaches the level buttons
        // and star badges found below as well as any other text in the page.
        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        overrideFonts(getActivity(), main);

        // txt1 to txt13 are the level buttons in order, so txtN belongs to level 65+N; for example
        // txt1 is level 66 and txt13 is level 78.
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
        // Star badges shown beside each level, in the same order as the buttons, so txt_1 pairs
        // with txt1 and level 66.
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
        // al holds the badges and al_1 the buttons; the loop indexes both with the same i, so the
        // two lists must keep identical order for badge and button to match.
        ArrayList<TextView> al = new ArrayList<TextView>();
        al.add(txt_1);
        al.add(txt_2);
        al.add(txt_3);
        al.add(txt_4);
        al.add(txt_5);
        al.add(txt_6);
        al.add(txt_7);
        al.add(txt_8);
        al.add(txt_9);
        al.add(txt_10);
        al.add(txt_11);
        al.add(txt_12);
        al.add(txt_13);
        ArrayList<TextView> al_1 = new ArrayList<TextView>();
        al_1.add(txt1);
        al_1.add(txt2);
        al_1.add(txt3);
        al_1.add(txt4);
        al_1.add(txt5);
        al_1.add(txt6);
        al_1.add(txt7);
        al_1.add(txt8);
        al_1.add(txt9);
        al_1.add(txt10);
        al_1.add(txt11);
        al_1.add(txt12);
        al_1.add(txt13);
        // The empty map is replaced by the parsed result a few lines below.
        HashMap<String, Integer> h1 = new HashMap<>();
        // Logs the raw stored JSON under an empty tag, which helps when a level key is missing or
        // malformed.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // The anonymous TypeToken subclass captures the generic type, so Gson builds a HashMap
        // with Integer values instead of its default map whose numbers come back as Double.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();

        // Expects JSON such as {"level66":3,"level67":-1,...}, keyed by "level" plus the level
        // number.
        h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);

        // Levels 66..78: show earned stars, a lock, or an open circle per stored value
        for (int i = 0; i < 13; i++) {
            // The key is built from the index: i=0 gives "level66" and i=12 gives "level78". The
            // stored Integer goes through toString and parseInt back to the same number, and each
            // of those thirteen keys must be present for get to return a value.
            int star = Integer.parseInt(h1.get("level" + (i + 66)).toString());
            // A value of 3 shows the three-star badge, writes the level number on the button and
            // enables it; 2 and 1 below do the same with fewer stars.
            if (star == 3) {


                al.get(i).setBackgroundResource(R.drawable.fill_three);
                al_1.get(i).setText("" + (i + 66));
                al_1.get(i).setEnabled(true);
            }

            else if (star == 2) {
                al.get(i).setBackgroundResource(R.drawable.fill_two);
                al_1.get(i).setText("" + (i + 66));
                al_1.get(i).setEnabled(true);
            }
            else if (star == 1) {
                al.get(i).setBackgroundResource(R.drawable.fill_one);
                al_1.get(i).setText("" + (i + 66));
                al_1.get(i).setEnabled(true);
            }
            else if (star == 0) {

                // A value of 0 only swaps the button background for a lock. No number is set and
                // enabled is not touched, so the layout's initial enabled state decides whether
                // the button reacts to taps.
                al_1.get(i).setBackgroundResource(R.drawable.lock);
                // Writes to standard output rather than the Android log; the size printed is 13
                // each time.
                System.out.print("=====----->1 " + al_1.size());
            }
            else if (star==-1){
                al_1.get(i).setText("" + (i + 66));
                al_1.get(i).setBackgroundResource(R.drawable.circle);
                al_1.get(i).setEnabled(true);
            }
        }

        // Level 66 is one of three gated levels: nothing starts unless Utility.isOnline reports a
        // connection.
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utility.isOnline(getActivity())) {
                    // The background service is started before the quiz screen opens, so both are
                    // requested in the same tap.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    // NEW_TASK lets the intent launch even though the fragment's activity context
                    // would not require it; the level is passed as a string, not an int.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "66");
                    startActivity(i);
                    // The click sound plays after startActivity has been requested, so it may
                    // overlap the transition.
                    App.play_click("click", getActivity());
                } else {
                    // When offline neither the service nor the quiz starts; only this long toast
                    // appears.
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Levels 67 to 69 open directly with no connectivity check and no background service.
        txt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "67");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "68");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "69");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        // Level 70 is gated exactly like level 66, with the same online check, service start and
        // toast.
        txt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "70");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "71");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "72");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "73");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "74");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        // Level 75 is the third gated level, following the same pattern as 66 and 70.
        txt10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "75");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Levels 76 to 78 open directly, like the ungated levels above.
        txt11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "76");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "77");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "78");
                startActivity(i);

                App.play_click("click", getActivity());
            }
        });

        // The fully wired view goes back to the framework, which attaches it to the container;
        // inflate was called with attachToRoot false for that reason.
        return v;

    }

    /**
     * Stores text under the "msg" argument key; nothing in this class reads it back.
     */
    public static Sixth_Fragment newInstance(String text) {

        Sixth_Fragment f = new Sixth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Only defers to the superclass, so progress changed while this page is paused is not shown
     * until the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sets the typeface to all the child elements
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try, so an exception on one view, such as a missing font
        // asset, is caught in that call and the parent's loop goes on to the next sibling.
        try {
            // ViewGroup is tested first, so containers are walked depth-first and only leaf
            // TextViews, including subclasses like buttons, get the font; a new Typeface is loaded
            // from assets for every one of them.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(
                        context.getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }

}
