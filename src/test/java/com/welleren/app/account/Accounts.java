package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityRegister;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs a user up and in through the app's own login and register screens. */
final class Accounts {

    private Accounts() {
    }

    static ActivityLogin login(String phone, String pwd) {
        return AppDriver.login(phone, pwd);
    }

    /** Registers a new member (logged in afterwards, as the register screen leaves it). */
    static ActivityRegister register(String phone, String pwd) {
        ActivityRegister screen = Robolectric.buildActivity(ActivityRegister.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_get_valicode).performClick();
        AppDriver.settle(1000);
        ((EditText) screen.findViewById(R.id.et_valicode)).setText(backend().valicode(phone));
        ((EditText) screen.findViewById(R.id.et_password)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(pwd);
        screen.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1500);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the success page it opened is not the caller's concern
        }
        return screen;
    }
}
