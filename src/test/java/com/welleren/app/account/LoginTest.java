package com.welleren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J02: log in with phone and password on ActivityLogin. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static ActivityLogin login(String phone, String pwd) {
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        screen.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1500);
        return screen;
    }

    @Test
    public void seedMemberLogsIn() {
        login("13800000001", "123456");
        assertEquals("13800000001", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
    }

    @Test
    public void wrongPasswordIsRefused() {
        login("13800000001", "654321");
        assertNull(UserInfoDBHelper.getInstance().getUserInfo());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
