/*
 * Builds a level-select page for levels 170 to 182. It inflates the layout, applies one font to
 * every text view in it, and reads a JSON map of level states from preferences. From that map it
 * styles 13 level buttons and their matching star badges. Tapping a button opens FourPicActivity
 * with that button's level number as a string extra. Levels 170, 175 and 180 launch only when
 * online; they also start BackgroundApiService first and show a toast when offline.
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

public class Fourteenth_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_fourteen, container, false);

        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        // Runs before any per-level styling, so the font is set on every text view under the root,
        // including the buttons and star badges looked up below.
        overrideFonts(getActivity(), main);

        // These thirteen views are the tappable level buttons, in level order 170 through 182;
        // each shows its level number once it is unlocked.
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




        // These thirteen views are the star badges; each badge shares its index with the button
        // above that has the same suffix.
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






        // Star badges are added in level order, so index i here means level 170 + i; reordering
        // these adds would put stars on the wrong level.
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

        // Buttons are added in the same order as the badges, so list.get(i) and list2.get(i)
        // always describe the same level.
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



        // Logs the raw level JSON under an empty tag, reading the same preference that is parsed
        // just below.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(), "level"));
        // Gson needs a TypeToken to keep the generic HashMap<String, Integer> type, because a
        // plain class literal cannot carry type arguments.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // The preference must hold a JSON object whose keys include level170 through level182 with
        // integer values; the loop below reads only those thirteen keys.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);
        // Levels 170-182: 3..1 = stars earned, 0 = locked, -1 = open but not yet rated
        for (int i = 0; i < 13; i++) {
            int star;
            // A missing key makes get return null, so toString throws NullPointerException and
            // view creation fails. Values outside -1 to 3 fall through every branch and leave the
            // pair as the layout defined it.
            star = Integer.parseInt(h1.get("level" + (170 + i)).toString());
            if (star == 3) {
                // For example, {"level175":3} at i = 5 gives star_six the fill_three background,
                // and txt_sixx shows "175" and is enabled.
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText(""+(170+i));
                list2.get(i).setEnabled(true);

            } else if (star == 2) {
                // Two stars follow the same steps as three; only the badge drawable differs.
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText(""+(170+i));
                list2.get(i).setEnabled(true);
            } else if (star == 1) {
                // One star uses fill_one; the button is still labelled and enabled, so the level
                // can be replayed.
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText(""+(170+i));
                list2.get(i).setEnabled(true);
            } else if (star == 0) {
                // A locked level puts the lock drawable on the button itself, not on the badge,
                // and the button gets no text. It is not enabled here, so whether it answers taps
                // depends on the enabled state it has in the layout.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                // Writes the button count, always 13 here, to standard output for each locked
                // level.
                System.out.print("=====----->1 " + list2.size());
            } else if (star == -1) {
                // An open but unrated level shows its number on a circle background; its star
                // badge keeps the layout's default look.
                list2.get(i).setText(""+(170+i));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }


        }

        // Every button gets a listener whatever its state. A disabled view does not call onClick,
        // so only the enabled state set above controls which levels can start.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only levels 170, 175 and 180 check connectivity. The other ten launch without
                // any check.
                if(Utility.isOnline(getActivity())){
                    // The service is started before the activity launch, and only when online; it
                    // is never started for the other levels.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task. Together with the
                    // level extra, this launch is the same for all thirteen buttons.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level is passed as a String, not an int, so the receiving activity must
                    // read it with a string getter.
                    i.putExtra("question_level", "170");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }else {
                    // When offline, nothing is launched and no click sound plays; only this toast
                    // appears.
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Level 171 launches at once, with no connectivity check and no service start.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "171");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "172");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "173");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "174");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.isOnline(getActivity())){
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "175");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }
            }
        });
        // From here on the buttons follow the same pattern, each passing 170 + its index.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "176");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "177");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "178");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "179");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        // Level 180 is the last of the three connectivity-checked levels, following the same steps
        // as 170 and 175.
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.isOnline(getActivity())){
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "180");
                    startActivity(i);
                    App.play_click("click", getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
                }
            }
        });
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "181");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "182");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });


        return v;
    }
    /**
     * Factory that stores the text under the "msg" key in the fragment's arguments bundle; Android
     * keeps that bundle when it recreates the fragment.
     */
    public static Fourteenth_Fragment newInstance(String text) {

        Fourteenth_Fragment f = new Fourteenth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Only calls the superclass; the level states are not read again here, so they refresh only
     * when the view is recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Walks the view tree depth-first. It recurses into every ViewGroup and sets the
     * Montserrat-Regular.otf asset font on each TextView it reaches, which also covers subclasses
     * such as Button.
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try, so if loading the font fails for one TextView, that
        // call catches the error and the parent's loop goes on to the remaining siblings.
        try {
            // ViewGroup is tested before TextView, so a view that is both is treated as a
            // container and gets no font itself.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context
                        .getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }
}
