package com.prinonex.learnlanguage.utils;

public class Constant {

    /** Counts ad-worthy actions on every screen; an interstitial is offered every adShow-th one. */
    public static int adCount = 0;
    public static int adShow = 5;
}
