package com.welvotor.example.games.basegameutils;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * An AndEngine game activity with Google sign-in through a GameHelper. The subclass gets the
 * helper's sign-in results through GameHelperListener.
 */
public abstract class GMSBaseGameActivity extends BaseGameActivity implements GameHelper.GameHelperListener {

    private GameHelper mHelper;

    /** Made on first use, so it is never null. */
    public GameHelper getGameHelper() {
        if (mHelper == null)
            mHelper = new GameHelper(this, this);
        return mHelper;
    }

    /** Starts the sign-in screen for a result with request code 9001. */
    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }
}
