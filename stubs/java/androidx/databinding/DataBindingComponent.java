// Stand-in for androidx.databinding: the component handed to generated bindings (this project sets none).
package androidx.databinding;

public interface DataBindingComponent {
}
