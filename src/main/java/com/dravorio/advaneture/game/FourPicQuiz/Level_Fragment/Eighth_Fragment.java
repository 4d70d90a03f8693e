/*
 * Builds the level-selection page for levels 92 through 104. On creation it inflates the layout
 * and applies one font to every text view. It then reads a JSON map of per-level star values from
 * preferences and uses it to paint each level's star badge and number button. Each of the thirteen
 * number buttons opens FourPicActivity with its level number as a string extra. The buttons for
 * levels 95 and 100 first check connectivity and start BackgroundApiService, and show a toast when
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

public class Eighth_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.frag_eight, container, false);

		RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
		// Fonts are replaced on the whole tree under main, so every TextView found later already
		// carries the custom typeface.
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

		// Star badges; the badge at position i belongs to level 92 + i.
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

		// list holds the badges and list2 the number buttons, both filled in the same order, so
		// index i names the same level in both lists.
		ArrayList<TextView> list = new ArrayList<TextView>();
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

		ArrayList<TextView> list2 = new ArrayList<TextView>();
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

		Log.e("",LoginPreferenceManager.GetStringData(getActivity(), "level"));

		Type type = new TypeToken<HashMap<String, Integer>>() {
		}.getType();
		Gson gson = new Gson();
		// The TypeToken keeps the generic HashMap<String, Integer> type for Gson at runtime. The
		// resulting map is keyed "level92" through "level104". The loop below assumes every one of
		// those keys is present: a missing key makes h1.get return null and the toString call
		// throw.
		h1 = gson
				.fromJson(
						LoginPreferenceManager.GetStringData(getActivity(), "level"), type);

		// Levels 92..104: 1-3 = stars earned, 0 = locked, -1 = unlocked but not yet played
		for (int i = 0; i < 13; i++) {

			// The key is built from the index, so i = 0 reads "level92" and i = 12 reads
			// "level104". Values other than 3, 2, 1, 0 and -1 fall through every branch and leave
			// both views as the layout defines them.
			int star = Integer.parseInt(h1.get("level" + (i + 92)).toString());
			if (star == 3) {
				// One to three stars show the matching fill drawable on the badge, set the number
				// on the button and enable it.
				list.get(i).setBackgroundResource(R.drawable.fill_three);
				list2.get(i).setText("" + (i + 92));
				list2.get(i).setEnabled(true);
			} else if (star == 2) {
				list.get(i).setBackgroundResource(R.drawable.fill_two);
				list2.get(i).setText("" + (i + 92));
				list2.get(i).setEnabled(true);
			} else if (star == 1) {
				list.get(i).setBackgroundResource(R.drawable.fill_one);
				list2.get(i).setText("" + (i + 92));
				list2.get(i).setEnabled(true);
			} else if (star == 0) {
				// A locked level only gets the lock background. Its text is not set and setEnabled
				// is not called, so whether it reacts to taps depends on the layout's own enabled
				// state.
				list2.get(i).setBackgroundResource(R.drawable.lock);
				System.out.print("=====----->1 " + list2.size());
			} else if (star == -1) {
				// An unlocked, unplayed level shows its number on a plain circle and leaves its
				// star badge untouched.
				list2.get(i).setText("" + (i + 92));
				list2.get(i).setBackgroundResource(R.drawable.circle);
				list2.get(i).setEnabled(true);

			}
		}

		// The listeners do not look at the star value; blocking locked levels relies on the
		// enabled state set above, since a disabled view does not deliver clicks.
		txt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				// NEW_TASK is added to the intent even though it is started from within an
				// activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The level travels as a String under "question_level", so FourPicActivity must
				// read it as a string extra.
				i.putExtra("question_level", "92");
				startActivity(i);
				// The click sound plays after startActivity has been requested, using the
				// fragment's activity as context.
				App.play_click("click", getActivity());

			}
		});

		txt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "93");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "94");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike most levels, 95 requires a network connection before it can be opened.
				boolean isConnected = Utility.isOnline(getActivity());
				if (isConnected) {

					// The background service is started before the quiz activity, so both are
					// requested in the same click.
					getActivity().startService(
							new Intent(getActivity(), BackgroundApiService.class));
					Intent i = new Intent(getActivity(), FourPicActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("question_level", "95");
					startActivity(i);
					App.play_click("click", getActivity());
				} else {
					// When offline nothing is started; the user only sees this toast and stays on
					// the level page.
					Toast.makeText(getActivity(),
							"Connection Error! Please Connect to Internet",
							Toast.LENGTH_LONG).show();

				}

			}
		});

		txt5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "96");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "97");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "98");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "99");
				startActivity(i);
				App.play_click("click", getActivity());
			}
		});

		txt9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Level 100 follows the same online-only path as level 95: service first, then the
				// quiz activity, or a toast when offline.
				boolean isConnected = Utility.isOnline(getActivity());
				if (isConnected) {
					getActivity().startService(
							new Intent(getActivity(), BackgroundApiService.class));
					Intent i = new Intent(getActivity(), FourPicActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("question_level", "100");
					startActivity(i);
					App.play_click("click", getActivity());
				} else {
					Toast.makeText(getActivity(),
							"Connection Error! Please Connect to Internet",
							Toast.LENGTH_LONG).show();

				}

			}
		});

		txt10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "101");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "102");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		txt12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "103");
				startActivity(i);
				App.play_click("click", getActivity());
			}
		});

		txt13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),
						FourPicActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("question_level", "104");
				startActivity(i);
				App.play_click("click", getActivity());

			}
		});

		return v;
	}

	/**
	 * Factory that stores the given text under "msg" in the fragment's arguments bundle before
	 * returning it.
	 */
	public static Eighth_Fragment newInstance(String text) {

		Eighth_Fragment f = new Eighth_Fragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	/**
	 * Only delegates to the superclass. The star and lock display is built in onCreateView alone,
	 * so it is not refreshed here when the fragment resumes.
	 */
	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Recursively walks a view tree and sets the asset font on each TextView it reaches.
	 * Typeface.createFromAsset runs once per TextView, so a page with 26 text views loads the
	 * asset 26 times.
	 */
	private void overrideFonts(final Context context, final View v) {
		// Each recursive call has its own try, so a failure on one TextView, such as a missing
		// font asset, is swallowed there. The loop in the parent call then carries on with the
		// remaining siblings, which keep their default font if they fail too.
		try {
			// Containers are checked first and only their children are styled; a view that is
			// neither a ViewGroup nor a TextView is left alone.
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			} else if (v instanceof TextView) {
				((TextView) v)
						.setTypeface(Typeface.createFromAsset(context.getAssets(),
								"Montserrat-Regular.otf"));
			}
		} catch (Exception e) {
		}
	}

}
