package com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.model.Solution;

import java.util.List;

/**
 * Answer cells of the level, one per letter of the answer. A filled cell holds the tile position
 * its letter came from as tag. Tile positions follow SuggestAdapter, built from the same answer.
 */
public class SolutionAdapter extends BaseAdapter {

    private Context context;
    private String answer;
    private List<Integer> order;
    private Solution[] cells;

    public SolutionAdapter(Context context, String answer) {
        this.context = context;
        this.answer = answer;
        order = SuggestAdapter.order(answer);
        cells = new Solution[answer.length()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new Solution();
        }
    }

    @Override
    public int getCount() {
        return cells.length;
    }

    @Override
    public Solution getItem(int position) {
        return cells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_solution, parent, false);
        }
        Solution cell = cells[position];
        ((TextView) convertView.findViewById(R.id.text_solution)).setText(cell.getTag() < 0 ? "" : String.valueOf(cell.getLetter()));
        return convertView;
    }

    /**
     * Puts letter in the first empty cell, with tile as its tag.
     */
    public void add(char letter, int tile) {
        for (Solution cell : cells) {
            if (cell.getTag() < 0) {
                cell.setLetter(letter);
                cell.setTag(tile);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        cells[position].setTag(-1);
        notifyDataSetChanged();
    }

    public boolean isRevealed(int position) {
        return cells[position].isRevealed();
    }

    public boolean isFull() {
        for (Solution cell : cells) {
            if (cell.getTag() < 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isMatch() {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].getTag() < 0 || cells[i].getLetter() != answer.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reveals the first empty cell and returns the tile to hide. Called only when not full.
     */
    public int autoInsert() {
        int i = 0;
        while (cells[i].getTag() >= 0) {
            i++;
        }
        return reveal(i);
    }

    /**
     * Empties the first wrong cell that was not revealed and reveals it. The result's tag is the
     * tile the cell held, to show again, and getQue_ans the tile now used, to hide. Called only
     * when full.
     */
    public Solution autoReplace() {
        int i = 0;
        while (cells[i].isRevealed() || cells[i].getLetter() == answer.charAt(i)) {
            i++;
        }
        Solution solution = new Solution();
        solution.setTag(cells[i].getTag());
        cells[i].setTag(-1);
        solution.setQue_ans(reveal(i));
        return solution;
    }

    /**
     * Puts the right letter in empty cell i, marked revealed, and returns the tile it takes: an
     * unused tile of the answer's own holding that letter, or else the tile of a wrong cell
     * holding it, which is emptied.
     */
    private int reveal(int i) {
        char letter = answer.charAt(i);
        int tile = -1;
        for (int p = 0; p < order.size() && tile < 0; p++) {
            if (order.get(p) < answer.length() && answer.charAt(order.get(p)) == letter && !used(p)) {
                tile = p;
            }
        }
        for (int j = 0; j < cells.length && tile < 0; j++) {
            if (cells[j].getTag() >= 0 && cells[j].getLetter() == letter && answer.charAt(j) != letter) {
                tile = cells[j].getTag();
                cells[j].setTag(-1);
            }
        }
        cells[i].setLetter(letter);
        cells[i].setTag(tile);
        cells[i].setRevealed(true);
        notifyDataSetChanged();
        return tile;
    }

    private boolean used(int tile) {
        for (Solution cell : cells) {
            if (cell.getTag() == tile) {
                return true;
            }
        }
        return false;
    }
}
