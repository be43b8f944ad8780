/*
 * Drives the profile screens end to end through the UI on Robolectric, using the main-screen
 * harness it extends. The scenarios are a guest reaching the user info through the login screens,
 * a new avatar picked from the album and passed through a crop activity, occupation and address
 * saved, and the account state shown on the identity screens. Album and crop replies are fed back
 * with shadowOf(...).receiveResult, so each step depends on the activity the previous click
 * started. Both avatar tests share pickFromAlbum, which stops once the album has answered. What
 * the sheet does next depends on whether a crop activity is registered with the package manager.
 */
package com.garvazo.viewhelpers.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.GxqViewHelperActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.main.MainScreenTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The user's profile: seen from the discovery tab, and its avatar, occupation and address edited. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MainScreenTest {
    /**
     * A content URI returned as the album's pick; the crop request must carry this same URI as its
     * data.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /**
     * Reads the value text inside one user-info row: row is the id of the row's layout, and
     * gxq_user_info_value is looked up within it, so rows that share that inner id don't clash.
     */
    private static String value(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.gxq_user_info_value)).getText().toString();
    }

    /** From the discovery tab's header to the user's info, then the avatar sheet, whose album is asked for a picture. */
    private Activity pickFromAlbum() {
        Activity main = startMain(true);
        tab(main, R.id.main_ll_discovery);
        // With startMain(true) the header click opens the user info directly, while the guest
        // test's click leads to the login screens first.
        assertTrue(main.findViewById(R.id.gxq_discover_header_user).performClick());
        Activity info = next();
        assertTrue(info.findViewById(R.id.gxq_user_info_avatar_container).performClick());
        Activity sheet = next();
        assertTrue(sheet.findViewById(R.id.gxq_more_account_managet_photograph_choose).performClick());
        // The photograph-choose click starts the album for a result; answering it with RESULT_OK
        // and PICKED as data makes the sheet go on, either to the crop or to the no-tool dialog.
        ShadowActivity.IntentForResult album = shadowOf(sheet).getNextStartedActivityForResult();
        shadowOf(sheet).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        return sheet;
    }

    @Test
    public void aGuestLogsInBeforeTheInfoOpens() {
        // Started without the flag, so the discovery header shows the login prompt instead of a
        // phone number.
        Activity main = startMain();
        // register() returns the phone number that is typed into the login form below.
        String phone = register();
        tab(main, R.id.main_ll_discovery);
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.gxq_user_phone)).getText().toString());
        assertTrue(main.findViewById(R.id.gxq_discover_header_user).performClick());

        Activity write = next(GxqViewHelperActivity.class);
        ((EditText) write.findViewById(R.id.gxq_write_phone_num_username)).setText(phone);
        ((CheckBox) write.findViewById(R.id.gxq_write_phone_num_checkbox)).setChecked(true);
        // The checkbox is ticked before next is pressed; the password screen follows.
        assertTrue(write.findViewById(R.id.gxq_write_phone_num_next_btn).performClick());
        Activity login = next(GxqViewHelperActivity.class);
        ((EditText) login.findViewById(R.id.gxq_more_new_login_password)).setText("secret1");
        assertTrue(login.findViewById(R.id.gxq_more_new_login_next_btn).performClick());

        // Only after the password is submitted does the header click's target, the user info,
        // open, and the app's user is marked as logged in.
        Activity info = next(GxqViewHelperActivity.class);
        assertTrue(app.getUserInfo().isLogin());
        assertNotNull(info.findViewById(R.id.gxq_user_info_avatar_container));
    }

    @Test
    public void theUsersInfoAndANewAvatar() throws Exception {
        // the phone's picture tool crops what the album gave
        ComponentName crop = new ComponentName("com.android.gallery", "com.android.gallery.Crop");
        // Registering a crop activity for content image URIs lets the sheet's crop intent resolve;
        // withoutAPictureToolTheSheetSaysSo leaves this out and gets a dialog instead.
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataScheme("content");
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(crop, filter);

        Activity sheet = pickFromAlbum();
        // After the album answers, the sheet starts the crop for a result, with the picked URI as
        // its data.
        ShadowActivity.IntentForResult cropping = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(PICKED, cropping.intent.getData());
        // the crop writes into the folder the sheet names (resolved once, when the class loads)
        Field dir = GxqUserModifyAvatarVH.class.getDeclaredField("INFORMATION_FILE_DIR");
        dir.setAccessible(true);
        // The field is static, so get(null) reads it; mkdirs makes sure the folder exists before
        // the file is written.
        File folder = new File((String) dir.get(null));
        folder.mkdirs();
        // Writes head_portrait.jpg where the sheet reads the cropped picture back, as the crop
        // activity would.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "head_portrait.jpg"))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // The crop answers with no data intent: the sheet must rely on the file written above, not
        // on the returned intent.
        shadowOf(sheet).receiveResult(cropping.intent, Activity.RESULT_OK, null);
        assertEquals("头像上传成功", toast());
        // The stored avatar is passed as the assertion message, so a failure shows its value.
        assertTrue(app.getUserInfo().getAvatar(), app.getUserInfo().getAvatar().contains("/img/upload"));
        // The sheet finishes only after pending work runs, so the finishing check follows
        // settle().
        settle();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void withoutAPictureToolTheSheetSaysSo() {
        // No crop activity is registered here, so the sheet's crop intent cannot resolve.
        Activity sheet = pickFromAlbum();
        settle();
        assertTrue(sheet.isFinishing());
        // The dialog asks the user to make sure the phone's system picture tool is available.
        Activity dialog = next(GxqDialogActivity.class);
        assertNotNull(findText(dialog, "确保你的手机开放系统的处理图片工具"));
    }

    @Test
    public void occupationAndAddressAreSavedOnlyWhenBothAreGiven() {
        startMain(true);
        // Event 20136 opens the details screen that holds occupation, address and submit.
        app.doEvent(20136);
        Activity details = next();
        TextView submit = details.findViewById(R.id.gxq_user_info_submit);
        // Submit starts disabled while neither field is set.
        assertFalse(submit.isEnabled());

        assertTrue(details.findViewById(R.id.gxq_user_info_occupation_layout).performClick());
        Activity occupations = next();
        ListView list = occupations.findViewById(R.id.gxq_area_pick_list);
        // Six occupations are listed; position 4, the fifth, is 学生, and the list screen finishes
        // as soon as it is picked.
        assertEquals(6, list.getCount());
        assertTrue(list.performItemClick(list.getChildAt(4), 4, 4));
        assertTrue(occupations.isFinishing());
        assertEquals("学生", ((TextView) details.findViewById(R.id.gxq_user_info_occupation)).getText().toString());
        // an occupation without an address is not enough
        assertFalse(submit.isEnabled());

        ((EditText) details.findViewById(R.id.gxq_user_info_detailed_address)).setText("上海市浦东新区世纪大道100号");
        // Submit enables only once there is both an occupation and a non-empty address.
        assertTrue(submit.isEnabled());
        assertTrue(submit.performClick());
        assertEquals("保存成功", toast());
        // Saving writes both values into the app's user info.
        assertEquals("上海市浦东新区世纪大道100号", app.getUserInfo().getAddressDetail());
        assertEquals("学生", app.getUserInfo().getProfessionValue());
    }

    @Test
    public void identityAndSuitabilityShowTheAccountState() {
        startMain(true);
        // Event 20135 opens the account screen; a user without an opened account sees 立即开户 in its
        // identity row.
        app.doEvent(20135);
        Activity manage = next();
        assertEquals("立即开户", value(manage, R.id.gxq_user_info_identity));
        app.doEvent(20131);
        Activity identity = next();
        // The identity screen opened by 20131 shows an empty name for this user, and its open-info
        // row is titled 开户合同.
        assertEquals("", ((TextView) identity.findViewById(R.id.gxq_user_id_info_name)).getText().toString());
        assertEquals("开户合同", ((TextView) identity.findViewById(R.id.gxq_user_open_info).findViewById(R.id.gxq_user_info_title)).getText().toString());
    }
}
