// Stand-in for GreenDroid's GDApplication (not served by any registry), written from its callers.
package greendroid.app;

import android.app.Application;

/**
 * Application whose home screen the action bar's Home button opens.
 */
public abstract class GDApplication extends Application {
	/**
	 * GreenDroid's GDApplication answers null by default; this stub has no default, so every
	 * subclass must name a home class.
	 */
	public abstract Class<?> getHomeActivityClass();
}
