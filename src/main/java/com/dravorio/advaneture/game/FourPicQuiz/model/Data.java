package com.dravorio.advaneture.game.FourPicQuiz.model;

/**
 * One game of the more-games list: id is its package name, name its title.
 */
public class Data {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
