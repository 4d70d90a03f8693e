/*
 * Builds one page of a level-select grid for levels 144 to 156. It inflates a layout of thirteen
 * number views and thirteen star views, sets a font from assets on every text view in it, and
 * paints each level's state from a JSON map of star counts stored in preferences under "level".
 * Tapping a number opens FourPicActivity with that level as a string extra; three of the levels
 * first need a connection and start BackgroundApiService. The map is read only in onCreateView, so
 * changed star counts show only when the view is rebuilt.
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
 * Holds no fields; all state lives in the inflated views and in the preference map read during
 * onCreateView.
 */
public class Twelth_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_twel, container, false);

        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);

        // Fonts are set before any level state is applied; the two steps touch different
        // properties, so their order does not matter to the result.
        overrideFonts(getActivity(), main);

        // txt1 to txt13 are the tappable level numbers; txt_1 to txt_13 are the matching star
        // strips under them.
        final TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txt13;
        final TextView
                txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_10, txt_11, txt_12, txt_13;

        txt1 = (TextView) v.findViewById(R.id.txt_onee);
        txt2 = (TextView) v.findViewById(R.id.txt_twoo);
        txt3 = (TextView) v.findViewById(R.id.txt_threee);
        txt4 = (TextView) v.findViewById(R.id.txt_fourr);
        txt5 = (TextView) v.findViewById(R.id.txt_fivee);
        txt6 = (TextView) v.findViewById(R.id.txt_sixx);
        txt7 = (TextView) v.findViewById(R.id.txt_sevenn);
        txt8 = (TextView) v.findViewById(R.id.txt_eightt);
        txt9 = (TextView) v.findViewById(R.id.txt_ninee);
        txt10 = (TextView) v.findViewById(R.id.txt_tenn);
        txt11 = (TextView) v.findViewById(R.id.txt_elevenn);
        txt12 = (TextView) v.findViewById(R.id.txt_twell);
        txt13 = (TextView) v.findViewById(R.id.txt_thirtenn);
        txt_1 = (TextView) v.findViewById(R.id.star_one);
        txt_2 = (TextView) v.findViewById(R.id.star_two);
        txt_3 = (TextView) v.findViewById(R.id.star_three);
        txt_4 = (TextView) v.findViewById(R.id.star_four);
        txt_5 = (TextView) v.findViewById(R.id.star_five);
        txt_6 = (TextView) v.findViewById(R.id.star_six);
        txt_7 = (TextView) v.findViewById(R.id.star_seven);
        txt_8 = (TextView) v.findViewById(R.id.star_eight);
        txt_9 = (TextView) v.findViewById(R.id.star_nine);
        txt_10 = (TextView) v.findViewById(R.id.star_ten);
        txt_11 = (TextView) v.findViewById(R.id.star_eleven);
        txt_12 = (TextView) v.findViewById(R.id.star_twel);
        txt_13 = (TextView) v.findViewById(R.id.star_thirteen);




        // Insertion order is what ties a view to a level: index i in this list and in list2 both
        // stand for level i + 144, so reordering these adds would paint and label the wrong
        // levels.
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


        // This empty map is replaced by the Gson result a few lines below.
        HashMap<String, Integer> h1 = new HashMap<>();
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
        // HashMap<String, Integer> instead of a raw map whose numbers would come back as Double.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);

        // Thirteen passes, one per entry in list and list2.
        for (int i = 0; i < 13; i++) {

            // Key is "level" plus the level number, so i = 0 reads "level144" and i = 12 reads
            // "level156"; the Integer is turned into a string and parsed back into an int.
            int star =   Integer.parseInt(h1.get("level" + (i + 144)).toString());

            // Three, two and one stars each pick the matching fill drawable for the star strip,
            // then show the level number and enable the number view so it can be tapped.
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText("" + (i + 144));
                list2.get(i).setEnabled(true);
            }
            else if(star == 2){
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText("" + (i + 144));
                list2.get(i).setEnabled(true);
            }
            else if(star == 1){
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText("" + (i + 144));
                list2.get(i).setEnabled(true);
            }
            else if (star == 0) {
                // A star count of zero puts the lock drawable on the number view, not on the star
                // strip; no text is set and setEnabled is not called, so whether the view accepts
                // taps depends on its state in the layout.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                System.out.print("=====----->1 " + list2.size());
            } else if(star==-1)
            {
                // Minus one shows the number in a plain circle and enables it while leaving the
                // star strip untouched; any value outside minus one to three leaves both views as
                // inflated.
                list2.get(i).setText("" + (i + 144));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }

        }


        // Listeners do not check the star count themselves; Android delivers no clicks to a
        // disabled view, so the enabled state set above decides whether a level can be opened.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // The level is sent as the string "144" under "question_level", so the
                        // receiving activity has to read it as a string extra; the click sound is
                        // played after the activity has been started.
                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "144");
                        startActivity(i);
                        App.play_click("click", getActivity());


            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the listeners for levels 145, 150 and 155 check connectivity; when offline
                // they show a long toast and start neither the service nor the activity.
                if (Utility.isOnline(getActivity())) {
                    // The background service is started before the level screen is launched.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "145");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });


        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Same launch as level 144 with no connectivity check; only the level
                        // string differs.
                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "146");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "147");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "148");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "149");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same online gate as level 145, for level 150.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "150");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "151");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "152");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });


        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "153");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });


        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "154");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });

        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same online gate as levels 145 and 150, for level 155.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "155");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Last tile on this page, level 156, which is 144 + 12.
                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "156");
                        startActivity(i);
                        App.play_click("click", getActivity());

            }
        });


        // The returned root already carries all thirteen listeners and the painted level states.
        return v;

    }




    /**
     * Creates the fragment and stores text in its arguments under "msg"; arguments set this way
     * are kept by the framework when it recreates the fragment, unlike constructor parameters.
     */
    public static Twelth_Fragment newInstance(String text) {

        Twelth_Fragment f = new Twelth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Only delegates to the superclass; level states are not reread here, so returning to this
     * page without rebuilding the view shows the old stars.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Walks the view tree depth first, descending into each ViewGroup and setting the asset font
     * on each TextView it reaches, including subclasses such as buttons.
     */
    private void overrideFonts(final Context context, final View v) {
        // The try sits inside each recursive call, so an exception at one leaf, for example a
        // missing asset, is caught in that leaf's call and the parent's loop goes on to the next
        // child.
        try {
            // ViewGroup is tested first, so a view that is both a ViewGroup and a TextView would
            // be descended into rather than given the font.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // A new Typeface is created from the asset for every TextView reached, not once
                // for the whole walk.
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
