/*
 * Callback for a dismissal, receiving the dismissed object untyped.
 */
package daltavia.uipickview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);

}
