/*
 * Callback for a dismissal event carrying one boolean flag.
 */
package daltavia.uipickview.listener;

public interface DowmDismissListener {
    void onDismiss(boolean b);
}
