/*
 * Starts the launcher splash screen with no saved login, follows it to the login screen, and
 * checks that user id and password fields show while the recovery email field stays hidden.
 */
package com.teldavex.walloon;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void splashWithoutSavedLoginOpensTheLoginScreen() {
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        assertTrue(shown(login, R.id.edit_userid));
        assertTrue(shown(login, R.id.edit_password));
        assertTrue(!shown(login, R.id.edit_forgot_email));
    }
}
