/*
 * Indexed item source for a wheel picker: lookup, count, reverse lookup.
 */
package daltavia.uipickview.adpter;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}
