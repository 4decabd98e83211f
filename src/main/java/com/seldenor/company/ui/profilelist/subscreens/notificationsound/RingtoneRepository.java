/*
 * Loads notification ringtones from RingtoneManager as title and URI pairs wrapped in a Single,
 * and keeps the first non-empty result in memory. Later calls return the cached list without
 * querying. An empty result is not treated as cached, so the next call queries again.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.seldenor.company.app.App;

import java.util.ArrayList;
import java.util.List;

public class RingtoneRepository {

    App app;

    private List<NotificationRingtone> cachedRingtones;

    private void queryRingtones(SingleEmitter<List<NotificationRingtone>> emitter) throws Exception {
        RingtoneManager manager = new RingtoneManager(app);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor ringtonesCursor = manager.getCursor();
        // The cursor count is used only to size the list.
        List<NotificationRingtone> ringtones = new ArrayList<>(ringtonesCursor.getCount());
        // moveToNext advances from before the first row. Each cursor position is the index passed
        // to getRingtone and getRingtoneUri.
        while(!ringtonesCursor.isAfterLast() && ringtonesCursor.moveToNext()){
            int currentPosition = ringtonesCursor.getPosition();
            Ringtone ringtone = manager.getRingtone(currentPosition);
            String title = ringtone.getTitle(app);
            Uri uri = manager.getRingtoneUri(currentPosition);
            ringtones.add(new NotificationRingtone(title, uri));
        }
        ringtonesCursor.close();
        // Emits once, after the cursor has been closed.
        emitter.onSuccess(ringtones);
    }

    private void cacheRingtones(List ringtones) throws Exception {
        cachedRingtones = ringtones;
    }

    public Single<List<NotificationRingtone>> getRingtones(){
        if(cachedRingtones == null || cachedRingtones.isEmpty()){
            // doOnSuccess stores the list before subscribers receive it.
            return Single.create(this::queryRingtones).doOnSuccess(this::cacheRingtones);
        } else {
            return Single.just(cachedRingtones);
        }
    }
}
