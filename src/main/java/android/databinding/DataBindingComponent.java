package android.databinding;

/**
 * Holds the instance binding adapters of the app. Every adapter the layouts use
 * (BindingConfig and the android.databinding.adapters classes) is static, so there is none.
 */
public interface DataBindingComponent {
}
