/*
 * Callback reporting the index of a newly selected item.
 */
package daltavia.uipickview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
