/*
 * Declares an empty bean type with no fields or methods.
 */
package bean;

public class Ordersndetail {
}
