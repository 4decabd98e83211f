package com.seldenor.company.network.request;

import android.content.Context;

public final class CommentRequestLoader_ extends CommentRequest {

    private CommentRequestLoader_(Context context) {
        super(context);
    }

    public static CommentRequestLoader_ newInstance(Context context) {
        return new CommentRequestLoader_(context);
    }
}
