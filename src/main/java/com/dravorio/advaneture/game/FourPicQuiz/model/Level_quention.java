/*
 * Carries one level's data as plain strings: id, level number, answer, four image values and a
 * creation value. The level, answer and four images can be read and written. The id and creation
 * value can only be set, so nothing outside this class reads them back.
 */
package com.dravorio.advaneture.game.FourPicQuiz.model;

/**
 * One level as the server sends it; the field names are the JSON keys.
 */
public class Level_quention {

    /**
     * Every field is a String, the level number included, so readers parse it themselves; a field
     * never set stays null.
     */
    private String que_id;
    private String que_level;
    private String que_ans;
    private String que_img1;
    private String que_img2;
    private String que_img3;
    private String que_img4;
    private String que_created;

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getQue_level() {
        return que_level;
    }

    public void setQue_level(String que_level) {
        this.que_level = que_level;
    }

    public String getQue_ans() {
        return que_ans;
    }

    public void setQue_ans(String que_ans) {
        this.que_ans = que_ans;
    }

    public String getQue_img1() {
        return que_img1;
    }

    public void setQue_img1(String que_img1) {
        this.que_img1 = que_img1;
    }

    public String getQue_img2() {
        return que_img2;
    }

    public void setQue_img2(String que_img2) {
        this.que_img2 = que_img2;
    }

    public String getQue_img3() {
        return que_img3;
    }

    public void setQue_img3(String que_img3) {
        this.que_img3 = que_img3;
    }

    public String getQue_img4() {
        return que_img4;
    }

    public void setQue_img4(String que_img4) {
        this.que_img4 = que_img4;
    }

    public void setQue_created(String que_created) {
        this.que_created = que_created;
    }
}
