/*
 * Builds a vertical view from a numeric EditText and a TextView timer, and reports its state
 * through a LiveData that starts at None. start resets, records the start time and runs a
 * countdown that reposts itself on the main looper each second. When the countdown reaches zero it
 * posts TimeExpiration. Whenever the text reaches full length the watcher posts NewCode with that
 * start time, which is null if start has not run or reset was called since. State is set with
 * setValue, so these calls belong on the main thread.
 */
package com.galnodor.ui.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;
import java.util.Locale;

/**
 * The field for a texted code: a full code becomes {@link CodeState.NewCode} with the time the
 * countdown started, and the end of the countdown becomes {@link CodeState.TimeExpiration}.
 */
public class OtpCodeInputView extends LinearLayout {
    /**
     * The number of digits that can be typed; a code of exactly this length is reported.
     */
    public static final int CODE_LENGTH = 4;
    /**
     * The countdown length, which shows as 3:00.
     */
    public static final int TIMEOUT_SECONDS = 180;

    private final EditText input;
    private final TextView timer;
    private final MutableLiveData<CodeState> statusUpdates = new MutableLiveData<>(CodeState.None.INSTANCE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks in reset can cancel the pending tick.
     */
    private final Runnable tick = this::tick;
    private Calendar currentTime;
    private int secondsLeft;

    public OtpCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops typing past four digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setHint("0000");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes four, for example after deleting and retyping
                // a digit; setCode with a four-digit code fires it too.
                if (s.length() == CODE_LENGTH) statusUpdates.setValue(new CodeState.NewCode(s.toString(), currentTime));
            }
        });
        timer = new TextView(context);
        addView(input);
        addView(timer);
    }

    public LiveData<CodeState> getStatusUpdates() {
        return statusUpdates;
    }

    public String getCode() {
        return input.getText().toString();
    }

    public void setCode(String code) {
        input.setText(code);
    }

    /** When the countdown started; null when it isn't running. */
    public Calendar getCurrentTime() {
        return currentTime;
    }

    /** Starts the countdown afresh. */
    public void start() {
        // Cancels any running countdown first, so two calls never run two loops.
        reset();
        currentTime = Calendar.getInstance();
        secondsLeft = TIMEOUT_SECONDS;
        // The first tick runs at once and shows the full time straight away.
        tick();
    }

    public void startTimer() {
        start();
    }

    /** Stops the countdown; the typed code stays. */
    public void reset() {
        // Removing the pending tick is what ends the loop; otherwise the countdown would keep
        // reposting itself.
        handler.removeCallbacks(tick);
        currentTime = null;
        timer.setText("");
        // Observers see None after each reset, including the reset inside start.
        statusUpdates.setValue(CodeState.None.INSTANCE);
    }

    private void tick() {
        // Shows minutes and zero-padded seconds, so 65 becomes "1:05".
        timer.setText(String.format(Locale.ROOT, "%d:%02d", secondsLeft / 60, secondsLeft % 60));
        // Compares the value from before the decrement. Starting at 180, the text runs from 3:00
        // down to 0:00. The tick that shows 0:00 posts TimeExpiration instead of scheduling
        // another tick.
        if (secondsLeft-- > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            statusUpdates.setValue(CodeState.TimeExpiration.INSTANCE);
        }
    }
}
