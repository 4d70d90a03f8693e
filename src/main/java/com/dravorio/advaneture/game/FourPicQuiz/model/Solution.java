package com.dravorio.advaneture.game.FourPicQuiz.model;

/**
 * One cell of the answer grid (SolutionAdapter): its letter, the tile position the letter came
 * from as tag (-1 while the cell is empty) and whether a reveal hint put it there. autoReplace
 * also returns one, with tag the tile to show again and que_ans the tile to hide.
 */
public class Solution {

    private char letter;
    private int tag = -1;
    private int que_ans;
    private boolean revealed;

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getQue_ans() {
        return que_ans;
    }

    public void setQue_ans(int que_ans) {
        this.que_ans = que_ans;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }
}
