/*
 * Checks where the start-up chain ends: company setup on an empty database, login once a company
 * row exists.
 */
package com.jalvetix;

import static org.junit.Assert.assertEquals;

import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.ui.CompnySetUpActivity;
import com.jalvetix.elitepos.ui.LogInActivity;
import com.jalvetix.simpleinappbillingv3.ui.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshStartShowsCompanySetup() {
		assertEquals(CompnySetUpActivity.class, AppRun.follow(AppRun.start(StartUpActivity.class)).getClass());
	}

	@Test
	public void startWithCompanyGoesToLogin() {
		// The company row is stored before the start so the first activity finds it; Robolectric
		// gives each test a fresh application and database.
		AppRun.company(new DatabaseHandler(RuntimeEnvironment.getApplication()), "Shop");
		assertEquals(LogInActivity.class, AppRun.follow(AppRun.start(StartUpActivity.class)).getClass());
	}
}
