/*
 * Serves as a launcher to look at rather than a check: the test asserts nothing and fails only if
 * a step throws. It resolves the launcher activity from the package manager and builds it through
 * its lifecycle. It then prints the visible view tree and draws the window into a PNG.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the stub servers, then the manifest's LAUNCHER activity; prints
 * the views on its screen and saves a picture of it to target/launch.png.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		stubs.StubServers.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first activity matching MAIN and LAUNCHER. With none, the list is empty
		// and the test throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
		// Runs work the activity posted during start-up, so the tree and the picture show the
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Launched " + launcher.getName() + ":");
		print(decor, "  ");
		// The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if either
		// side is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/launch.png");
	}

	private static void print(View v, String indent) {
		// A view that is not VISIBLE is skipped along with all its children, so the print lists
		// only what is on screen.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
