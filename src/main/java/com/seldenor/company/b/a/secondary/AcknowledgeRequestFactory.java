package com.seldenor.company.b.a.secondary;

import android.content.Context;

public final class AcknowledgeRequestFactory extends AcknowledgeRequest {

    private AcknowledgeRequestFactory(Context context) {
        super(context);
    }

    public static AcknowledgeRequestFactory create(Context context) {
        return new AcknowledgeRequestFactory(context);
    }
}
