/*
 * Builds a page of thirteen level buttons, for levels 157 to 169, and wires each one to open the
 * quiz screen for its level. onCreateView inflates the layout and applies a bundled font to every
 * text view under the root. It then reads a JSON map of star counts stored by
 * LoginPreferenceManager under the key "level" and styles each button and its star badge from that
 * count. Two parallel lists hold the badges and the number buttons in the same order, so index m
 * in both refers to level 157 + m. Each click sends the level number as a string extra, and levels
 * 160 and 165 first require a network connection.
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
 * One page of the level picker, created through newInstance and drawn entirely inside
 * onCreateView.
 */
public class Thirteenth_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself once this method returns it.
        View v = inflater.inflate(R.layout.frag_thirteen, container, false);


        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        // Fonts are applied before any text is set below, and setText keeps a view's typeface, so
        // the level numbers added later still use the bundled font.
        overrideFonts(getActivity(), main);

        // Number buttons, one per level from 157 to 169 in order; the ids are used as they stand.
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

        // Star badges, one per number button, in the same order as the buttons above.
        final TextView txt_1 = (TextView) v.findViewById(R.id.star_one);
        final TextView txt_2 = (TextView) v.findViewById(R.id.star_two);
        final TextView txt_3 = (TextView) v.findViewById(R.id.star_three);
        final TextView txt_4 = (TextView) v.findViewById(R.id.star_four);
        final TextView txt_5 = (TextView) v.findViewById(R.id.star_five);
        final TextView txt_6 = (TextView) v.findViewById(R.id.star_six);
        final TextView txt_7 = (TextView) v.findViewById(R.id.star_seven);
        final TextView txt_8 = (TextView) v.findViewById(R.id.star_eight);
        final TextView txt_9 = (TextView) v.findViewById(R.id.star_nine);
        final TextView txt_10 = (TextView) v.findViewById(R.id.star_ten);
        final TextView txt_11 = (TextView) v.findViewById(R.id.star_eleven);
        final TextView txt_12 = (TextView) v.findViewById(R.id.star_twel);
        final TextView txt_13 = (TextView) v.findViewById(R.id.star_thirteen);

        // list holds the badges and list2 holds the buttons; the loop indexes both with the same
        // m, so the two add sequences must stay in matching order.
        final ArrayList<TextView> list = new ArrayList<TextView>();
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


        HashMap<String, Integer> h1 = new HashMap<String, Integer>();

        // Logs the raw stored JSON at error level, with an empty tag, before it is parsed.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));


        // The anonymous TypeToken subclass keeps the full generic type HashMap<String, Integer> at
        // runtime, which lets Gson build Integer values rather than its default number type.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for a null string. The loop then looks up level157 through level169,
        // and a null map or a missing key throws before any button is styled.
        h1 = (HashMap<String, Integer>) gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);

        // Stored star count per level: 1-3 stars, 0 locked, -1 unlocked but not yet played
        for (int m = 0; m < 13; m++) {
            // The key comes from the position: m = 0 reads "level157" and m = 12 reads "level169".
            // The Integer is converted to text and parsed back, which gives the same int.
            int star = Integer.parseInt(h1.get("level" + (m + 157)).toString());

            // One to three stars sets the badge to the matching fill drawable, shows the level
            // number and enables the button. For example, m = 3 with a stored value of 2 gives the
            // badge fill_two and the button text "160".
            if (star == 3) {
                list.get(m).setBackgroundResource(R.drawable.fill_three);
                list2.get(m).setText((157 + m) + "");
                list2.get(m).setEnabled(true);
            } else if (star == 2) {
                list.get(m).setBackgroundResource(R.drawable.fill_two);
                list2.get(m).setText((157 + m) + "");
                list2.get(m).setEnabled(true);
            } else if (star == 1) {
                list.get(m).setBackgroundResource(R.drawable.fill_one);
                list2.get(m).setText((157 + m) + "");
                list2.get(m).setEnabled(true);
            } else if (star == 0) {
                // A value of 0 puts the lock drawable on the button itself, not on the badge, and
                // sets no text; setEnabled is not called in this branch.
                list2.get(m).setBackgroundResource(R.drawable.lock);
                // Prints the size of the button list to standard output, which is 13 on every
                // pass.
                System.out.print("=====----->1 " + list2.size());

            } else if (star == -1) {
                // A value of -1 shows the number on a plain circle and enables the button, leaving
                // the badge as the layout defines it. Values outside -1 to 3 match no branch, so
                // that button keeps its layout defaults.
                list2.get(m).setText((157 + m) + "");
                list2.get(m).setBackgroundResource(R.drawable.circle);
                list2.get(m).setEnabled(true);
            }
        }

        // Each listener hardcodes the level string for its button, equal to 157 + its index in
        // list2. Moving this page to another level range means changing both the loop offset and
        // every one of these strings.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "157");
                startActivity(i);
                // The click sound is played only after startActivity has been called for the quiz
                // screen.
                App.play_click("click", getActivity());
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "158");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "159");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 160 checks connectivity through Utility.isOnline before anything else.
                // When offline it shows only a long toast, and neither the service nor the quiz
                // activity starts.
                boolean status = Utility.isOnline(getActivity());

                if (status) {
                    Intent i1 = new Intent(getActivity(), BackgroundApiService.class);
                    // The background service is started before the quiz activity, both from this
                    // single click.
                    getActivity().startService(i1);
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "160");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "161");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "162");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "163");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "164");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same online check and service start as level 160, here gating level 165.
                boolean status = Utility.isOnline(getActivity());

                if (status) {
                    Intent i1 = new Intent(getActivity(), BackgroundApiService.class);
                    getActivity().startService(i1);

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "165");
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
                i.putExtra("question_level", "166");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });


        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "167");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "168");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "169");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });


        return v;
    }


    /**
     * Creates the fragment and stores text under "msg" in its argument bundle. setArguments is
     * called before the fragment is added anywhere, which the framework requires.
     */
    public static Thirteenth_Fragment newInstance(String text) {

        Thirteenth_Fragment f = new Thirteenth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Only calls the superclass. Star states and button text are set in onCreateView, not here.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Walks the view tree depth first, recursing into each ViewGroup child and giving every
     * TextView leaf, buttons included, the Montserrat typeface from assets. A new Typeface is
     * created from assets for each TextView it reaches. Any exception, such as a missing asset
     * file, is caught and dropped, so the affected views keep their default font while the page
     * still loads.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }
}
