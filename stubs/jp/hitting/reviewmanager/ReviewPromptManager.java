// Stand-in for the review prompt library, which no registry here serves. The library asks Google
// Play for an in-app review, a store service that is not rebuilt: once the app has been launched
// usesUntilPrompt times, the prompt stands in for the store's review sheet and reports success.
package jp.hitting.reviewmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public enum ReviewPromptManager {
    INSTANCE;

    private static final String LAUNCHES = "launches";
    private int usesUntilPrompt;

    public interface PromptListener {
        void onComplete();

        void onSuccess();

        void onFailure(Exception e);
    }

    public void setUsesUntilPrompt(int usesUntilPrompt) {
        this.usesUntilPrompt = usesUntilPrompt;
    }

    /** Counts a launch; the count is kept, so it adds up across starts. */
    public void launched(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply();
    }

    public void showReviewPrompt(Activity activity, PromptListener listener) {
        if (preferences(activity).getInt(LAUNCHES, 0) >= usesUntilPrompt) {
            listener.onSuccess();
            listener.onComplete();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("review_prompt", Context.MODE_PRIVATE);
    }
}
