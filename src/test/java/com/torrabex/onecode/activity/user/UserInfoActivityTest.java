/*
 * Drives the user profile screen through Robolectric against StandIn's server. Before each test,
 * setUp registers a fresh account with sex "M", logs in, opens the user tab and then opens the
 * profile from it. The tests change the sex through a popup, the nickname on a second screen, and
 * the avatar through an album pick followed by a crop. Each checks both what the screen shows and
 * what StandIn's store now holds for the account, and waits poll until the app's replies have been
 * applied.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Phone number of the account each test works on; it is also the key into StandIn's store and
     * the text the profile shows in tv_phone.
     */
    private String phone;
    private UserInfoActivity info;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "孙八");
        // The sex is set while holding the store's monitor, so any code that locks the store sees
        // "M" before the login happens.
        synchronized (StandIn.store()) {
            account().sex = "M";
        }
        StandIn.login(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        // Waits until the user tab has loaded this user, shown by key_actualname in the
        // preferences holding the phone, before the profile row is clicked.
        waitFor("the user centre", () -> phone.equals(com.moon.baselibrary.utils.SharedPreferencesUtil.get("key_actualname", "")));
        click(main.findViewById(R.id.ll_user_info));
        // follow returns the UserInfoActivity that the click started, so every test acts on that
        // screen through info.
        info = StandIn.follow(main, UserInfoActivity.class);
        waitFor("the profile", () -> phone.equals(text(R.id.tv_phone)));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Reads the account from the store on each call, so assertions see the changes the app's
     * requests have made since.
     */
    private Store.Account account() {
        return StandIn.store().account(phone);
    }

    @Test
    public void changesTheSex() {
        // Tapping the sex row opens a PopupWindow, and the application shadow returns the latest
        // one so its female option can be clicked.
        click(info.findViewById(R.id.ll_sex));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.female));
        // The screen shows "女" once the reply is applied, and the store then keeps the code "F".
        waitFor("the new sex", () -> "女".equals(text(R.id.tv_sex)));
        assertEquals("F", account().sex);

        click(info.findViewById(R.id.ll_nick_name));
        ChangeUserInfoActivity change = StandIn.follow(info, ChangeUserInfoActivity.class);
        // Saving the nickname unchanged sends another profile update; the assertion below checks
        // that it carries "F" rather than the "M" from setUp.
        click(change.findViewById(R.id.btn_save));
        waitFor("the nickname saved", change::isFinishing);
        assertEquals("a nickname saved after keeps the new sex", "F", account().sex);
    }

    @Test
    public void changesTheNicknameOnItsOwnScreen() {
        click(info.findViewById(R.id.ll_nick_name));
        ChangeUserInfoActivity change = StandIn.follow(info, ChangeUserInfoActivity.class);
        assertEquals("the box starts with the current nickname", "孙八",
                ((TextView) change.findViewById(R.id.et_nickname)).getText().toString());
        type(change, R.id.et_nickname, "小孙");
        click(change.findViewById(R.id.btn_save));
        waitFor("the save", change::isFinishing);
        assertEquals("小孙", account().nickname);
    }

    /**
     * Native graphics mode lets Bitmap encode real JPEG bytes, which the avatar flow then reads
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadsAnAvatarPickedFromTheAlbumAndCropped() throws Exception {
        Drawable before = ((ImageView) info.findViewById(R.id.iv_avatar)).getDrawable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info.findViewById(R.id.ll_avatar));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.albums));
        waitFor("the album", () -> shadowOf(info).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The result for this request is fed back below, and that makes the activity start the
        // crop step checked next.
        assertEquals(11, pick.requestCode);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        // A real JPEG in the cache directory gives the activity an image it can open through the
        // picked file Uri.
        jpeg(picture);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(13, crop.requestCode);
        // The crop intent names its destination in EXTRA_OUTPUT. No crop app runs here, so the
        // test writes a JPEG there itself and then reports RESULT_OK.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor("the avatar", () -> account().avatar != null && !account().avatar.isEmpty());
        // substring(1) drops the first character of the avatar path before the file is looked up
        // in the store.
        assertNotNull("the stand-in keeps the uploaded picture", StandIn.store().file(account().avatar.substring(1)));
        waitFor("the new avatar shown", () -> {
            Drawable shown = ((ImageView) info.findViewById(R.id.iv_avatar)).getDrawable();
            // Compares by identity with the drawable captured before the upload, so any newly set
            // drawable counts as the new avatar.
            return shown != null && shown != before;
        });
    }

    /**
     * Writes a 20 by 20 ARGB bitmap as a JPEG at quality 90, creating the parent directories first
     * because the crop output folder may not exist yet.
     */
    private static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
