/*
 * Tests the Support tab: it lists three accounts, and tapping an account's image opens a dialog
 * previewing its QR code. OK saves the shown image as a PNG under Pictures/ToolboxImage on
 * external storage and reports the folder in a toast; No only closes. Native graphics mode is used
 * so the saved bytes come from real bitmap encoding.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.clickIn;
import static com.aldefen.toolbox.App.dialog;
import static com.aldefen.toolbox.App.imageOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The Support tab. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheAccountsAndSavesATappedQrCodeAsAPng() throws Exception {
		// Storage is marked mounted, as the second test shows a failure toast when it is not.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = App.main();
		click(main, R.id.support_image);
		assertEquals("13000000000", ((TextView) main.findViewById(R.id.alipay_user)).getText().toString());
		assertEquals("example-wechat", ((TextView) main.findViewById(R.id.weixin_user)).getText().toString());
		assertEquals("10000", ((TextView) main.findViewById(R.id.qq_user)).getText().toString());

		click(main, R.id.weixin_image);
		Dialog weixin = dialog();
		assertEquals(R.drawable.weixin_image, imageOf((ImageView) weixin.findViewById(R.id.image_show)));
		clickIn(weixin, R.id.mNo);
		assertFalse(weixin.isShowing());

		click(main, R.id.qq_image);
		Dialog qq = dialog();
		assertEquals(R.drawable.qq_image, imageOf((ImageView) qq.findViewById(R.id.image_show)));
		clickIn(qq, R.id.mOk);
		assertFalse(qq.isShowing());
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/ToolboxImage");
		assertEquals("图片已保存至 : " + folder, ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		// Exactly one file is expected, so the folder must start empty in each test.
		assertEquals(1, saved.length);
		assertEquals(true, saved[0].getName().endsWith(".png"));
		// The first four bytes of any PNG are 0x89 followed by the letters P, N and G.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void withoutStorageSaveSaysItFailed() {
		// With storage unmounted, OK on the alipay dialog must show the failure toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainActivity main = App.main();
		click(main, R.id.support_image);
		click(main, R.id.alipay_image);
		clickIn(dialog(), R.id.mOk);
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}
}
