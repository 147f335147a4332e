/*
 * Declares an empty class with no fields or methods.
 */
package velrinor;

public class ShareEntryActivity {
}
