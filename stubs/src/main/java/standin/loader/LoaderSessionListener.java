/*
 * Stand-in for Fabric Loader's test launch (not the real loader): a JUnit session listener that
 * makes the stand-in loader the context class loader, so test classes load through it with the
 * mixins applied.
 */
package standin.loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Sets the loader for a JUnit session.
 */
public class LoaderSessionListener implements LauncherSessionListener {
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(StandInLoader.get());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
