package com.seldenor.company.network.request;

import android.content.Context;

public final class DeleteRequestLoader extends DeleteRequest {

    private DeleteRequestLoader(Context context) {
        super(context);
    }

    public static DeleteRequestLoader newInstance(Context context) {
        return new DeleteRequestLoader(context);
    }
}
