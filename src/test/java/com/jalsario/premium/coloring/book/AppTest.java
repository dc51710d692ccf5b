/*
 * Checks that the application Robolectric creates for the test is the object App.getInstance
 * returns.
 */
package com.jalsario.premium.coloring.book;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartsAndIsTheInstance() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
    }
}
