package com.seldenor.company.ui.profilelist.list.adapter;

import android.content.Context;

import com.seldenor.company.ui.profilelist.list.interactor.delete.DeleteInteractorInjected;
import com.seldenor.company.ui.profilelist.list.interactor.push.PushSwitchInteractorInjected;
import com.seldenor.company.ui.profilelist.list.interactor.stats.OpenStatsInteractorInjected;

/**
 * create() is the only way to build one; the interactors work on the given activity.
 */
public final class ProfileAdapter_ extends ProfileAdapter {

    private ProfileAdapter_(Context context) {
        this.context = context;
        deleteInteractor = DeleteInteractorInjected.create(context);
        pushInteractor = PushSwitchInteractorInjected.create(context);
        statsInteractor = OpenStatsInteractorInjected.create(context);
    }

    public static ProfileAdapter_ create(Context context) {
        return new ProfileAdapter_(context);
    }
}
