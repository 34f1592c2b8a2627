package androidx.databinding;

/**
 * The component data binding hands to bindings for instance binding adapters. The app declares
 * none, so it has no methods.
 */
public interface DataBindingComponent {
}
