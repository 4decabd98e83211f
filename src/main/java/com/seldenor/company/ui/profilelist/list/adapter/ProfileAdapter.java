package com.seldenor.company.ui.profilelist.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.network.model.profile.Profile;
import com.seldenor.company.ui.profilelist.list.decoration.DecorationHelper;
import com.seldenor.company.ui.profilelist.list.interactor.delete.DeleteContract;
import com.seldenor.company.ui.profilelist.list.interactor.push.PushSwitchInteractor;
import com.seldenor.company.ui.profilelist.list.interactor.stats.OpenStatsInteractor;
import com.seldenor.company.ui.profilelist.list.listener.ChangeListener;
import com.seldenor.company.ui.profilelist.list.listener.MoreActionListener;
import com.seldenor.company.ui.profilelist.list.listener.RenameListener;
import com.seldenor.company.ui.profilelist.list.listener.SelectionController;
import com.seldenor.company.ui.profilelist.list.order.PidOrdering;
import com.seldenor.company.ui.profilelist.list.reorder.ReorderListener;
import com.seldenor.company.ui.profilelist.list.views.TouchInterceptorConstraintLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile rows, in the saved pid order, with stable ids by pid. Every row action goes through
 * the click lock. One row at a time can have its actions (rename, share, delete) swiped open.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileHolder>
        implements ProfileItemEvents, ReorderListener {

    private static final int NO_PID = Integer.MIN_VALUE;

    Context context;
    DeleteContract.DeleteRequester deleteInteractor;
    PushSwitchInteractor pushInteractor;
    OpenStatsInteractor statsInteractor;

    private List<Profile> items = new ArrayList<>();
    /**
     * Push states the server confirmed (or kept) after a switch; the loaded list is older.
     */
    private final SparseBooleanArray pushStates = new SparseBooleanArray();
    private int openPid = NO_PID;
    /**
     * Set while a load runs: rows cannot be moved.
     */
    private boolean keepOrder = false;
    private RenameListener renameListener;
    private SelectionController actionLock;
    private ChangeListener<List<Profile>> dataListener;
    private MoreActionListener moreActionListener;
    private DecorationHelper decorationHelper;

    public void setKeepOrderEnabled(boolean keepOrder) {
        this.keepOrder = keepOrder;
    }

    public void setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public void setActionLock(SelectionController actionLock) {
        this.actionLock = actionLock;
    }

    public void setDataListener(ChangeListener<List<Profile>> dataListener) {
        this.dataListener = dataListener;
    }

    public void setMoreActionListener(MoreActionListener moreActionListener) {
        this.moreActionListener = moreActionListener;
    }

    public void setDecorationHelper(DecorationHelper decorationHelper) {
        this.decorationHelper = decorationHelper;
    }

    public ReorderListener getDragHandler() {
        return this;
    }

    public void updateItems(List<Profile> profiles) {
        items = new ArrayList<>(PidOrdering.sortByPidOrder(context, profiles));
        pushStates.clear();
        openPid = NO_PID;
        notifyDataSetChanged();
        notifyDataListener();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void closeAllItems() {
        int pid = openPid;
        openPid = NO_PID;
        notifyPidChanged(pid);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getPid();
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, int position) {
        holder.bind(items.get(position));
    }

    private int indexOf(int pid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPid() == pid) {
                return i;
            }
        }
        return -1;
    }

    private void notifyDataListener() {
        if (dataListener != null) {
            dataListener.onChanged(items);
        }
    }

    /**
     * False until the activity hands over its lock, so rows do nothing before the list is set up.
     */
    private boolean takeClick() {
        if (actionLock == null || !actionLock.isClickAllowed()) {
            return false;
        }
        actionLock.markClick();
        return true;
    }

    private void notifyPidChanged(int pid) {
        int position = indexOf(pid);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    private void showPushState(int pid, boolean checked) {
        pushStates.put(pid, checked);
        notifyPidChanged(pid);
    }

    @Override
    public void onPushToggled(Profile profile, boolean enabled) {
        int pid = profile.getPid();
        if (!takeClick()) {
            // Puts the switch back.
            notifyPidChanged(pid);
            return;
        }
        pushInteractor.setPushEnabled(checked -> showPushState(pid, checked), enabled, pid);
    }

    @Override
    public void onDeleteClicked(Profile profile) {
        if (takeClick()) {
            closeAllItems();
            deleteInteractor.requestDelete(profile.getPid(), this::removeItem);
        }
    }

    private void removeItem(int pid) {
        int position = indexOf(pid);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
        PidOrdering.removePid(context, pid);
        notifyDataListener();
    }

    @Override
    public void onStatsClicked(Profile profile) {
        if (takeClick()) {
            statsInteractor.openStats(profile.getPid());
        }
    }

    @Override
    public void onRenameClicked(Profile profile) {
        if (takeClick() && renameListener != null) {
            closeAllItems();
            renameListener.onRename(profile.getPid());
        }
    }

    @Override
    public void onMoreClicked(Profile profile) {
        if (takeClick() && moreActionListener != null) {
            closeAllItems();
            moreActionListener.onMoreAction(profile);
        }
    }

    @Override
    public void onSwiped(Profile profile, boolean open) {
        closeAllItems();
        if (open) {
            openPid = profile.getPid();
            notifyPidChanged(openPid);
        }
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        if (keepOrder || fromPos < 0 || toPos < 0) {
            return;
        }
        items.add(toPos, items.remove(fromPos));
        notifyItemMoved(fromPos, toPos);
        PidOrdering.savePidOrder(context, items);
    }

    @Override
    public void onDragStateChanged(int state, View draggedView) {
        if (decorationHelper != null) {
            decorationHelper.setDragged(state == ItemTouchHelper.ACTION_STATE_DRAG ? draggedView : null);
            decorationHelper.invalidateDecorations();
        }
    }

    class ProfileHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView messenger;
        private final View color;
        private final SwitchCompat pushSwitch;
        private final View actions;
        private final int swipeDistance;
        private Profile profile;
        private float downX;
        /**
         * Set by a swipe, so the click that ends it does not open the statistics.
         */
        private boolean swiped;

        ProfileHolder(View view) {
            super(view);
            name = view.findViewById(R.id.profileName);
            messenger = view.findViewById(R.id.profileMessenger);
            color = view.findViewById(R.id.profileColor);
            pushSwitch = view.findViewById(R.id.pushSwitch);
            actions = view.findViewById(R.id.itemActions);
            swipeDistance = ViewConfiguration.get(view.getContext()).getScaledPagingTouchSlop();
            ((TouchInterceptorConstraintLayout) view).setListener(this::onRowTouch);
            view.setOnClickListener(v -> {
                if (!swiped) {
                    onStatsClicked(profile);
                }
            });
            view.findViewById(R.id.renameButton).setOnClickListener(v -> onRenameClicked(profile));
            view.findViewById(R.id.moreButton).setOnClickListener(v -> onMoreClicked(profile));
            view.findViewById(R.id.deleteButton).setOnClickListener(v -> onDeleteClicked(profile));
        }

        private void onRowTouch(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                swiped = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(downX - event.getX()) > swipeDistance) {
                swiped = true;
                onSwiped(profile, event.getX() < downX);
            }
        }

        void bind(Profile profile) {
            this.profile = profile;
            name.setText(profile.getName());
            messenger.setText(messengerName(profile.getType()));
            color.setBackgroundColor(profile.getColor());
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(pushStates.get(profile.getPid(), profile.isPush()));
            pushSwitch.setOnCheckedChangeListener((button, checked) -> onPushToggled(profile, checked));
            actions.setVisibility(openPid == profile.getPid() ? View.VISIBLE : View.GONE);
            pushSwitch.setVisibility(openPid == profile.getPid() ? View.GONE : View.VISIBLE);
        }

        private int messengerName(String type) {
            if ("WA".equals(type)) {
                return R.string.socialnet_whatsapp;
            }
            if ("TG".equals(type)) {
                return R.string.socialnet_telegram;
            }
            return R.string.socialnet_vk;
        }
    }
}
