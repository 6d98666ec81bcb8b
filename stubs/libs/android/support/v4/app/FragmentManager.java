// Stand-in for the Android support library's FragmentManager (android.support.v4.app); the working manager is app.l.
package android.support.v4.app;

public abstract class FragmentManager {
}
