/*
 * Checks how UserIdRepository settles the device user id from a JSON settings file on external
 * storage, a SharedPreferences copy and the Android id, each signed by ParamsChecksumProvider. A
 * file entry whose checksum fails is dropped, and with no prefs entry the Android id is used; with
 * no file entry, a correctly signed prefs entry is taken. Either way the chosen id ends in
 * DeviceInfo.deviceName and is written back to the file with a fresh checksum.
 */
package com.seldenor.company.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import com.google.gson.Gson;
import com.seldenor.company.auth.checksum.ParamsChecksumProvider;
import com.seldenor.company.storage.file.ExternalStorage;
import com.seldenor.company.storage.file.FileUserIdRepository;
import com.seldenor.company.storage.prefs.PrefsUserIdRepository;
import com.seldenor.company.util.init.userid.UserId;
import com.seldenor.company.util.init.userid.UserIdRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the device user id rests on: checksum check and the prefs fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserIdRepositoryTest {
    /**
     * One provider signs both the test's expected values and the repository's, so their checksums
     * compare equal.
     */
    private final ParamsChecksumProvider checksum = new ParamsChecksumProvider();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // External storage is marked mounted so the settings file can be read and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
    }

    @Test
    public void storedIdWithABadChecksumIsReplaced() throws Exception {
        ExternalStorage.instance.write(ExternalStorage.instance.getSettingsFile(),
                "{\"userID\":\"forged\",\"checksum\":\"0000\"}");

        // fetchUserId completes without a value in both tests; the outcome shows only in
        // DeviceInfo.deviceName and the rewritten file.
        assertNull(repository().fetchUserId().blockingGet());

        assertEquals("android-id", DeviceInfo.deviceName);
        UserId saved = new Gson().fromJson(ExternalStorage.instance.read(ExternalStorage.instance.getSettingsFile()), UserId.class);
        assertEquals("android-id", saved.getUserId());
        assertEquals(checksum.sign("android-id"), saved.getChecksum());
    }

    @Test
    public void prefsGiveTheIdWhenTheFileHasNone() throws Exception {
        // Only the preferences hold a correctly signed id; the settings file starts empty.
        app.getSharedPreferences("user_id_prefs", 0).edit().putString("user_id", "kept-id")
                .putString("checksum", checksum.sign("kept-id")).commit();

        assertNull(repository().fetchUserId().blockingGet());

        assertEquals("kept-id", DeviceInfo.deviceName);
        assertEquals("kept-id", new Gson().fromJson(
                ExternalStorage.instance.read(ExternalStorage.instance.getSettingsFile()), UserId.class).getUserId());
    }

    private UserIdRepository repository() {
        return new UserIdRepository(new FileUserIdRepository(new Gson(), checksum),
                new PrefsUserIdRepository(app, checksum), ExtendedDeviceInfo.getInstance(app), checksum);
    }
}
