// Stand-in for rm.com.audiowave.AudioWaveView: draws the loudness of raw audio bytes as a row of
// bars, the played part (progress, 0-100) in a darker shade.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private byte[] rawData = new byte[0];
    private float progress;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = (int) (getWidth() / (2 * barWidth));
        if (bars == 0 || rawData.length == 0) return;
        float middle = getHeight() / 2f;
        int chunk = Math.max(1, rawData.length / bars);
        for (int bar = 0; bar < bars && bar * chunk < rawData.length; bar++) {
            long sum = 0;
            int end = Math.min(rawData.length, (bar + 1) * chunk);
            for (int i = bar * chunk; i < end; i++) sum += Math.abs(rawData[i]);
            float half = Math.max(barWidth / 2, middle * sum / ((end - bar * chunk) * 128f));
            // Colours and bar sizes are fixed here and attributes from the layout are ignored,
            // unlike the library, which reads its wave colour and chunk sizes from them.
            paint.setColor(bar * 100f / bars < progress ? 0xFF455A64 : 0xFFB0BEC5);
            float x = bar * 2 * barWidth;
            canvas.drawRoundRect(x, middle - half, x + barWidth, middle + half, barWidth / 2, barWidth / 2, paint);
        }
    }
}
