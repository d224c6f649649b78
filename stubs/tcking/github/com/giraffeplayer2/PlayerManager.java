/*
 * Stand-in for the giraffeplayer2 video player library, which no registry serves: only the
 * members the app calls. A video player is a renderer, so nothing here plays anything.
 */
package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * The real player uses Back to leave full screen; this one never is, so Back goes on.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
