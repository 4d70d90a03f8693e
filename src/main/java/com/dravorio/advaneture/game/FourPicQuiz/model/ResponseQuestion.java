/*
 * Holds a status code and a page number as strings, plus that page's list of Level_quention
 * records, each with a getter and a setter.
 */
package com.dravorio.advaneture.game.FourPicQuiz.model;

import java.util.ArrayList;

/**
 * The server's reply with a page of levels; the field names are the JSON keys.
 */
public class ResponseQuestion {

    private String status_code;
    private String page_no;
    /**
     * Null until set, so a reader checks it before iterating.
     */
    private ArrayList<Level_quention> level_quention;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public ArrayList<Level_quention> getLevel_quention() {
        return level_quention;
    }

    public void setLevel_quention(ArrayList<Level_quention> level_quention) {
        this.level_quention = level_quention;
    }
}
