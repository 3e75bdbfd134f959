/*
 * Drives the profile screens under Robolectric against the backend reached through backend(), and
 * checks what each screen starts, returns, toasts or stores. The region tests chain three picker
 * activities by hand. Each pick either starts the next picker or finishes with a result, and the
 * results are then fed back up the stack with receiveResult in reverse order. The update tests
 * change the installed versionName through the shadow package manager and the backend's latest
 * version, then read the resulting toast or dialog. Every check waits on AppDriver.settle so that
 * background work has finished before asserting.
 */
package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.config.CachePathConstants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.main.ActivitySelectCity;
import com.welleren.app.ui.main.ActivitySelectProvince;
import com.welleren.app.ui.main.MineQrCode;
import com.welleren.app.ui.main.mine.MineAboutActivity;
import com.welleren.app.ui.main.mine.MineActivity;
import com.welleren.app.ui.main.mine.MinePersonalMessageActivity;
import com.welleren.app.ui.view.UpdateDialog;
import com.welleren.app.utils.CheckVersionUtil;
import com.welleren.app.utils.Des3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "Me" tab, personal info with the region picker, member QR code, about / update. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void meTabShowsTheMemberAndSendsGuestsToLogin() {
        // Logging out first makes the screen open for a guest, so tapping the settings row must
        // start the login/register screen instead of settings.
        UserInfoDBHelper.getInstance().logoutUserInfo();
        MineActivity guest = Robolectric.buildActivity(MineActivity.class).setup().get();
        guest.findViewById(R.id.set_layout).performClick();
        assertEquals(ActivityLoginRegister.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // After login the screen is built again; the name and balance it shows come from the
        // backend record for this phone once settle lets the load finish.
        Accounts.login("13800000001", "123456");
        MineActivity me = Robolectric.buildActivity(MineActivity.class).setup().get();
        AppDriver.settle(1500);
        // The collected visible texts also serve as the assertion message, so a failure prints
        // everything the screen showed.
        String shown = AppDriver.shownTexts(me.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Demo"));
        assertTrue(shown, shown.contains("500.00"));
    }

    /** Picks the first entry of a picker list and returns the intent it started, or its result. */
    private static Intent pick(Activity picker) {
        // All three picker levels use the same lv_city list id, which is why one helper serves
        // province, city and area.
        ListView list = (ListView) picker.findViewById(R.id.lv_city);
        shadowOf(list).performItemClick(0);
        // A picker that finishes on the click, as the last level does here, is read through its
        // result intent; otherwise the click started the next level and that intent is returned.
        return picker.isFinishing() ? shadowOf(picker).getResultIntent() : shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void savesNicknameAndRegionFromThePicker() {
        // Registering a fresh phone means the later backend lookups check only this member's saved
        // fields.
        Accounts.register("13911110021", "abc123");
        MinePersonalMessageActivity info = Robolectric.buildActivity(MinePersonalMessageActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_name)).setText("Lee");
        info.findViewById(R.id.rl_city).performClick();
        // The province picker's launching intent is kept because its result must later be
        // delivered against that same request.
        Intent provinceIntent = shadowOf(info).getNextStartedActivity();
        Activity province = AppDriver.open(provinceIntent);
        Intent cityIntent = pick(province);
        Activity city = AppDriver.open(cityIntent);
        Intent areaIntent = pick(city);
        Intent area = pick(AppDriver.open(areaIntent));
        // Results travel bottom-up: the area result into city, city's result into province, and
        // province's result into the info screen; each receiveResult uses the intent that launched
        // that child so the request matches.
        shadowOf(city).receiveResult(areaIntent, Activity.RESULT_OK, area);
        shadowOf(province).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        // This intent's provinceName and areaName extras are later compared with the member's
        // province and district fields.
        Intent region = shadowOf(province).getResultIntent();
        shadowOf(info).receiveResult(provinceIntent, Activity.RESULT_OK, region);
        // The title's right-hand text saves; after settle the backend member holds the nickname
        // and region, and the screen is finishing.
        info.findViewById(R.id.title_rigth_tv).performClick();
        AppDriver.settle(1500);
        assertEquals("Lee", backend().memberByPhone("13911110021").nickName);
        assertEquals(region.getStringExtra("provinceName"), backend().memberByPhone("13911110021").province);
        assertEquals(region.getStringExtra("areaName"), backend().memberByPhone("13911110021").district);
        assertTrue(info.isFinishing());
    }

    /** The first entry a picker lists. */
    private static String firstName(Activity picker) {
        // Casts the list's first item to GenaralPCA and reads its name; called before pick so the
        // expected label parts are known in advance.
        return ((GenaralPCA) ((ListView) picker.findViewById(R.id.lv_city)).getItemAtPosition(0)).getName();
    }

    /** The phone is turned while the area list is up: the picker screens below it are made anew. */
    @Test
    public void regionPickedAcrossARecreatedPickerShowsEveryName() {
        Accounts.register("13911110023", "abc123");
        MinePersonalMessageActivity info = Robolectric.buildActivity(MinePersonalMessageActivity.class).setup().get();
        info.findViewById(R.id.rl_city).performClick();
        Intent provinceIntent = shadowOf(info).getNextStartedActivity();
        // Province and city are held as ActivityControllers here, unlike the first region test, so
        // they can be recreated later.
        ActivityController<ActivitySelectProvince> province = Robolectric.buildActivity(ActivitySelectProvince.class, provinceIntent).setup();
        String provinceName = firstName(province.get());
        Intent cityIntent = pick(province.get());
        ActivityController<ActivitySelectCity> city = Robolectric.buildActivity(ActivitySelectCity.class, cityIntent).setup();
        String cityName = firstName(city.get());
        Intent areaIntent = pick(city.get());
        Intent area = pick(AppDriver.open(areaIntent));
        // recreate destroys and rebuilds both pickers as a rotation does; results then go to the
        // new instances from get(), so each must rebuild whatever state its result handling needs.
        city.recreate();
        province.recreate();
        shadowOf(city.get()).receiveResult(areaIntent, Activity.RESULT_OK, area);
        shadowOf(province.get()).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(city.get()).getResultIntent());
        shadowOf(info).receiveResult(provinceIntent, Activity.RESULT_OK, shadowOf(province.get()).getResultIntent());
        // The label joins province, city and area names with single spaces; names P, C and A must
        // read "P C A", with none lost across the recreation.
        assertEquals(provinceName + " " + cityName + " " + area.getStringExtra("areaName"),
                ((TextView) info.findViewById(R.id.tv_choice_address)).getText().toString());
    }

    @Test
    public void qrCodeCarriesTheReferralCode() throws Exception {
        Accounts.login("13800000001", "123456");
        MineQrCode screen = Robolectric.buildActivity(MineQrCode.class).setup().get();
        // The QR image is read back from the ImageView as a bitmap, its pixels copied into an int
        // array of width × height, and decoded with ZXing's QRCodeReader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        String code = backend().memberByPhone("13800000001").code;
        // The scanned text is passed through Des3.decode and parsed as JSON; its code field must
        // equal the member's code minus its first two characters.
        assertEquals(code.substring(2), new JSONObject(Des3.decode(text)).getString("code"));
    }

    @Test
    public void aboutFindsNoNewerVersion() {
        // With the package version left unchanged, the check compares it against the backend's
        // latest and answers with a toast.
        MineAboutActivity about = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
        about.findViewById(R.id.rl_update).performClick();
        AppDriver.settle(1500);
        // The stand-in's latest release (1.0.0) is the installed one (1.0).
        assertEquals(about.getString(R.string.msg_no_need_upgrade), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOffersUpdateFrom1_9To1_10() {
        MineAboutActivity about = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
        // Writing versionName into the internal package info changes what the app reads for its
        // own package. 1.9 against 1.10 gives an offer only if versions are compared part by part
        // as numbers; compared as a decimal or as text, 1.9 would look newer.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.9";
        backend().setLatestVersion("1.10");
        about.findViewById(R.id.rl_update).performClick();
        AppDriver.settle(1500);
        // An offer appears as an UpdateDialog rather than a toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void aSkippedUpdateAfterAnEarlierDownloadStillEndsTheCheck() {
        // checkVersion is called twice through getInstance on the same activity, so whatever state
        // the first check and its download leave behind is present for the second.
        MineAboutActivity about = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
        // 0.9 is below the backend's latest version, so each check opens the update dialog.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "0.9";
        CheckVersionUtil.getInstance(about).checkVersion(false, null);
        AppDriver.settle(1500);
        // The update button on the first dialog starts a download; the longer settle gives it time
        // to run.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
        AppDriver.settle(3000);
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] done = new int[1];
        CheckVersionUtil.getInstance(about).checkVersion(false, new CheckVersionUtil.OnCheckVersionDoneListener() {
            public void onCheckVersionDone() {
                done[0]++;
            }
        });
        AppDriver.settle(1500);
        // Closing the second dialog skips the update; the listener must run exactly once, neither
        // missed nor repeated because of the earlier download.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_close_iv).performClick();
        AppDriver.settle(500);
        assertEquals(1, done[0]);
    }

    /** The server streams the release without a Content-Length: the download still completes and installs. */
    @Test
    public void updateSentWithoutALengthDownloadsAndInstalls() {
        // External storage is reported as mounted, and the backend serves app.apk as 5000 zero
        // bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend().putFile("app.apk", new byte[5000], true);
        MineAboutActivity about = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
        PackageInfo installed = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
        installed.versionName = "0.9";
        // The installed package and the archive info registered at the cache path share a package
        // name and signatures, so comparing the downloaded file with the installed app finds them
        // equal.
        installed.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        PackageInfo archive = new PackageInfo();
        archive.packageName = installed.packageName;
        archive.signatures = installed.signatures;
        // The archive info is keyed by VERSION_CACHE_PATH plus the file name, the path where the
        // downloaded file is looked up.
        shadowOf(about.getPackageManager()).setPackageArchiveInfo(CachePathConstants.VERSION_CACHE_PATH + "app.apk", archive);
        about.findViewById(R.id.rl_update).performClick();
        AppDriver.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
        AppDriver.settle(3000);
        // The install request is started from the application context, so it is read from the
        // application's shadow; a null intent maps to a null type so that the assertion fails
        // instead of throwing.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install == null ? null : install.getType());
    }
}
