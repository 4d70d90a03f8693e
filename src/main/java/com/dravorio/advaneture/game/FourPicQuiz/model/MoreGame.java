package com.dravorio.advaneture.game.FourPicQuiz.model;

import java.util.ArrayList;

/**
 * The server's more-games reply; the field names are the JSON keys.
 */
public class MoreGame {

    private String status_code;
    private ArrayList<Data> data;

    public String getStatus_code() {
        return status_code;
    }

    public ArrayList<Data> getData() {
        return data;
    }
}
