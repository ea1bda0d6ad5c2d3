/*
 * Checks how the code screen draws and saves its code. The code must decode to the content extra,
 * its colours change through the two colour dialogs, the user's avatar can be drawn as a centre
 * logo with a caption over it after confirming, and the picture can be saved or shared. The
 * helpers read the module colour along the diagonal, compare colours within 8 per channel and
 * drive the palette by touching a computed cell. A payload too long for a code leaves the image
 * with no bitmap.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.vondear.rxui.view.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {
    /**
     * The content extra handed to the screen in the first test, and the text the code must decode
     * back to after each change.
     */
    private static final String PAYLOAD = "https://www.example.com/qr";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static Bitmap picture(QRCodeActivity qr) {
        return ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
    }

    /** Equal as far as the code's 16-bit (RGB 565) picture keeps colours. */
    private static boolean near(int expected, int actual) {
        // A tolerance of 8 per channel covers RGB 565 rounding: red and blue keep 5 bits, so they
        // step by 8, and green keeps 6 bits, so it steps by 4.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 8 && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
    }

    /** The colour of the first module: the first pixel on the diagonal that is not the background. */
    private static int moduleColour(Bitmap bitmap) {
        // Pixel (0, 0) is taken as the background; walking the diagonal from (1, 1) reaches the
        // top-left finder pattern, which QR codes always draw in the module colour.
        int background = bitmap.getPixel(0, 0);
        for (int i = 1; i < bitmap.getWidth(); i++) {
            if (!near(background, bitmap.getPixel(i, i))) {
                return bitmap.getPixel(i, i);
            }
        }
        // If no pixel on the diagonal differs from the background, the picture has only one colour
        // and the check fails.
        throw new AssertionError("the code has one colour");
    }

    /** Opens a colour dialog and taps the palette cell at row and column: the colour chosen. */
    private static int pick(QRCodeActivity qr, int opener, int swatch, int row, int column) {
        click(qr.findViewById(opener));
        ColorPickerView palette = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Measured at an exact width of 600 px and laid out, so the palette has a width to compute
        // cells from.
        palette.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        palette.layout(0, 0, palette.getMeasuredWidth(), palette.getMeasuredHeight());
        // The palette is split into 12 equal columns; at a width of 600 with no padding each cell
        // is 50 px, so row 4, column 8 is touched at (425, 225).
        int cell = (palette.getWidth() - palette.getPaddingLeft() - palette.getPaddingRight()) / 12;
        long now = SystemClock.uptimeMillis();
        // The whole tap is this single ACTION_UP at the cell's centre.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, palette.getPaddingLeft() + column * cell + cell / 2f,
                palette.getPaddingTop() + row * cell + cell / 2f, 0);
        palette.dispatchTouchEvent(up);
        up.recycle();
        StandIn.waitFor("the colour dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The colour chosen is read from the swatch view's background, not from the code picture.
        return ((ColorDrawable) qr.findViewById(swatch).getBackground()).getColor();
    }

    private static ColorPickerView find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ColorPickerView) {
                return (ColorPickerView) child;
            }
            // Depth-first search; a branch found to hold the palette is searched a second time to
            // return it.
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void colouredWithLogoAndCaptionSavedAndShared() throws IOException {
        // A solid red 80 by 80 PNG, put in the store at upload/qrcode/logo.png and served as the
        // avatar.
        Bitmap avatar = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        StandIn.store().putFile("upload/qrcode/logo.png", png.toByteArray());
        // the user's avatar, as the mine tab stores it
        SharedPreferencesUtil.put("avatar", "https://www.app-server.example/upload/qrcode/logo.png");
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("qr_content", PAYLOAD)).setup().get();
        assertEquals(PAYLOAD, StandIn.qrText(qr.findViewById(R.id.iv_qrcode)));
        // Before any colour is chosen, the modules are black.
        assertEquals(Color.BLACK, moduleColour(picture(qr)));

        int foreground = pick(qr, R.id.ll_color_foreground, R.id.view_foreground, 4, 8);
        assertTrue(near(foreground, moduleColour(picture(qr))));
        int background = pick(qr, R.id.ll_color_background, R.id.view_background, 0, 2);
        // Changing the background keeps the chosen foreground, and the code still decodes to the
        // payload.
        assertTrue(near(background, picture(qr).getPixel(0, 0)));
        assertTrue(near(foreground, moduleColour(picture(qr))));
        assertEquals(PAYLOAD, StandIn.qrText(qr.findViewById(R.id.iv_qrcode)));

        // The logo checkbox shows only once the avatar has loaded.
        waitFor("the avatar as logo", () -> qr.findViewById(R.id.checkbox_logo).getVisibility() == View.VISIBLE);
        click(qr.findViewById(R.id.checkbox_logo));
        // (300, 300) is the centre of the 600 px picture, where the red logo lands.
        assertEquals("the logo sits in the middle", Color.RED, picture(qr).getPixel(300, 300));
        assertEquals(PAYLOAD, StandIn.qrText(qr.findViewById(R.id.iv_qrcode)));

        click(qr.findViewById(R.id.checkbox_text));
        type(qr, R.id.et_code_text, "OneCode");
        // Typing alone draws nothing; the caption appears only after confirming, inside the square
        // where the logo sits.
        assertEquals("no caption before confirming", 0, darkPixelsInTheMiddle(picture(qr)));
        click(qr.findViewById(R.id.btn_confirm));
        assertTrue("the caption is written over the logo", darkPixelsInTheMiddle(picture(qr)) > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(qr.findViewById(R.id.ll_save_local));
        assertEquals("二维码已保存至相册", ShadowToast.getTextOfLatestToast());
        // The saved picture is looked for as a JPEG in the Pictures folder under the app's files
        // folder, and exactly one is expected.
        File[] saved = new File(qr.getFilesDir(), "Pictures").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // The saved JPEG keeps the full 600 px width of the code.
        assertEquals(600, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // no share app is installed here: the screen says so
        click(qr.findViewById(R.id.ll_wechat));
        // Each share button shows its own toast when its platform is not installed.
        assertEquals("请安装或升级微信版本", ShadowToast.getTextOfLatestToast());
        click(qr.findViewById(R.id.ll_qq));
        assertEquals("请安装或升级QQ版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextTooLongForACodeShowsNoCodeWithACaption() {
        // 3000 lowercase letters need byte mode, whose limit in the largest QR version is 2953
        // bytes, so no code can be made.
        String tooLong = new String(new char[3000]).replace('\0', 'a');
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("qr_content", tooLong)).setup().get();
        click(qr.findViewById(R.id.checkbox_text));
        type(qr, R.id.et_code_text, "OneCode");
        click(qr.findViewById(R.id.btn_confirm));
        // Confirming a caption still leaves the image without a bitmap.
        assertNull(picture(qr));
    }

    /** Black caption pixels in the 80 x 80 middle, where the red logo is. */
    private static int darkPixelsInTheMiddle(Bitmap bitmap) {
        int dark = 0;
        // 260 to 339 on each axis is the 80 by 80 square centred on (300, 300), matching the size
        // of the avatar used as logo.
        for (int y = 260; y < 340; y++) {
            for (int x = 260; x < 340; x++) {
                if (near(Color.BLACK, bitmap.getPixel(x, y))) {
                    dark++;
                }
            }
        }
        return dark;
    }
}
