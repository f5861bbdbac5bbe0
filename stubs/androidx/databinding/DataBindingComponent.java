// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served): the component
// that generated bindings get their binding adapters from; the app's bindings use none.
package androidx.databinding;

public interface DataBindingComponent {
}
