/*
 * Shows notification sounds in a list, plays a preview when a row is tapped and tracks which row
 * is selected. startLoading shows the progress bar and fetches system ringtones from the
 * repository. It prepends the built-in entries and computes a DiffUtil result off the main thread.
 * applyDiff then swaps in the list on the main thread, dispatches the updates and restores the
 * saved selection. The recycler view, progress bar and selected URI are set from outside before
 * loading finishes. release stops playback and vibration.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.seldenor.company.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneListAdapter extends RecyclerView.Adapter {

    /**
     * Both are set by the subclass before loading starts. buildRingtoneList reads context on the
     * io thread.
     */
    Context context;
    RingtoneRepository ringtoneRepository;

    private RecyclerView recyclerView;
    /**
     * Replaced only in applyDiff on the main thread. calculateDiff reads it from the io thread as
     * the old list.
     */
    private List<NotificationRingtone> ringtones = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * -1 means no explicit selection. Binding and getSelectedRingtone then treat row 0 as
     * selected.
     */
    private int selectedPosition = -1;
    private String selectedUri;

    /**
     * One player is reused for every preview and reset before each new source is set.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    // The silence entry stands for vibration only, so it vibrates instead of playing
    private void playPreview(NotificationRingtone ringtone, BaseSoundViewHolder holder, @SuppressLint("RecyclerView") int pos, View view){
        try {
            // reset stops any preview already playing before the new one starts.
            mediaPlayer.reset();
            // A match with the silence URI means the vibration entry was tapped.
            if(!ringtone.getUri().toString().equals(getSilenceUri(holder.itemView.getContext()).toString())) {
                mediaPlayer.setDataSource(holder.itemView.getContext(), ringtone.getUri());
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                vibrate(holder.itemView.getContext());
            }
        } catch (IOException e) {
            // An IOException from setDataSource or prepare is only printed, and the tapped row is
            // still selected.
            e.printStackTrace();
        }
        selectedPosition = pos;
        // Rebinds every row so the previously selected row loses its selected state.
        notifyDataSetChanged();
    }

    // Drops system entries that duplicate the built-in ones and puts the built-in ones first
    private List<NotificationRingtone> buildRingtoneList(List<NotificationRingtone> systemRingtones){
        List<NotificationRingtone> systemCopy = new ArrayList<>(systemRingtones);
        String vibrationName = context.getString(R.string.notification_vibration);
        // Iterates backwards so that removing index i does not shift the items not yet checked.
        for(int i = systemCopy.size() - 1; i >= 0; i--){
            NotificationRingtone ringtone = systemCopy.get(i);
            // Example: a system entry titled "Soft Vibration" is dropped, while one titled "Chime"
            // stays. The zero-width-space forms match the titles of the built-in rows.
            if(
                ringtone.getTitle().equals(vibrationName) ||
                ringtone.getTitle().equals("\u200B" + vibrationName) ||
                ringtone.getTitle().endsWith("Vibration") || ringtone.getTitle().endsWith("Vibrations") || ringtone.getTitle().endsWith("Вибрация") ||
                ringtone.getTitle().equals("Chech") || ringtone.getTitle().equals("\u200BChech")
            ) {
                systemCopy.remove(i);
            }
        }
        List<NotificationRingtone> defaultRingtones = new ArrayList<>(getDefaultRingtones());
        // Resulting order: default sound, vibration, Chech, then the remaining system entries.
        defaultRingtones.addAll(systemCopy);
        return defaultRingtones;
    }

    private void vibrate(Context context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 500 ms one-shot at default amplitude. Older APIs use the millisecond overload.
            vibrator.vibrate(VibrationEffect.createOneShot(500,  VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }
    }

    private void stopVibration(Context context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null) {
            return;
        }

        vibrator.cancel();
    }

    private Uri getSilenceUri(Context context){
        // Same URI as the vibration entry in getDefaultRingtones, so playPreview can recognise
        // that entry.
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/silence");
    }

    private List<NotificationRingtone> getDefaultRingtones(){
        List<NotificationRingtone> defaultRingtones = new ArrayList<>();
        // Row 0 is the system default notification sound, which is also the row an empty selection
        // maps to.
        defaultRingtones.add(new NotificationRingtone(
            context.getString(R.string.string_default_value),
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        ));
        defaultRingtones.add(new NotificationRingtone(
            context.getString(R.string.notification_vibration),
            Uri.parse("android.resource://" + context.getPackageName() + "/raw/silence")
        ));
        //Chech
        defaultRingtones.add(new NotificationRingtone(
                "\u200BChech",
                Uri.parse("android.resource://" + context.getPackageName() + "/raw/chech")
        ));
        return defaultRingtones;
    }

    public void release(Context context){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        stopVibration(context);
    }

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    public void setProgressBar(ProgressBar progressBar){
        this.progressBar = progressBar;
    }

    public void setSelectedUri(String uri){
        selectedUri = uri;
    }

    protected void showProgress(){
        if(progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    protected void hideProgress(){
        if(progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    private void selectSavedRingtone(){
        // setSelectedUri must run before applyDiff. applyDiff is always posted to the main thread,
        // so setupList's call comes first.
        if(!selectedUri.equals(NotificationSoundStorage.UNKNOWN_SOUND)) {
            int index = -1;
            // The loop keeps the last matching index, so with duplicate URIs the later row wins.
            for (int i = 0; i < ringtones.size(); i++) {
                if (ringtones.get(i).getUri().toString().equals(selectedUri)) {
                    index = i;
                }
            }
            if(index != -1){
                selectedPosition = index;
                notifyDataSetChanged();
                // Scrolls so that a restored row far down the list becomes visible.
                recyclerView.smoothScrollToPosition(index);
            }
        } else {
            // No rebind is needed here, because bindItem already shows row 0 as selected when the
            // position is -1.
            if(ringtones.size() > 0){
                selectedPosition = 0;
            }
        }
    }

    protected void fetchRingtones(){
        // The repository work and both map steps run on the io scheduler. Only applyDiff runs on
        // the main thread.
        ringtoneRepository.getRingtones()
                .map(this::buildRingtoneList)
                .map(this::calculateDiff)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyDiff);
    }

    protected void startLoading(){
        showProgress();
        fetchRingtones();
    }

    protected void applyDiff(RingtoneDiffHolder diffHolder){
        hideProgress();
        ringtones = diffHolder.getRingtones();
        // The list is swapped before dispatching, so rows rebound by the update callbacks see the
        // new items.
        diffHolder.getDiffResult().dispatchUpdatesTo(this);
        selectSavedRingtone();
    }

    protected RingtoneDiffHolder calculateDiff(List<NotificationRingtone> targetRingtones){
        // Move detection is off, so reordered rows appear as removals and insertions.
        android.support.v7.util.DiffUtil.DiffResult result = android.support.v7.util.DiffUtil.calculateDiff(new RingtoneDiffCallback(ringtones, targetRingtones), false);
        return new RingtoneDiffHolder(result, targetRingtones);
    }
    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int pos) {
        bindItem((BaseSoundViewHolder) viewHolder, pos);
    }

    public BaseSoundViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType){
        return new SoundItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.select_sound_recycler_item,
                viewGroup,
                false)
        );
    }

    public void bindItem(BaseSoundViewHolder viewHolder, @SuppressLint("RecyclerView") int pos){
        if(viewHolder instanceof SoundItemViewHolder) {
            NotificationRingtone ringtone = ringtones.get(pos);
            ((SoundItemViewHolder) viewHolder).setTitle(ringtone.getTitle());
            // When nothing is chosen, row 0 shows as selected, matching getSelectedRingtone.
            int selectedIndex = selectedPosition != -1 ? selectedPosition : 0;
            viewHolder.itemView.setSelected(selectedIndex == pos);
            // The listener captures this bind's position and ringtone, and is replaced on every
            // bind.
            viewHolder.itemView.setOnClickListener(view -> {
                playPreview(ringtone, viewHolder, pos, view);
            });
        }
    }

    public NotificationRingtone getSelectedRingtone(){
        // With no selection the first row is the one shown selected; null only while the list is
        // empty.
        if(selectedPosition != -1){
            return ringtones.get(selectedPosition);
        }
        return ringtones.isEmpty() ? null : ringtones.get(0);
    }

    /**
     * Compares the shown list with a new one. getOldListSize() and getNewListSize() give the old and new sizes.
     */
    private static class RingtoneDiffCallback extends android.support.v7.util.DiffUtil.Callback {

        private List<NotificationRingtone> newList, oldList;

        public RingtoneDiffCallback(List<NotificationRingtone> oldItems, List<NotificationRingtone> newItems) {
            oldList = oldItems;
            newList = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity comparison: system entries match across reloads only because the repository
            // cache returns the same instances. Default entries are new objects on each build, so
            // they never match.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Compared by title and by URI text.
            return oldList.get(oldItemPosition).getTitle().equals(newList.get(newItemPosition).getTitle()) &&
                    oldList.get(oldItemPosition).getUri().toString().equals(newList.get(newItemPosition).getUri().toString());
        }
    }

    /**
     * Carries the diff, together with the list it was computed against, from the io thread to
     * applyDiff.
     */
    private static class RingtoneDiffHolder{
            private android.support.v7.util.DiffUtil.DiffResult diffResult;
            private List<NotificationRingtone> ringtones;

            public RingtoneDiffHolder(android.support.v7.util.DiffUtil.DiffResult diffResult, List<NotificationRingtone> ringtones) {
                this.diffResult = diffResult;
                this.ringtones = ringtones;
            }

            public android.support.v7.util.DiffUtil.DiffResult getDiffResult() {
                return diffResult;
            }

            public List<NotificationRingtone> getRingtones() {
                return ringtones;
            }
        }
}
