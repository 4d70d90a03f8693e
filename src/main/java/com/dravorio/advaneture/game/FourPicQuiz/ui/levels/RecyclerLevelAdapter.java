/*
 * Shows a list of level rows followed by one footer row whose button fetches the next page of
 * levels from the server. The footer sends the stored page number. On success it saves each answer
 * and level number in preferences, appends the level to the adapter's list, and starts one
 * background task per level. Each task downloads that level's four pictures and writes them as PNG
 * files into a cache folder. A progress dialog kept in a field is shared by the request callback
 * and every task. Item rows read the unlocked-level list from preferences to lock or unlock
 * themselves, and clicking one opens the quiz screen for its level.
 */
package com.dravorio.advaneture.game.FourPicQuiz.ui.levels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravorio.advaneture.game.FourPicQuiz.App;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.model.Level_quention;
import com.dravorio.advaneture.game.FourPicQuiz.model.ResponseQuestion;
import com.dravorio.advaneture.game.FourPicQuiz.model.RowItem;
import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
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
 * Uses two view types: one row per entry of level_lists, plus a single footer row placed after
 * them.
 */
public class RecyclerLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for every position before the footer.
     */
    public static final int TYPE_ITEM = 1;
    /**
     * View type returned only for the position just past the last level.
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * Answers list parsed again from preferences on every pass of the loading loop, so it always
     * includes the answer saved on the previous pass.
     */
    ArrayList<String> solutionArrayList;
    /**
     * Shared by two paths: during loading it holds the total-levels list from preferences, and
     * during binding it holds the unlocked list from PrefUtils.getLevel. The click handlers read
     * whichever list was assigned last.
     */
    ArrayList<String> levels;
    /**
     * A new dialog is created on each footer click; the request callbacks and download tasks all
     * use whatever dialog this field holds when they run.
     */
    ProgressDialog asyncDialog;
    Gson gson;
    /**
     * Level numbers as strings, one per row; the constructor keeps the caller's list itself, and
     * loading appends to it.
     */
    private ArrayList<String> level_lists;
    private Context context;

    public RecyclerLevelAdapter(Context context, ArrayList<String> level_lists) {
        this.level_lists = level_lists;
        this.context = context;
        gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null for any view type other than the two constants, but getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_level_footer, parent, false);
            vh = new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_level, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Only the footer gets the load-more listener; it sends a request each time it is clicked.
        if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.button_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    App.play_click("click", context);
                    // When offline no request is sent, and an alert dialog is shown instead.
                    if (Utility.isOnline(context)) {
                        asyncDialog = new ProgressDialog(context);
                        asyncDialog.setTitle("In progress...");
                        asyncDialog.setMessage("Loading...");
                        asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        asyncDialog.setIndeterminate(false);
                        // The maximum of 100 matches the percentage that downloadImage reports
                        // through publishProgress.
                        asyncDialog.setMax(100);
                        // Touching outside closes the dialog, but nothing here stops the request
                        // or the download tasks.
                        asyncDialog.setCanceledOnTouchOutside(true);
                        asyncDialog.show();

                        RequestParams params = new RequestParams();
                        // The page number is stored as a string in preferences and sent as the
                        // page_no parameter.
                        params.put("page_no", PrefUtils.getPageNumber(context));
                        Log.e("============>", PrefUtils.getPageNumber(context));
                        App.post("/level_quention", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Log.d("TAG", "onSuccess: ");
                                String response = new String(responseBody);
                                ResponseQuestion responseQuestion = gson.fromJson(response, ResponseQuestion.class);
                                // Only a status_code of "1" with a non-empty list adds levels;
                                // every other answer shows the "No more Levels" toast.
                                if (responseQuestion.getStatus_code().equals("1")) {
                                    if (responseQuestion.getLevel_quention() != null && responseQuestion.getLevel_quention().size() > 0) {
                                        // The page advances once per non-empty response, before
                                        // any level is processed, so "3" becomes "4". The next
                                        // click then asks for the following page even if some
                                        // downloads fail.
                                        int page = Integer.parseInt(PrefUtils.getPageNumber(context)) + 1;
                                        PrefUtils.setPageNumber(context, String.valueOf(page));
                                        boolean isLastLevel = false;
                                        try {
                                            // Gson needs this TypeToken to parse a JSON string
                                            // array from preferences into a List<String>.
                                            Type listType = new TypeToken<List<String>>() {
                                            }.getType();
                                            for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {

                                                //Solution setting
                                                if (!PrefUtils.getSolution(context).equals("")) {
                                                    solutionArrayList = gson.fromJson(PrefUtils.getSolution(context), listType);
                                                } else {
                                                    solutionArrayList = new ArrayList<>();
                                                }

                                                // An answer already in the list is not added again,
                                                // and the list is saved as JSON on every pass.
                                                if (!solutionArrayList.contains(responseQuestion.getLevel_quention().get(i).getQue_ans()))
                                                    solutionArrayList.add(responseQuestion.getLevel_quention().get(i).getQue_ans());
                                                PrefUtils.setSolution(context, gson.toJson(solutionArrayList));

                                                //downloading new Level
                                                File rootDirectory = new File(context.getExternalCacheDir() + File.separator + ".FourPicOneWord");
                                                // The cache folder must already exist, because this
                                                // code never creates it. A level is also skipped if
                                                // its level string is empty. A skipped level is not
                                                // added to the list and starts no download task.
                                                if (rootDirectory.exists() && rootDirectory.isDirectory() && responseQuestion.getLevel_quention().get(i).getQue_level().length() > 0) {
                                                    //add new level number
                                                    level_lists.add(responseQuestion.getLevel_quention().get(i).getQue_level());
                                                    // The new row takes the index that was the footer's,
                                                    // so the footer moves down by one.
                                                    notifyItemInserted(level_lists.size() - 1);
                                                    if (!PrefUtils.getTotalLevels(context).equals("")) {

                                                        // The total-levels list is read again and extended
                                                        // on every pass, so all levels from this response
                                                        // accumulate in it.
                                                        levels = gson.fromJson(PrefUtils.getTotalLevels(context), listType);
                                                    } else {
                                                        levels = new ArrayList<String>();
                                                    }
                                                    levels.add(responseQuestion.getLevel_quention().get(i).getQue_level());
                                                    // Marks the task for the last entry in the response.
                                                    // Only that task closes the dialog and refreshes the
                                                    // list; when that entry starts no task, the dialog is
                                                    // closed after the loop.
                                                    if (i == responseQuestion.getLevel_quention().size() - 1) {
                                                        isLastLevel = true;
                                                    }
                                                    // que_level is parsed as an int for the file names.
                                                    // A non-numeric value throws here, after the row was
                                                    // already added, and the catch below ends the loop.
                                                    DownloadImageAsyncTask asyncTask = new DownloadImageAsyncTask(rootDirectory, isLastLevel, Integer.parseInt(responseQuestion.getLevel_quention().get(i).getQue_level()));
                                                    // The four URLs are passed in order, and the file
                                                    // suffixes 1 to 4 in onPostExecute follow this same
                                                    // order.
                                                    asyncTask.execute(responseQuestion.getLevel_quention().get(i).getQue_img1(),
                                                            responseQuestion.getLevel_quention().get(i).getQue_img2(),
                                                            responseQuestion.getLevel_quention().get(i).getQue_img3(),
                                                            responseQuestion.getLevel_quention().get(i).getQue_img4());
                                                    // The total-levels list is saved right after the
                                                    // task starts, before its pictures are written.
                                                    PrefUtils.setTotalLevels(context, gson.toJson(levels));
                                                }
                                            }
                                        } catch (Throwable e) {
                                            // Any error ends the loop for the remaining entries,
                                            // while levels already handled keep their saved
                                            // preferences.
                                            e.printStackTrace();
                                        }
                                        if (!isLastLevel) {
                                            asyncDialog.dismiss();
                                        }
                                    } else {
                                        // An empty page closes the dialog here.
                                        asyncDialog.dismiss();
                                        Toast.makeText(context, "No more Levels, Try again later!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A status_code other than "1" does the same.
                                    asyncDialog.dismiss();
                                    Toast.makeText(context, "No more Levels, Try again later!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.d("TAG", "onFailure: " + error);
                                // On failure only the dialog is closed. The page number is
                                // unchanged, so the next click asks for the same page again.
                                asyncDialog.dismiss();
                            }
                        });
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("Connection Error!")
                                .setMessage("You are not connected to Internet.")
                                .setIcon(R.mipmap.appicon)
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            });
        }
        // Item rows show their level number and are locked or unlocked depending on the saved
        // unlocked list.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder viewHolder1 = (ViewHolder) viewHolder;
            viewHolder1.text_level1.setText("LEVEL " + level_lists.get(position));
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // When the unlocked-level preference is empty, levels keeps whatever list an earlier
            // bind or load left in it.
            if (!PrefUtils.getLevel(context).equals("")) {

                levels = gson.fromJson(PrefUtils.getLevel(context), listType);
            }
            // A row is unlocked when its level string appears in the unlocked list; the match is
            // exact, so "07" does not match "7".
            if (levels.contains(level_lists.get(position))) {
                viewHolder1.relative_level_item.setEnabled(true);
                viewHolder1.image_lock.setVisibility(View.GONE);
                viewHolder1.text_level.setText(level_lists.get(position));
                viewHolder1.text_level.setVisibility(View.VISIBLE);
                // The row whose position is the last index of the unlocked list hides "solved" and
                // clears the icon. For example, with three unlocked levels, position 2 gets this
                // treatment while positions 0 and 1 show "solved".
                if (position == levels.size() - 1) {
                    viewHolder1.text_solved.setVisibility(View.GONE);
                    viewHolder1.image_lock_unlock.setImageResource(0);
                } else {
                    viewHolder1.text_solved.setVisibility(View.VISIBLE);
                }
            } else {
                // A locked row is disabled, so its click listener set below does not fire.
                viewHolder1.relative_level_item.setEnabled(false);
                viewHolder1.image_lock_unlock.setImageResource(0);
                viewHolder1.text_level.setVisibility(View.GONE);
                viewHolder1.image_lock.setVisibility(View.VISIBLE);
                viewHolder1.text_solved.setVisibility(View.GONE);
            }
            // The listener keeps the position from this bind and looks up the level number from it
            // when clicked.
            viewHolder1.relative_level_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.play_click("click", context);
                    Log.d("TAG", "onBindViewHolder: " + levels);
                    if (Integer.parseInt(level_lists.get(position)) > 1 && Integer.parseInt(level_lists.get(position)) % 5 == 0 && Integer.parseInt(levels.get(levels.size() - 1)) == Integer.parseInt(level_lists.get(position))) {
                    }
                    Intent intent = new Intent(context, FourPicActivity.class);
                    // The NEW_TASK flag lets startActivity work when the context passed to the
                    // constructor is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The level number is passed as a string under the "question_level" key.
                    intent.putExtra("question_level", level_lists.get(position));
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer sits one past the last level; with 10 levels, positions 0 to 9 are levels and
        // position 10 is the footer.
        return position == level_lists.size();
    }

    @Override
    public int getItemCount() {
        // One extra count for the footer, so an empty level list still shows the load-more button.
        return level_lists.size() + 1;
    }

    /**
     * Downloads one level's pictures on a background thread, then writes them to disk on the main
     * thread in onPostExecute.
     */
    private class DownloadImageAsyncTask extends AsyncTask<String, Integer, List<RowItem>> {

        boolean isLastLevel;
        List<RowItem> rowItems;
        File outputDir;
        int levelNumber;
        /**
         * Set on the background thread and read in onProgressUpdate to show the total number of
         * pictures.
         */
        int noOfURLs;

        public DownloadImageAsyncTask(File outputDir, boolean isLastLevel, int levelNumber) {
            this.outputDir = outputDir;
            this.isLastLevel = isLastLevel;
            this.levelNumber = levelNumber;
        }

        @Override
        protected List<RowItem> doInBackground(String... imageURLs) {
            noOfURLs = imageURLs.length;

            rowItems = new ArrayList<RowItem>();
            for (String imageURL : imageURLs) {
                // A failed download still adds an item with a null bitmap, so index i keeps
                // matching the order of the URLs.
                Bitmap bitmapImage = downloadImage(imageURL);
                RowItem rowItem = new RowItem(bitmapImage);
                rowItems.add(rowItem);
            }
            return rowItems;
        }

        /**
         * Reads the whole response into memory while reporting a percentage, then decodes the
         * bytes into a bitmap. It returns null when an IOException occurs or when decoding fails.
         */
        private Bitmap downloadImage(String strURL) {
            BufferedOutputStream out = null;
            InputStream in = null;
            Bitmap bitmap = null;
            try {
                URL url = new URL(strURL);
                URLConnection conn = url.openConnection();
                // The content length is used only for the progress percentage; it does not limit
                // how much is read.
                int lenghtOfFile = conn.getContentLength();
                in = new BufferedInputStream(url.openStream());

                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream);
                // Reads in 512-byte chunks and reports progress after each chunk.
                byte data[] = new byte[512];
                long total = 0;
                int count;

                while ((count = in.read(data)) != -1) {
                    total += count;
                    // The percentage counts bytes read so far against the full length. For
                    // example, 1024 of 2048 bytes gives (1024 * 100) / 2048 = 50.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    out.write(data, 0, count);
                }
                out.flush();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes the picture at full resolution.
                options.inSampleSize = 1;
                byte[] response = dataStream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(response, 0, response.length, options);
            } catch (IOException e1) {
                // The error is only printed, and bitmap stays null for this URL.
                e1.printStackTrace();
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
        protected void onProgressUpdate(Integer... values) {

            // values[0] is the percentage of the picture currently downloading.
            asyncDialog.setProgress(values[0]);
            if (rowItems != null) {
                // rowItems.size() + 1 is the picture now downloading. With one of four pictures
                // done for level 7, the message reads "Level 7 - 2/4".
                asyncDialog.setMessage("Level " + levelNumber + " - " + (rowItems.size() + 1) + "/" + noOfURLs);
            }
        }

        @Override
        protected void onPostExecute(List<RowItem> rowItems) {
            Log.v("rowitems", "" + rowItems);
            // Runs on the main thread, so writing the files here happens on the UI thread.
            for (int i = 0; i < rowItems.size(); i++) {
                try {
                    // Creating image file to save the image
                    File file = new File(outputDir, "level" + levelNumber + "_" + (i + 1) + ".png");
                    Bitmap bitmapImage = rowItems.get(i).getBitmapImage();
                    // A picture that failed to download or decode writes no file; FourPicActivity
                    // then downloads the missing picture again.
                    if (bitmapImage == null) {
                        continue;
                    }
                    FileOutputStream fOutputStream = new FileOutputStream(file);
                    // Write the compressed bitmap at the destination specified by
                    // filename.
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.flush();
                    // The stream is closed only on success; if compress or flush throws, the catch
                    // below runs without closing it.
                    fOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The last level's task closes the dialog and refreshes the list
            if (isLastLevel) {
                asyncDialog.dismiss();
                // Rebinding every row makes the rows re-read the unlocked list after all levels
                // have loaded.
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the load-more button of the single footer row.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public Button button_load_more;

        public FooterViewHolder(View v) {
            super(v);
            button_load_more = (Button) v.findViewById(R.id.button_load_more);
        }
    }

    /**
     * Holds the views of a level row: the label, the number, the lock images and the "solved"
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_level;
        public TextView text_level1;
        public RelativeLayout relative_level_item;
        public ImageView image_lock, image_lock_unlock;
        public TextView text_solved;

        public ViewHolder(View v) {
            super(v);
            text_level = (TextView) v.findViewById(R.id.text_level);
            text_level1 = (TextView) v.findViewById(R.id.text_level1);
            relative_level_item = (RelativeLayout) v.findViewById(R.id.relative_level_item);
            image_lock_unlock = (ImageView) v.findViewById(R.id.image_lock_unlock);
            image_lock = (ImageView) v.findViewById(R.id.image_lock);
            text_solved = (TextView) v.findViewById(R.id.text_solved);
        }

    }
}
