package com.dalviro.loadview;

/**
 * States of a LoadingView.
 */
public class LoadingState {

    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
}
