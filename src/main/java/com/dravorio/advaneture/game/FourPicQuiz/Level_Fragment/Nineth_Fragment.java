/*
 * Builds one page of level buttons. It inflates a layout, gives every text view in it one asset
 * font, reads a JSON map of star counts per level from LoginPreferenceManager, and styles thirteen
 * number and star pairs from that map. Each number button gets its own click listener that opens
 * FourPicActivity with the level number as the string extra "question_level". The buttons for
 * levels 105, 110 and 115 first require Utility.isOnline and start BackgroundApiService, and show
 * a toast when offline. The map is read only in onCreateView, so saved progress changes appear
 * only when the view is created again.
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
 * Level-select page for levels 105-117. The thirteen buttons in numbers and the thirteen star
 * views in stars share an index, so index i always stands for level 105+i.
 */
public class Nineth_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot must be false because the fragment framework attaches the returned view
        // itself; attaching it here would give it a parent twice.
        View v = inflater.inflate(R.layout.frag_nine, container,false);

        RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);

        // Runs before any lookups. It walks the whole subtree under main, so number and star views
        // also get the font when they sit inside it.
        overrideFonts(getActivity(), main);

        TextView txt1 = (TextView)v.findViewById(R.id.txt_onee);
        TextView txt2 = (TextView)v.findViewById(R.id.txt_twoo);
        TextView txt3 = (TextView)v.findViewById(R.id.txt_threee);
        TextView txt4 = (TextView)v.findViewById(R.id.txt_fourr);
        TextView txt5 = (TextView)v.findViewById(R.id.txt_fivee);
        TextView txt6 = (TextView)v.findViewById(R.id.txt_sixx);
        TextView txt7 = (TextView)v.findViewById(R.id.txt_sevenn);
        TextView txt8 = (TextView)v.findViewById(R.id.txt_eightt);
        TextView txt9 = (TextView)v.findViewById(R.id.txt_ninee);
        TextView txt10 = (TextView)v.findViewById(R.id.txt_tenn);
        TextView txt11 = (TextView)v.findViewById(R.id.txt_elevenn);
        TextView txt12 = (TextView)v.findViewById(R.id.txt_twell);
        TextView txt13 = (TextView)v.findViewById(R.id.txt_thirtenn);

        TextView txt_1 = (TextView)v.findViewById(R.id.star_one);
        TextView txt_2 = (TextView)v.findViewById(R.id.star_two);
        TextView txt_3 = (TextView)v.findViewById(R.id.star_three);
        TextView txt_4 = (TextView)v.findViewById(R.id.star_four);
        TextView txt_5 = (TextView)v.findViewById(R.id.star_five);

        TextView txt_6 = (TextView)v.findViewById(R.id.star_six);
        TextView txt_7= (TextView)v.findViewById(R.id.star_seven);
        TextView txt_8 = (TextView)v.findViewById(R.id.star_eight);
        TextView txt_9 = (TextView)v.findViewById(R.id.star_nine);
        TextView txt_10 = (TextView)v.findViewById(R.id.star_ten);

        TextView txt_11 = (TextView)v.findViewById(R.id.star_eleven);
        TextView txt_12 = (TextView)v.findViewById(R.id.star_twel);
        TextView txt_13 = (TextView)v.findViewById(R.id.star_thirteen);

        // Insertion order must match the numbers list below, because the loop pairs the two lists
        // only by index.
        final ArrayList<TextView> stars = new ArrayList<TextView>();
        stars.add(txt_1);
        stars.add(txt_2);
        stars.add(txt_3);
        stars.add(txt_4);
        stars.add(txt_5);

        stars.add(txt_6);
        stars.add(txt_7);
        stars.add(txt_8);
        stars.add(txt_9);
        stars.add(txt_10);

        stars.add(txt_11);
        stars.add(txt_12);
        stars.add(txt_13);


        // Each element here also has a matching listener further down, bound by variable rather
        // than by index, so adding a level means touching the list, the loop bound and a listener.
        final ArrayList<TextView> numbers = new ArrayList<TextView>();
        numbers.add(txt1);
        numbers.add(txt2);
        numbers.add(txt3);
        numbers.add(txt4);
        numbers.add(txt5);

        numbers.add(txt6);
        numbers.add(txt7);
        numbers.add(txt8);
        numbers.add(txt9);
        numbers.add(txt10);

        numbers.add(txt11);
        numbers.add(txt12);
        numbers.add(txt13);


        // Writes the raw stored JSON to the error log with an empty tag, before it is parsed.
        Log.e("", LoginPreferenceManager.GetStringData(getActivity(),"level"));
        // The anonymous TypeToken subclass keeps the generic HashMap<String, Integer> type at
        // runtime, which Gson needs to build integer values instead of its default numeric type.
        final Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        Gson gson = new Gson();
        // Expects a JSON object whose keys are "level" plus a number, covering at least level105
        // through level117, each with an integer value.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(),"level"), type);


        // Stored value per level: 1-3 stars earned, 0 locked, -1 open without stars
        for (int i=0;i<13;i++)
        {
            // For example, i = 4 builds the key "level109". The Integer from the map goes through
            // toString and back through parseInt, giving the same int. A key that is absent makes
            // get return null, so each of the thirteen keys must be present.
            int star = Integer.parseInt(h1.get("level"+(105+i)).toString());
            // Branches 3, 2 and 1 differ only in the star drawable. Each also writes the level
            // number into the button and enables it.
            if (star==3){
                stars.get(i).setBackgroundResource(R.drawable.fill_three);
                numbers.get(i).setText(""+(105+i));
                numbers.get(i).setEnabled(true);
            }else if (star==2){
                stars.get(i).setBackgroundResource(R.drawable.fill_two);
                numbers.get(i).setText(""+(105+i));
                numbers.get(i).setEnabled(true);
            }else if (star==1){
                stars.get(i).setBackgroundResource(R.drawable.fill_one);
                numbers.get(i).setText(""+(105+i));
                numbers.get(i).setEnabled(true);
            }else if (star==0){
                // A locked level gets only the lock background. Its text and enabled state stay as
                // inflated, and its star view is left alone.
                numbers.get(i).setBackgroundResource(R.drawable.lock);
                // Prints the list size, which is 13, to standard output with no newline, once for
                // each locked level.
                System.out.print("=====----->1 "+numbers.size());
            }else if (star==-1){
                // An open level without stars shows its number on a circle background, and its
                // star view stays as inflated. Any stored value outside -1 to 3 matches no branch
                // and leaves both views unchanged.
                numbers.get(i).setText(""+(105+i));
                numbers.get(i).setBackgroundResource(R.drawable.circle);
                numbers.get(i).setEnabled(true);
            }
        }

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this listener and those for levels 110 and 115 check connectivity. When
                // online, the service is started before the quiz activity is launched.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    // Launches FourPicActivity as a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level is passed as a string, not an int, so the receiving activity must
                    // read it with a string getter.
                    i.putExtra("question_level", "105");
                    startActivity(i);
                    // The click sound plays after startActivity has returned.
                    App.play_click("click", getActivity());
                } else {
                    // When offline, nothing is started; the player sees only this long toast and
                    // stays on the page.
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Unlike level 105, this and the other listeners without an online check never start
        // BackgroundApiService and open the quiz at once.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","106");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });


        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","107");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","108");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","109");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        // Same flow as level 105, with the connectivity check and service start, for level 110.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "110");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","111");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","112");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","113");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","114");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        // Same flow as level 105, with the connectivity check and service start, for level 115.
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));
                    Intent i = new Intent(getActivity(), FourPicActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("question_level", "115");
                    startActivity(i);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","116");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });

        // The last of the thirteen listeners; its level 117 ends the range the star loop styles.
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FourPicActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("question_level","117");
                startActivity(i);
                App.play_click("click",getActivity());
            }
        });



        // Returns the view without attaching it, which matches the false flag passed to inflate.
        return v;
    }


    /**
     * Stores text under the key "msg" in the arguments Bundle. The framework keeps arguments set
     * with setArguments across fragment re-creation, unlike constructor parameters. onCreateView
     * does not read this value.
     */
    public static Nineth_Fragment newInstance(String text) {

        Nineth_Fragment f = new Nineth_Fragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Only calls super, so returning to this page does not reload the star map.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Recursively applies the Montserrat-Regular.otf asset font to every TextView, including
     * subclasses, under v.
     */
    private void overrideFonts(final Context context, final View v) {
        // Each recursive call has its own try/catch. An exception such as a missing font asset is
        // swallowed at that leaf, and the loop in the parent call still goes on to the siblings.
        try {
            // The ViewGroup test comes first, so containers are always descended into and never
            // given a typeface themselves.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                // Children are visited in index order, depth first. A new Typeface is created from
                // assets for each TextView reached.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface( Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));

            }
        } catch (Exception e) {
        }
    }

}
