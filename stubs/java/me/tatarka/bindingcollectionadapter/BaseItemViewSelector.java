/* Stand-in for binding-collection-adapter v1's BaseItemViewSelector: a selector with one view type unless overridden. */
package me.tatarka.bindingcollectionadapter;

public abstract class BaseItemViewSelector<T> implements ItemViewSelector<T> {
    @Override
    public int viewTypeCount() {
        return 1;
    }
}
