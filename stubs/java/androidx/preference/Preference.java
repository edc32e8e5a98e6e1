// Stand-in for androidx.preference: one entry of a preference screen.
package androidx.preference;

public class Preference {
    private final String key;
    final CharSequence title;
    final CharSequence summary;

    Preference(String key, CharSequence title, CharSequence summary) {
        this.key = key;
        this.title = title;
        this.summary = summary;
    }

    public String getKey() {
        return key;
    }
}
