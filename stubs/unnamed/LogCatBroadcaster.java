package unnamed;

import android.content.Context;

/**
 * Stand-in for the hook of the IDE that built the app, by which that IDE shows the app's log.
 * No such IDE runs here, so starting it does nothing.
 */
public class LogCatBroadcaster {

	public static void start(Context context) {
	}
}
