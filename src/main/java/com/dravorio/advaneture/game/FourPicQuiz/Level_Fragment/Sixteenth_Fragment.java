/*
 * Builds a level-select page for levels 196 to 208, where each of 13 buttons sits over a star
 * indicator. In onCreateView, the layout's fonts are replaced with an asset font. The method then
 * reads a JSON map of level scores stored under the "level" key and sets each pair of views by
 * that level's value. Each button's click listener opens FourPicActivity, passing the level number
 * as a string extra. The view lookups, list order and the offset 196 must stay in step for button
 * i to show and launch level 196 + i.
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
 * A fragment page showing one block of 13 consecutive levels, with the stored score for each level
 * read again whenever its view is built.
 */
public class Sixteenth_Fragment extends Fragment {


    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public Sixteenth_Fragment() {
    }

    /**
     * Inflates the page and styles its text. Each level is mapped to a button and star view by
     * list index, its stored star value is read, and one launch listener is attached per button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_sixteen, container, false);

        // Fonts are applied before any button text is set, since the calls that follow change text
        // and backgrounds but not typeface.
        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        overrideFonts(getActivity(), main);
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


        // The "star_" views show earned stars, while the "txt_" views above are the level buttons
        // themselves.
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


        // Star indicators
        final ArrayList<TextView> list = new ArrayList<>();
        // The insertion order fixes the index, so list.get(i) must hold the star view for level
        // 196 + i.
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
        // Level buttons
        final ArrayList<TextView> list2 = new ArrayList<>();
        // Kept in the same order as the star list so that index i refers to the same level in both
        // lists.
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


        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // The map type is built through a TypeToken subclass so Gson knows both generic parameters
        // when deserializing.
        Type mapType = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // The stored JSON holds one integer per key of the form "level" + number. This page reads
        // only keys level196 through level208.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), mapType);
        // The loop runs over exactly 13 indices, matching the 13 views in each list. If a list
        // were shorter, get(i) would throw.
        for (int i = 0; i < 13; i++) {


            // For example, i = 4 reads key "level200". A missing key makes get return null, so
            // toString throws a NullPointerException. The Integer is turned into text and parsed
            // back to an int.
            int star = Integer.parseInt(h1.get("level" + (i + 196)).toString());

            // Values 3, 2 and 1 choose the matching star fill, label the button with its level
            // number and enable it.
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText("" + (i + 196));
                list2.get(i).setEnabled(true);
            } else if (star == 2) {
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText("" + (i + 196));
                list2.get(i).setEnabled(true);
            } else if (star == 1) {
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText("" + (i + 196));
                list2.get(i).setEnabled(true);
            } else if (star == 0) {
                // For 0, only the button background is set to the lock drawable. Its text and
                // enabled state are left as the layout defines them.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                System.out.print("=====----->" + "1 " + list2.size());
            } else if (star == -1) {
                // For -1, the button gets a plain circle and its number and is enabled, but its
                // star view is left untouched. Any other value changes neither view.
                list2.get(i).setText("" + (i + 196));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }

        }


        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button checks connectivity and starts BackgroundApiService before
                // launching. Offline, it shows a toast and opens nothing.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level is passed as a String extra, so the receiving activity must read
                    // it as a string.
                    i.putExtra("question_level", "196");
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Buttons 2 to 13 launch without a connectivity check and play the click sound after
        // startActivity. Each one differs only in its level string, 197 through 208.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is added to each launch intent here, as in the first
                // button's listener.
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "197");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "198");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "199");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "200");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "201");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "202");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "203");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "204");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "205");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "206");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "207");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The last button passes "208", which equals 196 + 12, the final index of the loop
                // above.
                i.putExtra("question_level", "208");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        // Returned without attaching to the container, as the inflate call passed false.
        return v;
    }

    /**
     * Stores text in the arguments bundle under "msg", which the framework keeps across
     * recreation, unlike constructor parameters.
     */
    public static  Sixteenth_Fragment newInstance(String text) {

        Sixteenth_Fragment f = new Sixteenth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        // Arguments are set before the fragment is returned, while it is not yet added to any
        // activity.
        f.setArguments(b);

        return f;
    }

    /**
     * Has no work of its own beyond the superclass. The score display is refreshed only when
     * onCreateView runs again, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Walks the view tree depth-first. It recurses into every ViewGroup child and gives each
     * TextView the Montserrat-Regular.otf asset, loading the typeface again for every TextView it
     * reaches.
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try, so an exception, such as a missing asset file, is
        // swallowed for that view. The parent's loop then goes on to its remaining children, and
        // the affected views keep their default font.
        try {
            // ViewGroup is tested first, so containers are only traversed and never given a
            // typeface themselves.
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
