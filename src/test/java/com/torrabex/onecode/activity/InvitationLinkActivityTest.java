/*
 * Opens the invitation screen from the mine tab of MainActivity and checks the QR code it draws
 * and its share button. The code must decode to the download address, and its centre pixel must
 * equal the centre pixel of the logo drawable, which shows the logo is drawn over the middle.
 * Native graphics mode makes the bitmaps hold real pixels for these comparisons.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationLinkActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void showsTheDownloadPageCodeAndSharesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_invitation_link));
        // StandIn.follow returns the InvitationLinkActivity started by the tap on the invitation
        // item.
        InvitationLinkActivity invitation = StandIn.follow(main, InvitationLinkActivity.class);

        ImageView code = invitation.findViewById(R.id.iv_qr_code);
        // StandIn.qrText decodes the image shown in the view back into its text.
        assertEquals("https://test.app.example/app/download", StandIn.qrText(code));
        Bitmap picture = ((BitmapDrawable) code.getDrawable()).getBitmap();
        Bitmap logo = BitmapFactory.decodeResource(invitation.getResources(), R.drawable.ic_qr_logo);
        // Comparing centre to centre holds only when the logo is drawn centred over the code.
        assertEquals("the app's logo sits in the middle", logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2),
                picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // The share step runs with these two permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        click(invitation.findViewById(R.id.btn_share));
        StandIn.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        // no share app is installed here: the screen says so
        assertEquals("请安装或升级微信版本", ShadowToast.getTextOfLatestToast());
    }
}
