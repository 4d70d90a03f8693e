package com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Letter tiles of the level: the answer's letters plus random filler letters up to 12 tiles (as
 * many as the answer when it is longer), shuffled. The answer's hash code seeds both, so the same
 * answer always gives the same tiles, and SolutionAdapter finds the same tiles. A hidden tile
 * shows empty text.
 */
public class SuggestAdapter extends BaseAdapter {

    private Context context;
    private String answer;
    private String letters;
    private List<Integer> order;
    private boolean[] gone;

    public SuggestAdapter(Context context, String answer) {
        this.context = context;
        this.answer = answer;
        letters = letters(answer);
        order = order(answer);
        gone = new boolean[order.size()];
    }

    /**
     * The answer followed by filler letters A to Z up to 12 letters, before the shuffle.
     */
    static String letters(String answer) {
        Random random = new Random(answer.hashCode());
        StringBuilder builder = new StringBuilder(answer);
        while (builder.length() < 12) {
            builder.append((char) ('A' + random.nextInt(26)));
        }
        return builder.toString();
    }

    /**
     * Tile position p shows letters(answer).charAt(order.get(p)); a value below the answer's
     * length marks one of the answer's own tiles, the rest are filler.
     */
    static List<Integer> order(String answer) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < Math.max(12, answer.length()); i++) {
            order.add(i);
        }
        Collections.shuffle(order, new Random(answer.hashCode()));
        return order;
    }

    @Override
    public int getCount() {
        return order.size();
    }

    @Override
    public Object getItem(int position) {
        return gone[position] ? "" : String.valueOf(letters.charAt(order.get(position)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_suggest, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_suggest)).setText((String) getItem(position));
        return convertView;
    }

    public void hidden(int position) {
        gone[position] = true;
        notifyDataSetChanged();
    }

    public void show(int position) {
        gone[position] = false;
        notifyDataSetChanged();
    }

    /**
     * True while a filler tile is visible.
     */
    public boolean removable() {
        for (int p = 0; p < gone.length; p++) {
            if (!gone[p] && order.get(p) >= answer.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides every filler tile.
     */
    public void remove() {
        for (int p = 0; p < gone.length; p++) {
            if (order.get(p) >= answer.length()) {
                gone[p] = true;
            }
        }
        notifyDataSetChanged();
    }
}
