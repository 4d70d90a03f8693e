/*
 * Builds the level-select page for levels 131 to 143, showing each level's saved star state and
 * opening the quiz screen for a chosen level. onCreateView inflates the layout and applies the app
 * font through overrideFonts. It then parses a JSON map of star counts from the preference key
 * "level" and styles each star badge and level button from it. Last, it gives every button a
 * listener that starts FourPicActivity with the level number as a String extra. Levels 131, 135
 * and 140 also need a network connection and start BackgroundApiService before launching.
 * newInstance is the factory that stores a text argument under "msg".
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

public class Eleventh_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v=inflater.inflate(R.layout.frag_eleven, container, false);
        RelativeLayout main=(RelativeLayout)v.findViewById(R.id.main);
        // Runs before any per-level styling, so the custom font reaches every TextView under the
        // root layout, including the level buttons and star badges found below.
        overrideFonts(getActivity(),main);
        TextView txt1=(TextView)v.findViewById(R.id.txt_onee);
        TextView txt2=(TextView)v.findViewById(R.id.txt_twoo);
        TextView txt3=(TextView)v.findViewById(R.id.txt_threee);
        TextView txt4=(TextView)v.findViewById(R.id.txt_fourr);
        TextView txt5=(TextView)v.findViewById(R.id.txt_fivee);
        TextView txt6=(TextView)v.findViewById(R.id.txt_sixx);
        TextView txt7=(TextView)v.findViewById(R.id.txt_sevenn);
        TextView txt8=(TextView)v.findViewById(R.id.txt_eightt);
        TextView txt9=(TextView)v.findViewById(R.id.txt_ninee);
        TextView txt10=(TextView)v.findViewById(R.id.txt_tenn);
        TextView txt11=(TextView)v.findViewById(R.id.txt_elevenn);
        TextView txt12=(TextView)v.findViewById(R.id.txt_twell);
        TextView txt13=(TextView)v.findViewById(R.id.txt_thirtenn);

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
        // Star badges in level order; index i here pairs with index i in list2, so the loop can
        // style both views of one level by the same index.
        ArrayList<TextView> list=new ArrayList<>();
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
        // Level buttons, added in the same order as their badges.
        ArrayList<TextView> list2=new ArrayList<>();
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
        // Logs the raw stored JSON with an empty tag.
        Log.e("",LoginPreferenceManager.GetStringData(getActivity(),"level"));
        // The TypeToken keeps the generic type, so Gson builds a HashMap of String to Integer
        // rather than a map of untyped values.
        Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
        Gson g = new Gson();
        // Expects the stored JSON to hold an entry for every key from level131 to level143, since
        // the loop reads each one without a null check.
        HashMap<String, Integer> h1 = g.fromJson(LoginPreferenceManager.GetStringData(getActivity(),"level"), type);
        for (int i=0;i<13;i++)
        {
            // Maps loop index to level number: i=0 gives key "level131" and label "131", and i=12
            // gives "level143" and "143".
            int offset=131;
            // The Integer is turned to text and parsed back, giving a plain int for the
            // comparisons below.
            int star= Integer.parseInt(h1.get("level"+(i+offset)).toString());
            // Star counts 1 to 3 pick the matching fill drawable for the badge, then label and
            // enable the button. Only the drawable differs between these three branches.
            if (star==3)
            {
                list.get(i).setBackgroundResource(R.drawable.fill_three);
                list2.get(i).setText(""+(i+offset));
                list2.get(i).setEnabled(true);
            }
            else if (star==2)
            {
                list.get(i).setBackgroundResource(R.drawable.fill_two);
                list2.get(i).setText(""+(i+offset));
                list2.get(i).setEnabled(true);
            }
            else if (star==1)
            {
                list.get(i).setBackgroundResource(R.drawable.fill_one);
                list2.get(i).setText(""+(i+offset));
                list2.get(i).setEnabled(true);
            }
            else if (star==0)
            {
                // A locked level gets the lock background on the button itself. Its text and
                // enabled state are left as the layout defines them, and its badge is not touched.
                list2.get(i).setBackgroundResource(R.drawable.lock);
                // Prints the button list size, which is 13, to standard output.
                System.out.print("=====----->1 "+list2.size());
            }
            else if (star==-1)
            {
                // For -1 the badge is left alone, while the button shows its number on a circle
                // background and is enabled. Any value outside -1 to 3 matches no branch and
                // leaves both views as inflated.
                list2.get(i).setText(""+(i+offset));
                list2.get(i).setBackgroundResource(R.drawable.circle);
                list2.get(i).setEnabled(true);
            }
        }
        // Level 131 is gated on connectivity. When online, BackgroundApiService is started and
        // then FourPicActivity opens. When offline, only a long toast is shown and nothing is
        // launched.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(),BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    // NEW_TASK lets the activity start from the fragment's context without
                    // depending on the caller's task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level goes in as a String, so the receiving activity has to read it as a
                    // string extra, not an int.
                    i.putExtra("question_level","131");
                    startActivity(i);
                    // The click sound plays after startActivity returns, so it runs even while the
                    // new screen is opening.
                    App.play_click("click",getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Level 132 and the other ungated levels launch straight away, with no connectivity check
        // and no service start.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","132");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","133");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","134");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        // Level 135 uses the same online gate and service start as level 131.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(),BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "135");
                    startActivity(i);
                    App.play_click("click",getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","136");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","137");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","138");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","139");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        // Level 140 is the third level gated on connectivity, with the same toast when offline.
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(),BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "140");
                    startActivity(i);
                    App.play_click("click",getActivity());
                }else {
                    Toast.makeText(getActivity(),"Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","141");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","142");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        // Last button, level 143, which matches offset 131 plus index 12 in the styling loop.
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","143");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });
        return v;
    }

    /**
     * Puts the given text in the arguments Bundle under "msg". Arguments set this way are kept by
     * the framework when it recreates the fragment through its no-argument constructor.
     */
    public static Eleventh_Fragment newInstance(String text) {
        Eleventh_Fragment f = new Eleventh_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Walks the view tree depth first. Containers recurse into each child in index order, and each
     * TextView leaf, including subclasses such as Button, gets the Montserrat-Regular.otf
     * typeface. A new Typeface is loaded from assets for every TextView reached.
     */
    private void overrideFonts(final Context context, final View v) {
        // Any exception, for example a missing font asset, is caught and dropped, so the affected
        // views keep their default typeface and view creation continues.
        try {
            // The ViewGroup check comes first so containers are searched rather than styled. Views
            // that are neither containers nor text views are skipped.
            if (v instanceof ViewGroup) {

                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }

            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));
            }
        } catch (Exception e) {
        }
    }
}
