package com.jalsario.premium.coloring.book;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

/**
 * Starts the program under Robolectric outside the test suite: `mvn -q test-compile exec:exec@launch`.
 * LoadingActivity does not compile yet, so this starts the application alone and says so.
 */
@RunWith(AppTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        System.out.println("started the application " + RuntimeEnvironment.getApplication()
                + " (LoadingActivity is not in the build yet)");
    }
}
