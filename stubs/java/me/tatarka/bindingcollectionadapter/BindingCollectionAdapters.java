/* Stand-in for binding-collection-adapter v1's BindingCollectionAdapters: the binding conversions it offers. */
package me.tatarka.bindingcollectionadapter;

public class BindingCollectionAdapters {
    /** null (no selector bound yet) stays null, so the adapter is not set up until there is one. */
    public static <T> ItemViewArg<T> toItemViewArg(ItemViewSelector<T> selector) {
        return selector == null ? null : ItemViewArg.of(selector);
    }
}
