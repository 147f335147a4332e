/*
 * Supplies the text a picker shows for one data item.
 */
package daltavia.uipickview.data;

public interface DaltaViaViewData {
    String getPickViewText();
}
