/*
 * Drives the app through Robolectric from its launcher entry. After the launch it runs a fixed
 * number of rounds, and in each round it carries out queued service starts and activity starts by
 * hand. At the end it renders whichever activity opened last into a screenshot. All results go to
 * standard output and one PNG file.
 */
package com.galnerel.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galnerel.lockscreen.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test (it asserts nothing): does what the Android launcher does. It starts
 * the API stand-in, launches the manifest's launcher activity, runs the main looper for a few
 * seconds while opening each activity and service the app starts, prints each activity and toast,
 * and saves the last screen as target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The launch intent comes from the manifest's launcher entry, but the class that is built
		// is always WelcomeActivity.
		Activity current = Robolectric.buildActivity(WelcomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		System.out.println("[app] activity opened: " + current.getClass().getSimpleName());
		int toastsShown = 0;
		// Sixty rounds of idleFor(100) plus a 20 ms real sleep; the sleep gives threads outside
		// the main looper wall-clock time to finish and post back.
		for (int step = 0; step < 60; step++) {
			idleFor(100);
			Thread.sleep(20);
			Intent service;
			// Robolectric only records started services, so each one is created and its
			// onStartCommand called with flags 0 and start id 1; the queue is drained every round.
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().get().onStartCommand(service, 0, 1);
			}
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// An intent without a component cannot be turned into a class, so it is only
				// printed.
				if (next.getComponent() == null) {
					System.out.println("[app] intent for another app: " + next);
					continue;
				}
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				System.out.println("[app] activity opened: " + current.getClass().getSimpleName());
			}
			// Comparing counts prints each round's newest toast once; if several appear in one
			// round, only the last text is printed.
			if (ShadowToast.shownToastCount() > toastsShown) {
				toastsShown = ShadowToast.shownToastCount();
				System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		// The decor view is measured and laid out at a fixed 480×800 before drawing, whatever size
		// the activity had; the NATIVE graphics mode makes the drawing produce real pixels.
		View screen = current.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails unless the
		// target directory already exists.
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[app] screen saved: " + png.getAbsolutePath());
	}
}
