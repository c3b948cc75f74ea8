/*
 * Tests the account binding screen. Clicking the QQ row flips its bound state in both the checkbox
 * and DndManager, and a reopened screen shows that state. The WeChat row refuses because no WeChat
 * client is installed, and the phone row opens the number-replacement screen. The QQ checks are
 * written relative to the starting state, so they hold whether or not the stub account begins
 * bound.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older line's account binding screen: Sina, QQ and WeChat through the social service, and the phone row. */
@RunWith(RobolectricTestRunner.class)
public class UserBindAccountActivityTest {

    @Test
    public void authorisesAndRevokesPlatforms() {
        SignIn.as("13800000001");
        UserBindAccountActivity screen = Robolectric.setupActivity(UserBindAccountActivity.class);
        CheckBox qq = screen.findViewById(R.id.checked_qq);
        // The QQ row is clicked twice in total, so the starting state is restored by the end.
        boolean wasBound = qq.isChecked();

        screen.findViewById(R.id.layout_qq).performClick();
        assertEquals(!wasBound, qq.isChecked());
        assertEquals(!wasBound, DndManager.getInstance().isQQBound());
        // The label shows the new state: 未授权 if the account was bound before the click.
        assertEquals(wasBound ? "未授权" : "已授权", qq.getText().toString());

        // A new instance must read back the state set on the first screen.
        UserBindAccountActivity reopened = Robolectric.setupActivity(UserBindAccountActivity.class);
        assertEquals(!wasBound, ((CheckBox) reopened.findViewById(R.id.checked_qq)).isChecked());
        reopened.findViewById(R.id.layout_qq).performClick();
        assertEquals(wasBound, DndManager.getInstance().isQQBound());

        reopened.findViewById(R.id.layout_wechat).performClick();
        // The test environment has no WeChat client, so a toast appears and the box stays
        // unchecked.
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) reopened.findViewById(R.id.checked_wechat)).isChecked());
    }

    @Test
    public void thePhoneRowLeadsToReplacingTheNumber() {
        SignIn.as("13800000001");
        UserBindAccountActivity screen = Robolectric.setupActivity(UserBindAccountActivity.class);
        TextView phone = screen.findViewById(R.id.replace_phone_number);
        assertEquals("更改手机号", phone.getText().toString());
        // performClick returns true only when a click listener is attached, which proves the row
        // reacts.
        assertTrue(phone.performClick());
        assertEquals(UserReplaceMobileActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
