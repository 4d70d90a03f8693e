/*
 * Binds ItemData rows into the static_user_list_adapter layout, showing a rank computed from the
 * row position plus one, with the user name and level taken from the item. A counter field grows
 * with each bind and is compared as a string with the user id. The row whose lb_auto_id equals
 * that user id gets larger, shadowed text and gradient_4, and other rows get the plain style.
 * overrideFonts then sets one asset font on every TextView in the row.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.model.ItemData;

import java.util.ArrayList;

public class Recycler_Static_LeaderBoard_Adapter
        extends RecyclerView.Adapter<Recycler_Static_LeaderBoard_Adapter.ViewHolder> {
    private ArrayList<ItemData> itemsData;
    Context mContext;
    int color_code[] = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4};
    /**
     * Counts bind calls, not rows; only the constructor sets it back to 1.
     */
    int counter = 1;
    public String PACKAGE_NAME;
    /**
     * May be null: equals then returns false in the counter check, and the highlight check tests
     * for null explicitly.
     */
    String u_id;

    public Recycler_Static_LeaderBoard_Adapter(ArrayList<ItemData> itemsData, String uniq_user_id, Context context) {
        this.itemsData = itemsData;
        mContext = context;
        counter = 1;
        u_id = uniq_user_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.static_user_list_adapter, null);
        PACKAGE_NAME = parent.getContext().getPackageName();
        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Logs each bound level at error priority under the tag "======".
        Log.e("======", "" + itemsData.get(position).lb_level);

        // Position 0 shows "1" and position 4 shows "5"; the item's own rank is not used here.
        viewHolder.txt_no.setText("" + (position + 1));

        // Incremented before the comparison, so the first bind compares "2"; rebinds after
        // scrolling keep raising it, so its value follows how many binds have happened, not which
        // row is shown.
        counter++;
        // Both branches set the text and the pattern background.
        if (String.valueOf(counter).equals(u_id)) {
            viewHolder.txt_name.setText(itemsData.get(position).lb_username);
            viewHolder.txt_level.setText(itemsData.get(position).lb_level);
            viewHolder.img.setBackgroundResource(R.drawable.pattern);

        } else {
            viewHolder.txt_name.setText(itemsData.get(position).lb_username);
            viewHolder.txt_level.setText(itemsData.get(position).lb_level);
            viewHolder.img.setBackgroundResource(R.drawable.pattern);
        }
        // Every row is highlighted when u_id equals the item's lb_auto_id, and reset to the plain
        // style otherwise, so a recycled holder keeps none of its old styling.
        if (u_id != null && u_id.equals(itemsData.get(position).lb_auto_id)) {
            viewHolder.txt_name.setTextSize(25);
            viewHolder.txt_level.setTextSize(25);
            // A shadow with radius 4 and offset 5,5 in a partly transparent black; the reset
            // branch uses radius 0 and a transparent color to clear it.
            viewHolder.txt_name.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
            viewHolder.txt_level.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
            viewHolder.color.setBackgroundResource(R.drawable.gradient_4);
            viewHolder.txt_no.setShadowLayer(4, 5, 5, Color.parseColor("#8e000000"));
        } else {
            viewHolder.color.setBackgroundResource(R.drawable.gradient_2);
            viewHolder.txt_name.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_level.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_no.setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
            viewHolder.txt_name.setTextSize(22);
            viewHolder.txt_level.setTextSize(22);
        }
        // Applied on every bind, so recycled rows get the font again.
        overrideFonts(mContext, viewHolder.main_rel);
    }


    /**
     * Looks up the row's text views and layouts once per holder.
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
     * Walks the view tree depth first, and each TextView gets Brandon_med.otf from assets. Any
     * exception, such as a missing asset, is swallowed, so the row keeps its current typeface.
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
        // The row count follows the list given to the constructor; after that list changes, the
        // adapter must be notified before the change is shown.
        return itemsData.size();
    }

}
