package com.lanmetec.mobile.ui;

public interface ILoadingLayout {

    /**
     * Keep the declaration order. Any code that compares or stores ordinals would shift if a state
     * were inserted.
     */
    public static enum State {
        /**
         * Initial state
         */
        NONE,

        /**
         * When the UI is reset
         */
        RESET,

        /**
         * When the UI is in pulling state
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in releasing state
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is in refreshing state
         */
        REFRESHING,

        /**
         * Kept for existing callers. New code should not move into this state.
         */
        @Deprecated
        LOADING,

        /**
         * When the UI is in no more data state
         */
        NO_MORE_DATA,
    }

    public State getState();

    /**
     * Change the state
     */
    public void setState(State state);

    public void onPull(float scale);

    public int getContentSize();

}
