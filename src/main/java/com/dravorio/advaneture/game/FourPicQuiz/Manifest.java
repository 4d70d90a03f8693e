/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dravorio.advaneture.game.FourPicQuiz.permission.C2D_MESSAGE";
    }
}
