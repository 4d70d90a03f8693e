/*
 * Renders one page of thirteen level buttons, for levels 79 to 91, in a four-picture quiz, and
 * launches the quiz screen for a tapped level. onCreateView inflates the layout, applies a font to
 * every text view through the recursive overrideFonts, and reads a JSON map of per-level star
 * counts from LoginPreferenceManager under the key "level". Each count then sets that level's star
 * badge, number text, background and enabled state. Each button's click handler starts
 * FourPicActivity with the level number as a string extra. The handlers for levels 80, 85 and 90
 * first require a network connection and start BackgroundApiService.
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
 * Level page fragment; newInstance is its factory, and all work happens in onCreateView each time
 * the view is created.
 */
public class Seventh_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_seven, container, false);
        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        // Runs before any level text is set, so it changes only typefaces; the texts and
        // backgrounds set later in the loop are not affected by it.
        overrideFonts(getActivity(), main);
        TextView txt_one = (TextView) v.findViewById(R.id.txt_onee);
        TextView txt_two = (TextView) v.findViewById(R.id.txt_twoo);
        TextView txt_three = (TextView) v.findViewById(R.id.txt_threee);
        TextView txt_four = (TextView) v.findViewById(R.id.txt_fourr);
        TextView txt_five = (TextView) v.findViewById(R.id.txt_fivee);
        TextView txt_six = (TextView) v.findViewById(R.id.txt_sixx);
        TextView txt_seven = (TextView) v.findViewById(R.id.txt_sevenn);
        TextView txt_eight = (TextView) v.findViewById(R.id.txt_eightt);
        TextView txt_nine = (TextView) v.findViewById(R.id.txt_ninee);
        TextView txt_ten = (TextView) v.findViewById(R.id.txt_tenn);
        TextView txt_eleven = (TextView) v.findViewById(R.id.txt_elevenn);
        TextView txt_twel = (TextView) v.findViewById(R.id.txt_twell);
        TextView txt_thirteen = (TextView) v.findViewById(R.id.txt_thirtenn);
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
        // The star badges and the level buttons go into two lists in the same order, so index i in
        // both refers to level 79 + i; the loop below depends on this pairing.
        ArrayList<TextView> mstar = new ArrayList<>();
        mstar.add(txt_1);
        mstar.add(txt_2);
        mstar.add(txt_3);
        mstar.add(txt_4);
        mstar.add(txt_5);
        mstar.add(txt_6);
        mstar.add(txt_7);
        mstar.add(txt_8);
        mstar.add(txt_9);
        mstar.add(txt_10);
        mstar.add(txt_11);
        mstar.add(txt_12);
        mstar.add(txt_13);
        ArrayList<TextView> txt_level = new ArrayList<>();
        txt_level.add(txt_one);
        txt_level.add(txt_two);
        txt_level.add(txt_three);
        txt_level.add(txt_four);
        txt_level.add(txt_five);
        txt_level.add(txt_six);
        txt_level.add(txt_seven);
        txt_level.add(txt_eight);
        txt_level.add(txt_nine);
        txt_level.add(txt_ten);
        txt_level.add(txt_eleven);
        txt_level.add(txt_twel);
        txt_level.add(txt_thirteen);
        // Logs the raw stored JSON with an empty tag; it is the same string parsed two lines
        // below.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // A TypeToken subclass keeps the generic HashMap<String, Integer> type, which type erasure
        // would otherwise lose, so Gson builds Integer values instead of its default numeric type.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // The map must hold the keys level79 through level91, because the loop reads each one and
        // unboxes it without a check.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);
        // Runs exactly thirteen times to match the two lists; index i maps to level i + 79.
        for (int i = 0; i < 13; i++) {
            // Builds the key from the index, for example i = 0 gives "level79" and i = 12 gives
            // "level91"; the toString and parseInt round trip yields the same int as the stored
            // Integer.
            int star = Integer.parseInt(h1.get("level" + (i + 79)).toString());
            // A value of 1 to 3 selects the matching filled-star drawable, shows the level number
            // and enables the button. A value of -1 shows the number on a plain circle. A value of
            // 0 shows a lock. Any other value leaves both views as the layout defined them.
            if (star == 3) {
                mstar.get(i).setBackgroundResource(R.drawable.fill_three);
                txt_level.get(i).setText("" + (i + 79));
                txt_level.get(i).setEnabled(true);
            } else if (star == 2) {
                mstar.get(i).setBackgroundResource(R.drawable.fill_two);
                txt_level.get(i).setText("" + (i + 79));
                txt_level.get(i).setEnabled(true);
            } else if (star == 1) {
                mstar.get(i).setBackgroundResource(R.drawable.fill_one);
                txt_level.get(i).setText("" + (i + 79));
                txt_level.get(i).setEnabled(true);
            } else if (star == 0) {
                // The lock drawable goes on the level view rather than the star view, and this
                // branch sets neither the number text nor the enabled state.
                txt_level.get(i).setBackgroundResource(R.drawable.lock);
                // Writes the list size, which is always 13, to standard output.
                System.out.print("=====----->1 " + txt_level.size());
            } else if (star == -1) {
                // The number with a circle background and an enabled button, but no star drawable
                // on the badge.
                txt_level.get(i).setText("" + (i + 79));
                txt_level.get(i).setBackgroundResource(R.drawable.circle);
                txt_level.get(i).setEnabled(true);
            }
        }
        // Every listener is attached whatever the level's state is, and each one passes a fixed
        // level string that must match the index mapping above ("79" for the first button).
        txt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                // The intent carries FLAG_ACTIVITY_NEW_TASK although it is started from the
                // fragment's activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "79");
                startActivity(intent);
                // The click sound plays after the activity start is requested, so it plays
                // whenever the launch call returns without throwing.
                App.play_click("click", getActivity());
            }
        });
        txt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only levels 80, 85 and 90 apply this check. When there is no connection, neither
                // the service nor the quiz screen starts, and the user gets a long toast instead.
                if (Utility.isOnline(getActivity())) {
                    // The background service is started before the quiz activity, using the same
                    // activity context as the launch.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "80");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same launch as the first button, with level "81" and no connectivity check.
        txt_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "81");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "82");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "83");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "84");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same online gate as the level 80 button: the service starts and the quiz opens
                // for level "85", or a toast appears when there is no connection.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "85");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "86");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "87");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "88");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "89");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        txt_twel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same online gate again, here for level "90".
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "90");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The last button on this page opens level "91", which is also the last key read by the
        // loop above.
        txt_thirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "91");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        return v;
    }

    /**
     * Stores the given text in the arguments under "msg"; nothing in this fragment reads that
     * argument back.
     */
    public static Seventh_Fragment newInstance(String text) {
        Seventh_Fragment f = new Seventh_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * Adds no behaviour beyond the superclass; the star states are refreshed only when the view is
     * recreated through onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Walks the view tree depth-first, recursing into each ViewGroup child and giving every
     * TextView, including buttons that extend it, the Montserrat asset font. If any exception is
     * thrown inside the try, the whole walk stops quietly. Views already visited keep the new font
     * and the rest keep their old one.
     */
    private void overrideFonts(final Context context, final View view) {
        try {
            // The ViewGroup test comes first, so a view that is both a group and a text view would
            // be recursed into rather than given the font; the two cases are exclusive because of
            // else-if.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }

}
