/*
 * Builds one page of a level-select grid for thirteen levels, numbered from 40. When the view is
 * created, it reads a JSON map of per-level star counts from LoginPreferenceManager under the key
 * "level" and decodes it with Gson. It then colours each level's star indicator and number label
 * by that count. Each number label gets a click listener that opens FourPicActivity for its level.
 * Three of those listeners first require a network connection and start BackgroundApiService.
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
 * The fragment keeps no fields, so all grid state is rebuilt from saved preferences each time
 * onCreateView runs.
 */
public class Forth_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_four, container, false);

        // The custom font is applied to every TextView under the root layout before the labels
        // below are configured, so later setText calls keep that typeface.
        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        overrideFonts(getActivity(), main);

        // These are the thirteen clickable number labels, one per level, in ascending level order.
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

        // These are the thirteen star indicators, ordered to match the number labels above.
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


        // Holds the star indicators. Index i belongs to level i + 40, so index 0 is level 40 and
        // index 12 is level 52.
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

        // Holds the number labels with the same index-to-level mapping as list. The loop below
        // relies on both lists keeping the same order.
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

        // Logs the raw JSON string stored under "level" before it is parsed.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // The anonymous TypeToken subclass keeps the generic type at runtime. Gson can then build
        // a HashMap<String, Integer> instead of a map of untyped numbers.
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);


        // This page shows levels 40 to 52
        for (int i = 0; i < 13; i++) {
            // Builds the key from the index. For example, i = 0 reads "level40" and i = 12 reads
            // "level52". The Integer value is turned into a String and parsed back into an int.
            int star = Integer.parseInt(h1.get("level" + (i + 40)).toString());
            // With a count of 1 to 3, the star view gets the matching fill drawable, and the label
            // shows its level number and is enabled. For example, a count of 2 at i = 3 shows
            // fill_two and the text "43".
            if (star == 3) {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText("" + (i + 40));
                list2.get(i).setEnabled(true);
            } else if (star == 2) {
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText("" + (i + 40));
                list2.get(i).setEnabled(true);
            } else if (star == 1) {
                list.get(i).setBackgroundResource(R.drawable.fill_one);

                list2.get(i).setText("" + (i + 40));
                list2.get(i).setEnabled(true);
            } else if (star == 0) {

                // With a count of 0, only the label changes, getting the lock background. Its text
                // is not set and setEnabled is not called here, so it keeps whatever the layout
                // defines.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                System.out.print("=====----->1 " + list2.size());
            } else if (star == -1) {

                // With a count of -1, the label shows its number on a circle background and is
                // enabled. The star view is left as the layout defines it. Any count outside -1 to
                // 3 changes neither view.
                list2.get(i).setText("" + (i + 40));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);

            }

        }


        // The click works only when Utility.isOnline reports a connection. In that case it starts
        // BackgroundApiService, opens FourPicActivity with the level passed as the string extra
        // "question_level", and plays the click sound. Offline, it shows a toast and starts
        // nothing.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())){
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "40");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }

            }
        });

        // Unlike the level 40 label, this one opens level 41 directly, with no connectivity check
        // and no service start.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "41");
                    startActivity(i);
                    App.play_click("click", getActivity());
            }
        });

        // Opens level 42 directly.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "42");
                    startActivity(i);
                    App.play_click("click", getActivity());

            }
        });

        // Opens level 43 directly.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "43");
                    startActivity(i);
                    App.play_click("click", getActivity());
            }
        });

        // Opens level 44 directly.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "44");
                    startActivity(i);
                    App.play_click("click", getActivity());
            }
        });
        // Uses the same online gate as level 40: it starts the background service and opens level
        // 45, or shows the connection toast.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (Utility.isOnline(getActivity())){
                        getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "45");
                        startActivity(i);
                        App.play_click("click", getActivity());
                    }else {
                        Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                    }

            }
        });
        // Opens level 46 directly. The click sound plays after the activity start is requested.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "46");
                    startActivity(i);

                    App.play_click("click", getActivity());

            }
        });
        // Opens level 47 directly.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "47");
                    startActivity(i);
                    App.play_click("click", getActivity());

            }
        });
        // Opens level 48 directly.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "48");
                    startActivity(i);
                    App.play_click("click", getActivity());
            }
        });
        // Opens level 49 directly.
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "49");
                    startActivity(i);
                    App.play_click("click", getActivity());


            }
        });
        // The third online-gated label. It starts the service and opens level 50, or shows the
        // connection toast when offline.
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (Utility.isOnline(getActivity())){
                        getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                        Intent i = new Intent(getActivity(), FourPicActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("question_level", "50");
                        startActivity(i);
                        App.play_click("click", getActivity());
                    }else {
                        Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                    }

            }
        });
        // Opens level 51 directly.
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "51");
                    startActivity(i);

                    App.play_click("click", getActivity());
            }
        });
        // Opens level 52, the last level on this page, directly.
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "52");
                    startActivity(i);

                    App.play_click("click", getActivity());

            }
        });
        // Returns the inflated view with all thirteen labels configured and wired.
        return v;
    }

    /**
     * Factory method that stores the given text in the fragment's arguments under the key "msg".
     * Arguments kept this way are restored when the system recreates the fragment.
     */
    public static Forth_Fragment newInstance(String text) {

        Forth_Fragment f = new Forth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        // Arguments must be set before the fragment is attached, so this happens right after
        // construction.
        f.setArguments(b);

        return f;
    }

    /**
     * onResume does nothing beyond the superclass call. Star counts are read only in onCreateView,
     * so resuming with an existing view leaves the grid as it was drawn.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Walks the view tree and gives every TextView leaf the Montserrat font loaded from the app's
     * assets.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Recurses into each child in order, so nested groups at any depth are covered
                // before moving to the next sibling.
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
