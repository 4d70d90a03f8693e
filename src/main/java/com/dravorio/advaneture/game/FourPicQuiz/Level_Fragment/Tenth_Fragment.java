/*
 * Builds a level-select page for levels 118 to 130. It inflates the layout, sets a font on every
 * text view, and reads a JSON map of star counts from stored preferences. It then styles thirteen
 * level buttons and their star badges from that map. Each button's click starts FourPicActivity
 * with its level number as a string extra and plays a click sound. The buttons for levels 120 and
 * 125 first check for a connection and start BackgroundApiService, and show a toast instead when
 * offline.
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

public class Tenth_Fragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view to its host, which adds it
        // to the container; attaching it here as well would add it twice.
        View v= inflater.inflate(R.layout.frag_ten, container, false);

        final RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
        // The font walk runs once over the whole tree under main, before any label text is set by
        // the loop below.
        overrideFonts(getActivity(), main);

        // The thirteen level buttons, in level order: txt1 is level 118 and txt13 is level 130.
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

        // The star badges, one per button, in the same level order as the buttons.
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
        // list (badges) and list2 (buttons) are read with the same index i in the loop, where i
        // stands for level 118 + i. The add order of both lists must therefore stay in step, or a
        // level's stars land on another level's badge.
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

        // Logs the raw stored JSON under an empty tag, before it is parsed.
        Log.e("",LoginPreferenceManager.GetStringData(getActivity(),"level"));
        // A TypeToken keeps the full HashMap<String, Integer> type, which a plain class literal
        // loses to erasure, so Gson can build the map with the right key and value types.
        Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
        Gson gson=new Gson();
        HashMap<String, Integer> h1 =gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(),"level"),type);
        // Stars per level: 1-3 earned, 0 locked, -1 unlocked but not yet played
        for(int i=0;i<13;i++){
            // The key is built from the loop index, so i = 0 reads "level118" and i = 12 reads
            // "level130". The map needs an entry for each of these keys, because a missing key
            // returns null and the toString call then throws. The value goes through toString and
            // parseInt, so a stored 2 yields star = 2.
            int star = Integer.parseInt(h1.get("level"+(i+118)).toString());

            // Only values 1 to 3 change the badge. A value of -1 styles the button itself, and any
            // value outside -1 to 3 leaves both views as the layout built them.
            if(star==3){
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                // The empty-string concatenation turns the level number into text, so i = 4 labels
                // the button "122".
                list2.get(i).setText(""+(i+118));
                list2.get(i).setEnabled(true);
            }
            else if(star ==2){
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText(""+(i+118));
                list2.get(i).setEnabled(true);
            }
            else if(star ==1){
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText(""+(i+118));
                list2.get(i).setEnabled(true);
            }
            else if(star ==0){
                // A locked level gets the lock image on the button but no label. setEnabled is not
                // called in this branch, so its enabled state is whatever the layout gives it.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                // Prints the button-list size (13) to standard output on every locked level.
                System.out.print("=====----->1 "+list2.size());
            }
            else if(star ==-1){
                list2.get(i).setText(""+(i+118));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }
        }

        // Each listener hard-codes its level string. It must match the i + 118 numbering used by
        // the loop above, for example txt1 sends "118" and txt13 sends "130".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                // FLAG_ACTIVITY_NEW_TASK launches the quiz as the start of a task rather than on
                // top of the current activity's stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra is the String "118", not an int; the empty-string prefix does not
                // change the value.
                i.putExtra("question_level",""+"118");
                startActivity(i);
                // The click sound plays after the launch request, using the fragment's activity as
                // context.
                App.play_click("click",getActivity());
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"119");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button and txt8 (level 125) check connectivity. When online, the
                // background service is started before the quiz activity is launched.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity() , FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level",""+"120");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    // When offline, nothing is started and no click sound plays; only this long
                    // toast appears.
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"121");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"122");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"123");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"124");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same connectivity gate as level 120: the service starts first, then the quiz for
                // level 125.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity() , FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level",""+"125");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    // Offline, the level 125 tap does nothing but show the same toast.
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"126");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 127 launch; same pattern as the other ungated buttons.
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level", "" + "127");
                startActivity(i);
                App.play_click("click", getActivity());
            }
        });
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"128");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level",""+"129");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The last level on this page is 130, matching i = 12 in the styling loop.
                i.putExtra("question_level",""+"130");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });


        // All styling and listeners are set before the view is returned, so the page appears fully
        // set up.
        return v;
    }
    /**
     * Factory that stores the given text under "msg" in the fragment's arguments. onCreateView
     * does not read that argument.
     */
    public static Tenth_Fragment newInstance(String text) {

        Tenth_Fragment f = new Tenth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    @Override
    public void onResume() {
        // Only the super call runs here. Stars and lock states are computed in onCreateView, so
        // they are not reread when the fragment resumes.
        super.onResume();

    }

    /**
     * Walks the view tree depth-first. Each ViewGroup recurses into every child, and each TextView
     * that is not a group gets the asset font. The try sits inside every call, so an exception at
     * one leaf is caught in that call and its siblings are still visited. Any exception is
     * discarded without logging.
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
