/*
 * Binds ItemData rows, each showing the rank, user name and level stored in the item, into the
 * user_list_adapter layout for a RecyclerView. The row whose lb_auto_id equals the user id given
 * to the constructor is drawn larger, with text shadows and the gradient_4 background. Every other
 * row is reset to size 22, no shadow and gradient_2. After styling, overrideFonts walks the row's
 * view tree and sets one asset font on each TextView.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;

import java.util.ArrayList;
import java.util.Random;

public class RecyclerView_Adapter
        extends RecyclerView.Adapter<RecyclerView_Adapter.ViewHolder> {
    private ArrayList<ItemData> itemsData;
    Random mRandom;
    Context mContext;
    public String URL = "http://api.example/leaderboard/Api_leaderboard/get_leaderboard_user_list";
    int color_code[] = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4};
    int prevoius = 0;
    public String PACKAGE_NAME;
    String u_id;


    /**
     * uniq_user_id may be null; then no row is highlighted.
     */
    public RecyclerView_Adapter(ArrayList<ItemData> itemsData, String uniq_user_id, Context context) {
        this.itemsData = itemsData;
        mContext = context;
        u_id = uniq_user_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_list_adapter, null);
        // Overwritten with the package name each time a holder is created.
        PACKAGE_NAME = parent.getContext().getPackageName();
        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The rank text is taken from the item itself, not from the row position.
        viewHolder.txt_no.setText(itemsData.get(position).lb_rank);
        viewHolder.txt_name.setText(itemsData.get(position).lb_username);
        viewHolder.txt_level.setText(itemsData.get(position).lb_level);
        viewHolder.img.setBackgroundResource(R.drawable.pattern);
        // Both branches set size, shadow and background, so a recycled holder keeps nothing from
        // its last item; with u_id "7", the item whose lb_auto_id is "7" gets size 25 and
        // gradient_4, while all others get 22 and gradient_2.
        if (u_id != null && u_id.equals(itemsData.get(position).lb_auto_id)) {
            viewHolder.txt_name.setTextSize(25);
            viewHolder.txt_level.setTextSize(25);

            // A shadow with radius 4 and offset 5,5 in a partly transparent black.
            viewHolder.txt_name.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
            viewHolder.txt_level.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
            viewHolder.color.setBackgroundResource(R.drawable.gradient_4);
            viewHolder.txt_no.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
        }else {
            viewHolder.color.setBackgroundResource(R.drawable.gradient_2);
            // Radius 0 with a fully transparent color clears any shadow left from a highlighted
            // row.
            viewHolder.txt_name.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_level.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_no.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_name.setTextSize(22);
            viewHolder.txt_level.setTextSize(22);
        }
        // Runs on every bind, so the font is applied again each time a row scrolls in.
        overrideFonts(mContext, viewHolder.main_rel);


    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_no, txt_name, txt_level;
        public RelativeLayout color, img, main_rel;
        public ImageView imgViewIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_no = (TextView) itemLayoutView.findViewById(R.id.txt_no);
            txt_name = (TextView) itemLayoutView.findViewById(R.id.txt_name);
            txt_level = (TextView) itemLayoutView.findViewById(R.id.txt_level);
            color = (RelativeLayout) itemLayoutView.findViewById(R.id.random_color);
            img = (RelativeLayout) itemLayoutView.findViewById(R.id.random_bg);
            main_rel = (RelativeLayout) itemLayoutView.findViewById(R.id.main_rel);
        }
    }

    /**
     * Recurses into each ViewGroup child, and each TextView found gets the Brandon_med.otf
     * typeface loaded from assets. Any exception, such as a missing font file, is caught and
     * ignored, leaving the views with the typeface they already had.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "Brandon_med.otf"));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // One row per item in the list passed to the constructor.
        return itemsData.size();
    }
}
