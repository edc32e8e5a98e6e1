// Stand-in for play-services-auth-api-phone: starting succeeds; no SMS arrives by itself, only an SMS_RETRIEVED broadcast that someone sends.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    /**
     * Succeeds at once; no timeout broadcast follows, unlike the real five-minute wait.
     */
    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
