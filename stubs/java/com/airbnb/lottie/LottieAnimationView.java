// Stand-in for com.airbnb.lottie.LottieAnimationView. Lottie's renderer is not rebuilt: the view
// is an ImageView that shows its android:src (or setImageResource); setAnimation reads and parses
// the raw JSON and then tells the composition listeners, and property overrides have nothing to
// apply to. app:lottie_* layout attributes are not read.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Empty here, so the override is dropped, unlike Lottie, which applies it to the parts the key
 * path matches.
 */
public class LottieAnimationView extends AppCompatImageView {
    private final ArrayList<LottieOnCompositionLoadedListener> listeners = new ArrayList<>();
    private LottieComposition composition;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            composition = new LottieComposition();
        } catch (Exception e) {
            Log.w("LottieAnimationView", "Unable to load animation " + rawRes, e);
            return;
        }
        for (LottieOnCompositionLoadedListener listener : new ArrayList<>(listeners)) listener.onCompositionLoaded(composition);
    }

    public boolean addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener listener) {
        if (composition != null) listener.onCompositionLoaded(composition);
        return listeners.add(listener);
    }

    public <T> void addValueCallback(KeyPath keyPath, T property, LottieValueCallback<T> callback) {
    }
}
