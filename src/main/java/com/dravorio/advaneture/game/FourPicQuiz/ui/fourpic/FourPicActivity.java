/*
 * Runs one level of a four-picture word puzzle. It reads the level number from the
 * "question_level" intent extra, shows four cached pictures for that level, and lets the player
 * build the answer by tapping letters in a suggestion grid that move into a solution grid. The
 * pictures are PNG files in a hidden folder under the external cache. When any of them is missing
 * or empty, requestApiCall asks the server for the level, and DownloadImageAsyncTask saves the
 * pictures and then shows them. Coins, held both in the field coin and in PrefUtils, pay for the
 * reveal and remove hints. When onCheck finds the answer complete, it advances the stored progress
 * counters, may insert the player into a local leaderboard map and open the leaderboard screen,
 * and ends with the continue dialog that unlocks the next level and pays a bonus.
 */
package com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.Activity_Enter_UserName;
import com.dravorio.advaneture.game.FourPicQuiz.Activity_LeaderBoard_Static;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.MainActivity;
import com.dravorio.advaneture.game.FourPicQuiz.MoreGameActivity;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.SettingActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ToastAdListener;
import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;
import com.dravorio.advaneture.game.FourPicQuiz.model.Level_quention;
import com.dravorio.advaneture.game.FourPicQuiz.model.ResponseQuestion;
import com.dravorio.advaneture.game.FourPicQuiz.model.RowItem;
import com.dravorio.advaneture.game.FourPicQuiz.model.Solution;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourPicActivity extends AppCompatActivity {

    /**
     * Coin prices of the two hints and the bonus paid once for unlocking a new level. The reveal
     * and remove dialogs state 15 and 10 in literal strings, so a price change here must also
     * change those texts.
     */
    static final int COIN_REVEAL = 15;
    static final int COIN_REMOVE = 10;
    static final int BONUS = 5;
    ImageView btn_setting;
    private ImageView image1, image2, image3, image4;
    private GridView gv2, gv3;
    private SolutionAdapter solutionAdapter;
    private SuggestAdapter suggestAdapter;
    private Dialog dialog;
    private ArrayList<Level_quention> responseQuestions;
    /**
     * Read once in onCreate from the "special_thirteen" int preference. When it equals 1, onCheck
     * shifts by one the "level" map keys it marks.
     */
    int thirteen;
    /**
     * In-memory coin balance, parsed from the coin label in onCreate and reloaded from PrefUtils
     * in onResume. subCoin, the continue bonus and the rate bonus change it and write it back
     * through PrefUtils.setCoins.
     */
    int coin;
    Gson gson = new Gson();
    private TextView text_level, text_coin;
    /**
     * Answer words for all levels, parsed with Gson from PrefUtils.getSolution. The word for level
     * N is at index N - 1.
     */
    private ArrayList<String> answers;
    /**
     * Unlocked level numbers as strings, loaded and saved through PrefUtils.getLevel and setLevel
     * by the continue button.
     */
    ArrayList<String> levels;
    /**
     * Set when a cached picture file for this level has zero length, which forces a new download.
     * emptyPicture is used by the scan in onCreate and emptyPictureAfterDownload by the scan after
     * downloading.
     */
    boolean emptyPicture, emptyPictureAfterDownload;
    /**
     * Gson type for List<String>, shared by the solution list and the unlocked-level list.
     */
    Type type;
    /**
     * Absolute paths of the four cached pictures of this level, in order _1 to _4.
     */
    ArrayList<String> level = new ArrayList<>();
    /**
     * Value of the "current_level" preference read back after a solved level. It drives the
     * leaderboard and page_value choices in onCheck.
     */
    private int current_level;
    int pref_level;
    private RelativeLayout linear_screenshot;
    /**
     * Progress dialog shown while pictures download. requestApiCall creates it, and it is
     * dismissed on request failure, by the download task that ends the batch, or right away when
     * no such task starts.
     */
    ProgressDialog asyncDialog;
    RelativeLayout rel_coin;
    /**
     * Replaced by a new instance on every clickads call.
     */
    private InterstitialAd interstitialAds;
    /**
     * Runs the 500 ms delayed work of onCheck on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Shakes the hint buttons from onCreate until onDestroy cancels it.
     */
    Timer timer;
    /**
     * Leaderboard list endpoint that ReciveData posts to.
     */
    public String URL = "http://leaderboard.example/leaderboard/Api_leaderboard/get_leaderboard_user_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourpic);
        thirteen = LoginPreferenceManager.GetIntData(getApplicationContext(), "special_thirteen");
        // The settings button rolls for an ad, then opens SettingActivity.
        btn_setting = (ImageView) findViewById(R.id.button_setting);
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // nextInt(3) yields 0, 1 or 2, so skipping only 1 shows an ad on about two taps
                // out of three. The same roll guards the coin area, the reveal confirm and the
                // remove button.
                int l = new Random().nextInt(3);
                Log.e("call_hystory_main", l + "");

                if (l != 1) {
                    clickads();
                }

                App.play_click("click", FourPicActivity.this.getApplicationContext());
                Intent ii = new Intent(FourPicActivity.this.getApplicationContext(), SettingActivity.class);
                startActivity(ii);

            }
        });


        // Must be set before ReciveData, which sends it as the package_name parameter.
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // The leaderboard list is fetched into the "static_board" preference only when the stored
        // "current_level" is exactly 4. onCheck reads that preference later.
        current_level1 = LoginPreferenceManager.GetIntData(getApplicationContext(), "current_level");
        if (current_level1 == 4) {
            ReciveData();
        }
        System.out.println("--level-->" + current_level);
        // Players who have not rated get one interruption per level, chosen by the first rule that
        // matches. Level 1 or a multiple of 3 shows an ad, other multiples of 5 show the rate
        // dialog, and level 2 opens the user name screen. Example: level 15 is a multiple of 3, so
        // it shows an ad and never reaches the rate branch; level 10 shows the rate dialog.
        if (!PrefUtils.isRated(getApplicationContext())) {

            // The extra is a string, so each check parses it again. A missing or non-numeric extra
            // makes Integer.parseInt throw here.
            if (Integer.parseInt(getIntent().getStringExtra("question_level")) == 1) {

                clickads();
            } else if (Integer.parseInt(getIntent().getStringExtra("question_level")) % 3 == 0) {
                clickads();

            } else if ((Integer.parseInt(getIntent().getStringExtra("question_level")) > 1) && (Integer.parseInt(getIntent().getStringExtra("question_level")) % 5) == 0) {

                showRateDialog();

            } else if (Integer.parseInt(getIntent().getStringExtra("question_level")) == 2) {
                Intent i = new Intent(getApplicationContext(), Activity_Enter_UserName.class);
                startActivity(i);
            }
        }
        type = new TypeToken<List<String>>() {
        }.getType();
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        gv2 = (GridView) findViewById(R.id.gv2);
        gv3 = (GridView) findViewById(R.id.gv3);
        linear_screenshot = (RelativeLayout) findViewById(R.id.linear_screenshot);
        text_level = (TextView) findViewById(R.id.text_level);
        text_coin = (TextView) findViewById(R.id.text_coin);
        rel_coin = (RelativeLayout) findViewById(R.id.rel_coin);
        // Tapping the coin area rolls for an ad and then opens MoreGameActivity, where coins can
        // be obtained.
        rel_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int l = new Random().nextInt(3);
                Log.e("call_hystory_main", l + "");

                if (l != 1) {
                    clickads();
                }

                App.play_click("click", FourPicActivity.this.getApplicationContext());
                startActivity(new Intent(FourPicActivity.this.getApplicationContext(), MoreGameActivity.class));
            }
        });
        text_level.setText("Level :  " + getIntent().getStringExtra("question_level"));

        // The stored balance is written to the label and parsed back, so coin starts equal to the
        // stored balance.
        text_coin.setText("" + PrefUtils.getCoins(getApplicationContext()));
        coin = Integer.parseInt(text_coin.getText().toString());

        // Reveal hint. With fewer than COIN_REVEAL stored coins it opens the coin screen instead
        // of the dialog.
        findViewById(R.id.image_reveal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());

                if (PrefUtils.getCoins(getApplicationContext()) < COIN_REVEAL) {
                    startActivity(new Intent(getApplicationContext(), MoreGameActivity.class));
                } else {

                    // Translucent black full-screen dialog without a title. The same setup is
                    // repeated for the remove, result and rate dialogs.
                    final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
                    dialogColor.setAlpha(200);
                    dialog.getWindow().setBackgroundDrawable(dialogColor);
                    dialog.setContentView(R.layout.activity_remove_reveal);
                    TextView text_level_name = (TextView) dialog.findViewById(R.id.text_level_name);
                    text_level_name.setText("LEVEL " + getIntent().getStringExtra("question_level"));
                    Button button_remove_reveal = (Button) dialog.findViewById(R.id.button_remove_reveal);
                    TextView text_reveal_remove = (TextView) dialog.findViewById(R.id.text_reveal_remove);
                    text_reveal_remove.setText("Do you want to reveal a correct letter for 15 coins?");
                    button_remove_reveal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            int l = new Random().nextInt(3);
                            Log.e("call_hystory_main", l + "");

                            if (l != 1) {
                                clickads();
                            }


                            App.play_click("click", getApplicationContext());
                            // subCoin checks and charges the in-memory balance. The hint runs only
                            // when the charge succeeds, and the dialog is dismissed either way.
                            if (subCoin(COIN_REVEAL)) {
                                // A full solution grid has no empty slot, so autoReplace swaps a
                                // cell for a correct letter. The returned Solution's tag names the
                                // suggestion slot to show again, and getQue_ans names the slot to
                                // hide. Otherwise autoInsert fills a slot and returns the
                                // suggestion position to hide.
                                if (solutionAdapter.isFull()) {
                                    Solution so = solutionAdapter.autoReplace();
                                    suggestAdapter.show(so.getTag());
                                    suggestAdapter.hidden(so.getQue_ans());
                                } else {
                                    suggestAdapter.hidden(solutionAdapter.autoInsert());
                                }
                                // A reveal can complete the word, so the answer is checked right
                                // away.
                                onCheck();
                            }
                            dialog.dismiss();

                        }


                    });
                    dialog.findViewById(R.id.text_no_thanks).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.play_click("click", getApplicationContext());
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable by back or outside taps, so only the two buttons close it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        // Remove hint. Unlike reveal, it opens the dialog without first checking the stored
        // balance; subCoin decides whether coins are taken when the player confirms.
        findViewById(R.id.image_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                int l = new Random().nextInt(3);
                Log.e("call_hystory_main", l + "");

                if (l != 1) {
                    clickads();
                }

                App.play_click("click", FourPicActivity.this.getApplicationContext());
                final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
                dialogColor.setAlpha(200);
                dialog.getWindow().setBackgroundDrawable(dialogColor);
                dialog.setContentView(R.layout.activity_remove_reveal);
                TextView text_level_name = (TextView) dialog.findViewById(R.id.text_level_name);
                text_level_name.setText("LEVEL " + getIntent().getStringExtra("question_level"));
                Button button_remove_reveal = (Button) dialog.findViewById(R.id.button_remove_reveal);
                TextView text_reveal_remove = (TextView) dialog.findViewById(R.id.text_reveal_remove);
                text_reveal_remove.setText("Do you want to delete letters that isn't a part of the solution for 10 coins?");
                button_remove_reveal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Coins are charged, and remove called, only when the suggestion grid
                        // reports removable() letters.
                        if (suggestAdapter.removable()) {
                            if (subCoin(COIN_REMOVE)) {
                                suggestAdapter.remove();
                            }
                        }
                        dialog.dismiss();
                    }


                });
                dialog.findViewById(R.id.text_no_thanks).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.play_click("click", FourPicActivity.this.getApplicationContext());
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });


        int delay = 0; // no initial delay
        int period = 5000; // repeat every 5 sec.

// schedule the hint buttons' shake animation at a fixed rate

        timer = new Timer();
        // The timer thread cannot touch views, so each tick posts both shake animations to the UI
        // thread. A fresh Animation is loaded for each button.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {

                FourPicActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_vertical);
                        findViewById(R.id.image_remove).startAnimation(shake);


                        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_vertical);
                        findViewById(R.id.image_reveal).startAnimation(shake);
                    }
                });
            }
        }, delay, period);


        // Tapping a filled, unrevealed solution cell undoes it. The cell's tag is the suggestion
        // slot it came from, which is shown again before the cell is cleared. Revealed cells and
        // empty cells ignore taps.
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view.findViewById(R.id.text_solution)).getText().toString();
                if (!text.isEmpty() && !solutionAdapter.isRevealed(position)) {
                    App.play_no("no", getApplicationContext());
                    int tag = solutionAdapter.getItem(position).getTag();
                    suggestAdapter.show(tag);
                    solutionAdapter.remove(position);

                }
            }
        });
        // Tapping a visible suggestion letter moves it into the next solution slot and hides that
        // suggestion, unless the solution grid is full or the tapped slot is empty. onCheck runs
        // on every tap, so tapping while a wrong answer fills the grid shakes the grid again; a tap
        // on a full right answer is ignored, as the tap that completed it already ran onCheck.
        gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = ((TextView) view.findViewById(R.id.text_suggest)).getText().toString();
                if (!solutionAdapter.isFull() && !s.isEmpty()) {
                    App.play_click("click", getApplicationContext());
                    solutionAdapter.add(s.charAt(0), position);
                    suggestAdapter.hidden(position);
                } else if (solutionAdapter.isMatch()) {
                    return;
                }
                onCheck();
            }
        });
        // Shares a screenshot of the puzzle area with a help message through one fixed app
        // package. When that app is absent, startActivity throws and the catch shows the
        // not-installed toast.
        findViewById(R.id.image_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                try {
                    File f = getScreenShot();
                    Uri imageUri = Uri.fromFile(f);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp"); //send your file directly to another app.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, can you help me? I'm stuck on this puzzle! \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/png");
                    // Lets the receiving app read the file behind the Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        findViewById(R.id.image_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                PackageManager pm = getPackageManager();
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                final List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    boolean found = false;
                    for (final ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") || info.activityInfo.name.toLowerCase().contains("com.facebook.katana")) {
                            {
                                share.putExtra(Intent.EXTRA_SUBJECT, "Help");
                                share.putExtra(Intent.EXTRA_TEXT, "Hey, can you help me? I'm stuck on this puzzle! \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getScreenShot()));
                                share.setPackage(info.activityInfo.packageName);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        final Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.facebook.katana"));
                        startActivity(i);
                        Toast.makeText(getApplicationContext(), "App is not installed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(Intent.createChooser(share, "Select"));

                }
            }
        });

        answers = gson.fromJson(PrefUtils.getSolution(getApplicationContext()), type);

        // Picture cache folder. Files are named level<N>_<k>.png with k from 1 to 4, as written by
        // DownloadImageAsyncTask.onPostExecute.
        String path = (getExternalCacheDir() + File.separator + ".FourPicOneWord");

        File f = new File(path);
        File[] file = f.listFiles();
        Arrays.sort(file);
        int count = 1;

        // The listing is sorted by name, so level<N>_1 to _4 come in that order. count advances
        // only when it yields the file for the current k, so paths are added in order _1 to _4
        // and the loop stops after four. Any matching file of zero length sets emptyPicture.
        // Example: for level 7 the loop first waits for a name containing level7_1.png, then for
        // level7_2.png.
        for (int i = 0; i < file.length && count <= 4; i++) {
            if (file[i].getName().contains("level" + Integer.parseInt(getIntent().getStringExtra("question_level")) + "_" + count + ".png")) {
                level.add(file[i].getAbsolutePath());
                if (file[i].length() == 0) {
                    emptyPicture = true;
                }
                count++;
            }
        }

        System.out.println("xtra=====> " + level.size());
        // All four files must exist and be non-empty to be shown directly. Otherwise they are
        // fetched, or, when offline, an alert is shown whose button finishes the activity.
        if (level.size() >= 4 && !emptyPicture) {

            image1.setImageBitmap(BitmapFactory.decodeFile(level.get(0)));
            image2.setImageBitmap(BitmapFactory.decodeFile(level.get(1)));
            image3.setImageBitmap(BitmapFactory.decodeFile(level.get(2)));
            image4.setImageBitmap(BitmapFactory.decodeFile(level.get(3)));

        } else {

            if (Utility.isOnline(getApplicationContext())) {
                requestApiCall();
            } else {
                new AlertDialog.Builder(FourPicActivity.this)
                        .setTitle("Connection Error!")
                        .setMessage("You are not connected to Internet.")
                        .setIcon(R.mipmap.appicon)
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FourPicActivity.this.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
            }
        }

        // The solution grid is built from the upper-cased answer, whether or not the pictures are
        // still downloading.
        solutionAdapter = new SolutionAdapter(getApplicationContext(), answers.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).toUpperCase());
        gv2.setAdapter(solutionAdapter);

        // Grid geometry: n is how many cells of mSizePx with mSpacingPx gaps fit across the
        // screen, and the side padding centres the shorter of the word and one full row. Example:
        // a 1080 px wide phone with scaledDensity 3 gives size 108 and spacing 12, and with no
        // selector padding n = floor(1092 / 120) = 9. A five-letter word then takes 5*108 + 4*12 =
        // 588, so 492 px remain and 246 px go on each side.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect p = new Rect();
        gv2.getSelector().getPadding(p);
        int selectorPadding = p.left + p.right;
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

        int mSizePx, mSpacingPx, contentWidth, numColumns, remainingSpace;
        if (tabletSize) {
            mSizePx = (int) Math.floor(72 * metrics.scaledDensity); // cell size for tablets
        } else {
            mSizePx = (int) Math.floor(36 * metrics.scaledDensity); // cell size for phones
        }

        mSpacingPx = (int) Math.floor(4 * metrics.scaledDensity); // spacing between cells
        // The extra mSpacingPx in the numerator accounts for a row having one gap fewer than it
        // has cells.
        int n = (int) Math.floor(1.0F * (metrics.widthPixels - selectorPadding + mSpacingPx) / (mSizePx + mSpacingPx));
        int numbOfCol = answers.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).length();
        if (n > numbOfCol) {
            contentWidth = (numbOfCol * mSizePx) + ((numbOfCol - 1) * mSpacingPx);
            remainingSpace = contentWidth + selectorPadding;
        } else {
            contentWidth = (n * mSizePx) + ((n - 1) * mSpacingPx);
            remainingSpace = contentWidth + selectorPadding;
        }
        // The column count stays n even when the word is shorter; only the padding follows the
        // word length.
        numColumns = n;
        remainingSpace = metrics.widthPixels - remainingSpace;
        gv2.setNumColumns(numColumns);
        gv2.setColumnWidth(mSizePx);
        gv2.setVerticalSpacing(mSpacingPx);
        gv2.setHorizontalSpacing(mSpacingPx);
        gv2.setPadding(remainingSpace / 2, mSpacingPx, remainingSpace / 2, mSpacingPx);

        // The suggestion grid is built from the same upper-cased answer word.
        suggestAdapter = new SuggestAdapter(getApplicationContext(), answers.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).toUpperCase());
        gv3.setAdapter(suggestAdapter);
        // The analytics event is logged only when Fabric is initialized, since Answers depends on
        // it.
        if (Fabric.isInitialized())
            Answers.getInstance().logCustom(new CustomEvent("3. Level Activity"));

    }

    /**
     * Sends the level as a JSON array holding one object {"que_level": N} in the level_id
     * parameter and shows a horizontal progress dialog. On success it starts one
     * DownloadImageAsyncTask for each returned question that has all four image URLs.
     */
    private void requestApiCall() {

        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("que_level", getIntent().getStringExtra("question_level"));
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        asyncDialog = new ProgressDialog(FourPicActivity.this);
        asyncDialog.setTitle("In progress...");
        asyncDialog.setMessage("Loading Images !");
        asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        asyncDialog.setIndeterminate(false);
        asyncDialog.setMax(100);
        asyncDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but outside taps cannot.
        asyncDialog.setCancelable(true);
        asyncDialog.show();

        RequestParams params = new RequestParams();
        params.put("level_id", jsonArray);
        App.post("/get_level_data", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("TAG", "onSuccess: ");
                // The body is decoded with the platform default charset and mapped by Gson.
                // Downloads start only when status_code is "1" and a question list is present.
                ResponseQuestion responseQuestion = gson.fromJson(new String(responseBody), ResponseQuestion.class);
                boolean isLastLevel = false;
                if (responseQuestion.getStatus_code().equals("1")) {
                    if (responseQuestion.getLevel_quention() != null) {

                        try {
                            for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {
                                // Downloads start only if the cache folder already exists as a
                                // directory; this method does not create it.
                                File file = new File(getExternalCacheDir() + File.separator + ".FourPicOneWord");
                                if (file.exists() && file.isDirectory()) {
                                    if (responseQuestion.getLevel_quention().get(i).getQue_img1() != null && responseQuestion.getLevel_quention().get(i).getQue_img2() != null && responseQuestion.getLevel_quention().get(i).getQue_img3() != null && responseQuestion.getLevel_quention().get(i).getQue_img4() != null) {
                                        // Only the task for the last question in the list gets
                                        // isLastLevel = true, so that one task dismisses the
                                        // progress dialog and rescans the folder when it finishes.
                                        // Example:
                                        // with three questions, indices 0 and 1 get false and
                                        // index 2 gets true.
                                        if (i == responseQuestion.getLevel_quention().size() - 1) {
                                            isLastLevel = true;
                                        }
                                        // The level number passed in comes from que_level in the
                                        // response, so the saved file names follow the server's
                                        // level rather than the intent extra.
                                        DownloadImageAsyncTask d = new DownloadImageAsyncTask(file, isLastLevel, Integer.parseInt(responseQuestion.getLevel_quention().get(i).getQue_level()));
                                        d.execute(responseQuestion.getLevel_quention().get(i).getQue_img1(), responseQuestion.getLevel_quention().get(i).getQue_img2(), responseQuestion.getLevel_quention().get(i).getQue_img3(), responseQuestion.getLevel_quention().get(i).getQue_img4());
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With no task that ends the batch, the dialog is dismissed here.
                if (!isLastLevel) {
                    asyncDialog.dismiss();
                }
            }

            // On failure only the progress dialog is closed, and the pictures stay blank.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("TAG", "onFailure: " + error);
                asyncDialog.dismiss();
            }
        });


    }

    /**
     * Copies the drawing cache of the puzzle area into its own Bitmap before the cache is turned
     * off, then writes it as PNG over temporary_file.png in the picture folder. The File is
     * returned even when writing fails.
     */
    private File getScreenShot() {
        File f = new File(getExternalCacheDir() + File.separator + ".FourPicOneWord" + File.separator + "temporary_file.png");
        linear_screenshot.setDrawingCacheEnabled(true);
        Bitmap icon = Bitmap.createBitmap(linear_screenshot.getDrawingCache());
        linear_screenshot.setDrawingCacheEnabled(false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Charges coins from the in-memory balance and stores the new total. It returns false and
     * changes nothing when the balance is short. Example: coin 12 with COIN_REVEAL 15 returns
     * false; coin 20 leaves 5.
     */
    private boolean subCoin(int coins) {
        if (coin < coins) {
            return false;
        } else {
            coin -= coins;
            PrefUtils.setCoins(getApplicationContext(), coin);
            text_coin.setText("" + coin);
        }
        return true;
    }

    /**
     * Reloads the coin field and the label from preferences, since screens opened from here may
     * change the stored balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (text_coin != null) {
            coin = PrefUtils.getCoins(getApplicationContext());
            text_coin.setText("" + coin);
        }
    }

    /**
     * On a full match it waits 500 ms and then updates progress. On a full wrong answer it shakes
     * the solution grid. A partial answer does nothing.
     */
    private void onCheck() {
        if (solutionAdapter.isMatch()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // level_no goes up by one, and current_level is set to the old level_no plus
                    // 2. Example: level_no 4 becomes 5 and current_level becomes 6.
                    pref_level = LoginPreferenceManager.GetIntData(getApplicationContext(), "level_no");
                    LoginPreferenceManager.SaveIntgData(getApplicationContext(), "level_no", pref_level + 1);
                    LoginPreferenceManager.SaveIntgData(getApplicationContext(), "current_level", pref_level + 2);
                    Type type = new TypeToken<HashMap<String, Integer>>() {
                    }.getType();
                    // The "level" preference is a JSON map from "level<N>" keys to ints: the
                    // solved key is set to 3 and the next key to -1. With pref_level 4, keys
                    // level4 and level5 are written. When thirteen is 1, keys level5 and level6
                    // are written instead and "thir" is stored as 1.
                    HashMap<String, Integer> h1 = gson.fromJson(LoginPreferenceManager.GetStringData(getApplicationContext(), "level"), type);
                    System.out.println("==>>==>>==>>==>>" + h1.toString());

                    if (thirteen == 1) {
                        h1.put("level" + (pref_level + 1), 3);
                        h1.put("level" + (pref_level + 2), -1);
                        LoginPreferenceManager.SaveIntgData(getApplicationContext(), "thir", 1);
                    } else {
                        h1.put("level" + pref_level, 3);
                        h1.put("level" + (pref_level + 1), -1);
                    }

                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "level", gson.toJson(h1));

                    current_level = LoginPreferenceManager.GetIntData(getApplicationContext(), "current_level");
                    int level_no = LoginPreferenceManager.GetIntData(getApplicationContext(), "level_no");
                    System.out.println("====>>>>>====>>> levels " + current_level + "====> level" + (level_no));

                    // The leaderboard path needs a connection and a current_level above 2. Every
                    // other case goes straight to the continue dialog.
                    if (Utility.isOnline(getApplicationContext())) {

                        if (current_level > 2) {


                            HashMap<Integer, ItemData> h_map = new HashMap<Integer, ItemData>();
                            Type mapType = new TypeToken<HashMap<Integer, ItemData>>() {
                            }.getType();
                            Gson gson = new Gson();

                            // "static_board" is the map saved by StaticBoardHandler, keyed 0 to
                            // size - 1, which is why the loops below can call get(i) for each index.
                            // When it was never fetched, h_map stays empty and the continue dialog
                            // follows.
                            if (LoginPreferenceManager.GetStringData(getApplicationContext(), "static_board") != null) {
                                h_map = gson.fromJson(LoginPreferenceManager.GetStringData(getApplicationContext(), "static_board"), mapType);
                            }


                            String user_id = LoginPreferenceManager.GetStringData(getApplicationContext(), "uniq_user_id");
                            // Writes this player's new level_no into their own leaderboard entry,
                            // saving the whole map each time an entry matches.
                            for (int i = 0; i < h_map.size(); i++) {
                                ItemData itemData = h_map.get(i);
                                if (itemData.lb_auto_id.equals(user_id)) {
                                    itemData.lb_level = String.valueOf(level_no);
                                    h_map.put(i, itemData);
                                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "static_board", gson.toJson(h_map));
                                }
                            }


                            // Fills the static mHashmap with "c_level/<id>" to level in index
                            // order. pos records the first entry whose level current_level
                            // exceeds.
                            int pos = 0;
                            boolean temp = false;
                            for (int i = 0; i < h_map.size(); i++) {
                                ItemData data = h_map.get(i);
                                System.out.println("  " + h_map.get(i).lb_auto_id);
                                mHashmap.put("c_level/" + h_map.get(i).lb_auto_id, "" + h_map.get(i).lb_level + "");
                                if (current_level > Integer.parseInt(h_map.get(i).lb_level) && !temp) {
                                    pos = i;
                                    temp = true;
                                }
                            }

                            // The leaderboard screen opens only when current_level is a multiple
                            // of 6 (6, 12, 18 and so on), the map has at least two entries and
                            // some entry was passed. The player's key is then inserted at pos, and
                            // request code 58 brings back the continue dialog through
                            // onActivityResult.
                            if (mHashmap.size() > 1 && temp && current_level % 6 == 0) {

                                put(mHashmap, pos, "c_level/" + user_id, level_no + "");
                                System.out.println("===>>><<<>>>> :" + mHashmap.toString() + "pos:" + pos + "user_id:" + user_id + "curent_level:" + level_no);
                                Intent i = new Intent(getApplicationContext(), Activity_LeaderBoard_Static.class);
                                startActivityForResult(i, 58);

                            } else {

                                showContinueDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                    }
                                }, 500);

                            }

                            // page_value groups levels 13 to a page. A current_level of 14 to 26
                            // stores 1, 27 to 39 stores 2, and so on up to 15 above 195; 13 or
                            // less leaves it unchanged. Example: current_level 40 falls in the ">
                            // 39" branch and stores 3.
                            if (current_level > 195) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 15);


                            } else if (current_level > 182) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 14);

                            } else if (current_level > 169) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 13);

                            } else if (current_level > 156) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 12);

                            } else if (current_level > 143) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 11);

                            } else if (current_level > 130) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 10);

                            } else if (current_level > 117) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 9);

                            } else if (current_level > 104) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 8);

                            } else if (current_level > 91) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 7);

                            } else if (current_level > 78) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 6);

                            } else if (current_level > 65) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 5);

                            } else if (current_level > 52) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 4);

                            } else if (current_level > 39) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 3);


                            } else if (current_level > 26) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 2);


                            } else if (current_level > 13) {
                                LoginPreferenceManager.SaveIntgerData(getApplicationContext(), "page_value", 1);


                            }

                        } else {
                            showContinueDialog();
                        }
                    } else {
                        showContinueDialog();
                    }

                }
            }, 500);
        } else {
            // Only a completely filled but wrong answer is rejected with the shake.
            if (solutionAdapter.isFull()) {
                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                gv2.startAnimation(shake);
            }
        }

    }

    /**
     * Static and public, so its entries outlive this activity and are visible to other classes.
     * onCheck adds to it and never clears it.
     */
    public static LinkedHashMap<String, String> mHashmap = new LinkedHashMap<>();
    /**
     * Stored "current_level", read in onCreate only to decide whether to call ReciveData.
     */
    int current_level1;
    public String PACKAGE_NAME;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 58 is the request code used when onCheck opens the leaderboard. Returning from it shows
        // the continue dialog whatever the result code.
        if (requestCode == 58) {
            showContinueDialog();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 500);

        }

    }

    /**
     * Rebuilds input so that key sits at position index, keeping the other entries in order. index
     * may equal size, which appends. Example: {a, b, c} with index 1 gives {a, k, b, c}, and index
     * 3 gives {a, b, c, k}.
     */
    public static void put(LinkedHashMap<String, String> input, int index, String key, String value) {
        if (index < 0 || index > input.size())
            throw new IndexOutOfBoundsException("index " + index + " must be equal or greater than zero and less than size of the map");

        LinkedHashMap<String, String> output = new LinkedHashMap<>();

        int i = 0;
        // For index 0 the key goes first, and putAll copies the rest after it.
        if (index == 0) {
            output.put(key, value);
            output.putAll(input);
        } else {
            // LinkedHashMap keeps a key at the place it was first put; later puts only replace the
            // value. So an existing key before index keeps its old place with the new value. An
            // existing key at or after index moves to index but ends with its old value copied
            // from input.
            for (Map.Entry<String, String> entry : input.entrySet()) {
                if (i == index) {
                    output.put(key, value);
                }
                output.put(entry.getKey(), entry.getValue());
                i++;
            }
        }
        // When index equals size, the loop never reaches i == index, so the key is appended here.
        // For an empty map with index 0, both branches put the same key, which leaves one entry.
        if (index == input.size()) {
            output.put(key, value);
        }

        // Copies the result back into the caller's map so the change is visible through the same
        // reference.
        input.clear();
        input.putAll(output);
        output.clear();
    }

    /**
     * Shows the level result dialog with applause. Both buttons go to LevelActivity and finish
     * this activity; the continue button also unlocks the next level.
     */
    private void showContinueDialog() {
        App.play_applause("applause", getApplicationContext());
        dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.activity_result);
        TextView text_level = (TextView) dialog.findViewById(R.id.text_level);
        text_level.setText("LEVEL " + getIntent().getStringExtra("question_level"));
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                Intent i = new Intent(getApplicationContext(), LevelActivity.class);
                FourPicActivity.this.startActivity(i);
                dialog.dismiss();
                FourPicActivity.this.finish();
            }
        });
        dialog.findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                // The unlocked list is reloaded from the stored string. An empty one starts the list
                // with level "1" unlocked, as SplashActivity does.
                if (!PrefUtils.getLevel(getApplicationContext()).equals("")) {
                    levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), type);
                } else {
                    levels = new ArrayList<>();
                    levels.add("1");
                }
                // The bonus is paid once per level. Level N + 1 is added, saved and paid BONUS
                // coins only when it is not yet in the list. Example: solving level 7 adds "8" and
                // 5 coins; solving level 7 again adds nothing.
                if (!levels.contains(String.valueOf(Integer.parseInt(getIntent().getStringExtra("question_level")) + 1))) {
                    levels.add(String.valueOf(Integer.parseInt(getIntent().getStringExtra("question_level")) + 1));
                    PrefUtils.setLevel(getApplicationContext(), gson.toJson(levels));
                    coin += BONUS;
                    PrefUtils.setCoins(getApplicationContext(), coin);
                }
                dialog.findViewById(R.id.button_continue).setEnabled(false);
                Intent i = new Intent(getApplicationContext(), LevelActivity.class);
                FourPicActivity.this.startActivity(i);
                dialog.dismiss();
                FourPicActivity.this.finish();
            }
        });
        // A cancel is treated as pressing continue. With setCancelable(false) below, this runs
        // only if the dialog is cancelled in code.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                dialog.findViewById(R.id.button_continue).performClick();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * After the default back handling finishes this activity, MainActivity is started, so back
     * leads to the main screen rather than the previous one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // App.stop is called and the shake timer cancelled after the superclass cleanup whenever
        // this activity is destroyed.
        App.stop();
        timer.cancel();
    }

    //code for showing Rate me dialog
    public void showRateDialog() {
        // Rate dialog. "No thanks" stores rated as false, so the prompt can appear again at a
        // later qualifying level. "Rate now" pays 30 coins once, marks the app rated and opens the
        // store page.
        final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.activity_rate_me);

        ImageView text_no_thanks = (ImageView) dialog.findViewById(R.id.text_no_thanks);
        TextView text_app_name = (TextView) dialog.findViewById(R.id.text_app_name);
        Button button_rate_now = (Button) dialog.findViewById(R.id.button_rate_now);
        text_app_name.setText(getString(R.string.app_name));

        text_no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                PrefUtils.markRated(getApplicationContext(), false);
                dialog.dismiss();
            }
        });

        button_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                // Already-rated players get neither the 30 coins nor the store page; the dialog
                // just closes.
                if (!PrefUtils.isRated(getApplicationContext())) {
                    PrefUtils.markRated(getApplicationContext(), true);
                    coin += 30;
                    PrefUtils.setCoins(getApplicationContext(), coin);
                    text_coin.setText("" + PrefUtils.getCoins(getApplicationContext()));
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(viewIntent);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * Posts the app's package name with a 60 second timeout. StaticBoardHandler parses the reply
     * and stores the list under "static_board".
     */
    public void ReciveData() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        params.put("package_name", PACKAGE_NAME);
        Log.e("===>>>", params.toString());
        client.post(URL, params, new StaticBoardHandler());
    }

    /**
     * Each call builds and loads a new interstitial and shows it as soon as it loads, so the ad
     * appears only after the network load completes. A failed load is only passed on to
     * ToastAdListener.
     */
    public void clickads() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources()
                .getString(R.string.intersial_id));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();

        interstitialAds.loadAd(adRequest1);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });

    }

    /**
     * Response handler for the leaderboard fetch. Failures are ignored and leave the stored board
     * as it was.
     */
    class StaticBoardHandler extends AsyncHttpResponseHandler {

        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            // called before request is started
            super.onStart();

            installedpkglist = new ArrayList<String>();
        }

        /**
         * On status_code 1, each element of the "leaderboar_info" array becomes an ItemData stored
         * under its array index, and the map is saved as JSON. An empty array, another status or a
         * parse error leaves "static_board" unchanged.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);

            System.out.println("=>>>" + response);
            JSONArray jsonArray = new JSONArray();

            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getInt("status_code") == 1) {
                    jsonArray = jsonObject.getJSONArray("leaderboar_info");
                    HashMap<Integer, ItemData> h_map = new HashMap<Integer, ItemData>();
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);


                            ItemData itemData = new ItemData(data.getString("lb_username"), data.getString("lb_level"), data.getString("lb_rank"), data.getString("lb_auto_id"));
                            h_map.put(i, itemData);

                            System.out.println(">>>>>====1" + jsonObject.toString());
                        }
                        Gson gson = new Gson();
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "static_board", gson.toJson(h_map));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // called when response HTTP status is "4XX" (eg. 401, 403, 404)

        }
    }

    /**
     * Downloads the four pictures of one level off the main thread, reports progress to
     * asyncDialog, then saves them as level<N>_<k>.png. levelDir is the cache folder, levelNumber
     * is N, and isLastLevel marks the task that ends the batch.
     */
    private class DownloadImageAsyncTask extends AsyncTask<String, Integer, List<RowItem>> {

        int noOfURLs;
        File levelDir;
        boolean isLastLevel;
        int levelNumber;
        List<RowItem> rowItems;

        public DownloadImageAsyncTask(File levelDir, boolean isLastLevel, int levelNumber) {
            this.levelDir = levelDir;
            this.isLastLevel = isLastLevel;
            this.levelNumber = levelNumber;
        }

        /**
         * URLs are fetched one after another. A failed download adds a RowItem with a null bitmap,
         * which keeps the list aligned with the URL order.
         */
        @Override
        protected List<RowItem> doInBackground(String... params) {
            noOfURLs = params.length;
            rowItems = new ArrayList<RowItem>();
            for (String url : params) {
                Bitmap image = downloadImage(url);
                rowItems.add(new RowItem(image));
            }
            return rowItems;
        }

        /**
         * Reads the whole stream into memory in 512-byte chunks, reporting progress as a
         * percentage of the content length, then decodes the bytes at full size. Returns null when
         * an IOException occurs or the bytes do not decode. Example: after 2048 of 8192 bytes the
         * progress is 25.
         */
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream iStream = null;
            BufferedOutputStream out = null;
            try {
                int count;

                URL url1 = new URL(url);
                URLConnection conection = url1.openConnection();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                iStream = new BufferedInputStream(url1.openStream());
                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream);
                byte data[] = new byte[512];

                long total = 0;

                while ((count = iStream.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 is computed in long arithmetic before the
                    // division and the cast to int.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    out.write(data, 0, count);

                }

                out.flush();

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // An inSampleSize of 1 decodes the image without downscaling.
                bmOptions.inSampleSize = 1;

                byte[] b = dataStream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, bmOptions);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            asyncDialog.setProgress(progress[0]);
            // rowItems.size() + 1 is the picture being downloaded: while the third URL loads the
            // list holds two items, so the text reads 3/4.
            if (rowItems != null) {
                asyncDialog.setMessage("Level " + levelNumber + " Images " + (rowItems.size() + 1) + "/" + noOfURLs);
            }
        }

        /**
         * Each picture is written as lossless PNG. A null bitmap (a failed download) is skipped
         * before its file is opened, so no empty file is left, while the rest are still written.
         */
        @Override
        protected void onPostExecute(List<RowItem> rowItems) {
            Log.v("rowitems", rowItems + "");

            for (int i = 0; i < rowItems.size(); i++) {
                try {
                    // i + 1 numbers the files from 1.
                    File imageFile = new File(levelDir, "level" + levelNumber + "_" + (i + 1) + ".png");
                    if (rowItems.get(i).getBitmapImage() == null) {
                        continue;
                    }
                    FileOutputStream out = new FileOutputStream(imageFile);

                    rowItems.get(i).getBitmapImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the last task of the batch dismisses the dialog and repeats the scan from
            // onCreate; level is replaced with a new list so earlier paths are dropped. If the
            // four files are still incomplete, it requests again when online, or shows the offline
            // alert that finishes the activity.
            if (isLastLevel) {
                asyncDialog.dismiss();
                String path = (getExternalCacheDir() + File.separator + ".FourPicOneWord");

                File f = new File(path);
                File[] file = f.listFiles();
                Arrays.sort(file);
                int count = 1;
                level = new ArrayList<>();
                for (int i = 0; i < file.length && count <= 4; i++) {
                    if (file[i].getName().contains("level" + Integer.parseInt(getIntent().getStringExtra("question_level")) + "_" + count + ".png")) {
                        level.add(file[i].getAbsolutePath());
                        if (file[i].length() == 0) {
                            emptyPictureAfterDownload = true;
                        }
                        count++;
                    }
                }

                if (level.size() >= 4 && !emptyPictureAfterDownload) {
                    image1.setImageBitmap(BitmapFactory.decodeFile(level.get(0)));
                    image2.setImageBitmap(BitmapFactory.decodeFile(level.get(1)));
                    image3.setImageBitmap(BitmapFactory.decodeFile(level.get(2)));
                    image4.setImageBitmap(BitmapFactory.decodeFile(level.get(3)));
                } else {

                    if (Utility.isOnline(getApplicationContext())) {
                        requestApiCall();
                    } else {
                        new AlertDialog.Builder(FourPicActivity.this)
                                .setTitle("Connection Error!")
                                .setMessage("You are not connected to Internet.")
                                .setIcon(R.mipmap.appicon)
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FourPicActivity.this.finish();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false)
                                .show();
                    }
                }
            }
        }
    }
}
