package daltavia.uipickview;

/**
 * The options picker of this package. The screens only declare fields of this type and never
 * build one, so it has no members yet.
 */
public class OptionsPickerView {
}
