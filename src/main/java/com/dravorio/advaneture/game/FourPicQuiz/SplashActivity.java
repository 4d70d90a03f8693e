/*
 * Shows the splash screen while it starts a background POST that stores leaderboard rows, seeds
 * the unlocked-level list and a per-level score map in preferences, and makes sure storage
 * permission is held. Once permission is confirmed, here or in the permission callback, accessData
 * either opens MainActivity after two seconds when the cache folder already exists, or after one
 * second builds ten bundled questions from mipmap resources. It then records their answers, page
 * number and starting coins, and writes each level's four pictures as PNG files into that folder
 * before opening MainActivity. The Gson instance, the list type token and the handler are shared
 * between onCreate and the delayed work, so the type must be set before accessData runs.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;
import com.dravorio.advaneture.game.FourPicQuiz.model.Level_quention;
import com.dravorio.advaneture.game.FourPicQuiz.model.ResponseQuestion;
import com.dravorio.advaneture.game.FourPicQuiz.model.RowItem;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * One Gson instance turns the preference strings into lists and back.
     */
    Gson gson = new Gson();
    /**
     * Rebuilt for each level during extraction and always holds that level's four bitmaps, in
     * picture order.
     */
    ArrayList<RowItem> rowItems;
    /**
     * Token for List<String>, assigned in onCreate; accessData uses it to decode the stored
     * solution list, so it must be set first.
     */
    Type type;
    /**
     * Unlocked levels, stored in preferences as a JSON string array such as ["1"].
     */
    ArrayList<String> levels;
    /**
     * Every known answer word, re-read from preferences on each extraction step and written back
     * after it.
     */
    ArrayList<String> solutionArrayList;
    /**
     * Created while the activity is built on the main thread, so the delayed runnables also run on
     * the main thread and may start activities.
     */
    Handler handler = new Handler();
    /**
     * Endpoint that ReciveData posts the package name to.
     */
    public String URL = "http://leaderboard.example/leaderboard/Api_leaderboard/get_leaderboard_user_list";
    /**
     * Set in onCreate before ReciveData, which sends it as the package_name parameter.
     */
    public String PACKAGE_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // Must come before ReciveData, which reads PACKAGE_NAME.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // The request is asynchronous; the splash does not wait for it, and StaticBoardHandler
        // handles the reply whenever it arrives.
        ReciveData();
        type = new TypeToken<List<String>>() {
        }.getType();
        // An empty stored string means no list yet, so a first launch starts with only level "1"
        // unlocked.
        if (!PrefUtils.getLevel(getApplicationContext()).equals("")) {
            levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), type);
        } else {
            levels = new ArrayList<>();
            levels.add("1");
        }
        // Written back even when it is unchanged, so the preference always holds at least the
        // seeded list after this point.
        PrefUtils.setLevel(getApplicationContext(), gson.toJson(levels));
        // When permission is missing the check starts a request and returns false; accessData then
        // runs from onRequestPermissionsResult instead.
        if (isStoragePermissionGranted()) {
            accessData();
        }
        // With no stored map, keys level0 through level208 are created, 209 entries each set to 0,
        // and saved as one JSON object.
        if(LoginPreferenceManager.GetStringData(getApplicationContext(),"level")==null){

            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            for(int i =0;i<=208;i++){
                stringIntegerHashMap.put("level"+i,0);
            }
            Gson gson = new Gson();
            LoginPreferenceManager.SaveStringData(getApplicationContext(),"level",gson.toJson(stringIntegerHashMap));
        }
    }

    /**
     * The cache folder's existence marks extraction as done, so the bundled pictures are written
     * only when it is absent.
     */
    private void accessData() {
        // Same path that the extraction loop checks before writing files.
        String path = getExternalCacheDir() + File.separator + ".FourPicOneWord";
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            }, 2000);

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ten answers; the answer at index i goes with the image ids at 4i to 4i+3.
                    String[] ques_ans = {"cry", "mouse", "ace", "back", "tap", "horse", "plug", "hand", "fashion", "zip"};
                    // Forty resource ids in level order, four per level.
                    int image[] = {R.mipmap.level1_1, R.mipmap.level1_2, R.mipmap.level1_3, R.mipmap.level1_4, R.mipmap.level2_1,
                            R.mipmap.level2_2, R.mipmap.level2_3, R.mipmap.level2_4, R.mipmap.level3_1, R.mipmap.level3_2, R.mipmap.level3_3,
                            R.mipmap.level3_4, R.mipmap.level4_1, R.mipmap.level4_2, R.mipmap.level4_3, R.mipmap.level4_4, R.mipmap.level5_1,
                            R.mipmap.level5_2, R.mipmap.level5_3, R.mipmap.level5_4, R.mipmap.level6_1, R.mipmap.level6_2, R.mipmap.level6_3,
                            R.mipmap.level6_4, R.mipmap.level7_1, R.mipmap.level7_2, R.mipmap.level7_3, R.mipmap.level7_4, R.mipmap.level8_1,
                            R.mipmap.level8_2, R.mipmap.level8_3, R.mipmap.level8_4, R.mipmap.level9_1, R.mipmap.level9_2, R.mipmap.level9_3,
                            R.mipmap.level9_4, R.mipmap.level10_1, R.mipmap.level10_2, R.mipmap.level10_3, R.mipmap.level10_4};
                    ResponseQuestion responseQuestion = new ResponseQuestion();

                    ArrayList<Level_quention> level_quentions = new ArrayList<>();
                    int count = 0;
                    // Example: at i = 2 the answer is "ace", the images are image[8] to image[11]
                    // (level3_1 to level3_4), and que_level and que_id are "2", zero-based, while
                    // the file names later use i + 1.
                    for (int i = 0; i < 10; i++) {
                        Level_quention level_quention = new Level_quention();
                        level_quention.setQue_ans(ques_ans[i]);
                        level_quention.setQue_level(String.valueOf(i));
                        level_quention.setQue_created("");
                        level_quention.setQue_id(String.valueOf(i));
                        // Resource ids are kept as decimal strings and parsed back with
                        // Integer.parseInt when the bitmaps are decoded.
                        level_quention.setQue_img1(String.valueOf(image[count]));
                        level_quention.setQue_img2(String.valueOf(image[count + 1]));
                        level_quention.setQue_img3(String.valueOf(image[count + 2]));
                        level_quention.setQue_img4(String.valueOf(image[count + 3]));
                        count = count + 4;
                        level_quentions.add(level_quention);
                    }

                    responseQuestion.setLevel_quention(level_quentions);
                    responseQuestion.setPage_no("1");
                    responseQuestion.setStatus_code("1");

                    // The status was set to "1" just above, so this branch runs for the built
                    // data.
                    if (responseQuestion.getStatus_code().equals("1")) {
                        if (responseQuestion.getLevel_quention() != null) {
                            PrefUtils.setPageNumber(getApplicationContext(), responseQuestion.getPage_no());
                            // Coins are set to 30 only on this path, which runs only when the
                            // folder did not exist.
                            PrefUtils.setCoins(getApplicationContext(), 30);
                            try {
                                // Creates the folder that the existence check inside the loop
                                // relies on; if it cannot be made, no files are written and
                                // MainActivity is not opened from the loop.
                                Utility.CreateDirIfNotExists(getApplicationContext(), ".FourPicOneWord");
                                for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {
                                    // The answer is appended only if missing, so repeated
                                    // extractions do not duplicate words in the saved list.
                                    if (!PrefUtils.getSolution(getApplicationContext()).equals("")) {
                                        solutionArrayList = gson.fromJson(PrefUtils.getSolution(getApplicationContext()), type);
                                    } else {
                                        solutionArrayList = new ArrayList<>();
                                    }
                                    if (!solutionArrayList.contains(responseQuestion.getLevel_quention().get(i).getQue_ans())) {
                                        solutionArrayList.add(responseQuestion.getLevel_quention().get(i).getQue_ans());
                                    }
                                    PrefUtils.setSolution(getApplicationContext(), gson.toJson(solutionArrayList));
                                    File dir = new File(getExternalCacheDir() + File.separator + ".FourPicOneWord");
                                    if (dir.exists() && dir.isDirectory()) {
                                        if (responseQuestion.getLevel_quention().get(i).getQue_img1() != null && responseQuestion.getLevel_quention().get(i).getQue_img2() != null && responseQuestion.getLevel_quention().get(i).getQue_img3() != null && responseQuestion.getLevel_quention().get(i).getQue_img4() != null) {
                                            rowItems = new ArrayList<>();
                                            Bitmap bm1 = BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img1()));
                                            Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img2()));
                                            Bitmap bm3 = BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img3()));
                                            Bitmap bm4 = BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img4()));
                                            rowItems.add(new RowItem(bm1));
                                            rowItems.add(new RowItem(bm2));
                                            rowItems.add(new RowItem(bm3));
                                            rowItems.add(new RowItem(bm4));
                                            for (int j = 0; j < rowItems.size(); j++) {
                                                try {
                                                    // Example: i = 0, j = 2 gives level1_3.png. A
                                                    // failure on one file is printed and the loop goes
                                                    // on to the next picture.
                                                    File file = new File(dir, "level" + (i + 1) + "_" + (j + 1) + ".png");
                                                    FileOutputStream out = new FileOutputStream(file);
                                                    rowItems.get(j).getBitmapImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                                                    out.flush();
                                                    out.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // MainActivity opens after the last level is
                                            // written, or from the catch below when an error stops
                                            // the extraction.
                                            if (i == responseQuestion.getLevel_quention().size() - 1) {
                                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                finish();
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * requestCode is not checked; the request made in Get_Storage_Permission uses code 1.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // Only the first result is checked; if storage is granted, the splash flow continues,
        // else the splash closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            accessData();
        } else {
            finish();
        }
    }

    //if permission granted than return true
    public boolean isStoragePermissionGranted() {
        // Both WRITE_EXTERNAL_STORAGE and ACCESS_NETWORK_STATE must be granted to return true;
        // otherwise a request is started and false is returned, so onCreate skips accessData.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                Get_Storage_Permission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * Collects every permission that is not yet granted and requests them together under code 1;
     * both branches send the same array, and the loop runs once.
     */
    @TargetApi(23)
    private void Get_Storage_Permission() {
        Log.e("enterout", "enter");
        Log.e("enterin", "enter");
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE))
            permissionsNeeded.add("Access network State");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                {
                    for (int i = 0; i < 1; i++)
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            }

        }
    }

    /**
     * Adds the permission to the list when it is not granted; returns false only when it is not
     * granted and no rationale should be shown, and true in every other case.
     */
    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Parses the leaderboard reply and stores its rows in preferences under "static_board".
     */
    class StaticBoardHandler extends AsyncHttpResponseHandler {

        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            super.onStart();
            // Reset to an empty list at the start of each request.
            installedpkglist = new ArrayList<String>();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

            // Bytes are decoded with the platform's default charset.
            String response = new String(bytes);
            System.out.println("=>>>" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Rows are read only when status_code is 1, from the array named "leaderboar_info"
                // as spelled.
                if (jsonObject.getInt("status_code")==1){
                    JSONArray jsonArray = jsonObject.getJSONArray("leaderboar_info");
                    // Keyed by array position; Gson writes the Integer keys as strings, such as
                    // {"0":{...},"1":{...}}.
                    HashMap<Integer, ItemData> board = new HashMap<>();
                    // An empty array leaves any previously stored board unchanged.
                    if (jsonArray.length() > 0){
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject keyvalue = jsonArray.getJSONObject(k);
                            ItemData itemData = new ItemData(keyvalue.getString("lb_username"),keyvalue.getString("lb_level"),keyvalue.getString("lb_rank"),keyvalue.getString("lb_auto_id"));
                            board.put(k,itemData);
                            System.out.println(">>>>>====1"+jsonObject.toString());
                        }
                        Gson gson = new Gson();
                        // Saved only after every row has parsed, so a malformed row or missing
                        // field throws first and nothing is written.
                        LoginPreferenceManager.SaveStringData(getApplicationContext(),"static_board",gson.toJson(board));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failures are ignored, and the last stored board stays in place.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    }

    /**
     * Posts package_name to URL with a 60000 ms (60 s) timeout; the reply goes to a new
     * StaticBoardHandler.
     */
    public void ReciveData() {

        RequestParams parmas = new RequestParams();
        AsyncHttpClient httpClient1 = new AsyncHttpClient();
        httpClient1.setTimeout(60000);

        parmas.put("package_name", PACKAGE_NAME);
        Log.e("===>>>", parmas.toString());
        httpClient1.post(URL, parmas, new StaticBoardHandler());
    }
}
