// Stand-in for androidx.preference: lists the preferences of an XML resource; switches and check boxes keep their value in the default SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public abstract class PreferenceFragmentCompat extends Fragment {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private int preferencesResId;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    public void setPreferencesFromResource(int preferencesResId, String key) {
        // The key argument is ignored here, so the whole resource is always listed, while the
        // library roots the screen at the preference with that key when it is not null.
        this.preferencesResId = preferencesResId;
    }

    public boolean onPreferenceTreeClick(Preference preference) {
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        try (XmlResourceParser parser = context.getResources().getXml(preferencesResId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event != XmlPullParser.START_TAG || tag.equals("PreferenceScreen")) continue;
                Preference preference = new Preference(parser.getAttributeValue(ANDROID, "key"),
                        text(context, parser, "title"), text(context, parser, "summary"));
                TextView row;
                // A CheckBoxPreference also becomes a Switch here, where the library shows a check
                // box.
                if (tag.endsWith("SwitchPreferenceCompat") || tag.endsWith("SwitchPreference") || tag.endsWith("CheckBoxPreference")) {
                    CompoundButton button = new Switch(context);
                    button.setChecked(prefs.getBoolean(preference.getKey(),
                            parser.getAttributeBooleanValue(ANDROID, "defaultValue", false)));
                    button.setOnClickListener(v -> {
                        prefs.edit().putBoolean(preference.getKey(), button.isChecked()).apply();
                        onPreferenceTreeClick(preference);
                    });
                    row = button;
                } else {
                    // Any other preference, such as a list or text entry, is only a text row here
                    // that opens no dialog, unlike the library.
                    row = new TextView(context);
                    if (tag.endsWith("PreferenceCategory")) {
                        row.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        row.setOnClickListener(v -> onPreferenceTreeClick(preference));
                    }
                }
                row.setText(preference.summary == null ? preference.title : preference.title + "\n" + preference.summary);
                row.setPadding(pad, pad, pad, pad);
                list.addView(row);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read preferences " + preferencesResId, e);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private static CharSequence text(Context context, XmlResourceParser parser, String name) {
        int id = parser.getAttributeResourceValue(ANDROID, name, 0);
        return id != 0 ? context.getText(id) : parser.getAttributeValue(ANDROID, name);
    }
}
