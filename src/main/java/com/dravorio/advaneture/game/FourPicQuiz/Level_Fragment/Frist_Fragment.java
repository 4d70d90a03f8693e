/*
 * Shows thirteen numbered level buttons, each with a star image, and opens the quiz screen for the
 * level tapped. onCreateView does all the work in order: it reads saved preferences, posts the
 * progress to a leaderboard when the saved level is 3, and paints each level from a stored JSON
 * map of star counts. It then attaches one click listener per button, which passes that level's
 * number as a string extra. SendData reads PACKAGE_NAME and current_level, so both must be set in
 * onCreateView before it runs.
 */
package com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment;

import android.app.ProgressDialog;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.BackgroundApiService;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Frist_Fragment extends Fragment {
	ProgressDialog asyncDialog;
	String name;
	Gson gson=new Gson();
	ArrayList<String> solutionArrayList;
	public String PACKAGE_NAME;
	String token;
	/**
	 * Endpoint that SendData posts the player's progress to, through an AsyncHttpClient.
	 */
	public String URL_Send = "https://leaderboard-api.example/leaderboard/Api_leaderboard/add_user_level";
	/**
	 * Level numbers as strings, parsed from the JSON list in PrefUtils, or seeded as "1" to "10"
	 * when nothing is stored yet.
	 */
	ArrayList<String> totalLevels;
	private ArrayList<String> levels;
	/**
	 * Read from the "level_no" preference in onCreateView and sent as the level field by SendData.
	 */
	private int current_level;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflates frag_one without attaching it, because the fragment manager adds the returned
		// view to the container itself.
		View v = inflater.inflate(R.layout.frag_one, container, false);
		TextView txt1 = (TextView) v.findViewById(R.id.txt_one);
		TextView txt2 = (TextView) v.findViewById(R.id.txt_two);
		TextView txt3 = (TextView) v.findViewById(R.id.txt_three);
		TextView txt4 = (TextView) v.findViewById(R.id.txt_four);
		TextView txt5 = (TextView) v.findViewById(R.id.txt_five);
		TextView txt6 = (TextView) v.findViewById(R.id.txt_six);
		TextView txt7 = (TextView) v.findViewById(R.id.txt_seven);
		TextView txt8 = (TextView) v.findViewById(R.id.txt_eight);
		TextView txt9 = (TextView) v.findViewById(R.id.txt_nine);
		TextView txt10 = (TextView) v.findViewById(R.id.txt_ten);
		TextView txt11 = (TextView) v.findViewById(R.id.txt_eleven);
		TextView txt12 = (TextView) v.findViewById(R.id.txt_twel);
		TextView txt13 = (TextView) v.findViewById(R.id.txt_thirten);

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

		// Star images in level order: index 0 is level 1 and index 12 is level 13, matching the
		// button list below index for index.
		ArrayList<TextView> list = new ArrayList<>();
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


		// Number buttons in the same order as the star list, so list.get(i) and list1.get(i)
		// always belong to the same level.
		ArrayList<TextView> list1 = new ArrayList<>();
		list1.add(txt1);
		list1.add(txt2);
		list1.add(txt3);
		list1.add(txt4);
		list1.add(txt5);
		list1.add(txt6);
		list1.add(txt7);
		list1.add(txt8);
		list1.add(txt9);
		list1.add(txt10);
		list1.add(txt11);
		list1.add(txt12);
		list1.add(txt13);

		// When "thir" equals 1, the thirteenth star gets the three-star image here. The loop below
		// overwrites it only if level 13's stored value is 1, 2 or 3, so for 0 or -1 this image
		// stays.
		int thir = LoginPreferenceManager.GetIntData(getActivity(),"thir");

		if(thir == 1){
			txt_13.setBackgroundResource(R.drawable.fill_three);
		}


		// Must be set before SendData runs, because SendData sends this value as package_name.
		PACKAGE_NAME = getActivity().getPackageName();
		// The post goes out each time the view is created while the saved level equals exactly 3;
		// any other value sends nothing.
		current_level = LoginPreferenceManager.GetIntData(getActivity(), "level_no");
		if (current_level == 3) {
			SendData();
		}

		Type type1 = new TypeToken<List<String>>() {

		}.getType();

		// An empty stored string means no list was ever saved. In that case "1" to "10" are
		// written back as JSON, so later calls take the parse branch instead.
		if (!PrefUtils.getTotalLevels(getActivity()).equals("")){
			totalLevels = gson.fromJson(PrefUtils.getTotalLevels(getActivity()), type1);

			// The levels list is parsed only when total levels were already stored and a levels
			// string exists as well; otherwise it stays null.
			if (!PrefUtils.getLevel(getActivity()).equals("")){

				levels = gson.fromJson(PrefUtils.getLevel(getActivity()), type1);
			}
		}
		else {
			totalLevels = new ArrayList<>();
			for (int i = 1; i <= 10; i++)
				totalLevels.add(String.valueOf(i));
			PrefUtils.setTotalLevels(getActivity(), gson.toJson(totalLevels));
		}
		// TypeToken used to fetch HashMap
		Type type =new TypeToken<HashMap<String, Integer>>() {}.getType();

		// A second default Gson instance, local to this method. It is used only to parse the star
		// map below.
		Gson gson = new Gson();
		// Fetching the saved HashMap

		HashMap<String, Integer> h2 =gson.fromJson(LoginPreferenceManager.GetStringData(getActivity(), "level"), type);

		// Logs the raw JSON of the star map before it is read key by key.
		Log.e("----->",LoginPreferenceManager.GetStringData(getActivity(), "level"));

		// Reads keys "level0" to "level12" from the map, so index i shows as level i+1. For
		// example, "level4" = 2 gives the fifth star fill_two and sets the fifth button to "5" and
		// enabled. Any value outside -1 to 3 leaves both views as the layout defines them.
		for(int i=0;i<13;i++) {
			// star value per level: -1 open circle, 0 locked, 1..3 stars earned


			int star = Integer.parseInt(h2.get("level"+i).toString());
			System.out.print("=====-----> "+i);
			if (star == 3) {
				list.get(i).setBackgroundResource(R.drawable.fill_three);
				list1.get(i).setText("" + (i + 1));
				list1.get(i).setEnabled(true);
			} else if (star == 2) {

				list.get(i).setBackgroundResource(R.drawable.fill_two);

				list1.get(i).setText("" + (i + 1));
				list1.get(i).setEnabled(true);
			} else if (star == 1) {
				list.get(i).setBackgroundResource(R.drawable.fill_one);
				list1.get(i).setText("" + (i + 1));
				list1.get(i).setEnabled(true);
			}
			else if (star == 0) {
				// A locked level only gets the lock image. Its text and enabled state are not set
				// here.
				list1.get(i).setBackgroundResource(R.drawable.lock);
				System.out.print("=====----->1 "+list1.size());

			}
			else if (star == -1) {
				list1.get(i).setText("" + (i + 1));
				list1.get(i).setBackgroundResource(R.drawable.circle);
				list1.get(i).setEnabled(true);

			}
			// The first level is always shown open. The else branch gives button 1 the circle
			// image, text "1" and the enabled state, replacing a lock set above. Its star image
			// still follows the stored count.
			if(i>0) {

				System.out.println("=list==--==--==--=i>> "+i);
				}
			else{

				list1.get(i).setBackgroundResource(R.drawable.circle);
				list1.get(i).setEnabled(true);
				list1.get(i).setText(""+(i+1));
			}
		}


		// Level 1 starts BackgroundApiService and opens FourPicActivity only when Utility.isOnline
		// is true. Offline, it shows a toast and starts nothing.
		txt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (Utility.isOnline(getActivity())) {
					getActivity().startService(
							new Intent(getActivity(),
									BackgroundApiService.class));
					Intent i = new Intent(getActivity(),FourPicActivity.class);
					// Each level intent carries FLAG_ACTIVITY_NEW_TASK, and the level number
					// travels as a string under "question_level".
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("question_level", "1");
					startActivity(i);
					App.play_click("click", getActivity());
				} else {

					Toast.makeText(getActivity(),
							"Connection Error! Please Connect to Internet",Toast.LENGTH_LONG).show();
				}
			}
		});
		
// Levels 2, 3, 4, 6, 8 to 12 and 13 open the quiz directly, with no connectivity check and no
// service start.
txt2.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		
		
		
		Intent i = new Intent(getActivity(),FourPicActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("question_level", "2");
		startActivity(i);
		App.play_click("click", getActivity());
	}
});


	txt3.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "3");
			startActivity(i);
			App.play_click("click", getActivity());
		}
	});

	txt4.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "4");
			startActivity(i);
			App.play_click("click", getActivity());
	}
	});


	// Level 5 starts the service only when online, but it opens the quiz whether the device is
	// online or not.
	txt5.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (Utility.isOnline(getActivity())) {
				getActivity().startService(
						new Intent(getActivity(),
								BackgroundApiService.class));
			}
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "5");
			startActivity(i);
			System.out.println("=====> click");
			App.play_click("click", getActivity());
		}
	});


	txt6.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "6");
			startActivity(i);
			App.play_click("click", getActivity());
	}
	});

	// Level 7 follows the same online check as level 1: it starts the service and opens the quiz
	// when online, or shows the connection toast otherwise.
	txt7.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (Utility.isOnline(getActivity())) {
				getActivity().startService(new Intent(getActivity(),
						BackgroundApiService.class));

				Intent i = new Intent(getActivity(),FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "7");
				startActivity(i);
				App.play_click("click", getActivity());
			} else {

				Toast.makeText(
						getActivity(),
						"Connection Error! Please Connect to Internet",
						Toast.LENGTH_LONG).show();

			}
	}
	});

	txt8.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "8");
			startActivity(i);
			App.play_click("click", getActivity());
	}
	});

	txt9.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "9");
			startActivity(i);
			App.play_click("click", getActivity());
	}
	});

	txt10.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "10");
			startActivity(i);
			System.out.println("=====> click");
			App.play_click("click", getActivity());
		}
	});
	txt11.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "11");
			startActivity(i);
			App.play_click("click", getActivity());
		}
	});
	txt12.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "12");
			startActivity(i);
			App.play_click("click", getActivity());
		}
	});

	txt13.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(getActivity(),FourPicActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("question_level", "13");
			startActivity(i);
			// After starting level 13, this stores 1 under "special_thirteen" in
			// LoginPreferenceManager. The other level listeners do not write this key.
			LoginPreferenceManager.SaveIntgData(getActivity(), "special_thirteen",1);

			App.play_click("click", getActivity());
		}
	});


	return v;
		
		
	}

	/**
	 * Creates the fragment and stores the given text in its arguments under "msg".
	 */
	public static Frist_Fragment newInstance(String text) {


		Frist_Fragment f = new Frist_Fragment();
		Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		
		return f;
	}

	/**
	 * Posts the user name, token, package name and current level to the leaderboard URL. The call
	 * returns at once and the reply goes to SendDataHandler.
	 */
	public void SendData() {
		// Reads the user name and token saved under "lb_user_Name" and "token" just before
		// sending. Whatever those preferences hold at that moment goes into the request.
		name = LoginPreferenceManager.GetStringData(getActivity(),
				"lb_user_Name");
		token = LoginPreferenceManager.GetStringData(getActivity(),"token");
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		// Sets a 60000 ms timeout, which is 60 seconds.
		client.setTimeout(60000);
		params.put("package_name", PACKAGE_NAME);
		params.put("username", name);
		// The level is sent as the int current_level, which onCreateView read from "level_no".
		params.put("level", current_level);
		params.put("token", token);

		Log.e("===>>>", "package_name=" + PACKAGE_NAME + "&level=" + current_level);
		// The post runs off the calling thread, so SendData returns before any reply arrives.
		client.post(URL_Send, params, new SendDataHandler());
	}

	/**
	 * Inner response handler for the leaderboard post. onSuccess and onFailure receive the status
	 * code, headers and body.
	 */
	class SendDataHandler extends AsyncHttpResponseHandler {

		/**
		 * Starts as null and is given a new empty list in onStart, once per request.
		 */
		ArrayList<String> installedpkglist = null;

		@Override
		public void onStart() {
			// Calls the superclass onStart first, then prepares the list.
			super.onStart();

			installedpkglist = new ArrayList<String>();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
		}
	}

}
