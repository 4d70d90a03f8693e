/*
 * Builds a page of thirteen level buttons for levels 14 to 26, drawing each button's star rating
 * from saved progress and wiring each button to open the quiz screen. onCreateView reads the JSON
 * string saved under the "level" preference key and parses it with Gson into a map of keys like
 * "level14" to star counts. It then styles each button and its star view by that count, and each
 * click starts FourPicActivity with the level number as a string extra. Levels 15, 20 and 25 first
 * require a network connection and start BackgroundApiService; without one they show a toast
 * instead.
 */
package com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds no fields, so all state lives in the views built by onCreateView and in the saved "level"
 * preference.
 */
public class Second_Fragment extends Fragment {

    /**
     * Runs each time the view is created, so the stars and buttons are refreshed from the
     * preference on every recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager attach the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_second, container, false);

        //levels

        final TextView txt1 = v.findViewById(R.id.txt_onee);
        final TextView txt2 = v.findViewById(R.id.txt_twoo);
        final TextView txt3 = v.findViewById(R.id.txt_threee);
        final TextView txt4 = v.findViewById(R.id.txt_fourr);
        final TextView txt5 = v.findViewById(R.id.txt_fivee);
        final TextView txt6 = v.findViewById(R.id.txt_sixx);
        final TextView txt7 = v.findViewById(R.id.txt_sevenn);
        final TextView txt8 = v.findViewById(R.id.txt_eightt);
        final TextView txt9 = v.findViewById(R.id.txt_ninee);
        final TextView txt10 = v.findViewById(R.id.txt_tenn);
        final TextView txt11 = v.findViewById(R.id.txt_elevenn);
        final TextView txt12 = v.findViewById(R.id.txt_twell);
        final TextView txt13 = v.findViewById(R.id.txt_thirtenn);

        //star

        final TextView txt_1 = v.findViewById(R.id.star_one);
        final TextView txt_2 = v.findViewById(R.id.star_two);
        final TextView txt_3 = v.findViewById(R.id.star_three);
        final TextView txt_4 = v.findViewById(R.id.star_four);
        final TextView txt_5 = v.findViewById(R.id.star_five);
        final TextView txt_6 = v.findViewById(R.id.star_six);
        final TextView txt_7 = v.findViewById(R.id.star_seven);
        final TextView txt_8 = v.findViewById(R.id.star_eight);
        final TextView txt_9 = v.findViewById(R.id.star_nine);
        final TextView txt_10 = v.findViewById(R.id.star_ten);
        final TextView txt_11 = v.findViewById(R.id.star_eleven);
        final TextView txt_12 = v.findViewById(R.id.star_twel);
        final TextView txt_13 = v.findViewById(R.id.star_thirteen);

        // The star views are added in level order so index i here matches index i in the button
        // list; the loop below relies on that pairing.
        final ArrayList<TextView> array_list_star = new ArrayList<>();

        array_list_star.add(txt_1);
        array_list_star.add(txt_2);
        array_list_star.add(txt_3);
        array_list_star.add(txt_4);
        array_list_star.add(txt_5);
        array_list_star.add(txt_6);
        array_list_star.add(txt_7);
        array_list_star.add(txt_8);
        array_list_star.add(txt_9);
        array_list_star.add(txt_10);
        array_list_star.add(txt_11);
        array_list_star.add(txt_12);
        array_list_star.add(txt_13);

        //Arraylist

        final ArrayList<TextView> array_list_txt = new ArrayList<>();

        // Index 0 holds the button for level 14 and index 12 the button for level 26, the same
        // order as the star list.
        array_list_txt.add(txt1);
        array_list_txt.add(txt2);
        array_list_txt.add(txt3);
        array_list_txt.add(txt4);
        array_list_txt.add(txt5);
        array_list_txt.add(txt6);
        array_list_txt.add(txt7);
        array_list_txt.add(txt8);
        array_list_txt.add(txt9);
        array_list_txt.add(txt10);
        array_list_txt.add(txt11);
        array_list_txt.add(txt12);
        array_list_txt.add(txt13);


        // Logs the raw saved JSON under an empty tag before it is parsed.
        Log.e( "", LoginPreferenceManager.GetStringData(getActivity(), "level"));

        // The anonymous TypeToken subclass keeps the generic HashMap<String, Integer> type, which
        // a plain HashMap.class would lose, so Gson can parse the values as Integers.
        Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
        Gson gson = new Gson();
        // If no string is stored and Gson gets null, fromJson returns null, and the first h1.get
        // call in the loop then throws a NullPointerException.
        HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);


        // Walks the thirteen slots; slot i shows level i+14, so slot 0 reads "level14" and slot 12
        // reads "level26".
        for (int i =0; i<13; i++) {
            // The value goes through toString and then parseInt. A missing key makes h1.get return
            // null, and toString on it throws a NullPointerException. For example, i=3 reads key
            // "level17", and a stored 2 gives star=2.
            int star = Integer.parseInt(h1.get("level" +(i+14)).toString());
            // Counts 3, 2 and 1 each set the matching filled-star background, write the level
            // number into the button and enable it. Only the drawable differs between these three
            // branches.
            if(star==3){
                array_list_star.get(i).setBackgroundResource(R.drawable.fill_three);
                array_list_txt.get(i).setText(""+ (i+14));
                array_list_txt.get(i).setEnabled(true);
            }else if(star==2){
                array_list_star.get(i).setBackgroundResource(R.drawable.fill_two);
                array_list_txt.get(i).setText(""+ (i+14));
                array_list_txt.get(i).setEnabled(true);
            }else  if(star==1){
                array_list_star.get(i).setBackgroundResource(R.drawable.fill_one);
                array_list_txt.get(i).setText(""+ (i+14));
                array_list_txt.get(i).setEnabled(true);

            }else if(star==0){
                array_list_txt.get(i).setBackgroundResource(R.drawable.lock);
                // Prints the list size, always 13, to standard output rather than to the Android
                // log.
                System.out.print("=====----->1 " + array_list_txt.size());
            }else if(star==-1){
                array_list_txt.get(i).setText(""+ (i+14));
                array_list_txt.get(i).setBackgroundResource(R.drawable.circle);
                array_list_txt.get(i).setEnabled(true);
            }

        }


//first level
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, when the fragment is expected to be
                // attached; if it were detached this call would get null.
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                // FLAG_ACTIVITY_NEW_TASK asks the system to launch the activity in a new task if
                // needed, instead of the usual back-stack launch from the fragment's activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FourPicActivity receives the level as a String extra, not an int, under the key
                // "question_level".
                intent.putExtra("question_level", "14");
                startActivity(intent);
                // The click sound plays after startActivity returns; startActivity only queues the
                // launch, so the sound is not delayed by it.
                App.play_click("click", getActivity());
            }
        });

        //second level
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only levels 15, 20 and 25 check connectivity; every other button opens its level
                // whether or not the device is online.
                if (Utility.isOnline(getActivity())) {
                    // Starts the background service before opening the level, so the service call
                    // is made on each online click of this button.
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "15");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    // The offline branch shows only this toast: it neither starts the service nor
                    // opens the level.
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }

        });

        //third level
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "16");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //fourth level
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "17");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //fifth level
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "18");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //sixth level
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "19");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //seventh level
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same online gate as level 15: it starts BackgroundApiService and then opens
                // level 20, or shows the connection toast when offline.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "20");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }

        });

        //eight level
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "21");
                startActivity(intent);
                App.play_click("click", getActivity());

            }
        });

        //nine level
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "22");
                startActivity(intent);
                App.play_click("click", getActivity());

            }
        });

        //Ten level
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "23");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //eleventh level
        txt11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "24");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });

        //twelfth level

        txt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third and last gated button: when online it starts the service and opens level
                // 25, otherwise it shows the same toast.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), BackgroundApiService.class));

                    Intent intent = new Intent(getActivity(), FourPicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("question_level", "25");
                    startActivity(intent);
                    App.play_click("click", getActivity());
                } else {
                    Toast.makeText(getActivity(), "Connection Error! Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }

        });

        //thirteen level
        txt13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FourPicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("question_level", "26");
                startActivity(intent);
                App.play_click("click", getActivity());
            }
        });
        // Returns the inflated view with all thirteen listeners attached, whether or not a button
        // was enabled by the loop.
        return v;
    }

    /**
     * Factory that creates the fragment with its argument bundle already set. Arguments passed
     * through setArguments are kept when the system recreates the fragment.
     */
    public static Second_Fragment newInstance(String text) {

        Second_Fragment f = new Second_Fragment();
        Bundle b = new Bundle();
        // The text is stored under the key "msg". A null text is stored as a null entry and does
        // not throw.
        b.putString("msg", text);

        // setArguments must be called before the fragment is added to a fragment manager, which is
        // why it happens here on the new instance.
        f.setArguments(b);

        return f;
    }

}
