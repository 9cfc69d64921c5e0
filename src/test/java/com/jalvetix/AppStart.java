/*
 * Launches the start-up activity and follows whatever it starts to the final screen. That screen
 * is saved as a PNG, and its class and visible text are printed.
 */
package com.jalvetix;

import android.app.Activity;

import com.jalvetix.simpleinappbillingv3.ui.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start in its host (README): launches the manifest's launcher activity, follows the
 * activities the app starts, prints what the last screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity screen = AppRun.follow(AppRun.start(StartUpActivity.class));
		// A relative path, so the file lands under target in the run's working directory.
		File png = AppRun.png(screen, new File("target/start.png"));
		System.out.println("Screen: " + screen.getClass().getName() + " (" + png + ")\n"
				+ AppRun.shown(screen.getWindow().getDecorView()));
	}
}
