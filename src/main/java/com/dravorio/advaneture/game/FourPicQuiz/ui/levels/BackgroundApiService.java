/*
 * Fetches one server page of quiz levels and caches its data on the device. Answers and level
 * numbers go into JSON string lists in preferences, and each level's pictures are downloaded off
 * the main thread and written as PNG files. onCreate sends an asynchronous POST, and its success
 * callback parses the reply with Gson, advances the stored page number, and gives each level's
 * image URLs to its own DownloadImageAsyncTask. Each task downloads its URLs one after another in
 * doInBackground, then saves them on the main thread in onPostExecute. The preference lists are
 * read, changed and written back whole on every loop pass, so passes that finish before an
 * exception stay saved.
 */
package com.dravorio.advaneture.game.FourPicQuiz.ui.levels;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.model.Level_quention;
import com.dravorio.advaneture.game.FourPicQuiz.model.ResponseQuestion;
import com.dravorio.advaneture.game.FourPicQuiz.model.RowItem;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.util.Utility;

import cz.msebera.android.httpclient.Header;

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
import java.util.List;

/**
 * Started service with no binding. onCreate fetches one page of levels, records answers and level
 * numbers in preferences, and starts one image download task per level. After the last level's
 * images are saved it broadcasts the "Service" action, or at once when the page's last question
 * starts no task.
 */
public class BackgroundApiService extends Service {

    /**
     * One parser serves both the server reply and the JSON string lists kept in preferences.
     */
    Gson gson = new Gson();
    /**
     * Only level_lists starts out non-null. The other two are replaced on each loop pass by a
     * fresh copy read from preferences, so they carry nothing from one pass to the next.
     */
    ArrayList<String> solutionArrayList, levels, level_lists = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

 
    @Override
    public void onCreate() {

        // With no connection nothing is requested and the service stops itself, so no broadcast is
        // sent in that case.
        if (Utility.isOnline(BackgroundApiService.this)) {
            System.out.println("==page=>>" + PrefUtils.getPageNumber(BackgroundApiService.this));

            RequestParams params = new RequestParams();
            // The stored page number is sent as is. It advances only after a successful, non-empty
            // reply, so a failed request asks for the same page next time.
            params.put("page_no", PrefUtils.getPageNumber(BackgroundApiService.this));

            App.post("/level_quention", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.d("TAG", "onSuccess: ===>  " + new String(responseBody));

                    // A status code other than "1" falls through every branch below, so the page
                    // number is not advanced, nothing is downloaded and no broadcast is sent.
                    final ResponseQuestion responseQuestion = gson.fromJson(new String(responseBody), ResponseQuestion.class);

                    System.out.println("try=======> " + responseQuestion.getStatus_code().equals("1"));

                    if (responseQuestion.getStatus_code().equals("1")) {

                        if (responseQuestion.getLevel_quention() != null && responseQuestion.getLevel_quention().size() > 0) {

                            System.out.println("try=======>==> " + responseQuestion.getLevel_quention() + "=======>" + responseQuestion.getLevel_quention().size());

                            boolean isLastLevel = false;

                            // The page counter is advanced before any level is processed, so the
                            // next start asks for the following page even if the loop below
                            // throws. For example, a stored "3" becomes "4".
                            int pageNo = Integer.parseInt(PrefUtils.getPageNumber(BackgroundApiService.this));
                            pageNo = pageNo + 1;

                            PrefUtils.setPageNumber(BackgroundApiService.this, String.valueOf(pageNo));

                            try {

                                // The type token lets Gson rebuild a List<String> from the stored
                                // JSON rather than a raw list.
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();

                                for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {

                                    // Preferences are reread on each pass because the previous
                                    // pass wrote to them. An empty string means nothing has been
                                    // saved yet.
                                    if (!PrefUtils.getSolution(BackgroundApiService.this).equals("")) {
                                        solutionArrayList = gson.fromJson(PrefUtils.getSolution(BackgroundApiService.this), listType);
                                    } else {
                                        solutionArrayList = new ArrayList<>();
                                    }

                                    // Answers are kept unique, so one already present is not added
                                    // again, though the list is still written back.
                                    if (!solutionArrayList.contains(responseQuestion.getLevel_quention().get(i).getQue_ans())) {
                                        solutionArrayList.add(responseQuestion.getLevel_quention().get(i).getQue_ans());
                                    }

                                    PrefUtils.setSolution(BackgroundApiService.this, gson.toJson(solutionArrayList));


                                    // The pictures go to a hidden folder in the app's external
                                    // cache. This code never creates that folder, so if it is
                                    // missing each question records only its answer, no task
                                    // starts and isLastLevel stays false.
                                    File direct = new File(getExternalCacheDir() + File.separator + ".FourPicOneWord");

                                    if (direct.exists()) {

                                        if (direct.isDirectory()) {

                                            // A blank level number starts no task. If that is the
                                            // page's last question, the broadcast after the loop
                                            // is sent instead.
                                            if (responseQuestion.getLevel_quention().get(i).getQue_level().length() > 0) {


                                                level_lists.add(responseQuestion.getLevel_quention().get(i).getQue_level());

                                                System.out.println("=====>>> start ==" + responseQuestion.getLevel_quention().get(i).getQue_level());

                                                if (!PrefUtils.getTotalLevels(BackgroundApiService.this).equals("")) {
                                                    levels = gson.fromJson(PrefUtils.getTotalLevels(BackgroundApiService.this), listType);
                                                } else {
                                                    levels = new ArrayList<>();
                                                }

                                                // Level numbers are appended without the duplicate
                                                // check that answers get.
                                                levels.add(responseQuestion.getLevel_quention().get(i).getQue_level());

                                                // Only the final question of the page gets
                                                // isLastLevel. Its task alone sends the broadcast,
                                                // even if earlier tasks finish later. If that
                                                // question starts no task, the broadcast is sent
                                                // after the loop instead.
                                                if (i == responseQuestion.getLevel_quention().size() - 1) {
                                                    isLastLevel = true;
                                                }

                                                // The level number must parse as an int because it
                                                // names the saved files. A non-numeric level throws
                                                // here and ends the loop through the catch below,
                                                // after it was added to levels but before levels is
                                                // saved. The four URLs are passed in order, so img1
                                                // to img4 become file suffixes 1 to 4.
                                                DownloadImageAsyncTask task = new DownloadImageAsyncTask(direct, isLastLevel, Integer.parseInt(responseQuestion.getLevel_quention().get(i).getQue_level()));
                                                task.execute(responseQuestion.getLevel_quention().get(i).getQue_img1(),
                                                        responseQuestion.getLevel_quention().get(i).getQue_img2(),
                                                        responseQuestion.getLevel_quention().get(i).getQue_img3(),
                                                        responseQuestion.getLevel_quention().get(i).getQue_img4());

                                                // The list is saved after the task starts. This
                                                // callback and onPostExecute both run on the main
                                                // thread, so the list is stored before the task can
                                                // broadcast.
                                                PrefUtils.setTotalLevels(BackgroundApiService.this, gson.toJson(levels));
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                // Any failure stops processing for the rest of the page. Passes
                                // that already finished keep their saved preferences and their
                                // started tasks.
                                t.printStackTrace();
                            }
                            // This covers a last question that started no task, and a loop that
                            // stopped before reaching it, so the listener is still told.
                            if (!isLastLevel) {
                                sendBroadcast(new Intent("Service"));
                            }
                        } else {
                            // An empty page leaves the page number unchanged and sends no
                            // broadcast.
                            Toast.makeText(BackgroundApiService.this, "No more Levels, Try again later!", Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request is only logged. The service keeps running and sends no
                    // broadcast.
                    Log.d("TAG", "onFailure: " + error);
                }
            });
        } else {
            stopSelf();
        }
    }

    /**
     * Downloads one level's picture URLs in the background and writes them as PNG files into
     * levelDir when done. Each level gets its own instance, which runs once.
     */
    private class DownloadImageAsyncTask extends AsyncTask<String, Integer, List<RowItem>> {

        int noOfURLs, levelNumber;
        List<RowItem> rowItems;
        File levelDir;
        /**
         * This is true only for the page's last question, and it decides whether onPostExecute
         * sends the broadcast.
         */
        boolean isLastLevel;

        public DownloadImageAsyncTask(File file, boolean isLastLevel, int levelNumber) {
            this.levelDir = file;
            this.isLastLevel = isLastLevel;
            this.levelNumber = levelNumber;
        }

        @Override
        protected List<RowItem> doInBackground(String... urls) {
            this.noOfURLs = urls.length;
            rowItems = new ArrayList<>();

            Bitmap bitmap;
            // URLs are fetched one after another. A failed one still adds a RowItem with a null
            // bitmap, so list index i always matches picture i+1.
            for (String url : urls) {

                bitmap = downloadImage(url);

                rowItems.add(new RowItem(bitmap));
            }

            return rowItems;
        }

        private Bitmap downloadImage(String imgURL) {
            URL MyURL;

            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            Bitmap bitmap = null;

            try {
                MyURL = new URL(imgURL);

                // This connection is used only to read the content length, which is -1 when the
                // server gives none. The bytes are read through a separate stream opened on the
                // same URL.
                URLConnection mConn = MyURL.openConnection();
                int fileLength = mConn.getContentLength();

                in = new BufferedInputStream(MyURL.openStream());

                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream);

                byte[] data = new byte[512];
                int BufferLength;
                long total = 0;
                while ((BufferLength = in.read(data)) != -1) {
                    total += BufferLength;
                    // Progress is a percentage: for example, 1024 of 4096 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                    out.write(data, 0, BufferLength);
                }
                // The flush is needed before toByteArray. Otherwise the buffered stream could
                // still hold the last bytes, and they would be missing from the decoded image.
                out.flush();

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // A sample size of 1 decodes the image at full resolution.
                bmOptions.inSampleSize = 1;

                byte[] bytes = dataStream.toByteArray();

                // decodeByteArray returns null for bytes it cannot decode, and the caller treats
                // that like a failed download.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bmOptions);

                return bitmap;
            } catch (IOException e) {
                // An I/O error leaves bitmap null, and the return after the finally block hands
                // that back.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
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
        protected void onPostExecute(List<RowItem> rowItems) {
            // This runs on the main thread once every URL of the level has been tried.
            Log.v("rowitems", "" + rowItems);
            for (int i = 0; i < rowItems.size(); i++) {
                try {

                    // File names count from 1, so index 2 of level 5 becomes level5_3.png. An
                    // existing file with that name is overwritten.
                    File file = new File(levelDir, "level" + levelNumber + "_" + (i + 1) + ".png");

                    Bitmap bitmap = rowItems.get(i).getBitmapImage();
                    // A null bitmap from a failed download writes no file; FourPicActivity then
                    // downloads the missing picture again.
                    if (bitmap == null) {
                        continue;
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    // A write error affects only this picture, and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }


            // The broadcast is sent only after this level's pictures are written, though tasks for
            // earlier levels may still be running.
            if (isLastLevel) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("Service");
                sendBroadcast(broadcastIntent);
            }

        }
    }
}
