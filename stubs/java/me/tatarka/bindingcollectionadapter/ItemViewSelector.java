/* Stand-in for binding-collection-adapter v1's ItemViewSelector: picks the ItemView for each item. */
package me.tatarka.bindingcollectionadapter;

public interface ItemViewSelector<T> {
    void select(ItemView itemView, int position, T item);

    int viewTypeCount();
}
