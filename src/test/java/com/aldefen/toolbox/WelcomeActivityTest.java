package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.idle;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldefen.toolbox.web.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The splash screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstRunChainsTheAnimationsThenOpensTheAgreement() {
		prefs("tab_code").edit().putInt("tab", 2).commit();
		// Each animation's end starts the next; the last one's end leaves the splash.
		WelcomeActivity welcome = App.start(WelcomeActivity.class, null);
		idle(5000);
		TextView version = (TextView) welcome.findViewById(R.id.version);
		assertEquals(" V 2.1.3", version.getText().toString());
		assertEquals(R.drawable.logo_welcome, App.imageOf((ImageView) welcome.findViewById(R.id.welcome_logo)));
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_name).getVisibility());
		assertEquals(View.VISIBLE, version.getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.copy_right).getVisibility());
		App.assertStarted(AgreementActivity.class, shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
		assertEquals(R.anim.fade_out, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, prefs("tab_code").getInt("tab", -1));
	}

	@Test
	public void acceptedAgreementGoesStraightToTheMainScreen() {
		prefs("tab_code").edit().putInt("tab", 1).commit();
		prefs("first_time_enter").edit().putBoolean("isFirstTime", true).commit();
		WelcomeActivity welcome = App.start(WelcomeActivity.class, null);
		idle(5000);
		App.assertStarted(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
		assertEquals(R.anim.welcome_slide_in_right, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, prefs("tab_code").getInt("tab", -1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWallpaperIsShownBlurredBehindTheSplash() {
		WelcomeActivity welcome = App.start(WelcomeActivity.class, null);
		View layout = welcome.findViewById(R.id.layout);
		// No wallpaper under Robolectric: a view that shows nothing leaves the layout as it is.
		assertTrue(layout.getBackground() instanceof ColorDrawable);

		Bitmap wallpaper = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(Color.BLACK);
		for (int x = 50; x < 100; x++) {
			for (int y = 0; y < 100; y++) {
				wallpaper.setPixel(x, y, Color.WHITE);
			}
		}
		ImageView image = (ImageView) welcome.findViewById(R.id.image);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(wallpaper);
		idle(100);

		Bitmap blurred = ((BitmapDrawable) layout.getBackground()).getBitmap();
		assertEquals(image.getWidth() / 5, blurred.getWidth());
		int middle = blurred.getWidth() / 2;
		int left = Color.red(blurred.getPixel(0, 5));
		int centre = Color.red(blurred.getPixel(middle, 5));
		int right = Color.red(blurred.getPixel(blurred.getWidth() - 1, 5));
		assertTrue("black and white edge blurred: " + left + " " + centre + " " + right,
				left < 40 && right > 215 && centre > 80 && centre < 175);
	}
}
